// Stand-in for the host app's loading view interface.
package com.ejiupi2.person.mvpview;

public interface MvpView {
    void onShowLoding();

    void onHideLoding();
}
