// Stand-in for the host app's "call customer service" helper: none -> toast, one -> dial, several -> choose.
package com.ejiupi2.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import com.ejiupi2.commonbusiness.common.tools.Util_V1_V2;
import com.landingtech.tools.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ServiceTelephonesUtils {
    private final Context context;

    public ServiceTelephonesUtils(Context context) {
        this.context = context;
    }

    public void onCallContactService(List<String> phones) {
        final List<String> numbers = new ArrayList<>();
        if (phones != null) {
            for (String phone : phones) if (!TextUtils.isEmpty(phone)) numbers.add(phone);
        }
        if (numbers.isEmpty()) {
            ToastUtils.show(context, "暂无客服电话");
        } else if (numbers.size() == 1) {
            Util_V1_V2.dialPhone(context, numbers.get(0));
        } else {
            new AlertDialog.Builder(context).setTitle("联系客服")
                    .setItems(numbers.toArray(new String[0]), (d, which) -> Util_V1_V2.dialPhone(context, numbers.get(which)))
                    .setNegativeButton("取消", null).show();
        }
    }
}
