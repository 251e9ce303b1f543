// Stand-in for the host's route-argument helper: Gson JSON, URL-encoded UTF-8.
package com.ejiupi2.common.tools;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ShopCartStringUtil {

    public static String getUTF8Json(Object object) {
        try {
            return URLEncoder.encode(new Gson().toJson(object), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
