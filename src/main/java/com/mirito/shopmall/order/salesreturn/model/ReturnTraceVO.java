/*
 * Holds the logistics view of a return order: its identity and state, the carrier and waybill,
 * flags for complaining and commenting, and lists of trace entries and package summaries. It is
 * Parcelable, so writeToParcel and the Parcel constructor must stay in step field by field. The
 * Parcel layout does not follow the declaration order: the three flags are declared before orderNo
 * but are written after waybillNo.
 */
package com.mirito.shopmall.order.salesreturn.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 退货单物流信息
 *
 */

public class ReturnTraceVO implements Parcelable {


    /**
     * 订单Id (如果是退货单，就是退货单编号)
     */
    public String orderId;
    /**
     * 是否可以投诉
     */
    public boolean canComplain;
    /**
     * 是否可以评价
     */
    public boolean canComment;
    /**
     * 是否已经评价 true 是，false 否
     */
    public boolean alreadyComment;

    /**
     * 订单编号 (如果是退货单，就是退货单号)
     */
    public String orderNo;
    /**
     * 订单状态值
     */
    public int orderStateValue;
    /**
     * 订单状态名
     */
    public String orderStateText;
    /**
     * 物流配送方式
     */
    public String deliveryModeText;
    /**
     * 物流公司名字
     */
    public String logisticCompanyName;
    /**
     * 物流单号
     */
    public String waybillNo;
    /**
     * 物流配送信息
     */
    public List<ReturnOrderTraceVO> traces;
    /**
     * 退货包裹信息
     */
    public List<PackageSummaryVO> packageSummaries;

    public ReturnTraceVO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence fixes the layout, not the field order above. Reading any value as the
        // wrong type, or swapping two booleans, would misalign or mix up every read after it.
        dest.writeString(this.orderId);
        dest.writeString(this.orderNo);
        dest.writeInt(this.orderStateValue);
        dest.writeString(this.orderStateText);
        dest.writeString(this.deliveryModeText);
        dest.writeString(this.logisticCompanyName);
        dest.writeString(this.waybillNo);
        dest.writeByte(this.canComplain ? (byte) 1 : (byte) 0);
        dest.writeByte(this.canComment ? (byte) 1 : (byte) 0);
        dest.writeByte(this.alreadyComment ? (byte) 1 : (byte) 0);
        // Either list may be null; writeTypedList records that, and createTypedArrayList then
        // returns null instead of an empty list.
        dest.writeTypedList(this.traces);
        dest.writeTypedList(this.packageSummaries);
    }

    protected ReturnTraceVO(Parcel in) {
        this.orderId = in.readString();
        this.orderNo = in.readString();
        this.orderStateValue = in.readInt();
        this.orderStateText = in.readString();
        this.deliveryModeText = in.readString();
        this.logisticCompanyName = in.readString();
        this.waybillNo = in.readString();
        this.canComplain = in.readByte() != 0;
        this.canComment = in.readByte() != 0;
        this.alreadyComment = in.readByte() != 0;
        // Each element is rebuilt through its type's CREATOR, so the element classes must stay
        // Parcelable.
        this.traces = in.createTypedArrayList(ReturnOrderTraceVO.CREATOR);
        this.packageSummaries = in.createTypedArrayList(PackageSummaryVO.CREATOR);
    }

    public static final Parcelable.Creator<ReturnTraceVO> CREATOR = new Parcelable.Creator<ReturnTraceVO>() {
        @Override
        public ReturnTraceVO createFromParcel(Parcel source) {
            return new ReturnTraceVO(source);
        }

        @Override
        public ReturnTraceVO[] newArray(int size) {
            return new ReturnTraceVO[size];
        }
    };
}
