/*
 * Holds one trace stage with its name, icon, link and list of step items, exposes the first item's
 * detail and time, and moves through a Parcel.
 */
package com.mirito.shopmall.order.salesreturn.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * <p>
 * 退货单轨迹实体类
 */
public class ReturnOrderTraceVO implements Parcelable {

    public String traceName; // 轨迹的名称

    public String traceIconUrl; // 进度图标url

    public String traceSkipUrl; // 跳转的链接

    public List<ReturnOrderTraceItemVO> traceItems; // 具体描述列表

    public String getTraceDetail() {
        // Only the first item counts. A null or empty list gives an empty string, while an item
        // that is present can still give null; getTraceTime follows the same rule.
        return this.traceItems != null && this.traceItems.size() > 0 ? this.traceItems.get(0).traceDetail : "";
    }

    public String getTraceTime() {
        return this.traceItems != null && this.traceItems.size() > 0 ? this.traceItems.get(0).traceTime : "";
    }

    public ReturnOrderTraceVO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.traceName);
        dest.writeString(this.traceIconUrl);
        dest.writeString(this.traceSkipUrl);
        // The item list is written as a typed list and rebuilt with ReturnOrderTraceItemVO.CREATOR
        // into an ArrayList. It must keep the same position on both sides.
        dest.writeTypedList(this.traceItems);
    }

    protected ReturnOrderTraceVO(Parcel in) {
        this.traceName = in.readString();
        this.traceIconUrl = in.readString();
        this.traceSkipUrl = in.readString();
        this.traceItems = in.createTypedArrayList(ReturnOrderTraceItemVO.CREATOR);
    }

    public static final Creator<ReturnOrderTraceVO> CREATOR = new Creator<ReturnOrderTraceVO>() {
        @Override
        public ReturnOrderTraceVO createFromParcel(Parcel source) {
            return new ReturnOrderTraceVO(source);
        }

        @Override
        public ReturnOrderTraceVO[] newArray(int size) {
            return new ReturnOrderTraceVO[size];
        }
    };
}
