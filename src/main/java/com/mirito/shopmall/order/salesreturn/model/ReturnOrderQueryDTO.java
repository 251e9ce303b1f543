/*
 * Holds the filters for a return order list query. The boxed Integer fields can stay null, and the
 * constructor sets only refundState and returnOrderNo, leaving orderState null.
 */
package com.mirito.shopmall.order.salesreturn.model;

import java.io.Serializable;

/**
 * <p>获取退货单列表的查询类</p>
 */
public class ReturnOrderQueryDTO implements Serializable {
    private static final long serialVersionUID = -5691895493583411658L;

    /**
     * 需要过滤的退货状态
     */
    public Integer orderState;

    /**
     * 需要过滤的退款状态
     */
    public Integer refundState;

    /**
     * 查询订单编号时使用
     */
    public String returnOrderNo;

    public ReturnOrderQueryDTO(Integer refundState, String returnOrderNo) {
        this.refundState = refundState;
        this.returnOrderNo = returnOrderNo;
    }

    @Override
    public String toString() {
        // Only orderState is printed, so refundState and returnOrderNo do not appear in this text.
        return "ReturnOrderQueryDTO{" +
                "orderState=" + orderState +
                '}';
    }
}
