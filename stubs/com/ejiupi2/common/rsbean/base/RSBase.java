// Stand-in for the host app's answer base: result 1 = accepted, otherwise desc holds the reason.
package com.ejiupi2.common.rsbean.base;

public class RSBase {
    public int result;
    public String desc;
}
