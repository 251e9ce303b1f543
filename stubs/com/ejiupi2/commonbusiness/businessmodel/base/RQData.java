// Stand-in for the host app's request envelope carrying one string as "data".
package com.ejiupi2.commonbusiness.businessmodel.base;

import android.content.Context;

import com.ejiupi2.common.rqbean.base.RQBase;

public class RQData extends RQBase {
    public String data;

    public RQData(Context context, String data) {
        super(context);
        this.data = data;
    }
}
