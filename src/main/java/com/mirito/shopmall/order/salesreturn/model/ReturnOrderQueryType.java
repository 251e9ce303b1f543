/*
 * Names the return order list query types, each with a fixed int code from -2 to 2 stored in type.
 */
package com.mirito.shopmall.order.salesreturn.model;

/**
 * 退货单列表查询的类型
 */
public enum ReturnOrderQueryType {

    退货申请(-2),
    全部退货(-1),
    退款中(0),
    退款成功(1),
    退款关闭(2);

    public int type;

    ReturnOrderQueryType(int type) {
        this.type = type;
    }
}
