/*
 * Declares the roles for the return order detail screen. Each Presenter action (loading the
 * detail, cancelling, confirming the return) is keyed by an orderId string and returns a
 * RequestCall. The detail arrives as a ReturnOrderDetailVO, from which createAdapters builds the
 * list sections. Only the Model declares createHeaderAdapter, which also takes an isExpanded flag.
 * The View has separate callbacks for the detail, a single product item, images and two kinds of
 * RSBase result.
 */
package com.mirito.shopmall.order.salesreturn.mvp.contract;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.ejiupi2.common.rsbean.base.RSBase;
import com.ejiupi2.common.temporary.mvpbase.BaseView;
import com.landingtech.tools.okhttp.request.RequestCall;
import com.mirito.shopmall.order.salesreturn.model.ReturnOrderDetailVO;
import com.mirito.shopmall.order.salesreturn.model.ReturnOrderItemVO;

import java.util.ArrayList;
import java.util.List;

public interface ReturnOrderDetailContract {
    interface Model {

        void attachView(View view);

        /**
         * 添加额外头部
         *
         * @param returnOrderDetailVO
         * @param isExpanded
         * @return
         */
        DelegateAdapter.Adapter createHeaderAdapter(ReturnOrderDetailVO returnOrderDetailVO, boolean isExpanded);

        /**
         * 添加头部数据
         */
        List<DelegateAdapter.Adapter> createAdapters(ReturnOrderDetailVO returnOrderDetailVO);

    }

    /**
     * Unlike the Model, declares no header builder, so header adapters come only from the Model's
     * createHeaderAdapter.
     */
    interface Presenter {

        void attachView(View view);

        /**
         * 添加头部数据
         */
        List<DelegateAdapter.Adapter> createAdapters(ReturnOrderDetailVO returnOrderDetailVO);

        /**
         * 请求数据
         *
         * @param orderId
         * @return
         */
        RequestCall requestOrderDetail(String orderId);

        /**
         * 取消订单
         *
         * @param orderId
         * @return
         */
        RequestCall requestCancelOrder(String orderId);

        /**
         * 确认退货
         *
         * @param orderId
         * @return
         */
        RequestCall requestConfirmReturn(String orderId);

    }

    /**
     * showImages takes a start position and an ArrayList of strings; dismissProgress and
     * hideLoading are declared as separate callbacks.
     */
    interface View extends BaseView {
        /**
         * 产品项的详情数据
         */
        void showItem(ReturnOrderItemVO returnOrderItemVO);

        /**
         * 详情数据
         *
         * @param returnOrderDetailVO
         */
        void showDetail(ReturnOrderDetailVO returnOrderDetailVO);

        /**
         * 显示图片
         *
         * @param position
         * @param datas
         */
        void showImages(int position, ArrayList<String> datas);

        /**
         * 隐藏加载进度
         */
        void dismissProgress();

        /**
         * 隐藏加载
         */
        void hideLoading();

        /**
         * 显示操作结果
         */
        void showActionResult(RSBase rsBase);

        /**
         * 显示结果
         */
        void showResult(RSBase rsBase);

    }
}
