/*
 * Declares the roles for the return logistics screen: requestTrace loads traces by orderId, and
 * the View receives them as a list of ReturnOrderTraceVO.
 */
package com.mirito.shopmall.order.salesreturn.mvp.contract;

import com.ejiupi2.common.temporary.mvpbase.BaseView;
import com.landingtech.tools.okhttp.request.RequestCall;
import com.mirito.shopmall.order.salesreturn.model.ReturnOrderTraceVO;

import java.util.List;

public interface ReturnOrderTraceContract {
    interface Presenter {

        /**
         * 请求运单信息
         *
         * @param orderId
         * @return
         */
        RequestCall requestTrace(String orderId);

    }

    /**
     * Has no methods; the Presenter alone defines the request.
     */
    interface Model {
    }

    interface View extends BaseView {

        /**
         * 跟踪的物流数据
         *
         * @param traces
         */
        void showTraces(List<ReturnOrderTraceVO> traces);

        /**
         * 隐藏加载进度
         */
        void dismissProgress();
    }
}
