// Stand-in for the host app's popup wrapper: a PopupWindow with an inflated content, shown next to an anchor.
package com.ejiupi2.person.widget.statebtnlayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class EasyPopup {
    protected Context context;
    private final PopupWindow popupWindow;
    private View contentView;

    public EasyPopup(Context context) {
        this.context = context;
        popupWindow = new PopupWindow(context);
    }

    public EasyPopup setContentView(int layoutId) {
        contentView = LayoutInflater.from(context).inflate(layoutId, null);
        return this;
    }

    public EasyPopup setFocusAndOutsideEnable(boolean enable) {
        popupWindow.setFocusable(enable);
        popupWindow.setOutsideTouchable(enable);
        return this;
    }

    public EasyPopup apply() {
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return this;
    }

    public View findViewById(int id) {
        return contentView.findViewById(id);
    }

    // vertGravity: 0 centre, 1 above, 2 below, 3 align top, 4 align bottom;
    // horizGravity: 0 centre, 1 left of, 2 right of, 3 align left, 4 align right
    public void showAtAnchorView(View anchor, int vertGravity, int horizGravity) {
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int w = contentView.getMeasuredWidth();
        int h = contentView.getMeasuredHeight();
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        int[] ys = {(anchor.getHeight() - h) / 2, -h, anchor.getHeight(), 0, anchor.getHeight() - h};
        int[] xs = {(anchor.getWidth() - w) / 2, -w, anchor.getWidth(), 0, anchor.getWidth() - w};
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] + xs[horizGravity], location[1] + ys[vertGravity]);
    }
}
