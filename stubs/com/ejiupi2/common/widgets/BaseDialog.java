// Stand-in for the host app's dialog base: wraps an android.app.Dialog built from the subclass's hooks.
package com.ejiupi2.common.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public abstract class BaseDialog {
    protected Context context;
    protected int SCREEN_WIDTH;
    protected int SCREEN_HEIGHT;
    private final Dialog dialog;

    public BaseDialog(Context context) {
        this.context = context;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        SCREEN_WIDTH = metrics.widthPixels;
        SCREEN_HEIGHT = metrics.heightPixels;
        int style = setDialogStyle();
        dialog = style != 0 ? new Dialog(context, style) : new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(setContentView());
        Window window = dialog.getWindow();
        if (style == 0) window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initViews(window);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = setDialogWidth();
        params.height = setDialogHeight();
        params.gravity = setDialogGravity();
        window.setAttributes(params);
        if (getWindowAnimations() != 0) window.setWindowAnimations(getWindowAnimations());
        dialog.setCanceledOnTouchOutside(setCanceledOnTouchOutside(true));
    }

    protected abstract int setContentView();

    protected abstract void initViews(Window window);

    protected int setDialogWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected int setDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected int setDialogGravity() {
        return Gravity.CENTER;
    }

    protected int getWindowAnimations() {
        return 0;
    }

    protected int setDialogStyle() {
        return 0;
    }

    protected boolean setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        return canceledOnTouchOutside;
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dissMiss() {
        if (dialog.isShowing()) dialog.dismiss();
    }
}
