// Stand-in for the host app's route table (other bundles' pages), in the router stand-in's URL format.
package com.ejiupi2;

public class RouterRules {
    public static final String CI_START_ORDER_DETAIL_ACTIVITY_BY_ORDERBATCHID = "ejiupi://order/startOrderDetailActivityByBatchId?orderBatchId=%s";
    public static final String CI_START_ORDER_DETAIL_ACTIVITY = "ejiupi://order/startOrderDetailActivity?orderNo=%s";
    public static final String CI_START_COMBINE_PRODUCT_DETAIL_ACTIVITY = "ejiupi://product/startCombineProductDetailActivity?combineDetail=%s";
    public static final String CI_START_PRODUCT_DETAIL_ACTIVITY = "ejiupi://product/startProductDetailActivity?productDetail=%s&source=%s";
}
