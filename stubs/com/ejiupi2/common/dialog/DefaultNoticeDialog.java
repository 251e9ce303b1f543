// Stand-in for the host app's confirm dialog: title (hideable), content, 取消 and 确定.
package com.ejiupi2.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

public class DefaultNoticeDialog {
    private final Context context;
    private String title = "提示";
    private String content;
    private View.OnClickListener sureClick;

    public DefaultNoticeDialog(Context context) {
        this.context = context;
    }

    public void hideTitle() {
        title = null;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSureClick(View.OnClickListener sureClick) {
        this.sureClick = sureClick;
    }

    public void show() {
        final AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(content)
                .setNegativeButton("取消", null).setPositiveButton("确定", null).show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (sureClick != null) sureClick.onClick(v);
            dialog.dismiss();
        });
    }
}
