// Stand-in for the host's list page-size setting: the caller's default.
package com.ejiupi2.common.tools;

import android.content.Context;

public class PageSizeUtils {

    public static int getPageSize(Context context, int defaultSize) {
        return defaultSize;
    }
}
