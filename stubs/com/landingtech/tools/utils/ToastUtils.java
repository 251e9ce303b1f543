// Stand-in for the host's toast helper: a short android.widget.Toast.
package com.landingtech.tools.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
