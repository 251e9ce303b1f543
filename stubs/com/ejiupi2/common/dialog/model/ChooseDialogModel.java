// Stand-in for the host app's row model of the choose dialogs.
package com.ejiupi2.common.dialog.model;

import java.util.ArrayList;
import java.util.List;

public class ChooseDialogModel {
    public boolean checked;
    public boolean needRemark;
    public String remark;
    public String text;

    // one row per reason, then 其他 (asks for a remark); the row whose text is lastChoice is checked
    public static List<ChooseDialogModel> initExchangeReasonChoose(String lastChoice, List<String> reasons, String lastRemark) {
        List<ChooseDialogModel> models = new ArrayList<>();
        for (String reason : reasons) {
            ChooseDialogModel model = new ChooseDialogModel();
            model.text = reason;
            model.checked = reason.equals(lastChoice);
            models.add(model);
        }
        ChooseDialogModel other = new ChooseDialogModel();
        other.text = "其他";
        other.needRemark = true;
        other.remark = lastRemark;
        other.checked = other.text.equals(lastChoice);
        models.add(other);
        return models;
    }
}
