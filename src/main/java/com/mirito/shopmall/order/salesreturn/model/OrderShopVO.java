/*
 * Carries a shop's id and name, two display flags, and one or several service phone numbers
 * between Android components as a Parcelable. Fields are written and read in the same order, with
 * the flags stored as single bytes and the phones as a string list.
 */
package com.mirito.shopmall.order.salesreturn.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class OrderShopVO implements Parcelable {

    public String shopId;//门店id
    public String shopName;//门店名称

    public boolean showShopTitle;//是否显示门店标题
    public boolean canEnterShopDetail;//是否可进入门店详情
    public String serviceTelephone;
    public List<String> serviceTelephones;


    public OrderShopVO () {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.shopId);
        dest.writeString(this.shopName);
        dest.writeByte(this.showShopTitle ? (byte) 1 : (byte) 0);
        dest.writeByte(this.canEnterShopDetail ? (byte) 1 : (byte) 0);
        dest.writeString(this.serviceTelephone);
        // writeStringList marks a null list and createStringArrayList returns null for it, so a
        // null phone list comes back as null.
        dest.writeStringList(this.serviceTelephones);
    }

    protected OrderShopVO(Parcel in) {
        this.shopId = in.readString();
        this.shopName = in.readString();
        this.showShopTitle = in.readByte() != 0;
        this.canEnterShopDetail = in.readByte() != 0;
        this.serviceTelephone = in.readString();
        // Must stay the last read, matching the last write in writeToParcel.
        this.serviceTelephones = in.createStringArrayList();
    }

    public static final Creator<OrderShopVO> CREATOR = new Creator<OrderShopVO>() {
        @Override
        public OrderShopVO createFromParcel(Parcel source) {
            return new OrderShopVO(source);
        }

        @Override
        public OrderShopVO[] newArray(int size) {
            return new OrderShopVO[size];
        }
    };
}
