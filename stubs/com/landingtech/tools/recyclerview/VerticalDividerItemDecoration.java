// Stand-in for the host's flexible-divider library: vertical lines between the items of a horizontal list
// (drawn by the horizontal divider in its vertical mode).
package com.landingtech.tools.recyclerview;

import android.content.Context;
import android.support.v4.content.ContextCompat;

public class VerticalDividerItemDecoration extends HorizontalDividerItemDecoration {

    VerticalDividerItemDecoration(int color, int size) {
        super(color, size, true);
    }

    public static class Builder {
        private final Context context;
        private int color;
        private int size;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder colorRes(int colorRes) {
            color = ContextCompat.getColor(context, colorRes);
            return this;
        }

        public Builder sizeRes(int dimenRes) {
            size = context.getResources().getDimensionPixelSize(dimenRes);
            return this;
        }

        public VerticalDividerItemDecoration build() {
            return new VerticalDividerItemDecoration(color, size);
        }
    }
}
