/*
 * Declares the roles for listing orders that may be returned and opening one for a return. The
 * types line up: requestReturnOrder starts from a chosen SubOrderVO, buildCanReturnOrder combines
 * a CanReturnOrderVO with that SubOrderVO, and onApplyReturnOrder hands the result to the View.
 * Paged loading runs through requestOrderList, handleOrderPage and setOrderList.
 */
package com.mirito.shopmall.order.salesreturn.mvp.contract;

import com.ejiupi2.common.rsbean.base.RSBaseDataList;
import com.ejiupi2.common.temporary.mvpbase.BaseView;
import com.landingtech.tools.okhttp.request.RequestCall;
import com.mirito.shopmall.order.salesreturn.model.CanReturnOrderVO;
import com.mirito.shopmall.order.salesreturn.model.SubOrderVO;

import java.util.List;

/**
 * 可退货的订单列表
 *
 */

public interface ApplyReturnOrderListContract {

    interface View extends BaseView {
        /**
         * 添加产品信息
         */
        void onApplyReturnOrder(CanReturnOrderVO returnOrderVO);

        /**
         * 隐藏加载进度
         */
        void dismissProgress();

        /**
         * 加载数据
         *
         * @param orderList
         * @param loadMore
         */
        void setOrderList(List<SubOrderVO> orderList, boolean loadMore);

        /**
         * 设置当前页
         */
        void setCurrentPage();

        /**
         * 设置页面容器
         */
        void setLoadCompleteViews();
    }

    /**
     * handleOrderPage takes the current page and a page of SubOrderVO results, and returns an int
     * page value.
     */
    interface Model {

        /**
         * 获取可退货的订单详情
         *
         * @param returnOrderVO
         * @param subOrderVO
         * @return
         */
        CanReturnOrderVO buildCanReturnOrder(CanReturnOrderVO returnOrderVO, SubOrderVO subOrderVO);

        /**
         * 设置数据
         *
         * @param orderList
         * @return
         */
        int handleOrderPage(int currentPage, RSBaseDataList<SubOrderVO> orderList);
    }

    interface Presenter {


        /**
         * 状态名字
         *
         * @param state
         * @return
         */
        String getStateName(int state);

        /**
         * 获取数据
         *
         * @param orderVO
         * @return
         */
        RequestCall requestReturnOrder(SubOrderVO orderVO);

        /**
         * pageNo and pageSize select the slice to load; queryCondition is passed as a string
         * filter.
         */
        RequestCall requestOrderList(final String queryCondition, int pageNo, int pageSize);

    }

}
