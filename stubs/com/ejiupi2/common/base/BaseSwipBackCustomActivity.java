// Stand-in for the host app's swipe-back base activity (no swipe gesture here).
package com.ejiupi2.common.base;

import com.ejiupi2.person.mvpview.MvpView;

public abstract class BaseSwipBackCustomActivity extends BaseActivity {

    public void setContentView(int layoutResID, MvpView mvpView) {
        setContentView(layoutResID);
    }
}
