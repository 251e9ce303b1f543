/*
 * Declares the View, Model and Presenter roles for the screen that submits a return request for a
 * CanReturnOrderVO. The signatures chain together: createAdapters builds list sections from the
 * order, and buildApplyReturnDTO combines a RecyclerView, the order and a list of strings into an
 * ApplyReturnOrderDTO. requestApplyReturn then takes that DTO and returns a RequestCall. Outcomes
 * reach the View as an RSBase through showApplyResult.
 */
package com.mirito.shopmall.order.salesreturn.mvp.contract;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.ejiupi2.common.rsbean.base.RSBase;
import com.ejiupi2.common.temporary.mvpbase.BaseView;
import com.landingtech.tools.controls.MyGridView;
import com.landingtech.tools.okhttp.request.RequestCall;
import com.mirito.shopmall.order.salesreturn.model.ApplyReturnOrderDTO;
import com.mirito.shopmall.order.salesreturn.model.CanReturnOrderVO;

import java.util.List;

public interface ApplyReturnOrderContract {

    interface View extends BaseView {

        /**
         * 申请结果
         */
        void showApplyResult(RSBase rs);

        /**
         * 加载图片
         *
         * @param mygrid_view
         * @param tv_pic_tips
         */
        void bindGridView(MyGridView mygrid_view, TextView tv_pic_tips);

        /**
         * 添加修改
         *
         * @param view
         */
        void onAddChangeClick(android.view.View view);

        /**
         * 隐藏加载
         */
        void dismissProgress();
    }

    interface Model {

        /**
         * 创建适配器集合
         */
        List<DelegateAdapter.Adapter> createAdapters(CanReturnOrderVO returnOrderVO);

        /**
         * 创建适配器
         */
        DelegateAdapter.Adapter createAdapter(CanReturnOrderVO returnOrderVO);

        /**
         * 构建退货申请参数
         */
        ApplyReturnOrderDTO buildApplyReturnDTO(RecyclerView recyclerView, CanReturnOrderVO returnOrderVO, List<String> datas);

        /**
         * Both Model and Presenter take the same View type through attachView, so either can be
         * bound to the screen.
         */
        void attachView(View view);

    }

    /**
     * Repeats the Model's three builder signatures and adds the request, whose only input is the
     * DTO those builders produce.
     */
    interface Presenter {

        /**
         * 创建适配器
         */
        DelegateAdapter.Adapter createAdapter(CanReturnOrderVO returnOrderVO);

        /**
         * 创建适配器集合
         */
        List<DelegateAdapter.Adapter> createAdapters(CanReturnOrderVO returnOrderVO);

        /**
         * 构建退货申请参数
         */
        ApplyReturnOrderDTO buildApplyReturnDTO(RecyclerView recyclerView, CanReturnOrderVO returnOrderVO, List<String> datas);

        /**
         * 申请退货单
         */
        RequestCall requestApplyReturn(ApplyReturnOrderDTO dto);

        void attachView(View view);
    }

}
