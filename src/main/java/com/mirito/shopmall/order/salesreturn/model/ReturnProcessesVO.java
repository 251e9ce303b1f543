/*
 * Carries one step of a return process (an id, a name and whether it is the current step) and can
 * be written to and rebuilt from a Parcel.
 */
package com.mirito.shopmall.order.salesreturn.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ReturnProcessesVO implements Parcelable {
    /**
     * 流程Id
     */
    public String processSerialNo;
    /**
     * 流程名称
     */
    public String processName;

    /**
     * 是否当前流程
     */
    public boolean current;

    public ReturnProcessesVO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in this order and read back in the same order by the Parcel
        // constructor; current travels as a single byte, 1 or 0.
        dest.writeString(this.processSerialNo);
        dest.writeString(this.processName);
        dest.writeByte(this.current ? (byte) 1 : (byte) 0);
    }

    protected ReturnProcessesVO(Parcel in) {
        this.processSerialNo = in.readString();
        this.processName = in.readString();
        this.current = in.readByte() != 0;
    }

    public static final Parcelable.Creator<ReturnProcessesVO> CREATOR = new Parcelable.Creator<ReturnProcessesVO>() {
        @Override
        public ReturnProcessesVO createFromParcel(Parcel source) {
            return new ReturnProcessesVO(source);
        }

        @Override
        public ReturnProcessesVO[] newArray(int size) {
            return new ReturnProcessesVO[size];
        }
    };
}
