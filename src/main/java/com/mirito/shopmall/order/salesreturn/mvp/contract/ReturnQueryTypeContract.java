package com.mirito.shopmall.order.salesreturn.mvp.contract;

import com.ejiupi2.common.rsbean.base.RSBaseDataList;
import com.ejiupi2.common.temporary.mvpbase.BaseView;
import com.landingtech.tools.okhttp.request.RequestCall;
import com.mirito.shopmall.order.salesreturn.model.ReturnOrderVO;

import java.util.List;

/**
 * MVP contract for the return order list, which can be filtered by order number and state.
 */
public interface ReturnQueryTypeContract {
    interface Model {

        /**
         * 设置数据
         *
         * @param page
         * @param datas
         * @return
         */
        int handleOrderPage(int page, RSBaseDataList<ReturnOrderVO> datas);
    }

    /**
     * orderState is a boxed Integer, so callers can pass null. How null is handled is up to the
     * implementation.
     */
    interface Presenter {

        /**
         * 配送状态名
         *
         * @param orderState
         * @return
         */
        String getStateName(Integer orderState);

        /**
         * 获对应下标的配送状态
         *
         * @param type
         * @param orderState
         * @return
         */
        String getStateText(int type, Integer orderState);

        /**
         * 请求退货单列表
         *
         * @param orderNo
         * @param orderStateValue
         * @param page
         * @param pageSize
         */
        RequestCall requestOrderList(final String orderNo, final Integer orderStateValue, int page, int pageSize);

        /**
         * 请求取消订单
         *
         * @param position
         * @param orderId
         * @return
         */
        RequestCall requestCancelOrder(final int position, final String orderId);
    }

    /**
     * setOrderList's loadMore flag tells whether the list is appended to or replaced.
     * onCancelSuccess reports the row passed to requestCancelOrder.
     */
    interface View extends BaseView {

        /**
         * 取消成功
         *
         * @param position
         */
        void onCancelSuccess(int position);

        /**
         * 加载订单数据
         *
         * @param returnOrders
         * @param loadMore
         */
        void setOrderList(List<ReturnOrderVO> returnOrders, boolean loadMore);

        /**
         * 隐藏加载
         */
        void dismissProgress();

        /**
         * 加载当前页
         */
        void setCurrentPage();

        /**
         * 设置加载视图容器
         */
        void setLoadCompleteViews();
    }
}
