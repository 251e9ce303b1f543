/*
 * Holds the courier details and return address (contact, phone, full address) and formats the
 * phone for display. The five strings are written and read in the same order.
 */
package com.mirito.shopmall.order.salesreturn.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.landingtech.tools.utils.StringUtil;

/**
 *快递地址实体
 */
public class ExpressAddressVO implements Parcelable {

    public String expressNo;//快递代码
    public String expressCompanyName;//快递公司名称
    public String contact;//收货人
    public String mobileNo;//电话号码
    public String fullAddress;//收货地址


    /**
     * Empty input gives an empty string and anything shorter than 11 characters is returned
     * unchanged; otherwise a 1 followed by ten word characters is split 3-4-4, so 13800000000
     * becomes 138 0000 0000, and text without such a run is returned as it was.
     */
    public String getMobile(){
        if(StringUtil.isEmpty(mobileNo)){
            return "";
        }

        if(mobileNo.length() < 11){
            return mobileNo;
        }

        //按 3-4-4 分组显示手机号
        return mobileNo.replaceAll("(1\\w{2})(\\w{4})(\\w{4})","$1 $2 $3");
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.expressNo);
        dest.writeString(this.expressCompanyName);
        dest.writeString(this.contact);
        dest.writeString(this.mobileNo);
        dest.writeString(this.fullAddress);
    }

    public ExpressAddressVO() {
    }

    protected ExpressAddressVO(Parcel in) {
        this.expressNo = in.readString();
        this.expressCompanyName = in.readString();
        this.contact = in.readString();
        this.mobileNo = in.readString();
        this.fullAddress = in.readString();
    }

    public static final Parcelable.Creator<ExpressAddressVO> CREATOR = new Parcelable.Creator<ExpressAddressVO>() {
        @Override
        public ExpressAddressVO createFromParcel(Parcel source) {
            return new ExpressAddressVO(source);
        }

        @Override
        public ExpressAddressVO[] newArray(int size) {
            return new ExpressAddressVO[size];
        }
    };
}
