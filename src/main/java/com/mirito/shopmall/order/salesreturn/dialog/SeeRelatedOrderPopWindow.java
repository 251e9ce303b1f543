/*
 * Small popup that offers one action, viewing the related order. The constructor inflates the
 * layout and enables focus and outside touch. setRelatedOrderClickListener styles the text and
 * routes its tap to the OnClickListener, and showAtAnchor places the popup relative to a given
 * view.
 */
package com.mirito.shopmall.order.salesreturn.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.ejiupi2.common.tools.DisplayUtil;
import com.ejiupi2.person.widget.statebtnlayout.EasyPopup;
import com.mirito.shopmall.order.salesreturn.R;

public class SeeRelatedOrderPopWindow extends EasyPopup {

    public SeeRelatedOrderPopWindow(Context context) {
        super(context);
        setContentView(R.layout.pop_window_see_related_order)
                .setFocusAndOutsideEnable(true)
                .apply();
    }

    public void showAtAnchor(View anchor) {
        // 1: 纵向位置, 3: 横向对齐方式
        showAtAnchorView(anchor, 1, 3);
    }

    /**
     * Solid fill from the colour string with 3dp rounded corners; a new drawable is made on each
     * call.
     */
    private GradientDrawable createBackground() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor("#4C4C4C"));
        drawable.setCornerRadius(DisplayUtil.dp2px(3));
        return drawable;
    }


    public SeeRelatedOrderPopWindow setRelatedOrderClickListener(final OnClickListener listener) {
        TextView textView = (TextView) findViewById(R.id.text);
        // The background is applied here, not in the constructor, so the text keeps the layout's
        // own background until a listener is set.
        textView.setBackground(createBackground());
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is accepted; the tap then does nothing.
                if (listener != null) {
                    listener.onRelatedOrderClick();
                }
            }
        });
        return this;
    }

    public interface OnClickListener {
        void onRelatedOrderClick();
    }
}
