// Stand-in for the host app's answer with a data list.
package com.ejiupi2.common.rsbean.base;

import java.util.List;

public class RSBaseDataList<T> extends RSBase {
    public List<T> data;
}
