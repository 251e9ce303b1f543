/*
 * Describes one order that can be chosen for a return, with its amounts, state, delivery and
 * payment texts, its shop and its products. Unlike the Parcelable models it uses Java
 * serialization, and the fixed serialVersionUID keeps existing serialized forms readable across
 * compatible field changes. Display getters put a fixed label or the currency symbol in front of
 * the raw values. toString prints every instance field.
 */
package com.mirito.shopmall.order.salesreturn.model;

import com.landingtech.tools.utils.StringUtil;

import java.io.Serializable;
import java.util.List;

public class SubOrderVO implements Serializable {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = -6757258133878825295L;

    /**
     * Each constant carries an int code. The codes run 1 to 9 in declaration order, so state
     * equals ordinal() + 1: 待发货 is 1 and 待评价 is 9.
     */
    public enum OrderState {
        待发货(1), 已发货(2), 已完成(3), 审核拒绝(4), 已取消(5), 已删除(6), 配送失败(7), 待支付(8), 待评价(9);
        public int state;

        OrderState(int state) {
            this.state = state;
        }
    }

    /**
     * 订单Id
     */
    public String orderId;
    /**
     * 订单金额
     */
    public double payableAmount;
    /**
     * 支付方式
     */
    public int paymentMode;
    /**
     * 确认支付的优惠金额(考虑确认支付的优惠活动)
     */
    public double totalDiscountAmount;
    /**
     * 订单包裹名
     */
    public String packageName;
    /**
     * 配送时间描述
     */
    public String deliverTimeDesc;

    /**
     * 配送批次号
     */
    public String orderBatchId;
    /**
     * 订单编号
     */
    public String orderNo;
    /**
     * 订单状态值
     */
    public int orderStateValue;
    /**
     * 状态描述
     */
    public String orderStateText;
    /**
     * 订单总金额
     */
    public double totalAmount;
    /**
     * 物流配送方式描述
     */
    public String deliveryModeText;
    /**
     * 支付方式描述
     */
    public String paymentTypeText;
    /**
     * 订单商品数量
     */
    public int productTotalCount;

    /**
     * 是否可以取消订单
     */
    public boolean canCancel;
    /**
     * 是否可以显示物流公司物流信息
     */
    public boolean showTraceButton;
    /**
     * 下单时间
     */
    public String createTime;
    /**
     * 订单的店铺
     */
    public OrderShopVO orderShop;
    /**
     * 订单包含的产品列表
     */
    public List<ReturnOrderItemProductVO> items;

    /**
     * 订单编号
     */
    public String getOrderNo() {
        // A null field prints as the text "null" after the label, because of string concatenation;
        // getCreateTime does the same.
        return "订单编号：" + orderNo;
    }
    /**
     * 获得时间详情
     */
    public String getCreateTime() {
        return "下单时间：" + createTime;
    }

    public String getShopName() {
        //订单的店铺
        return orderShop != null ? orderShop.shopName : "示例商城";
    }

    /**
     * Builds the price from payableAmount rather than totalAmount or totalDiscountAmount.
     */
    public String getPrice() {
        return StringUtil.getCurrencySymbol() + StringUtil.formatAmount(payableAmount);
    }

    /**
     * The count follows a label with no unit: 5 gives "共5".
     */
    public String getProductTotalCount() {
        return "共" + productTotalCount;
    }


    @Override
    public String toString() {
        // Lists every instance field. orderShop and items print through their own toString, and
        // null values print as "null".
        return "SubOrderVO{" +
                "orderBatchId='" + orderBatchId + '\'' +
                ", orderId='" + orderId + '\'' +
                ", payableAmount=" + payableAmount +
                ", paymentMode=" + paymentMode +
                ", totalDiscountAmount=" + totalDiscountAmount +
                ", packageName='" + packageName + '\'' +
                ", deliverTimeDesc='" + deliverTimeDesc + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", orderStateValue=" + orderStateValue +
                ", orderStateText='" + orderStateText + '\'' +
                ", totalAmount=" + totalAmount +
                ", deliveryModeText='" + deliveryModeText + '\'' +
                ", paymentTypeText='" + paymentTypeText + '\'' +
                ", productTotalCount=" + productTotalCount +
                ", canCancel=" + canCancel +
                ", showTraceButton=" + showTraceButton +
                ", createTime='" + createTime + '\'' +
                ", orderShop=" + orderShop +
                ", items=" + items +
                '}';
    }
}
