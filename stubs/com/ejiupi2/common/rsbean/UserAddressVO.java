// Stand-in for the host's address bean.
package com.ejiupi2.common.rsbean;

import java.io.Serializable;

public class UserAddressVO implements Serializable {
    public String contact;
    public String mobileNo;
    public String province;
    public String city;
    public String county;
    public String detailAddress;

    public String getFullAddress() {
        StringBuilder address = new StringBuilder();
        for (String part : new String[]{province, city, county, detailAddress}) {
            if (part != null) {
                address.append(part);
            }
        }
        return address.toString();
    }
}
