/*
 * Bottom sheet that shows the photo sample layout at full screen width with the popup animation
 * style. Both the close icon and the close text simply dismiss it; it offers no other behaviour or
 * callbacks.
 */
package com.mirito.shopmall.order.salesreturn.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import com.ejiupi2.common.widgets.BaseDialog;
import com.mirito.shopmall.order.salesreturn.R;

public class PhotoSampleDialog extends BaseDialog {

    public PhotoSampleDialog(Context context) {
        super(context);
    }

    @Override
    protected int setContentView() {
        return R.layout.salesreturn_dialog_photo_sample;
    }

    @Override
    protected void initViews(Window window) {
        // Both ids must exist in the layout, because the findViewById results are used without a
        // null check.
        window.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dissMiss();
            }
        });
        window.findViewById(R.id.tvClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dissMiss();
            }
        });
    }

    @Override
    protected int setDialogWidth() {
        return SCREEN_WIDTH;
    }

    @Override
    protected int setDialogGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.popwin_anim_style;
    }
}
