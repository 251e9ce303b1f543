// Stand-in for the host's refund-rules text helper.
package com.ejiupi2.common.tools;

import android.content.Context;
import android.widget.TextView;

public class RefundInstructionsUtils {
    private static final String INSTRUCTIONS = "退款说明：退货审核通过并收到退回商品后，退款将原路退回，易币退回账户，一般1-7个工作日到账。";

    public RefundInstructionsUtils(Context context) {
    }

    public void showRefundInstructions(TextView textView) {
        showRefundInstructionsAndSetText(textView, INSTRUCTIONS);
    }

    public void showRefundInstructionsAndSetText(TextView textView, String text) {
        textView.setText(text);
    }
}
