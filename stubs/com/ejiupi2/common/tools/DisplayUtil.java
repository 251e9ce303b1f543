// Stand-in for the host's display helper (global density, no Context).
package com.ejiupi2.common.tools;

import android.content.res.Resources;

public class DisplayUtil {

    public static float dp2px(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
