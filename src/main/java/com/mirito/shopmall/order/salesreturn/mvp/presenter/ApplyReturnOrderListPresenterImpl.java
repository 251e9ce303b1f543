/*
 * Loads the paged list of orders that can be returned, and checks what one chosen order can
 * return. Both use the mView and mContext inherited from BasePresenter. requestOrderList posts a
 * paged query, and the list model turns the reply into a page state. That state picks the empty
 * page, a setCurrentPage call or a list update. requestReturnOrder asks the server what one order
 * can return; when items exist, the model builds the data that the view's apply step receives.
 * Both methods return the RequestCall from ApiUtils.post, and every callback skips all view work
 * when mView is null.
 */
package com.mirito.shopmall.order.salesreturn.mvp.presenter;

import com.ejiupi2.common.callback.BaseModelCallback;
import com.ejiupi2.common.rqbean.base.RQDataPage;
import com.ejiupi2.common.rqbean.base.RequestParams;
import com.ejiupi2.common.rsbean.base.RSBase;
import com.ejiupi2.common.rsbean.base.RSBaseData;
import com.ejiupi2.common.rsbean.base.RSBaseDataList;
import com.ejiupi2.common.temporary.mvpbase.BasePresenter;
import com.ejiupi2.common.tools.ApiUrls;
import com.ejiupi2.common.tools.ApiUtils;
import com.landingtech.tools.okhttp.request.RequestCall;
import com.landingtech.tools.utils.StringUtil;
import com.mirito.shopmall.order.salesreturn.R;
import com.mirito.shopmall.order.salesreturn.model.CanReturnOrderQueryDTO;
import com.mirito.shopmall.order.salesreturn.model.CanReturnOrderVO;
import com.mirito.shopmall.order.salesreturn.model.SubOrderVO;
import com.mirito.shopmall.order.salesreturn.mvp.contract.ApplyReturnOrderListContract;
import com.mirito.shopmall.order.salesreturn.mvp.model.ApplyReturnOrderListModelImpl;

public class ApplyReturnOrderListPresenterImpl extends BasePresenter<ApplyReturnOrderListContract.View> implements ApplyReturnOrderListContract.Presenter {

    /**
     * The model that turns list replies into page states and builds the returnable order. It is
     * created with the presenter, yet each callback still checks it for null.
     */
    private ApplyReturnOrderListContract.Model applyReturnOrderListModel = new ApplyReturnOrderListModelImpl();

    @Override
    public RequestCall requestOrderList(String orderCode, final int pageNo, int pageSize) {
        // The first constructor argument is left null; only the caller's orderCode goes into the
        // query, passed through unchecked.
        CanReturnOrderQueryDTO canReturnOrderQueryDTO = new CanReturnOrderQueryDTO(null, orderCode);
        // RQDataPage takes pageSize before pageNo, the reverse of this method's parameter order,
        // so swapping them here would send the wrong page.
        RQDataPage<CanReturnOrderQueryDTO> rqDataPage = new RQDataPage<>(mContext, pageSize, pageNo, canReturnOrderQueryDTO);

        String url = ApiUrls.获取可退货订单列表.getUrl(mContext);
        RequestCall requestCall = ApiUtils.post(mContext, url, rqDataPage, new BaseModelCallback<RSBaseDataList<SubOrderVO>>() {

            @Override
            public void success(RSBase response) {
                RSBaseDataList<SubOrderVO> data = (RSBaseDataList<SubOrderVO>) response;
                handleOrderList(data);
            }

            @Override
            public void after() {
                if (mView !=null){
                    mView.dismissProgress();
                }
            }

            /**
             * @描述 处理返回数据
             */
            public void handleOrderList(RSBaseDataList<SubOrderVO> data) {
                if (mView!=null && applyReturnOrderListModel != null){
                    mView.setLoadCompleteViews();
                    // The model maps pageNo and the reply to an int that is compared with
                    // PageState values. 显示空页面 calls onError(2), 无数据 only calls setCurrentPage, and
                    // any other state hands data.data to setOrderList.
                    int pagestate = applyReturnOrderListModel.handleOrderPage(pageNo,data);
                    if (pagestate == ApplyReturnOrderListModelImpl.PageState.显示空页面.state){
                        mView.onError(2);
                    }else if (pagestate == ApplyReturnOrderListModelImpl.PageState.无数据.state){
                        mView.setCurrentPage();
                    }else {
                        // The boolean is false only for the 刷新页面 state and true for every other
                        // state that reaches this branch.
                        mView.setOrderList(data.data,pagestate != ApplyReturnOrderListModelImpl.PageState.刷新页面.state);
                    }
                }
            }

            @Override
            public void failed(int code, Exception e, RSBase response) {
                if (mView!=null){
                    mView.setLoadCompleteViews();
                    // A failure on page 1 goes to onError(code); on later pages setCurrentPage is
                    // called and only a toast is shown.
                    if (pageNo == 1){
                        mView.onError(code);
                    }else {
                        // The toast prefers the server's desc. When desc is missing or empty, code
                        // 1 picks the nonetwork_v2 string and any other code picks serviceexp_v2.
                        if (response!=null && !StringUtil.isEmpty(response.desc)){
                            mView.setCurrentPage();
                            mView.onShowToast(response.desc);
                        }else {
                            if (code == 1){
                                mView.setCurrentPage();
                                mView.onShowToast(mContext.getResources().getString(R.string.nonetwork_v2));
                            }else {
                                mView.setCurrentPage();
                                mView.onShowToast(mContext.getResources().getString(R.string.serviceexp_v2));
                            }
                        }
                    }
                }
            }
        });
        return requestCall;
    }

    @Override
    public RequestCall requestReturnOrder(final SubOrderVO orderVO) {

        // 获取订单可退货数量
        String orderId = orderVO.orderId;
        // orderVO must be non-null because its orderId is read here. It is final so the callback
        // can pass it on to buildCanReturnOrder.
        RequestParams requestParams = new RequestParams(mContext, orderId);
        String url = ApiUrls.获取订单可退货数量.getUrl(mContext);
        RequestCall requestCall = ApiUtils.post(mContext, url, requestParams, new BaseModelCallback<RSBaseData<CanReturnOrderVO>>() {

            @Override
            public void success(RSBase response) {
                RSBaseData<CanReturnOrderVO> baseData = (RSBaseData<CanReturnOrderVO>) response;
                handleReturnableResult(baseData);
            }

            @Override
            public void after() {
                if (mView != null) {
                    mView.dismissProgress();
                }
            }

            public void handleReturnableResult(RSBaseData<CanReturnOrderVO> baseData) {
                // A reply with null data causes no view call from this handler.
                if (mView != null && applyReturnOrderListModel != null && baseData.data != null) {
                    // canReturn is checked first, so a false value toasts cannotReturnReason even
                    // when items are present.
                    if (!baseData.data.canReturn) {
                        mView.onShowToast(baseData.data.cannotReturnReason);
                    }else if (baseData.data.items != null && !baseData.data.items.isEmpty()){
                        // Only a non-null, non-empty items list leads to onApplyReturnOrder. The
                        // model combines the server's returnable data with the list row's orderVO.
                        mView.onApplyReturnOrder(applyReturnOrderListModel.buildCanReturnOrder(baseData.data, orderVO));
                    }else{
                        // When canReturn is true but items is null or empty, the flow ends with
                        // this fixed toast.
                        mView.onShowToast("没有可以退货的商品");
                    }
                }
            }

            @Override
            public void failed(int code, Exception e, RSBase response) {
                // Same message choice as the list failure, but with no setCurrentPage or onError
                // call.
                if (mView != null){
                    if (response!=null && !StringUtil.isEmpty(response.desc)){
                        mView.onShowToast(response.desc);
                    }else {
                        if (code == 1){
                            mView.onShowToast(mContext.getResources().getString(R.string.nonetwork_v2));
                        }else {
                            mView.onShowToast(mContext.getResources().getString(R.string.serviceexp_v2));
                        }
                    }
                }
            }
        });

        return requestCall;
    }

    @Override
    public String getStateName(int state) {
        // Returns the order_return_change_none string only for state 2 with a non-null mContext.
        // Any other state, or a null context, yields null, which callers must handle.
        String state_name = null;
        if (mContext!=null){
            if (state == 2){
                state_name = mContext.getResources().getString(R.string.order_return_change_none);
            }
        }

        return state_name;
    }
}
