/*
 * Drives the return-order detail screen: it loads one detail and sends cancel and confirm actions
 * for an order id. On a detail reply with data, the view is first attached to the detail model,
 * whose createAdapters builds adapters from a detail. Cancel and confirm pass the raw RSBase reply
 * to the view on success and toast a message on failure. Detail-load failures go to onError
 * instead. Every callback checks mView for null before touching it.
 */
package com.mirito.shopmall.order.salesreturn.mvp.presenter;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.ejiupi2.common.callback.BaseModelCallback;
import com.ejiupi2.common.rqbean.base.RequestParams;
import com.ejiupi2.common.rsbean.base.RSBase;
import com.ejiupi2.common.rsbean.base.RSBaseData;
import com.ejiupi2.common.temporary.mvpbase.BasePresenter;
import com.ejiupi2.common.tools.ApiUrls;
import com.ejiupi2.common.tools.ApiUtils;
import com.landingtech.tools.okhttp.request.RequestCall;
import com.landingtech.tools.utils.StringUtil;
import com.mirito.shopmall.order.salesreturn.R;
import com.mirito.shopmall.order.salesreturn.model.ReturnOrderCancalDTO;
import com.mirito.shopmall.order.salesreturn.model.ReturnOrderDetailVO;
import com.mirito.shopmall.order.salesreturn.mvp.contract.ReturnOrderDetailContract;
import com.mirito.shopmall.order.salesreturn.mvp.model.ReturnOrderDetailModelImpl;

import java.util.List;

public class ReturnOrderDetailPresenterImpl extends BasePresenter<ReturnOrderDetailContract.View> implements ReturnOrderDetailContract.Presenter {

    /**
     * Detail model created with the presenter. createAdapters and attachView delegate to it,
     * returning null or doing nothing when it is null.
     */
    private ReturnOrderDetailContract.Model returnOrderDetailModel = new ReturnOrderDetailModelImpl();

    @Override
    public RequestCall requestOrderDetail(String orderId) {

        // The bare order id is the request body, not wrapped in a DTO as the cancel call does.
        RequestParams requestParams = new RequestParams(mContext, orderId);
        String url = ApiUrls.退货单详情.getUrl(mContext);
        RequestCall requestCall = ApiUtils.post(mContext, url, requestParams, new BaseModelCallback<RSBaseData<ReturnOrderDetailVO>>() {

            @Override
            public void after() {
                if (mView != null){
                    mView.dismissProgress();
                }
            }

            @Override
            public void success(RSBase response) {
                RSBaseData<ReturnOrderDetailVO> baseData = (RSBaseData<ReturnOrderDetailVO>)response;
                handleDetailResult(baseData);
            }

            /**
             * @描述 处理详情
             * */
            public void handleDetailResult(RSBaseData<ReturnOrderDetailVO> baseData) {
                // With data present, attachView runs before showDetail. hideLoading is called on
                // both branches, so a null-data reply still clears loading without showing a
                // detail.
                if (mView != null && baseData.data != null){
                    attachView(mView);
                    mView.hideLoading();
                    mView.showDetail(baseData.data);
                } else if (mView != null) {
                    mView.hideLoading();
                }
            }

            @Override
            public void failed(int code, Exception e, RSBase response) {
                if (mView != null){
                    // A failure clears loading and passes the raw code to onError, with no toast
                    // and no use of the server's desc.
                    mView.hideLoading();
                    mView.onError(code);
                }
            }
        });

        return requestCall;
    }

    @Override
    public RequestCall requestCancelOrder(String orderId) {

        // Cancel wraps the id in ReturnOrderCancalDTO, unlike the detail and confirm calls, which
        // send the bare id.
        ReturnOrderCancalDTO cancalDTO = new ReturnOrderCancalDTO(orderId);
        RequestParams requestParams = new RequestParams(mContext, cancalDTO);
        String url = ApiUrls.取消退货单.getUrl(mContext);
        RequestCall requestCall = ApiUtils.post(mContext, url, requestParams, new BaseModelCallback<RSBase>() {

            @Override
            public void after() {
                if (mView != null){
                    mView.dismissProgress();
                }
            }

            @Override
            public void success(RSBase response) {
                if (mView != null) {
                    // showResult receives the full RSBase reply rather than any extracted data.
                    mView.showResult(response);
                }
            }

            @Override
            public void failed(int code, Exception e, RSBase response) {
                if (mView != null){
                    // The toast prefers the server's desc. When desc is missing or empty, code 1
                    // picks nonetwork_v2 and any other code picks serviceexp_v2.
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
    public RequestCall requestConfirmReturn(String orderId) {

        RequestParams requestParams = new RequestParams(mContext, orderId);
        // The confirm action posts the bare order id to the ApiUrls entry 删除退货单, and its success
        // goes to showActionResult rather than showResult.
        String url = ApiUrls.删除退货单.getUrl(mContext);
        RequestCall requestCall = ApiUtils.post(mContext, url, requestParams, new BaseModelCallback<RSBase>() {

            @Override
            public void after() {
                if (mView != null){
                    mView.dismissProgress();
                }
            }

            @Override
            public void success(RSBase response) {
                if (mView != null){
                    mView.showActionResult(response);
                }

            }

            @Override
            public void failed(int code, Exception e, RSBase response) {
                if (mView != null){
                    // Same message rule as the cancel failure above.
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
    public List<DelegateAdapter.Adapter> createAdapters(ReturnOrderDetailVO orderDetailVO) {
        // Returns null when the model is null. orderDetailVO is not checked here and reaches the
        // model as is.
        return returnOrderDetailModel == null ? null : returnOrderDetailModel.createAdapters(orderDetailVO);
    }

    @Override
    public void attachView(ReturnOrderDetailContract.View view) {
        if (returnOrderDetailModel != null){
            returnOrderDetailModel.attachView(view);
        }
    }
}
