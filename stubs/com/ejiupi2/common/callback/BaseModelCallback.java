// Stand-in for the host app's network callback: ApiUtils calls success(RSBase) or failed(...), then after().
package com.ejiupi2.common.callback;

import com.ejiupi2.common.rsbean.base.RSBase;

public abstract class BaseModelCallback<T> {

    @SuppressWarnings("unchecked")
    public void success(RSBase result) {
        success((T) result);
    }

    public void success(T data) {
        onDataReceived(data);
    }

    public void onDataReceived(T data) {
    }

    public abstract void failed(int flag, Exception e, RSBase result);

    public void after() {
    }
}
