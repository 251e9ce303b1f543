/*
 * Loads the tracking history of one return order and shows its trace entries. A single request
 * posts the order id. The reply's traces list goes to the view only when both the reply data and
 * the list are present.
 */
package com.mirito.shopmall.order.salesreturn.mvp.presenter;

import com.ejiupi2.common.callback.BaseModelCallback;
import com.ejiupi2.common.rqbean.base.RequestParams;
import com.ejiupi2.common.rsbean.base.RSBase;
import com.ejiupi2.common.rsbean.base.RSBaseData;
import com.ejiupi2.common.temporary.mvpbase.BasePresenter;
import com.ejiupi2.common.tools.ApiUrls;
import com.ejiupi2.common.tools.ApiUtils;
import com.landingtech.tools.okhttp.request.RequestCall;
import com.mirito.shopmall.order.salesreturn.model.ReturnTraceVO;
import com.mirito.shopmall.order.salesreturn.mvp.contract.ReturnOrderTraceContract;

public class ReturnOrderTracePresenterImpl extends BasePresenter<ReturnOrderTraceContract.View> implements ReturnOrderTraceContract.Presenter {

    @Override
    public RequestCall requestTrace(String orderId) {

        // The bare order id is the request body.
        RequestParams requestParams = new RequestParams(mContext, orderId);
        String url = ApiUrls.获取退货单轨迹.getUrl(mContext);
        RequestCall requestCall = ApiUtils.post(mContext, url, requestParams, new BaseModelCallback<RSBaseData<ReturnTraceVO>>() {

            @Override
            public void after() {
                if (mView != null){
                    mView.dismissProgress();
                }

            }

            @Override
            public void success(RSBase response) {
                RSBaseData<ReturnTraceVO> baseData = (RSBaseData<ReturnTraceVO>)response;
                handleTraceResult(baseData);
            }

            /**
             * @描述 处理轨迹
             * */
            public void handleTraceResult(RSBaseData<ReturnTraceVO> baseData) {
                // A null data or null traces value produces no view call here, so nothing new is
                // shown for that reply.
                if (mView != null && baseData.data != null &&  baseData.data.traces != null){
                    mView.showTraces(baseData.data.traces);
                }
            }

            @Override
            public void failed(int code, Exception e, RSBase response) {
                if (mView != null){
                    // Failures pass the raw code to onError without any toast or use of the
                    // server's desc.
                    mView.onError(code);
                }
            }
        });

        return requestCall;
    }
}
