// Stand-in for the host's flexible-divider library: horizontal lines between the items of a vertical list.
package com.landingtech.tools.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int size;
    private final boolean vertical;

    HorizontalDividerItemDecoration(int color, int size, boolean vertical) {
        paint.setColor(color);
        this.size = size;
        this.vertical = vertical;
    }

    private static boolean isLast(View child, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(child);
        return parent.getAdapter() == null || position == parent.getAdapter().getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int gap = isLast(view, parent) ? 0 : size;
        outRect.set(0, 0, vertical ? gap : 0, vertical ? 0 : gap);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (vertical) {
                int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                c.drawRect(left, parent.getPaddingTop(), left + size, parent.getHeight() - parent.getPaddingBottom(), paint);
            } else {
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size, paint);
            }
        }
    }

    public static class Builder {
        private final Context context;
        private int color;
        private int size;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder a(int color) {
            this.color = color;
            return this;
        }

        public Builder b(int colorRes) {
            return a(ContextCompat.getColor(context, colorRes));
        }

        public Builder d(int px) {
            size = px;
            return this;
        }

        public Builder e(int dimenRes) {
            return d(context.getResources().getDimensionPixelSize(dimenRes));
        }

        public HorizontalDividerItemDecoration c() {
            return new HorizontalDividerItemDecoration(color, size, false);
        }
    }
}
