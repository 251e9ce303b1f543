/*
 * Turns a loaded page of return orders into a page-state code for the list screen, using the page
 * index and whether the page has data.
 */
package com.mirito.shopmall.order.salesreturn.mvp.model;

import com.ejiupi2.common.rsbean.base.RSBaseDataList;
import com.mirito.shopmall.order.salesreturn.model.ReturnOrderVO;
import com.mirito.shopmall.order.salesreturn.mvp.contract.ReturnQueryTypeContract;

public class ReturnQueryTypeModelImpl implements ReturnQueryTypeContract.Model {

    @Override
    public int handleOrderPage(int pageIndex, RSBaseDataList<ReturnOrderVO> resultData) {
        boolean empty = resultData == null || resultData.data == null || resultData.data.isEmpty();
        if (pageIndex == 1) {
            return empty ? PageState.显示空页面.state : PageState.刷新页面.state;
        }
        if (pageIndex > 1) {
            return empty ? PageState.无数据.state : PageState.加载更多.state;
        }
        return PageState.显示空页面.state;
    }

    /**
     * Each constant carries the integer code that handleOrderPage returns.
     */
    public enum PageState {

        显示空页面(0),

        无数据(1),

        刷新页面(2),

        加载更多(3);

        public int state;

        PageState(int state) {
            this.state = state;
        }
    }
}
