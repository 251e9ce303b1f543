/*
 * Turns a fetched page of sub-orders into a page-state code, and fills returnable items with
 * product display data from a sub-order. handleOrderPage looks only at the requested page number
 * and whether the result has rows. buildCanReturnOrder matches items by order item id, then copies
 * the batch id and shop name onto the returnable order.
 */
package com.mirito.shopmall.order.salesreturn.mvp.model;

import com.ejiupi2.common.rsbean.base.RSBaseDataList;
import com.mirito.shopmall.order.salesreturn.model.CanReturnItemVO;
import com.mirito.shopmall.order.salesreturn.model.CanReturnOrderVO;
import com.mirito.shopmall.order.salesreturn.model.ReturnOrderItemProductVO;
import com.mirito.shopmall.order.salesreturn.model.SubOrderVO;
import com.mirito.shopmall.order.salesreturn.mvp.contract.ApplyReturnOrderListContract;

import java.util.List;

public class ApplyReturnOrderListModelImpl implements
        ApplyReturnOrderListContract.Model {
    /**
     * 页面状态
     */
    public enum PageState {
        /**
         * Callers get these int codes, not the enum, from handleOrderPage.
         */
        显示空页面(0), 无数据(1), 刷新页面(2),加载更多(3) ;

        public int state;

        PageState(int state) {
            this.state = state;
        }
    }

    @Override
    public int handleOrderPage(int currentPage, RSBaseDataList<SubOrderVO> result) {
        int pageState;
        // A null result, a null data list and an empty list all count as empty.
        boolean resultEmpty = result == null || result.data == null || result.data.isEmpty();
        if (currentPage == 1) {
            // For example, page 1 with no rows gives 0 and page 1 with rows gives 2; page 3 with
            // no rows gives 1 and with rows gives 3.
            pageState = resultEmpty?  PageState.显示空页面.state:PageState.刷新页面.state;
        } else if (currentPage > 1) {
            pageState = resultEmpty?PageState.无数据.state :PageState.加载更多.state;
        } else {
            // Zero or negative page numbers fall back to the empty-page state.
            pageState = PageState.显示空页面.state;
        }
        return pageState;
    }

    @Override
    public CanReturnOrderVO buildCanReturnOrder(CanReturnOrderVO canModel, SubOrderVO order) {
        // Both lists are iterated directly, so neither may be null.
        List<ReturnOrderItemProductVO> items = order.items;
        List<CanReturnItemVO> canItems = canModel.items;
        for (CanReturnItemVO canItem : canItems) {
            for (ReturnOrderItemProductVO item : items) {
                // For each returnable item the first sub-order item with an equal id wins;
                // returnable items with no match keep their fields. orderItemId must be non-null
                // because equals is called on it.
                if (canItem.orderItemId.equals(item.itemId)) {
                    canItem.productName = item.productName;
                    canItem.productSpec = item.productSpec;
                    canItem.productDefaultImgUrl = item.productDefaultImgUrl;
                    canItem.buyCountDesc = item.getBuyCountDesc();
                    canItem.sourceType = item.sourceType;
                    break;
                }
            }
        }
        canModel.orderBatchId = order.orderBatchId;
        canModel.shopName = order.getShopName();
        // The passed-in canModel is modified in place and returned.
        return canModel;
    }
}
