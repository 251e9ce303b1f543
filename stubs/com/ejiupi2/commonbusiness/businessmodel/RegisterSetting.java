// Stand-in for the host's app settings bean (stored by the host, read through SPStorage).
package com.ejiupi2.commonbusiness.businessmodel;

public class RegisterSetting {
    public String customServiceMobileNo;
}
