// Stand-in for the host app's MVP base activity: inflates the page, creates and attaches the presenter, runs the hooks.
package com.ejiupi2.common.temporary.mvpbase;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.ejiupi2.common.base.BaseSwipBackCustomActivity;

public abstract class BaseMvpActivity<V extends BaseView, P extends BasePresenter<V>> extends BaseSwipBackCustomActivity {
    protected View view;
    protected P mPresenter;

    @SuppressWarnings("unchecked")
    @Override
    protected void onSubCreate(Bundle savedInstanceState) {
        view = getLayoutInflater().inflate(initLayoutId(), new FrameLayout(this), false);
        setContentView(view);
        mPresenter = BasePresenter.create(getClass(), BaseMvpActivity.class);
        mPresenter.attach((V) this, this);
        Bundle extras = getIntent().getExtras();
        initIntentExtras(extras != null ? extras : new Bundle());
        initDatas();
        initViews();
        initEvents();
    }

    protected abstract int initLayoutId();

    protected void initIntentExtras(Bundle extras) {
    }

    protected abstract void initDatas();

    protected abstract void initViews();

    protected abstract void initEvents();

    @Override
    protected void onDestroy() {
        if (mPresenter != null) mPresenter.detach();
        super.onDestroy();
    }
}
