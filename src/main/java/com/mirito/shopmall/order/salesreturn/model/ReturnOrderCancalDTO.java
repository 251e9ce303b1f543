/*
 * Carries the id of a return order to cancel, with an optional remark; toString prints both.
 */
package com.mirito.shopmall.order.salesreturn.model;

import java.io.Serializable;

/**
 * 撤销退货
 */
public class ReturnOrderCancalDTO implements Serializable {

    private static final long serialVersionUID = -8076688321547869724L;
    public String returnOrderId;//退货单id
    public String remark;//备注说明

    /**
     * Only the id is set here; remark stays null until it is assigned.
     */
    public ReturnOrderCancalDTO(String returnOrderId) {
        this.returnOrderId = returnOrderId;
    }

    @Override
    public String toString() {
        return "ReturnOrderCancalDTO{" +
                "returnOrderId='" + returnOrderId + '\'' +
                ", remark='" + remark + '\'' +
                '}';
    }
}
