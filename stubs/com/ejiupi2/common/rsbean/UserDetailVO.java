// Stand-in for the host's signed-in user bean (stored by the host, read through SPStorage).
package com.ejiupi2.common.rsbean;

public class UserDetailVO {
    public String saleUserMobileNo;

    public String getSaleUserMobileNo() {
        return saleUserMobileNo;
    }
}
