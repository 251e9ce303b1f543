/*
 * Holds one return order for a list row, with display getters that wrap raw fields in labels or
 * fallbacks, and Parcelable support so it can travel through a Parcel. Fields are public and
 * filled either after the no-argument constructor or by the Parcel constructor. writeToParcel and
 * the Parcel constructor are a pair that must handle the same fields in the same order. The
 * getters only read fields.
 */
package com.mirito.shopmall.order.salesreturn.model;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.text.Spanned;

import com.ejiupi2.common.tools.DisplayUtil;
import com.landingtech.tools.utils.StringUtil;

import java.util.ArrayList;

/**
 * 退货单列表
 *
 */

public class ReturnOrderVO implements Parcelable {

    public String orderId;
    /**
     * 退货单号
     */
    public String orderNo;
    /**
     * 关联的订单id
     */
    public String relatedOrderId;
    /**
     * 配送批次号
     */
    public String relatedOrderBatchId;
    /**
     * 订单状态
     */
    public int orderStateValue;
    /**
     * 状态描述
     */
    public String orderStateText;
    /**
     * Passed as the first argument to the format in getReturnAmount; returnAmount below is the
     * second.
     */
    public double returnBonusAmount;
    public double returnAmount;
    public int totalProductCount;
    /**
     * 申请退货时间
     */
    public String applyReturnTime;

    /**
     * 是否能取消退货单
     */
    public boolean canCancel;
    /**
     * 是否为无忧免费额度购买订单
     */
    public boolean worryFreeOrder;
    /**
     * May be null, in which case getShopName returns a fixed fallback name.
     */
    public OrderShopVO orderShop;
    /**
     * 退货单列表包含的产品列表
     */
    public ArrayList<ReturnOrderItemVO> items;
    /**
     * 退货单状态描述
     */
    public String refundStateText;

    /**
     * 能否跳转到关联订单详情
     */
    public boolean canSeeRelatedOrder;

    /**
     * 是否显示物流单
     */
    public boolean showTraceButton = false;


    /**
     * 是否需要录入物流单号
     */
    public boolean needImportExpressNo;
    /**
     * 填写物流单号的地址
     */
    public ExpressAddressVO expressAddress;

    /**
     * String concatenation turns a null orderNo into the text "null" after the label;
     * getApplyReturnTime behaves the same way.
     */
    public String getOrderNo() {
        return "退货单号：" + orderNo;
    }

    public String getApplyReturnTime() {
        return "申请时间：" + applyReturnTime;
    }

    public String getShopName() {
        //订单的店铺
        return orderShop != null ? orderShop.shopName : "示例商城";
    }

    /**
     * Feeds the formatted bonus amount and refund amount, in that order, into format, then parses
     * the result as HTML so format may carry markup. A format with only one placeholder shows just
     * the bonus amount, because String.format ignores extra arguments.
     */
    public Spanned getReturnAmount(String format) {
        //退款金额 (含奖品金额)
        return Html.fromHtml(String.format(format,
                StringUtil.formatAmount(returnBonusAmount), StringUtil.formatAmount(returnAmount)));
    }

    /**
     * No unit is appended: a count of 3 gives "共3".
     */
    public String getTotalProductCount() {
        return "共" + totalProductCount;
    }

    /**
     * True only when all four flags are set; any single false, such as canCancel, makes it false.
     */
    public boolean showMoreBtn() {
        return canSeeRelatedOrder && canCancel && showTraceButton && needImportExpressNo;
    }


    /**
     * @return 退货状态描述
     */
    public String getStateText() {
        //避免显示"null"
        return  StringUtil.isEmpty(refundStateText) ? StringUtil.nullToEmpty(orderStateText) :  refundStateText;

    }

    /**
     * Required because declaring the Parcel constructor removes the implicit default constructor.
     */
    public ReturnOrderVO() {
    }

    /**
     * 获取入口处 背景图
     */
    public GradientDrawable getEntryOrderNoBackgroundDrawable() {
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating: a
        // converted width of 1.5 becomes 2, and 0.6 becomes 1 rather than 0.
        int strokeWidth = (int) (DisplayUtil.dp2px(0.5f) + 0.5);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.TRANSPARENT);
        drawable.setCornerRadius(DisplayUtil.dp2px(2f));
        // Color.parseColor throws IllegalArgumentException on a malformed string, so this literal
        // must stay in #RRGGBB or #AARRGGBB form.
        drawable.setStroke(strokeWidth, Color.parseColor("#E53935"));
        return drawable;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence defines the Parcel layout, and the Parcel constructor must read exactly
        // this sequence back. A new field goes in at the same position in both.
        dest.writeString(this.orderId);
        dest.writeString(this.orderNo);
        dest.writeString(this.relatedOrderId);
        dest.writeString(this.relatedOrderBatchId);
        dest.writeInt(this.orderStateValue);
        dest.writeString(this.orderStateText);
        dest.writeDouble(this.returnBonusAmount);
        dest.writeDouble(this.returnAmount);
        dest.writeInt(this.totalProductCount);
        dest.writeString(this.applyReturnTime);
        // Each boolean is stored as one byte, 1 or 0, and read back as != 0.
        dest.writeByte(this.canCancel ? (byte) 1 : (byte) 0);
        dest.writeByte(this.worryFreeOrder ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.orderShop, flags);
        // A null list is recorded as such, and createTypedArrayList then returns null rather than
        // an empty list.
        dest.writeTypedList(this.items);
        dest.writeString(this.refundStateText);
        dest.writeByte(this.canSeeRelatedOrder ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showTraceButton ? (byte) 1 : (byte) 0);
        dest.writeByte(this.needImportExpressNo ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.expressAddress, flags);
    }

    protected ReturnOrderVO(Parcel in) {
        this.orderId = in.readString();
        this.orderNo = in.readString();
        this.relatedOrderId = in.readString();
        this.relatedOrderBatchId = in.readString();
        this.orderStateValue = in.readInt();
        this.orderStateText = in.readString();
        this.returnBonusAmount = in.readDouble();
        this.returnAmount = in.readDouble();
        this.totalProductCount = in.readInt();
        this.applyReturnTime = in.readString();
        this.canCancel = in.readByte() != 0;
        this.worryFreeOrder = in.readByte() != 0;
        // The nested type's class loader lets the Parcel locate its CREATOR while unmarshalling.
        this.orderShop = in.readParcelable(OrderShopVO.class.getClassLoader());
        this.items = in.createTypedArrayList(ReturnOrderItemVO.CREATOR);
        this.refundStateText = in.readString();
        this.canSeeRelatedOrder = in.readByte() != 0;
        this.showTraceButton = in.readByte() != 0;
        this.needImportExpressNo = in.readByte() != 0;
        this.expressAddress = in.readParcelable(ExpressAddressVO.class.getClassLoader());
    }

    /**
     * Parcelable needs this static field. createFromParcel delegates to the Parcel constructor,
     * and newArray only allocates an empty array.
     */
    public static final Parcelable.Creator<ReturnOrderVO> CREATOR = new Parcelable.Creator<ReturnOrderVO>() {
        @Override
        public ReturnOrderVO createFromParcel(Parcel source) {
            return new ReturnOrderVO(source);
        }

        @Override
        public ReturnOrderVO[] newArray(int size) {
            return new ReturnOrderVO[size];
        }
    };
}
