// Stand-in for the host's camera-permission + QR scanner helper: hands out the scanner Intent
// (started for a result carrying the String extra "result").
package com.ejiupi2.common.tools;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class PermissionUtils {
    private static final PermissionUtils INSTANCE = new PermissionUtils();

    public static PermissionUtils getInstance() {
        return INSTANCE;
    }

    public void requestPermission(Context context, OnScanListener listener) {
        listener.onScan(new Intent("com.google.zxing.client.android.SCAN"));
    }

    public void onRequestPermissionsResult(int requestCode, int[] grantResults, Context context, OnScanListener listener) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            requestPermission(context, listener);
        }
    }

    public interface OnScanListener {
        void onScan(Intent scanIntent);
    }
}
