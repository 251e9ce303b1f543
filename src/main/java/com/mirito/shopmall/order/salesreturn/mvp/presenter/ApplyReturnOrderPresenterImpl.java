/*
 * Builds the return-application screen and submits the application. Adapter creation, view
 * attachment and building the ApplyReturnOrderDTO from the RecyclerView, order and available times
 * are all delegated to the model. requestApplyReturn then posts that DTO and reports the outcome
 * through the view. Each delegating method returns null instead of calling the model when the
 * model field is null.
 */
package com.mirito.shopmall.order.salesreturn.mvp.presenter;

import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.ejiupi2.common.callback.BaseModelCallback;
import com.ejiupi2.common.rqbean.base.RequestParams;
import com.ejiupi2.common.rsbean.base.RSBase;
import com.ejiupi2.common.temporary.mvpbase.BasePresenter;
import com.ejiupi2.common.tools.ApiUrls;
import com.ejiupi2.common.tools.ApiUtils;
import com.landingtech.tools.okhttp.request.RequestCall;
import com.mirito.shopmall.order.salesreturn.R;
import com.mirito.shopmall.order.salesreturn.model.ApplyReturnOrderDTO;
import com.mirito.shopmall.order.salesreturn.model.CanReturnOrderVO;
import com.mirito.shopmall.order.salesreturn.mvp.contract.ApplyReturnOrderContract;
import com.mirito.shopmall.order.salesreturn.mvp.model.ApplyReturnOrderModelImpl;

import java.util.List;

public class ApplyReturnOrderPresenterImpl extends BasePresenter<ApplyReturnOrderContract.View> implements ApplyReturnOrderContract.Presenter {

    private ApplyReturnOrderContract.Model applyReturnOrderModel = new ApplyReturnOrderModelImpl();

    @Override
    public List<DelegateAdapter.Adapter> createAdapters(CanReturnOrderVO orderVO) {
        // A null orderVO short-circuits to null here, whereas createAdapter below passes a null
        // orderVO on to the model.
        return orderVO == null || applyReturnOrderModel == null ? null : applyReturnOrderModel.createAdapters(orderVO);
    }

    @Override
    public DelegateAdapter.Adapter createAdapter(CanReturnOrderVO orderVO) {
        return applyReturnOrderModel == null ? null : applyReturnOrderModel.createAdapter(orderVO);
    }

    @Override
    public void attachView(ApplyReturnOrderContract.View view) {
        if (applyReturnOrderModel != null){
            applyReturnOrderModel.attachView(view);
        }
    }

    @Override
    public ApplyReturnOrderDTO buildApplyReturnDTO(RecyclerView rvApplyList, CanReturnOrderVO orderVO, List<String> availableTimes) {
        return applyReturnOrderModel == null ? null : applyReturnOrderModel.buildApplyReturnDTO(rvApplyList,orderVO,availableTimes);
    }

    @Override
    public RequestCall requestApplyReturn(final ApplyReturnOrderDTO returnOrderDTO) {

        RequestParams requestParams = new RequestParams(mContext, returnOrderDTO);
        String url = ApiUrls.新增退货单.getUrl(mContext);
        // On success, the whole RSBase reply, not a data field, is handed to showApplyResult.
        RequestCall requestCall = ApiUtils.post(mContext, url, requestParams, new BaseModelCallback<RSBase>() {

            @Override
            public void after() {
                if (mView != null) {
                    mView.dismissProgress();
                }
            }

            @Override
            public void success(RSBase response) {
                if (mView != null){
                    mView.showApplyResult(response);
                }
            }

            @Override
            public void failed(int code, Exception e, RSBase response) {
                if (mView != null){
                    // Unlike the other presenters' failure handlers, the server's desc is never
                    // shown. The toast depends only on whether code is 1 (nonetwork_v2) or
                    // anything else (serviceexp_v2).
                    if (code == 1){
                        mView.onShowToast(mContext.getResources().getString(R.string.nonetwork_v2));
                    }else {
                        mView.onShowToast(mContext.getResources().getString(R.string.serviceexp_v2));
                    }
                }
            }
        });

        return requestCall;
    }
}
