/*
 * Sends the paged return-order list request and the cancel-return request through ApiUtils, and
 * routes each response to the attached view. It also maps a returnState filter to empty-page text
 * and to a label string. Both request methods return the RequestCall from ApiUtils.post and hide
 * progress in after(). Every callback checks mView for null before using it. List results pass
 * through the model's handleOrderPage, which classifies the page. The presenter then picks the
 * error view, a page reset, or a replace-or-append list update.
 */
package com.mirito.shopmall.order.salesreturn.mvp.presenter;

import com.ejiupi2.common.callback.BaseModelCallback;
import com.ejiupi2.common.rqbean.base.RQDataPage;
import com.ejiupi2.common.rqbean.base.RequestParams;
import com.ejiupi2.common.rsbean.base.RSBase;
import com.ejiupi2.common.rsbean.base.RSBaseDataList;
import com.ejiupi2.common.temporary.mvpbase.BasePresenter;
import com.ejiupi2.common.tools.ApiUrls;
import com.ejiupi2.common.tools.ApiUtils;
import com.landingtech.tools.okhttp.request.RequestCall;
import com.landingtech.tools.utils.StringUtil;
import com.mirito.shopmall.order.salesreturn.R;
import com.mirito.shopmall.order.salesreturn.model.ReturnOrderCancalDTO;
import com.mirito.shopmall.order.salesreturn.model.ReturnOrderQueryDTO;
import com.mirito.shopmall.order.salesreturn.model.ReturnOrderQueryType;
import com.mirito.shopmall.order.salesreturn.model.ReturnOrderVO;
import com.mirito.shopmall.order.salesreturn.mvp.contract.ReturnQueryTypeContract;
import com.mirito.shopmall.order.salesreturn.mvp.model.ReturnQueryTypeModelImpl;

public class ReturnQueryTypePresenterImpl extends BasePresenter<ReturnQueryTypeContract.View>
        implements ReturnQueryTypeContract.Presenter {

    /**
     * Holds no request state itself; its only use here is handleOrderPage, which turns the page
     * number and response into an int matched against the PageState values.
     */
    private ReturnQueryTypeContract.Model model = new ReturnQueryTypeModelImpl();

    @Override
    public RequestCall requestOrderList(String orderNo, final Integer returnState, final int page, int pageSize) {
        // The request body carries pageSize, the page number and a filter DTO; returnState is an
        // Integer, so null can be passed through.
        final RQDataPage rqDataPage = new RQDataPage(mContext, pageSize, page, new ReturnOrderQueryDTO(returnState, orderNo));
        String url = ApiUrls.退货单列表.getUrl(mContext);
        return ApiUtils.post(mContext, url, rqDataPage, new BaseModelCallback<RSBaseDataList<ReturnOrderVO>>() {
            @Override
            public void after() {
                if (mView != null) {
                    mView.dismissProgress();
                }
            }

            @Override
            public void success(RSBaseDataList<ReturnOrderVO> rsBaseDataList) {
                // The list is handled only when both the view and the model are present; otherwise
                // the response is dropped, though the progress is still hidden in after().
                if (mView != null && model != null) {
                    mView.setLoadCompleteViews();
                    int pageState = model.handleOrderPage(page, rsBaseDataList);
                    // Code 2 tells the view to show its empty page; getStateText only yields text
                    // when its type is 2.
                    if (pageState == ReturnQueryTypeModelImpl.PageState.显示空页面.state) {
                        mView.onError(2);
                    } else if (pageState == ReturnQueryTypeModelImpl.PageState.无数据.state) {
                        // No rows are added and the view only resets its current page.
                        mView.setCurrentPage();
                    } else {
                        // Any state other than 刷新页面 appends rows, so the existing list is kept and
                        // extended instead of replaced.
                        boolean loadMore = pageState != ReturnQueryTypeModelImpl.PageState.刷新页面.state;
                        mView.setOrderList(rsBaseDataList.data, loadMore);
                    }
                }
            }

            @Override
            public void failed(int code, Exception e, RSBase rsBase) {
                if (mView != null) {
                    mView.setLoadCompleteViews();
                    // A failure on the first page has no list to keep, so the view gets the raw
                    // code as a full error; later pages keep the loaded rows and show a toast
                    // instead.
                    if (page == 1) {
                        mView.onError(code);
                    } else {
                        // Message priority: a non-empty server desc wins, then code 1 gives the
                        // no-network text, and anything else gives the service-error text.
                        if (rsBase != null && !StringUtil.isEmpty(rsBase.desc)) {
                            mView.onShowToast(rsBase.desc);
                            mView.setCurrentPage();
                        } else if (code == 1) {
                            mView.onShowToast(mContext.getResources().getString(R.string.nonetwork_v2));
                            mView.setCurrentPage();
                        } else {
                            mView.onShowToast(mContext.getResources().getString(R.string.serviceexp_v2));
                            mView.setCurrentPage();
                        }
                    }
                }
            }

        });
    }

    @Override
    public RequestCall requestCancelOrder(final int position, String returnNo) {
        // Only returnNo goes to the server; position is captured so the success callback can tell
        // the view which row was cancelled.
        final RequestParams requestParams = new RequestParams(mContext, new ReturnOrderCancalDTO(returnNo));
        String url = ApiUrls.取消退货单.getUrl(mContext);
        return ApiUtils.post(mContext, url, requestParams, new BaseModelCallback<RSBase>() {
            @Override
            public void after() {
                if (mView != null) {
                    mView.dismissProgress();
                }
            }

            @Override
            public void success(RSBase rsBase) {
                if (mView != null) {
                    mView.onCancelSuccess(position);
                }
            }

            @Override
            public void failed(int code, Exception e, RSBase rsBase) {
                if (mView != null) {
                    // The same message priority as list failures applies, but no page reset is
                    // needed because no list was loaded.
                    if (rsBase != null && !StringUtil.isEmpty(rsBase.desc)) {
                        mView.onShowToast(rsBase.desc);
                    } else if (code == 1) {
                        mView.onShowToast(mContext.getResources().getString(R.string.nonetwork_v2));
                    } else {
                        mView.onShowToast(mContext.getResources().getString(R.string.serviceexp_v2));
                    }
                }
            }
        });
    }

    @Override
    public String getStateText(int type, Integer returnState) {
        // Stays null when mContext is null or type is not 2.
        String stateText = null;

        if (mContext != null && type == 2) {
            if (returnState == null) {
                stateText = "您还没有退货单哟";
            } else {
                // The resource array must hold at least three entries, because indexes 0 to 2 are
                // read.
                String[] stateList = mContext.getResources().getStringArray(R.array.none_word_return);
                if (returnState == ReturnOrderQueryType.退款中.type) {
                    stateText = stateList[0];
                } else if (returnState == ReturnOrderQueryType.退款成功.type) {
                    stateText = stateList[1];
                } else if (returnState == ReturnOrderQueryType.退款关闭.type) {
                    stateText = stateList[2];
                } else {
                    // An unrecognised state falls back to the same text as the null (all) filter.
                    stateText = "您还没有退货单哟";
                }
            }
        }
        return stateText;
    }

    @Override
    public String getStateName(Integer returnState) {
        // For example, the 退款成功 type gives "退货管理_退货单_退款成功". Both null and any unmatched value end
        // in "全部退货".
        return returnState == null ? "退货管理_退货单_全部退货"
                : "退货管理_退货单_" + (returnState == ReturnOrderQueryType.退款中.type ? "退款中" : returnState == ReturnOrderQueryType.退款成功.type ?
                "退款成功" : returnState == ReturnOrderQueryType.退款关闭.type ? "退款关闭" : "全部退货");
    }
}
