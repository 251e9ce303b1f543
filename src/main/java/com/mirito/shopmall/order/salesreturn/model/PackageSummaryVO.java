/*
 * Summarises one package order: its id, name, raw state value and display state text, all as
 * strings. It moves between Android components as a Parcelable, writing and reading the four
 * strings in the same order.
 */
package com.mirito.shopmall.order.salesreturn.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 包裹单摘要信息实体
 */
public class PackageSummaryVO implements Parcelable {

    public String orderId;//包裹单id
    public String packageName;//包裹名称
    public String orderStateValue;// 包裹单状态
    public String orderStateText;//包裹单状态文字


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor; swapping two lines would silently swap the
        // values on reading.
        dest.writeString(this.orderId);
        dest.writeString(this.packageName);
        dest.writeString(this.orderStateValue);
        dest.writeString(this.orderStateText);
    }

    public PackageSummaryVO() {
    }

    protected PackageSummaryVO(Parcel in) {
        this.orderId = in.readString();
        this.packageName = in.readString();
        this.orderStateValue = in.readString();
        this.orderStateText = in.readString();
    }

    public static final Creator<PackageSummaryVO> CREATOR = new Creator<PackageSummaryVO>() {
        @Override
        public PackageSummaryVO createFromParcel(Parcel source) {
            return new PackageSummaryVO(source);
        }

        @Override
        public PackageSummaryVO[] newArray(int size) {
            return new PackageSummaryVO[size];
        }
    };
}
