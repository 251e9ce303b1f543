/*
 * Carries a courier tracking number, plus the courier company code and name, to attach to the
 * return order given by orderId. All four values are set together through the only constructor,
 * and toString prints them.
 */
package com.mirito.shopmall.order.salesreturn.model;

import java.io.Serializable;

/**
 * 导入快递单号实体
 */
public class ImportExpressNoDTO implements Serializable {
    private static final long serialVersionUID = -6018850164304244789L;
    public String orderId;//退货单id
    public String expressNo;//快递单号
    public String expressCompanyCode;//快递公司编号
    public String expressCompanyName;//快递公司名称


    public ImportExpressNoDTO(String orderId, String expressNo, String expressCompanyCode, String expressCompanyName) {
        this.orderId = orderId;
        this.expressNo = expressNo;
        this.expressCompanyCode = expressCompanyCode;
        this.expressCompanyName = expressCompanyName;
    }

    @Override
    public String toString() {
        return "ImportExpressNoDTO{" +
                "orderId='" + orderId + '\'' +
                ", expressNo='" + expressNo + '\'' +
                ", expressCompanyCode='" + expressCompanyCode + '\'' +
                ", expressCompanyName='" + expressCompanyName + '\'' +
                '}';
    }
}
