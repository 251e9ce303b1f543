/*
 * Extends the choice dialog with a remark field and an OK button. Picking a row only records the
 * selection, and it shows the remark box when that model needs one. The choice reaches the
 * listener only when OK passes validation. addModels also restores a preselected model and the
 * remark box's visibility from the checked flags of the list passed in.
 */
package com.mirito.shopmall.order.salesreturn.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ejiupi2.common.dialog.model.ChooseDialogModel;
import com.landingtech.ejiupi2.R;
import com.landingtech.tools.utils.ToastUtils;

import java.util.List;

public class YJPChooseWithRemarkDialog extends YJPChooseProductDialog {

    private EditText remarkEditText;
    private TextView okButton;
    private ChooseDialogModel selectedModel;

    public YJPChooseWithRemarkDialog(Context context) {
        super(context);
    }

    @Override
    protected void initViews(Window window) {
        // Parent wiring must run first so actionAdapter, models and scrollView exist; the OK
        // button is made visible here.
        super.initViews(window);
        remarkEditText = window.findViewById(R.id.et_remark_reason);
        okButton = window.findViewById(R.id.btn_ok_dialog);
        okButton.setVisibility(View.VISIBLE);
        okButton.setOnClickListener(this);
    }

    @Override
    public void onItemClick(ChooseDialogModel model) {
        if (actionAdapter != null) {
            for (ChooseDialogModel m : models) {
                m.checked = false;
            }
            model.checked = true;
            actionAdapter.notifyDataSetChanged();
        }
        selectedModel = model;
        if (selectedModel.needRemark) {
            remarkEditText.setVisibility(View.VISIBLE);
            // Posted so the scroll runs after the newly visible remark box has been laid out,
            // which brings it into view.
            scrollView.post(new Runnable() {
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
        } else {
            remarkEditText.setVisibility(View.GONE);
        }
    }

    @Override
    public YJPChooseProductDialog addModels(List<ChooseDialogModel> models) {
        if (actionAdapter != null) {
            this.models.addAll(models);
            actionAdapter.updateList(models);
            actionAdapter.notifyDataSetChanged();
        }
        // Example: for models [A checked, B], selectedModel becomes A, and the remark box shows
        // only if A.needRemark is true. Only the list passed in is scanned, not the whole models
        // field.
        boolean needRemark = false;
        for (ChooseDialogModel model : models) {
            if (model.needRemark && model.checked) {
                needRemark = true;
                break;
            }
        }
        for (ChooseDialogModel model : models) {
            if (model.checked) {
                selectedModel = model;
                break;
            }
        }
        remarkEditText.setVisibility(needRemark ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public void onClick(View v) {
        // Keeps the close button working, since the parent handles it.
        super.onClick(v);
        if (v == okButton) {
            if (actionChooseListener != null) {
                // When no listener is set, these checks are skipped and OK just closes the dialog.
                if (selectedModel == null) {
                    ToastUtils.show(context, "请选择原因");
                    return;
                }
                // The trimmed text is written into the model even when no remark is required, so
                // an earlier remark can be replaced by an empty string.
                selectedModel.remark = remarkEditText.getText().toString().trim();
                if (selectedModel.needRemark && selectedModel.remark.isEmpty()) {
                    ToastUtils.show(context, "请输入其他原因");
                    return;
                }
                actionChooseListener.onActionChoose(selectedModel);
            }
            dissMiss();
        }
    }

    @Override
    protected int setDialogHeight() {
        // 6 / 10 alone would be 0 in integer math, so the multiply comes first: 1920 pixels gives
        // 1152.
        return SCREEN_HEIGHT * 6 / 10;
    }

    /**
     * Only valid after initViews, which assigns remarkEditText.
     */
    public void setRemark(String remark) {
        remarkEditText.setText(remark);
    }
}
