/*
 * Shows one return order's detail and lets the user cancel it, delete it, open the related order,
 * or enter a return express number. The presenter loads the detail through reload() and answers
 * with showDetail, which rebuilds the list sections and sets the bottom buttons from the detail's
 * flags. A successful cancel, delete or express entry does not refetch: it patches the cached
 * orderDetail in place, redraws it and sets a flag. When the screen is left, finishWithResult uses
 * those flags to send the list index and a result code back to the caller. Express entry first
 * fetches the company list, then opens a dialog whose scan button goes through a permission
 * request and a scanner activity, and the scan result is written back into that dialog.
 */
package com.mirito.shopmall.order.salesreturn.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutViewFactory;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.ejiupi.router.EjiupiRouter;
import com.ejiupi2.RouterRules;
import com.ejiupi2.common.agentbean.Arg;
import com.ejiupi2.common.base.draglistener.OnDragFinishListener;
import com.ejiupi2.common.callback.BaseModelCallback;
import com.ejiupi2.common.dialog.DefaultNoticeDialog;
import com.ejiupi2.common.pmodel.ProductDetail;
import com.ejiupi2.common.rqbean.base.RQBase;
import com.ejiupi2.common.rqbean.base.RequestParams;
import com.ejiupi2.common.rsbean.base.RSBase;
import com.ejiupi2.common.rsbean.base.RSBaseDataList;
import com.ejiupi2.common.temporary.mvpbase.BaseMvpActivity;
import com.ejiupi2.common.tools.ApiConstants;
import com.ejiupi2.common.tools.ApiUrls;
import com.ejiupi2.common.tools.ApiUtils;
import com.ejiupi2.common.tools.PermissionUtils;
import com.ejiupi2.common.tools.RefundInstructionsUtils;
import com.ejiupi2.common.tools.ShopCartStringUtil;
import com.ejiupi2.productnew.model.CombineDetailDatas;
import com.ejiupi2.products.activity.ProductImageDisplayActivity;
import com.landingtech.tools.utils.ToastUtils;
import com.mirito.shopmall.order.salesreturn.R;
import com.mirito.shopmall.order.salesreturn.dialog.EntryOrderNoDialog;
import com.mirito.shopmall.order.salesreturn.fragment.ReturnQueryTypeFragment;
import com.mirito.shopmall.order.salesreturn.model.ExpressAddressVO;
import com.mirito.shopmall.order.salesreturn.model.ExpressCompanyVO;
import com.mirito.shopmall.order.salesreturn.model.ImportExpressNoDTO;
import com.mirito.shopmall.order.salesreturn.model.ReturnOrderDetailVO;
import com.mirito.shopmall.order.salesreturn.model.ReturnOrderItemVO;
import com.mirito.shopmall.order.salesreturn.model.ReturnOrderTraceItemVO;
import com.mirito.shopmall.order.salesreturn.model.ReturnOrderTraceVO;
import com.mirito.shopmall.order.salesreturn.mvp.contract.ReturnOrderDetailContract;
import com.mirito.shopmall.order.salesreturn.mvp.presenter.ReturnOrderDetailPresenterImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ReturnOrderDetailActivity extends BaseMvpActivity<ReturnOrderDetailContract.View, ReturnOrderDetailPresenterImpl> implements OnRefreshListener, ReturnOrderDetailContract.View {
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;

    /**
     * cancelOrDeleteView performs two actions; the label that showDetail gives it decides which
     * one a click runs.
     */
    private TextView bonusAmountView, returnAmountView, cancelOrDeleteView, viewOrderView;
    private TextView entryOrderNoView;
    private TextView statusView;
    private DelegateAdapter delegateAdapter;
    /**
     * orderBatchId is copied from relatedOrderBatchId on every showDetail, so it is null until the
     * first detail arrives.
     */
    private String orderId, orderBatchId;
    /**
     * This is the cached detail that the success handlers mutate in place and pass back to
     * showDetail to redraw.
     */
    private ReturnOrderDetailVO orderDetail;
    /**
     * Holds the dialog that is currently open, so the scan result and the submit success can reach
     * it; it is replaced on each opening.
     */
    private EntryOrderNoDialog entryOrderNoDialog;

    /**
     * Each flag is set once its action succeeds and is never reset. Any one of them makes leaving
     * the screen return RESULT_OK to the caller.
     */
    private boolean canceled, deleted, expressImported;
    /**
     * Request code that marks the scanner's result in onActivityResult.
     */
    private static final int requestScanCode = 0x1001;
    public static final String orderIdExtra = "params_order_id";
    public static final String orderIndexExtra = "params_ordder_index";
    //进入退货单列表的索引
    private int orderIndex = -1;

    @Override
    protected int initLayoutId() {
        return R.layout.salesreturn_activity_return_order_detail;
    }

    @Override
    protected void initIntentExtras(Bundle extras) {
        this.orderId = extras.getString(orderIdExtra);
        this.orderIndex = extras.getInt(orderIndexExtra, -1);
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initViews() {
        super.init("退货单详情");
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        bonusAmountView = (TextView) findViewById(R.id.tvReturnBonusAmount);
        returnAmountView = (TextView) findViewById(R.id.tvReturnAmount);
        cancelOrDeleteView = (TextView) findViewById(R.id.tvCancelOrDelete);
        viewOrderView = (TextView) findViewById(R.id.tvToViewOrder);
        entryOrderNoView = (TextView) findViewById(R.id.tvEntryOrderNo);
        // Only pull-to-refresh is enabled, because the detail is a single page with no paging.
        swipeLayout.setLoadMoreEnabled(false);
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(mContext);
        // Background views for layout helpers are plain image views that are stretched to fill
        // their bounds (FIT_XY).
        LayoutViewFactory factory = new LayoutViewFactory() {
            @Override
            public View generateLayoutView(@NonNull Context context) {
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                return imageView;
            }
        };
        virtualLayoutManager.setLayoutViewFactory(factory);
        recyclerView.setLayoutManager(virtualLayoutManager);
        delegateAdapter = new DelegateAdapter(virtualLayoutManager, true);
        recyclerView.setAdapter(delegateAdapter);
        // 初始化退货说明
        new RefundInstructionsUtils(this)
            .showRefundInstructions((TextView) view.findViewById(R.id.tv_refund_instructions));

        // The progress dialog is shown before the first load, and the presenter hides it through
        // dismissProgress.
        setProgersssDialogVisible(true);
        reload();
    }

    @Override
    protected void onActivityBackWards() {
        // The base class's back hook is routed through finishWithResult, so changes made here
        // still reach the caller.
        finishWithResult();
    }

    @Override
    protected void initEvents() {
        swipeLayout.setOnRefreshListener(this);
        cancelOrDeleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action follows the button's current label. "取消退货" (cancel return) is set by
                // showDetail whenever canCancel is true, and any other label leads to the delete
                // branch.
                String text = cancelOrDeleteView.getText().toString().trim();
                boolean cancel = "取消退货".equals(text);
                // Clicks do nothing until a detail has loaded.
                if (orderDetail != null) {
                    // A cancel needs the user's confirmation in a dialog first. The other branch
                    // sends requestConfirmReturn at once, behind a progress dialog.
                    if (cancel) {
                        DefaultNoticeDialog noticeDialog = new DefaultNoticeDialog(mContext);
                        noticeDialog.hideTitle();
                        noticeDialog.setContent("您将撤销本次申请，如果问题未解决，\n您还可以再次发起。确定继续吗？");
                        noticeDialog.setSureClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mPresenter.requestCancelOrder(orderId);
                            }
                        });
                        noticeDialog.show();
                    } else {
                        setProgersssDialogVisible(true);
                        mPresenter.requestConfirmReturn(orderId);
                    }
                }
            }
        });
        viewOrderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The route template is filled with orderBatchId taken from the last detail shown.
                String url = String.format(RouterRules.CI_START_ORDER_DETAIL_ACTIVITY_BY_ORDERBATCHID,
                    orderBatchId);
                EjiupiRouter.getClient(mContext).build(url).navigate();
            }
        });
        entryOrderNoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The company list is fetched before the entry dialog can open, and after() hides
                // the progress dialog again.
                setProgersssDialogVisible(true);
                String url = ApiUrls.获取快递公司列表.getUrl(mContext);
                RQBase reqParams = new RQBase(mContext);
                ApiUtils.post(mContext, url, reqParams, new BaseModelCallback<RSBaseDataList<ExpressCompanyVO>>() {
                    @Override
                    public void after() {
                        setProgersssDialogVisible(false);
                    }

                    @Override
                    public void success(RSBase response) {
                        // The callback hands over a plain RSBase, so it is cast to the typed list
                        // response.
                        RSBaseDataList<ExpressCompanyVO> companyRS = (RSBaseDataList<ExpressCompanyVO>) response;
                        handleCompanies(companyRS);
                    }

                    @Override
                    public void failed(int stateCode, Exception e, RSBase response) {
                        onShowToast("获取快递公司列表失败");
                    }

                    private void handleCompanies(@NonNull RSBaseDataList<ExpressCompanyVO> response) {
                        // The dialog opens whenever data is non-null, even if the list is empty;
                        // only a null list produces the failure toast.
                        if (response.data != null)
                            showEntryOrderNoDialog(orderDetail, response.data);
                        else onShowToast("获取快递公司列表失败");
                    }
                });
            }
        });
    }

    /**
     * Only asks the presenter for the detail; the answer comes back through showDetail or onError.
     */
    public void reload() {
        mPresenter.requestOrderDetail(orderId);
    }

    @Override
    public void onRefresh() {
        reload();
    }

    @Override
    protected String setPageName() {
        return "退货售后详情";
    }

    @Override
    protected String getPageId() {
        return "ReturtOrder";
    }

    @Override
    public OnDragFinishListener getOnDragFinishListener() {
        return null;
    }

    @Override
    public void dismissProgress() {
        setProgersssDialogVisible(false);
    }

    @Override
    public void hideLoading() {
        // Stops the pull-to-refresh spinner.
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(false);
        }
    }

    @Override
    public void showDetail(ReturnOrderDetailVO detailDTO) {
        // Local patches also redraw through this method: the success handlers mutate orderDetail
        // and pass it back in.
        this.orderDetail = detailDTO;
        this.orderBatchId = detailDTO.relatedOrderBatchId;
        setNoDataViewVisible(false);
        // setAdapters replaces the whole section list, so repeated calls never stack duplicate
        // sections.
        List<DelegateAdapter.Adapter> adapters = mPresenter.createAdapters(detailDTO);
        delegateAdapter.setAdapters(adapters);
        delegateAdapter.notifyDataSetChanged();
        bonusAmountView.setText(detailDTO.getReturnBonusAmount(getResources().getString(R.string.salesreturn_return_bonus_amount)));
        returnAmountView.setText(detailDTO.getReturnAmount(getResources().getString(R.string.salesreturn_return_amount)));
        // The button shows when either cancel or delete is allowed. When both are true the label
        // is cancel, so a click runs the cancel branch.
        cancelOrDeleteView.setVisibility((detailDTO.canCancel || detailDTO.canDelete) ? View.VISIBLE : View.GONE);
        cancelOrDeleteView.setText(detailDTO.canCancel ? "取消退货" : "删除退货");
        viewOrderView.setVisibility(detailDTO.canSeeRelatedOrder ? View.VISIBLE : View.GONE);
        // The express-entry button stays visible only while needImportExpressNo is true; its
        // background drawable is supplied by the detail.
        entryOrderNoView.setVisibility(detailDTO.needImportExpressNo ? View.VISIBLE : View.GONE);
        entryOrderNoView.setBackground(detailDTO.getEntryOrderNoBackgroundDrawable());
    }

    @Override
    public void showResult(RSBase response) {
        // On cancel success the detail is patched instead of reloaded: state value 3 with text
        // "已取消", delete becomes available, and the last trace is replaced by a single item. If no
        // detail has loaded yet, the refresh state is shown instead.
        this.canceled = true;
        if (orderDetail != null) {
            orderDetail.orderStateValue = 3;
            orderDetail.orderStateText = "已取消";
            orderDetail.canCancel = false;
            orderDetail.canDelete = true;
            ReturnOrderTraceVO traceVO = new ReturnOrderTraceVO();
            traceVO.traceItems = new ArrayList<>();
            ReturnOrderTraceItemVO traceItemVO = new ReturnOrderTraceItemVO();
            traceItemVO.traceDetail = "您的订单已取消";
            traceVO.traceItems.add(traceItemVO);
            orderDetail.lastTrace = traceVO;
            showDetail(orderDetail);
        } else swipeLayout.setRefreshing(true);
    }

    @Override
    public void showActionResult(RSBase response) {
        // On delete success the state becomes value 5 with text "已删除" and the last trace is
        // cleared. With canDelete false, the button stays visible only if canCancel is still true.
        this.deleted = true;
        if (orderDetail != null) {
            orderDetail.orderStateValue = 5;
            orderDetail.orderStateText = "已删除";
            orderDetail.canDelete = false;
            orderDetail.lastTrace = null;
            showDetail(orderDetail);
        } else swipeLayout.setRefreshing(true);
    }

    @Override
    public void showItem(ReturnOrderItemVO itemVO) {
        // Combination-package items open the combo detail page using sourceId as the promotion id.
        // All other items open the product detail page using the sku id and default image.
        if (itemVO.sourceType == ApiConstants.OrderItemSourceType.组合活动商品.type) {//组合套餐
            CombineDetailDatas combineDetail = new CombineDetailDatas.Builder().
                mPromotionId(itemVO.sourceId).build();
            // The builder object is serialized to UTF-8 JSON and inserted into the route URL.
            String url = String.format(RouterRules.CI_START_COMBINE_PRODUCT_DETAIL_ACTIVITY, ShopCartStringUtil.getUTF8Json(combineDetail));
            EjiupiRouter.getClient(this).build(url).navigate();
        } else {
            ProductDetail mDetailDatas = new ProductDetail.Builder().
                mSkuId(itemVO.productSkuId).
                mImgUrl(itemVO.productDefaultImgUrl).build();
            // The second placeholder of the product route is filled with an empty string.
            String url = String.format(RouterRules.CI_START_PRODUCT_DETAIL_ACTIVITY, ShopCartStringUtil.getUTF8Json(mDetailDatas), "");
            EjiupiRouter.getClient(this).build(url).navigate();
        }
    }

    @Override
    public void showImages(int index, ArrayList<String> pics) {
        // The image viewer receives the tapped position and the full list of pictures.
        Intent intent = new Intent(mContext, ProductImageDisplayActivity.class);
        intent.putExtra("position", index);
        intent.putStringArrayListExtra("images", pics);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_product_detail_check_pic_enter, R.anim.anim_product_detail_check_pic_exit);
    }

    @Override
    public void onError(int errorCode) {
        // The error code goes to the base class's no-data view.
        setNoDataViewShow(errorCode, null, 0);
    }

    @Override
    public void onShowToast(String msg) {
        ToastUtils.show(mContext, msg);
    }

    /**
     * 录入快递单号弹框
     */
    private void showEntryOrderNoDialog(ReturnOrderDetailVO vo, List<ExpressCompanyVO> companyList) {
        // Any dialog still showing is dismissed first, so at most one stays open and the field
        // always points at the visible one.
        if (entryOrderNoDialog != null && entryOrderNoDialog.isShowing()) entryOrderNoDialog.dissMiss();
        entryOrderNoDialog = new EntryOrderNoDialog(mContext);
        entryOrderNoDialog.setReturnOrderDetail(vo).setCompanyList(companyList).
            setOnImportExpressNoListener(new EntryOrderNoDialog.OnImportExpressNoListener() {

                @Override
                public void onScanRequested() {
                    openScanner();
                }

                @Override
                public void onImportExpressNo(ImportExpressNoDTO dto) {
                    // Submits against the detail that was captured when the dialog opened.
                    submitExpressNo(vo, dto);
                }
            }).show();
    }

    private void submitExpressNo(ReturnOrderDetailVO vo, ImportExpressNoDTO dto) {
        // Only the order id is filled in here; the express number and company name come from the
        // dialog's DTO and are copied into the cached detail on success.
        dto.orderId = vo.orderId;
        RequestParams reqParams = new RequestParams(mContext, dto);
        setProgersssDialogVisible(true);
        String url = ApiUrls.退货单录入退货快递单号.getUrl(mContext);
        ApiUtils.post(mContext, url, reqParams, new BaseModelCallback<RSBase>() {
            @Override
            public void after() {
                setProgersssDialogVisible(false);
            }

            @Override
            public void success(RSBase response) {
                // On success the dialog closes and the entry button is hidden. An address object
                // is created if the detail has none, the number and company name are stored in it,
                // and the detail is redrawn without a reload.
                if (entryOrderNoDialog != null && entryOrderNoDialog.isShowing())
                    entryOrderNoDialog.dissMiss();
                expressImported = true;
                onShowToast("录入快递单号成功");
                if (orderDetail != null) {
                    orderDetail.needImportExpressNo = false;
                    if (orderDetail.expressAddress == null) orderDetail.expressAddress = new ExpressAddressVO();
                    orderDetail.expressAddress.expressNo = dto.expressNo;
                    orderDetail.expressAddress.expressCompanyName = dto.expressCompanyName;
                    showDetail(orderDetail);
                } else swipeLayout.setRefreshing(true);
            }

            @Override
            public void failed(int stateCode, Exception e, RSBase response) {
                onShowToast("录入快递单号失败");
            }
        });
    }

    private void openScanner() {
        try {
            // The helper calls onScan with the scanner intent when it can start the scanner right
            // away. If it has to ask for permission first, onRequestPermissionsResult finishes the
            // job, and any exception is only printed.
            PermissionUtils.getInstance().requestPermission(mContext, new PermissionUtils.OnScanListener() {
                @Override
                public void onScan(Intent scanIntent) {
                    startActivityForResult(scanIntent, requestScanCode);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands permission results to the helper, so a granted request starts the scanner with the
        // same request code.
        PermissionUtils.getInstance().onRequestPermissionsResult(requestCode, grantResults, mContext,
            new PermissionUtils.OnScanListener() {
                @Override
                public void onScan(Intent scanIntent) {
                    startActivityForResult(scanIntent, requestScanCode);
                }
            });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a scanner result with RESULT_OK is used, and its "result" extra reaches the dialog
        // only if the dialog is still showing.
        if (requestCode == requestScanCode && resultCode == RESULT_OK) {
            if (data != null) {
                //返回扫描结果
                String result = data.getStringExtra("result");
                if (entryOrderNoDialog != null && entryOrderNoDialog.isShowing()) {
                    entryOrderNoDialog.setOrderNo(result);
                }
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is intercepted only after a change, so finishWithResult can set
        // the result; otherwise it behaves as normal.
        if (canceled || deleted || expressImported) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finishWithResult();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void finishWithResult() {
        // The result code is 2 whenever an express number was imported, even if a cancel or delete
        // also succeeded, and 1 for a cancel or delete alone. Without any change, no result is
        // set.
        if (canceled || deleted || expressImported) {
            Intent result = new Intent();
            result.putExtra(orderIndexExtra, orderIndex);
            result.putExtra(ReturnQueryTypeFragment.REQUEST_DETAIL_RESULT,
                expressImported ? 2 : 1);
            setResult(RESULT_OK, result);
        }
        // The activity finishes in every case.
        finish();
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
