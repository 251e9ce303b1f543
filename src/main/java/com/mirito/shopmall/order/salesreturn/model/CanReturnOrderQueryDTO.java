/*
 * Identifies an order whose returnable items are to be looked up, by batch id and order number,
 * both set in the constructor; toString prints them.
 */
package com.mirito.shopmall.order.salesreturn.model;

import java.io.Serializable;

/**
 * 可退货订单查询实体
 */
public class CanReturnOrderQueryDTO implements Serializable {

    private static final long serialVersionUID = 7142344876190338973L;
    public String batchOrderId;//订单批次id
    public String orderNo;//主订单id

    public CanReturnOrderQueryDTO(String batchOrderId, String orderNo) {
        this.batchOrderId = batchOrderId;
        this.orderNo = orderNo;
    }

    @Override
    public String toString() {
        return "CanReturnOrderQueryDTO{" +
                "batchOrderId='" + batchOrderId + '\'' +
                ", orderNo='" + orderNo + '\'' +
                '}';
    }
}
