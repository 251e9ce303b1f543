// Stand-in for the host app's request envelope carrying one object as "data".
package com.ejiupi2.common.rqbean.base;

import android.content.Context;

public class RequestParams extends RQBase {
    public Object data;

    public RequestParams(Context context, Object data) {
        super(context);
        this.data = data;
    }
}
