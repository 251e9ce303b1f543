// Stand-in for the host app's MVP base fragment: presenter, hooks, progress dialog, empty-state view, page events.
package com.ejiupi2.common.temporary.mvpbase;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ejiupi2.common.base.BaseActivity;
import com.landingtech.tools.controls.MyProgersssDialog_car;
import com.mirito.shopmall.order.salesreturn.R;
import com.yjp.analytics.EvenBaseArg;
import com.yjp.analytics.YJPAgent;

import java.util.HashMap;

public abstract class BaseMvpFragment<V extends BaseView, P extends BasePresenter<V>> extends Fragment
        implements View.OnClickListener {
    protected P mPresenter;
    private FrameLayout frame;
    private View root;
    private LinearLayout noDataView;
    private MyProgersssDialog_car progressDialog;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = BasePresenter.create(getClass(), BaseMvpFragment.class);
        mPresenter.attach((V) this, getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        frame = new FrameLayout(inflater.getContext());
        inflater.inflate(initLayoutId(), frame, true);
        noDataView = null;
        return frame;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        initIntentExtras(args != null ? args : new Bundle());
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

    protected void init(View root, String pageName) {
        this.root = root;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        return (T) (root != null ? root : frame).findViewById(id);
    }

    public void setProgersssDialogVisible(boolean visible) {
        if (visible && getActivity() != null) {
            if (progressDialog == null) progressDialog = new MyProgersssDialog_car(getActivity());
            if (!progressDialog.isShowing()) progressDialog.show();
        } else if (!visible && progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void setNoDataViewShow(int code, String text, int drawableRes, View.OnClickListener l, String btnText) {
        if (frame == null) return;
        // over the fragment's list only, so that a bar above it (a search bar) stays usable
        View list = frame.findViewById(R.id.swipeToLoadLayout);
        noDataView = BaseActivity.showNoDataView(list instanceof FrameLayout ? (FrameLayout) list : frame, noDataView, code,
                text, drawableRes, this::reload);
    }

    public void setNoDataViewVisible(boolean visible) {
        if (noDataView != null) noDataView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void reload() {
    }

    @Override
    public void onClick(View v) {
    }

    protected String setPageName() {
        return null;
    }

    protected boolean isNeedPageAgent() {
        return true;
    }

    protected String getBundleName() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        pageEvent("page_start");
    }

    @Override
    public void onPause() {
        pageEvent("page_end");
        super.onPause();
    }

    private void pageEvent(String eventId) {
        String name = setPageName();
        if (isNeedPageAgent() && name != null) YJPAgent.onEvent(new EvenBaseArg(eventId, name, new HashMap<String, String>()));
    }

    @Override
    public void onDestroyView() {
        setProgersssDialogVisible(false);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) mPresenter.detach();
        super.onDestroy();
    }
}
