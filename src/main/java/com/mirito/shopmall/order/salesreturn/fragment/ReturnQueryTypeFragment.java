/*
 * Shows one tab of return orders, filtered by a query type, as a paged list with keyword search,
 * pull-to-refresh and load-more. Refresh, search and load-more all adjust mCurrentPage and then
 * call reload, which hands keyword, type, page and page size to the presenter. The presenter
 * reports back through the view callbacks here (setOrderList, setCurrentPage, onError,
 * setLoadCompleteViews, dismissProgress). Row actions open detail, trace or related-order screens,
 * confirm a cancel through the presenter, or fetch express companies and open a dialog for
 * entering a return tracking number. That number can be filled in by a scan that comes back
 * through onActivityResult.
 */
package com.mirito.shopmall.order.salesreturn.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.ejiupi2.common.callback.BaseModelCallback;
import com.ejiupi2.common.dialog.DefaultNoticeDialog;
import com.ejiupi2.common.rqbean.base.RQBase;
import com.ejiupi2.common.rqbean.base.RequestParams;
import com.ejiupi2.common.rsbean.base.RSBase;
import com.ejiupi2.common.rsbean.base.RSBaseDataList;
import com.ejiupi2.common.temporary.mvpbase.BaseMvpFragment;
import com.ejiupi2.common.tools.ApiUrls;
import com.ejiupi2.common.tools.ApiUtils;
import com.ejiupi2.common.tools.DisplayUtil;
import com.ejiupi2.common.tools.PageSizeUtils;
import com.ejiupi2.common.tools.PermissionUtils;
import com.landingtech.tools.recyclerview.HorizontalDividerItemDecoration;
import com.landingtech.tools.utils.StringUtil;
import com.landingtech.tools.utils.ToastUtils;
import com.mirito.shopmall.order.salesreturn.R;
import com.mirito.shopmall.order.salesreturn.activity.ReturnOrderDetailActivity;
import com.mirito.shopmall.order.salesreturn.activity.ReturnOrderTraceActivity;
import com.mirito.shopmall.order.salesreturn.adapter.ReturnQueryTypeAdapter;
import com.mirito.shopmall.order.salesreturn.dialog.EntryOrderNoDialog;
import com.mirito.shopmall.order.salesreturn.model.ExpressCompanyVO;
import com.mirito.shopmall.order.salesreturn.model.ImportExpressNoDTO;
import com.mirito.shopmall.order.salesreturn.model.ReturnOrderQueryType;
import com.mirito.shopmall.order.salesreturn.model.ReturnOrderVO;
import com.mirito.shopmall.order.salesreturn.mvp.contract.ReturnQueryTypeContract;
import com.mirito.shopmall.order.salesreturn.mvp.presenter.ReturnQueryTypePresenterImpl;

import java.util.List;

public class ReturnQueryTypeFragment extends BaseMvpFragment<ReturnQueryTypeContract.View, ReturnQueryTypePresenterImpl> implements OnLoadMoreListener, OnRefreshListener, ReturnQueryTypeAdapter.OnItemClickListener, ReturnQueryTypeContract.View {

    /**
     * Extra key read from the detail screen's result; a value of 1 removes that row from the list,
     * and any other value marks its express number as imported.
     */
    public static final String REQUEST_DETAIL_RESULT = "request_detail_result";
    private static final String ARG_QUERY_TYPE = "arg_query_type";

    // 详情界面跳转请求码
    private static final int REQUEST_CODE_DETAIL = 4097;
    // 跳转扫描界面请求码
    private static final int REQUEST_CODE_SCAN_ORDER_NO = 4098;

    private EditText etSearch;
    private ImageView ivClear;
    private TextView tvSearch;
    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView recyclerView;

    /**
     * Page numbers start at 1; onRefresh resets to 1 and onLoadMore advances before the request is
     * sent.
     */
    private int mCurrentPage = 1;
    private int mPageSize = 20;
    /**
     * Stays null when the tab is the 全部退货 type, so requests for that tab carry no type value.
     */
    private Integer mQueryType;
    private ReturnQueryTypeAdapter mAdapter = new ReturnQueryTypeAdapter();
    /**
     * Kept so that scan results and a successful import reach the dialog that is open; replaced
     * each time a new dialog is shown.
     */
    private EntryOrderNoDialog mEntryOrderNoDialog;

    /**
     * Stores the query type under ARG_QUERY_TYPE, the same key initIntentExtras reads it back
     * from.
     */
    public static ReturnQueryTypeFragment newInstance(int queryType) {
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_QUERY_TYPE, queryType);
        ReturnQueryTypeFragment fragment = new ReturnQueryTypeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.salesreturn_fragment_order_list;
    }

    @Override
    protected String setPageName() {
        // Falls back to an empty name while the presenter is not yet set.
        return mPresenter != null ? mPresenter.getStateName(mQueryType) : "";
    }

    @Override
    protected String getBundleName() {
        return "com.mirito.shopmall.order.salesreturn";
    }

    @Override
    protected boolean isNeedPageAgent() {
        return false;
    }

    @Override
    protected void initIntentExtras(Bundle extras) {
        // A missing argument defaults to the 全部退货 type, so it is also mapped to null below; for
        // example, the 全部退货 type gives null, while any other value such as 2 is kept as 2.
        int queryType = extras.getInt(ARG_QUERY_TYPE, ReturnOrderQueryType.全部退货.type);
        mQueryType = queryType == ReturnOrderQueryType.全部退货.type ? null : queryType;
    }

    @Override
    protected void initDatas() {
        // Replaces the default of 20 with whatever PageSizeUtils returns for this context, using
        // 20 as its fallback input.
        mPageSize = PageSizeUtils.getPageSize(getContext(), mPageSize);
    }

    @Override
    protected void initViews() {
        super.init(getView(), this.setPageName());
        etSearch = (EditText) findView(R.id.etSearch);
        ivClear = (ImageView) findView(R.id.ivClear);
        tvSearch = (TextView) findView(R.id.tvSearch);
        swipeToLoadLayout = (SwipeToLoadLayout) findView(R.id.swipeToLoadLayout);
        recyclerView = (RecyclerView) findView(R.id.swipe_target);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Adds a divider decoration built from the transparent colour and the space_10 dimension,
        // so rows are separated by blank space.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).b(R.color.transparent).e(R.dimen.space_10).c());
        recyclerView.setAdapter(mAdapter);

        // The 10dp top and bottom margins are set only when the list's layout params support
        // margins; otherwise they are left unchanged.
        if(recyclerView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            int margin = (int) DisplayUtil.dp2px(10);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)recyclerView.getLayoutParams();
            params.topMargin = margin;
            params.bottomMargin = margin;
        }
    }

    @Override
    protected void initEvents() {
        ivClear.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        mAdapter.setOnItemClickListener(this);

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the clear icon visible only while the search box has text.
                ivClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.ivClear) {
            // Clearing the text does not reload the list; the next search or refresh uses the now
            // empty keyword.
            etSearch.setText("");
            v.setVisibility(View.GONE);
        } else if (v.getId() == R.id.tvSearch) {
            // Search restarts from page 1 with the current keyword and shows the progress dialog
            // until dismissProgress is called.
            setProgersssDialogVisible(true);
            onRefresh();
        }
    }

    @Override
    public void onItemClick(int position, ReturnOrderVO returnOrder) {
        Intent intent = new Intent(getContext(), ReturnOrderDetailActivity.class);
        // The row position goes with the order id so the detail screen can send it back, and
        // onActivityResult uses it to update that row.
        intent.putExtra(ReturnOrderDetailActivity.orderIndexExtra, position);
        intent.putExtra(ReturnOrderDetailActivity.orderIdExtra, returnOrder.orderId);
        startActivityForResult(intent, REQUEST_CODE_DETAIL);
    }

    @Override
    public void onItemTrace(int position, ReturnOrderVO returnOrder) {
        Intent intent = new Intent(getContext(), ReturnOrderTraceActivity.class);
        intent.putExtra(ReturnOrderTraceActivity.orderIdExtra, returnOrder.orderId);
        startActivity(intent);
    }

    @Override
    public void onItemCancel(final int position, final ReturnOrderVO returnOrder) {
        // Skipped when the fragment is no longer attached to an activity, because the dialog needs
        // one.
        if(getActivity() != null) {
            DefaultNoticeDialog cancelDialog = new DefaultNoticeDialog(getActivity());
            cancelDialog.hideTitle();
            cancelDialog.setContent("您将撤销本次申请，如果问题未解决，\n您还可以再次发起。确定继续吗？");
            cancelDialog.setSureClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setProgersssDialogVisible(true);
                    // The position is passed along so onCancelSuccess can remove the same row once
                    // the cancel succeeds.
                    mPresenter.requestCancelOrder(position, returnOrder.orderId);
                }
            });
            cancelDialog.show();
        }
    }

    @Override
    public void onItemLook(final int position, ReturnOrderVO returnOrder) {
        if(getActivity() != null) {
            // Fills the router pattern with the related order batch id and navigates to that
            // order's detail screen.
            String url = String.format(RouterRules.CI_START_ORDER_DETAIL_ACTIVITY_BY_ORDERBATCHID, returnOrder.relatedOrderBatchId);
            EjiupiRouter.getClient(getActivity()).build(url).navigate();
        }
    }

    @Override
    public void onItemEntryOrderNo(final int position, final ReturnOrderVO returnOrder) {
        // The company list is fetched before the dialog opens; after() hides this progress dialog,
        // and a null list or a failed call shows a toast and leaves the dialog closed.
        setProgersssDialogVisible(true);
        String url = ApiUrls.获取快递公司列表.getUrl(getContext());
        ApiUtils.post(getContext(), url, new RQBase(getContext()), new BaseModelCallback<RSBaseDataList<ExpressCompanyVO>>() {
            @Override
            public void after() {
                setProgersssDialogVisible(false);
            }

            @Override
            public void success(RSBase rs) {
                handleExpressCompanies((RSBaseDataList<ExpressCompanyVO>) rs);
            }

            public void handleExpressCompanies(RSBaseDataList<ExpressCompanyVO> rsExpressCompanies) {
                if (rsExpressCompanies.data != null) {
                    showImportExpressNoDialog(position, returnOrder, rsExpressCompanies.data);
                } else {
                    onShowToast("获取快递公司列表失败");
                }
            }

            @Override
            public void failed(int errorCode, Exception exception, RSBase rs) {
                onShowToast("获取快递公司列表失败");
            }
        });
    }

    @Override
    public void reload() {
        // A null keyword or null query type is passed unchanged.
        mPresenter.requestOrderList(getKeyword(), mQueryType, mCurrentPage, mPageSize);
    }

    @Override
    public void dismissProgress() {
        setProgersssDialogVisible(false);
    }

    @Override
    public void setLoadCompleteViews() {
        if (swipeToLoadLayout != null) {
            // Both indicators are cleared so the refresh and load-more spinners stop.
            swipeToLoadLayout.setRefreshing(false);
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    @Override
    public void setCurrentPage() {
        // Undoes the advance made by onLoadMore; for example, page 3 becomes 4 on load-more, and
        // this brings it back to 3 so the next load-more asks for page 4 again.
        --mCurrentPage;
    }

    @Override
    public void setOrderList(List<ReturnOrderVO> datas, boolean loadMore) {
        // Hides any empty or error view left from an earlier onError before rows are shown.
        setNoDataViewVisible(false);

        if (loadMore) {
            mAdapter.appendOrders(datas);
        } else {
            // On a fresh first page the list jumps to the top before its rows are replaced;
            // load-more appends below the rows already shown.
            recyclerView.scrollToPosition(0);
            mAdapter.setOrders(datas);
        }
    }

    @Override
    public void onCancelSuccess(int index) {
        onShowToast("已取消");
        if (mAdapter != null) {
            // Removes the row at the index given when the cancel was requested.
            mAdapter.removeOrder(index);

            //数量为0时刷新页面
            if (mAdapter.getItemCount() == 0) {
                // When the last row is gone, the layout is put into its refreshing state so the
                // list is requested again from page 1.
                swipeToLoadLayout.setRefreshing(true);
            }
        }
    }

    @Override
    public void onError(int type) {
        // The presenter supplies the message for this error type and tab, shown with the
        // empty-return-list image.
        setNoDataViewShow(type, mPresenter.getStateText(type, mQueryType), R.drawable.ic2_tuihuo_emptylist, null, null);
    }

    @Override
    public void onShowToast(String message) {
        ToastUtils.show(getContext(), message);
    }

    @Override
    public void onRefresh() {
        // Every refresh, including search, starts again from page 1.
        mCurrentPage = 1;
        reload();
    }

    @Override
    public void onLoadMore() {
        ++mCurrentPage;
        reload();
    }

    /**
     * 显示快递公司列表
     *
     * @param position 下标
     * @param datas    公司列表
     */
    private void showImportExpressNoDialog(final int position, final ReturnOrderVO returnOrder, List<ExpressCompanyVO> datas) {
        // Closes any dialog that is already showing so only one entry dialog is open and held at a
        // time.
        if(mEntryOrderNoDialog != null && mEntryOrderNoDialog.isShowing()) {
            mEntryOrderNoDialog.dissMiss();
        }
        mEntryOrderNoDialog = new EntryOrderNoDialog(getContext());
        mEntryOrderNoDialog.setReturnOrder(returnOrder)
                .setCompanyList(datas)
                .setOnImportExpressNoListener(new EntryOrderNoDialog.OnImportExpressNoListener() {
                    @Override
                    public void onScanRequested() {
                        // Scanning needs camera permission first; the scan screen is launched once
                        // PermissionUtils grants it.
                        requestCodeQRCodePermissions();
                    }

                    @Override
                    public void onImportExpressNo(ImportExpressNoDTO data) {
                        // The dialog's data is sent together with the row it was opened for, so
                        // success can update that row.
                        importExpressNo(position, returnOrder, data);
                    }
                })
                .show();
    }

    /**
     * 录入退货快递单号
     *
     * @param importExpressNoDTO 快递单号DTO
     */
    private void importExpressNo(final int position, final ReturnOrderVO returnOrder, final ImportExpressNoDTO importExpressNoDTO) {
        // The order id is taken from the row rather than the dialog before the DTO is wrapped into
        // request params.
        importExpressNoDTO.orderId = returnOrder.orderId;
        RequestParams requestParams = new RequestParams(getContext(), importExpressNoDTO);
        setProgersssDialogVisible(true);
        String url = ApiUrls.退货单录入退货快递单号.getUrl(getContext());
        ApiUtils.post(getContext(), url, requestParams, new BaseModelCallback<RSBase>() {
            @Override
            public void after() {
                setProgersssDialogVisible(false);
            }

            @Override
            public void success(RSBase baseResult) {
                // The dialog is closed only on success; on failure it stays open with the entered
                // data so the user can retry.
                if (mEntryOrderNoDialog != null && mEntryOrderNoDialog.isShowing()) {
                    mEntryOrderNoDialog.dissMiss();
                }

                onShowToast("录入快递单号成功");
                // Clears the row's need-to-import flag and redraws just that position so its entry
                // action updates.
                returnOrder.needImportExpressNo = false;
                mAdapter.notifyItemChanged(position);
            }

            @Override
            public void failed(int errorCode, Exception exception, RSBase rs) {
                onShowToast("录入快递单号失败");
            }
        });
    }

    private String getKeyword() {
        // Surrounding spaces are trimmed; an empty result, such as a box holding only spaces,
        // becomes null so no keyword is sent.
        String keyword = etSearch.getText().toString().trim();
        return StringUtil.isEmpty(keyword) ? null : keyword;
    }

    private void requestCodeQRCodePermissions() {
        try {
            // Exceptions thrown while requesting permission are printed and otherwise ignored, so
            // no scan is started.
            PermissionUtils.getInstance().requestPermission(getActivity(), new PermissionUtils.OnScanListener() {
                @Override
                public void onScan(Intent scanIntent) {
                    startActivityForResult(scanIntent, REQUEST_CODE_SCAN_ORDER_NO);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the permission result to PermissionUtils; if it launches a scan, the same
        // request code is used so onActivityResult handles both paths alike.
        PermissionUtils.getInstance().onRequestPermissionsResult(requestCode, grantResults, getContext(), new PermissionUtils.OnScanListener() {
            @Override
            public void onScan(Intent scanIntent) {
                startActivityForResult(scanIntent, REQUEST_CODE_SCAN_ORDER_NO);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with data is handled; a cancelled detail screen leaves the list as it
        // was.
        if(requestCode == REQUEST_CODE_DETAIL && resultCode == Activity.RESULT_OK && data != null) {
            // Reads back the row position sent in onItemClick, or -1 when the extra is absent.
            int index = data.getIntExtra(ReturnOrderDetailActivity.orderIndexExtra, -1);
            if(data.getIntExtra(REQUEST_DETAIL_RESULT, 0) == 1 && mAdapter != null) {
                mAdapter.removeOrder(index);
                //数量为0时刷新页面
                if (mAdapter.getItemCount() == 0) {
                    // Same as after a cancel: an emptied list is refreshed from page 1.
                    swipeToLoadLayout.setRefreshing(true);
                }
            } else if(mAdapter != null) {
                mAdapter.markExpressNoImported(index);
            }
        } else if(requestCode == REQUEST_CODE_SCAN_ORDER_NO && resultCode == Activity.RESULT_OK && data != null) {
            // The scanned text is put into the dialog only if it is still showing; otherwise the
            // result is dropped.
            String result = data.getStringExtra("result");
            if(mEntryOrderNoDialog != null && mEntryOrderNoDialog.isShowing()) {
                mEntryOrderNoDialog.setOrderNo(result);
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first page is loaded as soon as the view exists, behind the progress dialog.
        setProgersssDialogVisible(true);
        onRefresh();
    }
}
