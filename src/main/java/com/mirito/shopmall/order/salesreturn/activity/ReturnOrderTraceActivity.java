/*
 * Shows the progress trace of one return order in a pull-to-refresh list. initViews shows the
 * progress dialog and asks the presenter for traces for the order id taken from the extras. The
 * presenter answers with showTraces, which flattens the traces into adapter rows, or with onError,
 * which shows the base class's no-data view. dismissProgress ends both the progress dialog and the
 * refresh spinner, so the first load and later refreshes finish the same way.
 */
package com.mirito.shopmall.order.salesreturn.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.ejiupi2.common.agentbean.Arg;
import com.ejiupi2.common.base.draglistener.OnDragFinishListener;
import com.ejiupi2.common.temporary.mvpbase.BaseMvpActivity;
import com.ejiupi2.common.tools.RefundInstructionsUtils;
import com.mirito.shopmall.order.salesreturn.R;
import com.mirito.shopmall.order.salesreturn.adapter.ReturnOrderTraceAdapter;
import com.mirito.shopmall.order.salesreturn.model.ReturnOrderTraceConvertItemVO;
import com.mirito.shopmall.order.salesreturn.model.ReturnOrderTraceVO;
import com.mirito.shopmall.order.salesreturn.mvp.contract.ReturnOrderTraceContract;
import com.mirito.shopmall.order.salesreturn.mvp.presenter.ReturnOrderTracePresenterImpl;

import java.util.List;
import java.util.Map;

/** 退货单进度信息 */

public class ReturnOrderTraceActivity extends BaseMvpActivity<ReturnOrderTraceContract.View, ReturnOrderTracePresenterImpl> implements OnRefreshListener, ReturnOrderTraceContract.View {

    public static final String orderIdExtra = "params_order_id";

    private String orderId;
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;

    /**
     * The adapter is created with the field, so it already exists when initViews attaches it.
     */
    private ReturnOrderTraceAdapter traceAdapter = new ReturnOrderTraceAdapter();

    @Override
    protected int initLayoutId() {
        return R.layout.salesreturn_activity_return_order_trace;
    }

    @Override
    protected void initIntentExtras(Bundle extras) {
        orderId = extras.getString(orderIdExtra);
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initViews() {
        super.init("进度详情");
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Only pull-to-refresh is enabled; there is no paging.
        swipeLayout.setLoadMoreEnabled(false);
        recyclerView.setAdapter(traceAdapter);
        // 初始化退货说明
        new RefundInstructionsUtils(this)
                .showRefundInstructions((TextView) view.findViewById(R.id.tv_refund_instructions));
        setProgersssDialogVisible(true);
        reload();
    }

    @Override
    protected void initEvents() {
        swipeLayout.setOnRefreshListener(this);
    }

    public void reload() {
        // Each refresh repeats the full trace request for the same order id.
        mPresenter.requestTrace(orderId);
    }

    @Override
    public void onRefresh() {
        reload();
    }

    @Override
    protected String getPageId() {
        return "ReturnOrderTrace";
    }

    @Override
    protected String setPageName() {
        return "退货订单进度";
    }

    @Override
    public OnDragFinishListener getOnDragFinishListener() {
        return null;
    }

    @Override
    public void dismissProgress() {
        setProgersssDialogVisible(false);
        swipeLayout.setRefreshing(false);
    }

    @Override
    public void showTraces(List<ReturnOrderTraceVO> traceList) {
        setNoDataViewVisible(false);
        // ReturnOrderTraceConvertItemVO.getDatas converts the trace list into display rows, and
        // setItems replaces whatever rows were shown before.
        traceAdapter.setItems(ReturnOrderTraceConvertItemVO.getDatas(traceList));
    }

    @Override
    public void onError(int errorCode) {
        setNoDataViewShow(errorCode, null, 0);

    }

    /**
     * Messages the presenter passes here are not displayed.
     */
    @Override
    public void onShowToast(String msg) {

    }

    @Override
    protected <T> Object getPageStartBusiness() {
        return buildPageArgs();
    }

    @Override
    protected <T> Object getPageEndBusiness() {
        return buildPageArgs();
    }

    /**
     * Page start and page end report the same one-entry map, keyed "OrderId".
     */
    private Map<String, Object> buildPageArgs() {
        Arg arg = new Arg.Builder().put("OrderId", orderId).build();
        return arg.getArgs();
    }
}
