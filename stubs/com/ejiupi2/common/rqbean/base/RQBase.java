// Stand-in for the host app's request envelope base; Gson posts the subclass fields.
package com.ejiupi2.common.rqbean.base;

import android.content.Context;

public class RQBase {
    public RQBase(Context context) {
    }
}
