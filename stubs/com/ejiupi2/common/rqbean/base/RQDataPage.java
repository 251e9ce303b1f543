// Stand-in for the host app's paged request envelope: pageIndex from 1, pageSize, query as "data".
package com.ejiupi2.common.rqbean.base;

import android.content.Context;

public class RQDataPage<T> extends RQBase {
    public int pageSize;
    public int pageIndex;
    public T data;

    public RQDataPage(Context context, int pageSize, int pageNo, T query) {
        super(context);
        this.pageSize = pageSize;
        this.pageIndex = pageNo;
        this.data = query;
    }
}
