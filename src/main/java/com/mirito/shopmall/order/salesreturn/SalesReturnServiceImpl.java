/*
 * Builds Intents for the router's METHOD entries of the sales-return service.
 * getReturnDetailActivity answers at once with an Intent carrying the order id.
 * applyReturnSubOrder chains two POST requests behind a progress dialog. The first loads order
 * details and finds the sub-order whose orderNo equals the given number. The second loads
 * returnable quantities for that sub-order's orderId, copies product display fields onto each
 * returnable item, and returns an Intent for ReturnProductSelectActivity. Each branch in this file
 * ends by passing an Intent or null to the callback.
 */
package com.mirito.shopmall.order.salesreturn;

import android.content.Context;
import android.content.Intent;

import com.ejiupi.router.RouterCallback;
import com.ejiupi.router.annotations.RouterParam;
import com.ejiupi2.common.callback.BaseModelCallback;
import com.ejiupi2.common.rqbean.base.RequestParams;
import com.ejiupi2.common.rsbean.base.RSBase;
import com.ejiupi2.common.rsbean.base.RSBaseData;
import com.ejiupi2.common.tools.ApiUrls;
import com.ejiupi2.common.tools.ApiUtils;
import com.ejiupi2.commonbusiness.businessmodel.base.RQData;
import com.landingtech.tools.controls.MyProgersssDialog_car;
import com.landingtech.tools.utils.StringUtil;
import com.landingtech.tools.utils.ToastUtils;
import com.mirito.shopmall.order.salesreturn.activity.ReturnOrderDetailActivity;
import com.mirito.shopmall.order.salesreturn.activity.ReturnProductSelectActivity;
import com.mirito.shopmall.order.salesreturn.model.CanReturnItemVO;
import com.mirito.shopmall.order.salesreturn.model.CanReturnOrderVO;
import com.mirito.shopmall.order.salesreturn.model.OrdersVO;
import com.mirito.shopmall.order.salesreturn.model.ReturnOrderItemProductVO;
import com.mirito.shopmall.order.salesreturn.model.SubOrderVO;

public class SalesReturnServiceImpl {
    public void getReturnDetailActivity(RouterCallback<Intent> callback, @RouterParam("context") Context context, @RouterParam("params_order_id") String orderId) {
        Intent intent = new Intent(context, ReturnOrderDetailActivity.class);
        intent.putExtra(ReturnOrderDetailActivity.orderIdExtra, orderId);
        // No request is made on this path; the result code 0 and empty message go back together
        // with the Intent.
        callback.callback(new RouterCallback.Result<Intent>(0, "", intent));
    }

    public void applyReturnSubOrder(RouterCallback<Intent> callback, @RouterParam("context") Context context, @RouterParam("subOrderNo") String subOrderNo) {
        // StringUtil.isEmpty guards the number. When it is empty, a toast is shown and a null
        // result is still delivered, so the caller is not left without an answer.
        if (!StringUtil.isEmpty(subOrderNo)) {
            // This one dialog is passed down through both requests, and the step that ends the
            // flow dismisses it.
            MyProgersssDialog_car dialog = new MyProgersssDialog_car(context);
            dialog.show();
            requestReturnOrder(callback, context, dialog, subOrderNo);
        } else {
            ToastUtils.show(context, "订单号为空");
            callback.callback(new RouterCallback.Result(null));
        }
    }

    private void requestReturnOrder(RouterCallback<Intent> callback, Context context, MyProgersssDialog_car dialog, String subOrderNo) {
        String url = ApiUrls.orderNo获取订单详情.getUrl(context);
        // The first request is keyed by the sub-order number. The second one uses the orderId
        // found in the response.
        RQData rqData = new RQData(context, subOrderNo);
        ApiUtils.post(context, url,
                rqData,
                new BaseModelCallback<RSBaseData<OrdersVO>>() {

                    @Override
                    public void success(RSBase result) {
                        // success only casts the generic RSBase and forwards it, so both delivery
                        // routes share a single handler.
                        onDataReceived((RSBaseData<OrdersVO>) result);
                    }

                    @Override
                    public void onDataReceived(RSBaseData<OrdersVO> response) {
                        if (response != null && response.data != null && response.data.subOrders != null) {
                            SubOrderVO subOrder = null;
                            // This is a linear search by orderNo that stops at the first match. If
                            // no sub-order matches, subOrder stays null, and requestApplyCount
                            // treats that as "nothing to return". The dialog is not dismissed here
                            // because it is handed on.
                            for (SubOrderVO subOrderVO : response.data.subOrders) {
                                if (subOrderNo.equals(subOrderVO.orderNo)) {
                                    subOrder = subOrderVO;
                                    break;
                                }
                            }
                            requestApplyCount(callback, context, dialog, subOrder);
                        } else {
                            dialog.dismiss();
                            ToastUtils.show(context, "没有可以退货的商品");
                            callback.callback(new RouterCallback.Result(null));
                        }
                    }

                    @Override
                    public void failed(int flag, Exception ex, RSBase result) {
                        dialog.dismiss();
                        // A non-empty server desc takes priority. Otherwise flag 1 selects the
                        // no-network message, and any other flag selects the service-error
                        // message.
                        if (result != null && !StringUtil.isEmpty(result.desc)) {
                            ToastUtils.show(context, result.desc);
                        } else {
                            if (flag == 1) {
                                ToastUtils.show(context,
                                        context.getResources().getString(R.string.nonetwork_v2));
                            } else {
                                ToastUtils.show(context,
                                        context.getResources().getString(R.string.serviceexp_v2));
                            }
                        }
                        // After a failure the caller receives null and must not expect an Intent.
                        callback.callback(new RouterCallback.Result(null));
                    }

                });
    }

    private void requestApplyCount(RouterCallback<Intent> callback, final Context context, final MyProgersssDialog_car dialog, SubOrderVO subOrder) {
        if (subOrder != null) {
            // The returnable-quantity request is keyed by subOrder.orderId, not by the sub-order
            // number used earlier.
            RequestParams params = new RequestParams(context, subOrder.orderId);
            ApiUtils.post(context, ApiUrls.获取订单可退货数量.getUrl(context), params, new BaseModelCallback<RSBaseData<CanReturnOrderVO>>() {
                @Override
                public void success(RSBase result) {
                    onDataReceived((RSBaseData<CanReturnOrderVO>) result);
                }

                @Override
                public void onDataReceived(RSBaseData<CanReturnOrderVO> response) {
                    if (response.data != null) {
                        // When the server marks the order as not returnable, its
                        // cannotReturnReason is shown as the toast text.
                        if (!response.data.canReturn) {
                            ToastUtils.show(context, response.data.cannotReturnReason);
                            callback.callback(new RouterCallback.Result(null));
                        } else if (response.data.items != null && !response.data.items.isEmpty()) {
                            // Each returnable item is matched to the product whose itemId equals
                            // its orderItemId, and the first match wins. Items with no match keep
                            // their display fields unchanged. Example: returnable items A and B
                            // against products B and C fill in only B. The work grows with items ×
                            // products.
                            for (CanReturnItemVO canReturnItemVO : response.data.items) {
                                for (ReturnOrderItemProductVO product : subOrder.items) {
                                    if (canReturnItemVO.orderItemId.equals(product.itemId)) {
                                        canReturnItemVO.productName = product.productName;
                                        canReturnItemVO.productSpec = product.productSpec;
                                        canReturnItemVO.productDefaultImgUrl = product.productDefaultImgUrl;
                                        canReturnItemVO.buyCountDesc = product.getBuyCountDesc();
                                        break;
                                    }
                                }
                            }
                            // The batch id and shop name are copied from the sub-order, so the
                            // selection screen receives them inside the same extra as the items.
                            response.data.orderBatchId = subOrder.orderBatchId;
                            response.data.shopName = subOrder.getShopName();
                            Intent intent = new Intent(context, ReturnProductSelectActivity.class);
                            // The enriched response.data object is passed as the PARAMS_DATA extra
                            // for ReturnProductSelectActivity to read.
                            intent.putExtra(ReturnProductSelectActivity.PARAMS_DATA, response.data);
                            callback.callback(new RouterCallback.Result(intent));

                        } else {
                            ToastUtils.show(context, "没有可以退货的商品");
                            callback.callback(new RouterCallback.Result(null));
                        }
                    } else {
                        // A response with no data ends the flow with null and shows no toast.
                        callback.callback(new RouterCallback.Result(null));
                    }

                }

                @Override
                public void failed(int flag, Exception ex, RSBase result) {
                    // Unlike the first request's failed(), this one does not dismiss the dialog;
                    // that is left to after().
                    if (result != null && !StringUtil.isEmpty(result.desc)) {
                        ToastUtils.show(context, result.desc);
                    } else {
                        if (flag == 1) {
                            ToastUtils.show(context,
                                    context.getResources().getString(R.string.nonetwork_v2));
                        } else {
                            ToastUtils.show(context,
                                    context.getResources().getString(R.string.serviceexp_v2));
                        }
                    }
                    callback.callback(new RouterCallback.Result(null));

                }

                @Override
                public void after() {
                    // Dismissal for the second request happens here, not in onDataReceived or
                    // failed().
                    dialog.dismiss();
                }
            });
        } else {
            // This branch covers the case where no sub-order matched the number. The dialog is
            // closed here because no second request will run.
            dialog.dismiss();
            ToastUtils.show(context, "没有可以退货的商品");
            callback.callback(new RouterCallback.Result(null));
        }
    }
}
