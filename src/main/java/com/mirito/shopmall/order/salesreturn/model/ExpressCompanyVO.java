/*
 * Describes one courier company with its contact name and phone, and defines equality and hashing
 * over all five fields so that instances can be matched against each other. It parcels its five
 * strings in a fixed order that the Parcel constructor reads back.
 */
package com.mirito.shopmall.order.salesreturn.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class ExpressCompanyVO implements Parcelable {

    public String companyId;
    public String companyName;
    public String contactName;
    public String contactMobileNo;
    public String expressCompanyCode;

    /**
     * Equal only when all five fields are non-null on this object and match the other's; two
     * separate instances with any null field, even null on both sides, are never equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ExpressCompanyVO expressCompanyVO = (ExpressCompanyVO) o;
        return  (companyId != null && Objects.equals(companyId, expressCompanyVO.companyId)
        && companyName != null && Objects.equals(companyName, expressCompanyVO.companyName)
        && contactName!= null && Objects.equals(contactName, expressCompanyVO.contactName)
        && contactMobileNo != null && Objects.equals(contactMobileNo,  expressCompanyVO.contactMobileNo)
        && expressCompanyCode!= null && Objects.equals(expressCompanyCode, expressCompanyVO.expressCompanyCode));
    }

    @Override
    public int hashCode() {
        // Objects.hash accepts null values, so this never throws, and objects that are equal share
        // the same five values and therefore the same hash.
        return Objects.hash(companyId, companyName, contactName, contactMobileNo, expressCompanyCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor below field for field.
        dest.writeString(this.companyId);
        dest.writeString(this.companyName);
        dest.writeString(this.contactName);
        dest.writeString(this.contactMobileNo);
        dest.writeString(this.expressCompanyCode);
    }

    public ExpressCompanyVO () {}

    protected ExpressCompanyVO (Parcel in) {
        this.companyId = in.readString();
        this.companyName = in.readString();
        this.contactName = in.readString();
        this.contactMobileNo = in.readString();
        this.expressCompanyCode = in.readString();
    }

    public static final Parcelable.Creator<ExpressCompanyVO> CREATOR = new Parcelable.Creator<ExpressCompanyVO>() {
        @Override
        public ExpressCompanyVO createFromParcel(Parcel source) {
            return new ExpressCompanyVO(source);
        }

        @Override
        public ExpressCompanyVO[] newArray(int size) {
            return new ExpressCompanyVO[size];
        }
    };
}
