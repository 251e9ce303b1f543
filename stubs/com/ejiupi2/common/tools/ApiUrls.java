// Stand-in for the host app's API address list: base URL from the "yjp_host" settings + a path per call.
package com.ejiupi2.common.tools;

import android.content.Context;

public enum ApiUrls {
    orderNo获取订单详情("/api/order/byOrderNo"),
    获取可退货订单列表("/api/return/returnableOrders"),
    获取订单可退货数量("/api/return/returnableCount"),
    新增退货单("/api/return/apply"),
    退货单列表("/api/return/list"),
    退货单详情("/api/return/detail"),
    获取退货单轨迹("/api/return/traces"),
    取消退货单("/api/return/cancel"),
    删除退货单("/api/return/delete"),
    获取快递公司列表("/api/express/companies"),
    退货单录入退货快递单号("/api/return/importExpressNo"),
    获取字典列表("/api/dictionary/list"),
    上传文件("/api/file/upload");

    public final String path;

    ApiUrls(String path) {
        this.path = path;
    }

    public String getUrl(Context context) {
        return context.getSharedPreferences("yjp_host", Context.MODE_PRIVATE)
                .getString("api_base_url", "") + path;
    }
}
