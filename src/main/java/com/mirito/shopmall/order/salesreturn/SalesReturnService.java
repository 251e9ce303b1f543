/*
 * Declares the router entry points of the sales-return module. Each method names an implementing
 * class with @RouterImp and a rule type with @RouterType. The two METHOD entries match public
 * methods with the same names and parameters in SalesReturnServiceImpl, which hand an Intent back
 * through the callback instead of starting a screen. The two ACTIVITY entries name
 * ReturnOrderDetailActivity and SalesReturnMainActivity directly. The @RouterParam keys label the
 * arguments that callers pass by name.
 */
package com.mirito.shopmall.order.salesreturn;

import android.content.Context;
import android.content.Intent;

import com.ejiupi.router.RouterCallback;
import com.ejiupi.router.RouterService;
import com.ejiupi.router.annotations.RouterImp;
import com.ejiupi.router.annotations.RouterParam;
import com.ejiupi.router.annotations.RouterType;
import com.ejiupi.router.rule.RuleType;
import com.mirito.shopmall.order.salesreturn.activity.ReturnOrderDetailActivity;
import com.mirito.shopmall.order.salesreturn.activity.SalesReturnMainActivity;

public interface SalesReturnService extends RouterService {

    /**
     * Yields an Intent for the return detail screen without opening it, so the caller decides when
     * to start it.
     */
    @RouterImp(impClass = SalesReturnServiceImpl.class)
    @RouterType(RuleType.METHOD)
    void getReturnDetailActivity(RouterCallback<Intent> callback, @RouterParam("context") Context context, @RouterParam("params_order_id") String orderId);

    /**
     * Runs two network requests before answering, and passes a null Intent when nothing can be
     * returned.
     */
    @RouterImp(impClass = SalesReturnServiceImpl.class)
    @RouterType(RuleType.METHOD)
    void applyReturnSubOrder(RouterCallback<Intent> callback, @RouterParam("context") Context context, @RouterParam("subOrderNo") String subOrderNo);

    /**
     * 开启退货详情页
     */
    @RouterImp(impClass = ReturnOrderDetailActivity.class)
    @RouterType(RuleType.ACTIVITY)
    void startReturnDetailActivity(RouterCallback callback, @RouterParam("context") Context context, @RouterParam("params_order_id") String orderId);

    /**
     * 开启退货主页
     */
    @RouterImp(impClass = SalesReturnMainActivity.class)
    @RouterType(RuleType.ACTIVITY)
    void startSalesReturnMainActivity(RouterCallback callback, @RouterParam("context") Context context, @RouterParam("params_order_batch_no") String orderBatchNo);

}
