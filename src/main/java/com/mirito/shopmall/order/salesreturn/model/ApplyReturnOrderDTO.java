/*
 * Bundles a return request for one order: the chosen order lines with their quantities, a reason,
 * a remark and image URLs. It is Serializable, and toString prints every field, including the
 * nested item list through ApplyReturnOrderItemDTO.toString.
 */
package com.mirito.shopmall.order.salesreturn.model;

import java.io.Serializable;
import java.util.List;

/**
 * 申请退货订单DTO
 */
public class ApplyReturnOrderDTO implements Serializable {

    private static final long serialVersionUID = 8248173015024272193L;
    public List<ApplyReturnOrderItemDTO> items;//申请商品列表
    public String reason;//原因
    public List<String> remarkImgUrls;//备注图片
    public String orderId;//订单id
    public String remark;//备注说明

    @Override
    public String toString() {
        return "ApplyReturnOrderDTO{" +
                "items=" + items +
                ", reason='" + reason + '\'' +
                ", remarkImgUrls=" + remarkImgUrls +
                ", orderId='" + orderId + '\'' +
                ", remark='" + remark + '\'' +
                '}';
    }
}
