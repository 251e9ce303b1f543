/*
 * Holds the detail text and time of one trace step and moves them through a Parcel.
 */
package com.mirito.shopmall.order.salesreturn.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>
 * 退货单轨迹具体描述的实体类
 */
public class ReturnOrderTraceItemVO implements Parcelable {

    public String traceDetail; // 描述详情

    public String traceTime; // 时间

    public ReturnOrderTraceItemVO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Detail is written before time, and the Parcel constructor reads them back in the same
        // order; swapping either side swaps the two values.
        dest.writeString(this.traceDetail);
        dest.writeString(this.traceTime);
    }

    protected ReturnOrderTraceItemVO(Parcel in) {
        this.traceDetail = in.readString();
        this.traceTime = in.readString();
    }

    public static final Creator<ReturnOrderTraceItemVO> CREATOR = new Creator<ReturnOrderTraceItemVO>() {
        @Override
        public ReturnOrderTraceItemVO createFromParcel(Parcel source) {
            return new ReturnOrderTraceItemVO(source);
        }

        @Override
        public ReturnOrderTraceItemVO[] newArray(int size) {
            return new ReturnOrderTraceItemVO[size];
        }
    };
}
