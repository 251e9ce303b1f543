/*
 * Names one order line and how much of it to return, counted in minimum units; a double holds both
 * whole counts such as 3 and fractional ones such as 2.5.
 */
package com.mirito.shopmall.order.salesreturn.model;

import java.io.Serializable;

/**
 * 申请退货商品DTO
 */
public class ApplyReturnOrderItemDTO implements Serializable {


    private static final long serialVersionUID = 3687741734050581274L;
    public String orderItemId;//订单商品id
    public double returnMinUnitCount;//退货数量   (如果是按最小单位退货不支持小数(没有小数点)这里传整数值)(如果是按最小单位退货支持小数(100.00))

    @Override
    public String toString() {
        return "ApplyReturnOrderItemDTO{" +
                "orderItemId='" + orderItemId + '\'' +
                ", returnMinUnitCount=" + returnMinUnitCount +
                '}';
    }
}
