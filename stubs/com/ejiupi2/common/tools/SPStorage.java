// Stand-in for the host's stored settings and user: Gson JSON in SharedPreferences "yjp_host"; never null.
package com.ejiupi2.common.tools;

import android.content.Context;

import com.ejiupi2.common.rsbean.UserDetailVO;
import com.ejiupi2.commonbusiness.businessmodel.RegisterSetting;
import com.google.gson.Gson;

public class SPStorage {

    public static RegisterSetting getSetting(Context context) {
        return read(context, "register_setting", RegisterSetting.class);
    }

    public static UserDetailVO getUserDetail(Context context) {
        return read(context, "user_detail", UserDetailVO.class);
    }

    private static <T> T read(Context context, String key, Class<T> cls) {
        Gson gson = new Gson();
        String json = context.getSharedPreferences("yjp_host", Context.MODE_PRIVATE).getString(key, null);
        T value = json == null ? null : gson.fromJson(json, cls);
        return value != null ? value : gson.fromJson("{}", cls);
    }
}
