/*
 * Screen listing orders that can be returned, with a keyword search box and pull-to-refresh
 * paging. Searching, refreshing and loading more all go through reload, which asks the presenter
 * for mCurrentPage at mPageSize with the trimmed keyword. The presenter answers through the View
 * callbacks here: setOrderList, setLoadCompleteViews, onError, setCurrentPage and dismissProgress.
 * Tapping an order opens its detail page through the router. Tapping apply asks the presenter for
 * the returnable data and then starts the product selection screen for a result.
 */
package com.mirito.shopmall.order.salesreturn.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.ejiupi.router.EjiupiRouter;
import com.ejiupi2.RouterRules;
import com.ejiupi2.common.temporary.mvpbase.BaseMvpFragment;
import com.ejiupi2.common.tools.DisplayUtil;
import com.ejiupi2.common.tools.PageSizeUtils;
import com.landingtech.tools.recyclerview.HorizontalDividerItemDecoration;
import com.landingtech.tools.utils.StringUtil;
import com.landingtech.tools.utils.ToastUtils;
import com.mirito.shopmall.order.salesreturn.R;
import com.mirito.shopmall.order.salesreturn.activity.ReturnProductSelectActivity;
import com.mirito.shopmall.order.salesreturn.adapter.ApplyReturnOrderListAdapter;
import com.mirito.shopmall.order.salesreturn.model.CanReturnOrderVO;
import com.mirito.shopmall.order.salesreturn.model.SubOrderVO;
import com.mirito.shopmall.order.salesreturn.mvp.contract.ApplyReturnOrderListContract;
import com.mirito.shopmall.order.salesreturn.mvp.presenter.ApplyReturnOrderListPresenterImpl;

import java.util.List;

public class ApplyReturnOrderListFragment extends BaseMvpFragment<ApplyReturnOrderListContract.View, ApplyReturnOrderListPresenterImpl>
        implements OnLoadMoreListener, OnRefreshListener, ApplyReturnOrderListAdapter.OnApplyItemClickListener, ApplyReturnOrderListContract.View {

    /**
     * Argument key shared by newInstance and initViews.
     */
    private static final String PARAMS_SEARCH_KEY = "params_search_key";
    /**
     * Request code that onActivityResult checks to recognise the product selection screen's
     * result.
     */
    private static final int REQUEST_CODE_APPLY = 291;

    private EditText etSearch;
    private ImageView ivClear;
    private TextView tvSearch;
    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView recyclerView;

    //分页
    private int mCurrentPage = 1;
    /**
     * mCurrentPage is 1-based: onRefresh resets it to 1, onLoadMore adds one and setCurrentPage
     * takes one back. mPageSize starts at 20, which initDatas passes to PageSizeUtils and replaces
     * with the value it returns.
     */
    private int mPageSize = 20;

    private ApplyReturnOrderListAdapter mAdapter;

    /**
     * 获取Fragment
     *
     * @param searchKey 初始化搜索关键字
     */
    public static ApplyReturnOrderListFragment newInstance(String searchKey) {
        Bundle bundle = new Bundle();
        bundle.putString(ApplyReturnOrderListFragment.PARAMS_SEARCH_KEY, searchKey);
        ApplyReturnOrderListFragment fragment = new ApplyReturnOrderListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public ApplyReturnOrderListFragment() {
        // Created in the constructor so it exists before initViews attaches it and initEvents
        // registers the apply listener.
        mAdapter = new ApplyReturnOrderListAdapter();
    }

    @Override
    protected int initLayoutId() {
        return R.layout.salesreturn_fragment_apply_order_list;
    }

    @Override
    protected void initDatas() {
        //动态设置分页pagesize
        mPageSize = PageSizeUtils.getPageSize(getContext(), mPageSize);
    }

    @Override
    protected void initViews() {
        Bundle bundle = getArguments();
        // Without arguments, as when built with the no-arg constructor instead of newInstance, the
        // box starts empty.
        String searchKey = bundle != null ? bundle.getString(PARAMS_SEARCH_KEY) : "";

        super.init(getView(), setPageName());

        //初始化视图
        etSearch = findView(R.id.etSearch);
        ivClear = findView(R.id.ivClear);
        tvSearch = findView(R.id.tvSearch);
        swipeToLoadLayout = findView(R.id.swipeToLoadLayout);
        recyclerView = findView(R.id.swipe_target);

        //列表
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration
                .Builder(getContext())
                .b(R.color.transparent)
                .e(R.dimen.space_10)
                .c());
        recyclerView.setAdapter(mAdapter);

        //初始化搜索关键字
        etSearch.setText(searchKey);

        // Adds 10 dp above and below the list only when its layout params carry margins; with
        // other params the spacing is skipped.
        if (recyclerView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            int margin = (int) DisplayUtil.dp2px(10);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
            params.topMargin = margin;
            params.bottomMargin = margin;
        }
    }

    @Override
    protected void initEvents() {
        ivClear.setOnClickListener(this);
        tvSearch.setOnClickListener(this);

        //列表刷新、加载回调
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        mAdapter.setOnApplyItemClickListener(this);

        //搜索条件改变时，处理清除按钮
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon follows the text, so it is visible exactly when there is
                // something to clear.
                ivClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected String setPageName() {
        return "退货申请";
    }

    @Override
    protected boolean isNeedPageAgent() {
        return false;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        //清除搜索条件
        if (v.getId() == R.id.ivClear) {
            // Clearing the text does not reload the list; that waits until search is pressed.
            etSearch.setText("");
            v.setVisibility(View.GONE);
        }
        //搜索
        else if (v.getId() == R.id.tvSearch) {
            // Search restarts from page 1 with whatever keyword is in the box.
            setProgersssDialogVisible(true);
            onRefresh();
        }
    }

    @Override
    public void onItemClick(int position, SubOrderVO order) {
        // Skipped when the fragment has no activity, which the router client is built from.
        if (getActivity() != null) {
            // The order number is substituted into the detail route pattern.
            String url = String.format(RouterRules.CI_START_ORDER_DETAIL_ACTIVITY, order.orderNo);
            EjiupiRouter.getClient(getActivity()).build(url).navigate();
        }
    }

    @Override
    public void onApplyItemClick(int position, SubOrderVO order) {
        setProgersssDialogVisible(true);
        // The progress dialog stays up until the presenter calls dismissProgress; the returnable
        // data arrives in onApplyReturnOrder.
        mPresenter.requestReturnOrder(order);
    }

    @Override
    public void onApplyReturnOrder(CanReturnOrderVO returnOrder) {
        //跳转至选择商品页面
        Intent intent = new Intent(getContext(), ReturnProductSelectActivity.class);
        intent.putExtra(ReturnProductSelectActivity.PARAMS_DATA, returnOrder);
        // Started for a result so that onActivityResult can react when the selection screen
        // finishes with RESULT_OK.
        startActivityForResult(intent, REQUEST_CODE_APPLY);
    }

    public void reload() {
        // Example: after a refresh and two load-mores this requests page 3. A blank search box
        // sends a null keyword.
        mPresenter.requestOrderList(getKeyword(), mCurrentPage, mPageSize);
    }

    @Override
    public void dismissProgress() {
        setProgersssDialogVisible(false);
    }

    @Override
    public void setLoadCompleteViews() {
        //结束刷新、加载状态
        if (swipeToLoadLayout != null) {
            swipeToLoadLayout.setRefreshing(false);
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    /**
     * Undoes the increment from onLoadMore: if page 3 was asked for, mCurrentPage returns to 2 and
     * the next load-more asks for page 3 again.
     */
    @Override
    public void setCurrentPage() {
        //当前页恢复
        mCurrentPage--;
    }

    @Override
    public void setOrderList(List<SubOrderVO> orders, boolean loadMore) {
        // Hides the empty-state view before showing data.
        setNoDataViewVisible(false);
        // Load-more results are appended. A refresh replaces the list and scrolls to the top so
        // the first page starts in view.
        if (loadMore) {
            mAdapter.appendOrders(orders);
        } else {
            recyclerView.scrollToPosition(0);
            mAdapter.setOrders(orders);
        }
    }

    @Override
    public void onError(int code) {
        // Shows the empty-state view with the code, the presenter's text for it and the returns
        // empty-list image.
        setNoDataViewShow(code, mPresenter.getStateName(code),
                R.drawable.ic2_tuihuo_emptylist, null, null);
    }

    @Override
    public void onShowToast(String msg) {
        ToastUtils.show(getContext(), msg);
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 before reload makes a refresh always fetch the first page.
        mCurrentPage = 1;
        reload();
    }

    @Override
    public void onLoadMore() {
        mCurrentPage = mCurrentPage + 1;
        reload();
    }

    private String getKeyword() {
        String searchKey = etSearch.getText().toString().trim();
        // Example: "  A12 " becomes "A12", while a box holding only spaces gives null rather than
        // an empty string.
        return StringUtil.isEmpty(searchKey) ? null : searchKey;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //申请单申请成功后，下拉刷新列表
        if (requestCode == REQUEST_CODE_APPLY && resultCode == Activity.RESULT_OK) {
            // Only the apply flow's RESULT_OK passes both checks. The layout is switched into its
            // refreshing state here instead of calling onRefresh directly.
            swipeToLoadLayout.setRefreshing(true);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //刷新订单列表
        setProgersssDialogVisible(true);
        onRefresh();
    }

    @Override
    protected String getBundleName() {
        return "com.mirito.shopmall.order.salesreturn";
    }
}
