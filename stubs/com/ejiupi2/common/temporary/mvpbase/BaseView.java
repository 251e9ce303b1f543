// Stand-in for the host app's MVP view interface.
package com.ejiupi2.common.temporary.mvpbase;

public interface BaseView {
    void onError(int code);

    void onShowToast(String msg);
}
