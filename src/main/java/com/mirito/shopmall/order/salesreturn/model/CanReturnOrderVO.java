/*
 * Holds one returnable order with its eligibility, reason text, shop name and line items, and lets
 * the caller pull out the lines the user ticked. Items are parcelled as a typed list, so each line
 * goes through CanReturnItemVO's own CREATOR and field order.
 */
package com.mirito.shopmall.order.salesreturn.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 可退货订单详情
 */
public class CanReturnOrderVO implements Parcelable {

    public String orderBatchId;//订单批次ID
    public String orderId;
    public String orderNo; //小订单id
    public boolean canReturn;//可退货
    public boolean containReturnWorryFree;//是否包含无忧退货
    public String cannotReturnReason;//不可退原因
    public List<CanReturnItemVO> items;//可退货商品列表
    public String shopName;//门店名称

    /**
     * Builds a new list of the items whose select flag is set, in their original order; an empty
     * result means nothing is selected, and items must be non-null because a for-each over a null
     * list throws NullPointerException.
     */
    public List<CanReturnItemVO> getSelectItems() {
        List<CanReturnItemVO> items = new ArrayList<>();
        // this.items is needed here because the local list named items shadows the field.
        for (CanReturnItemVO item : this.items) {
            if (item.select) {
                items.add(item);
            }
        }

        return items;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.orderBatchId);
        dest.writeString(this.orderId);
        dest.writeString(this.orderNo);
        dest.writeByte(this.canReturn ? (byte) 1 : (byte) 0);
        dest.writeByte(this.containReturnWorryFree ? (byte) 1 : (byte) 0);
        dest.writeString(this.cannotReturnReason);
        // writeTypedList writes a null marker for a null list and createTypedArrayList returns
        // null for it, so a null items list comes back as null.
        dest.writeTypedList(this.items);
        dest.writeString(this.shopName);
    }

    public CanReturnOrderVO() {
    }

    protected CanReturnOrderVO(Parcel in) {
        this.orderBatchId = in.readString();
        this.orderId = in.readString();
        this.orderNo = in.readString();
        this.canReturn = in.readByte() != 0;
        this.containReturnWorryFree = in.readByte() != 0;
        this.cannotReturnReason = in.readString();
        this.items = in.createTypedArrayList(CanReturnItemVO.CREATOR);
        this.shopName = in.readString();
    }

    public static final Creator<CanReturnOrderVO> CREATOR = new Creator<CanReturnOrderVO>() {
        @Override
        public CanReturnOrderVO createFromParcel(Parcel source) {
            return new CanReturnOrderVO(source);
        }

        @Override
        public CanReturnOrderVO[] newArray(int size) {
            return new CanReturnOrderVO[size];
        }
    };
}
