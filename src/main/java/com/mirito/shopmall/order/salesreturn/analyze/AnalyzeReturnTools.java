/*
 * Reports analytics events for the return and exchange order screens. Each static track method
 * builds a fresh string-to-string map of event properties and wraps it in an EvenBaseArg with an
 * event ID and a readable event name. It then sets the page ID and passes the event to
 * YJPAgent.onEvent. Every property value is stored as a string, so int arguments go through
 * String.valueOf. The two tab methods first convert an order-state code into a tab code through
 * the nested enums, while the operation methods send their int arguments as given. The caller
 * supplies the page ID only for tab switches; the other methods fix it.
 */
package com.mirito.shopmall.order.salesreturn.analyze;

import com.ejiupi2.common.tools.ApiConstants;
import com.yjp.analytics.EvenBaseArg;
import com.yjp.analytics.YJPAgent;

import java.util.HashMap;

/**
 * 退换货单埋点
 *
 * ReturnOrder_List 退货单列表
 * ExchangeOrder_List 换货单列表
 * ReturnOrder 退货单
 * ExchangeOrder 换货单
 * Apply_ReturtOrder_List 申请退货列表
 *
 */

public class AnalyzeReturnTools {

    /**
     * 退货单列表切换 tab 点击事件
     *
     * @param returnOrderTab 退货单状态
     * @param pageId         上级页面id
     */
    public static void trackReturnOrderTab(int returnOrderTab, String pageId) {
        HashMap<String, String> map = new HashMap<>();
        // The raw state is first mapped to one of the tab codes 701–704, e.g. the 已退货 user state
        // becomes "702"; any unrecognised state is reported as "701".
        map.put("ReturnOrderTab", String.valueOf(ReturnOrderTabType.getEnumType(returnOrderTab)));
        EvenBaseArg evenArg = new EvenBaseArg("ReturnOrder_List_Tab", "退换单列表切换Tab", map);
        evenArg.setPageID(pageId);
        YJPAgent.onEvent(evenArg);
    }

    /**
     * Same flow as trackReturnOrderTab for the exchange list: the state is mapped to one of
     * 901–904 and sent under ExchangeOrderTab, with the caller's page ID.
     */
    public static void trackExchangeOrderTab(int exchangeOrderTab, String pageId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("ExchangeOrderTab", String.valueOf(ReturnOrderTabType.ExchangeOrderTabType.getEnumType(exchangeOrderTab)));
        EvenBaseArg evenArg = new EvenBaseArg("ExchangeOrder_List_Tab", "换货单列表切换Tab", map);
        evenArg.setPageID(pageId);
        YJPAgent.onEvent(evenArg);
    }

    /**
     * 退货单列表订单操作
     *
     * @param ReturnOrderId 退货单ID
     * @param orderState    退货单状态
     * @param tabType       退货单tab类型
     * @param operation     操作行为
     */
    public static void trackReturnOrderOperation(String ReturnOrderId, int orderState, int tabType, int operation) {
        HashMap<String, String> map = new HashMap<>();
        map.put("ReturnOrderId", ReturnOrderId);
        map.put("ReturnOrderState", String.valueOf(orderState));
        // Unlike trackReturnOrderTab, the tab value is sent as passed in, without mapping through
        // ReturnOrderTabType.
        map.put("ReturnOrderTab", String.valueOf(tabType));
        map.put("ReturnOrderOperationButton", String.valueOf(operation));
        EvenBaseArg evenArg = new EvenBaseArg("ReturnOrder_List_Operation", "退货单列表_订单操作", map);
        // The page ID is fixed here, so this event is attributed to the return order list page
        // whatever screen calls it.
        evenArg.setPageID("ReturnOrder_List");
        YJPAgent.onEvent(evenArg);
    }

    /**
     * 退货单操作
     *
     * @param ReturnOrderId 退货单ID
     * @param orderState    退货单状态
     * @param operation     操作行为
     *
     */
    public static void trackReturnOrderDetailOperation(String ReturnOrderId, int orderState, int operation) {
        HashMap<String, String> map = new HashMap<>();
        map.put("ReturnOrderId", ReturnOrderId);
        map.put("ReturnOrderState", String.valueOf(orderState));
        map.put("ReturnOrderOperationButton", String.valueOf(operation));
        EvenBaseArg evenArg = new EvenBaseArg("ReturnOrder_Operation", "订单_订单操作", map);
        // Same properties as the list operation minus the tab, attributed to the single return
        // order page.
        evenArg.setPageID("ReturnOrder");
        YJPAgent.onEvent(evenArg);
    }

    /**
     * 换货单列表订单操作
     *
     * @param ExchangeOrderId 换货单ID
     * @param orderState      换货单状态
     * @param tabType         换货单tab类型
     * @param operation       操作行为
     */
    public static void trackExchangeOrderOperation(String ExchangeOrderId, int orderState, int tabType, int operation) {
        HashMap<String, String> map = new HashMap<>();
        map.put("ExchangeOrderId", ExchangeOrderId);
        map.put("ExchangeOrderState", String.valueOf(orderState));
        map.put("ExchangeOrderTab", String.valueOf(tabType));
        map.put("ExchangeOrderOperationButton", String.valueOf(operation));
        EvenBaseArg evenArg = new EvenBaseArg("ExchangeOrder_List_Operation", "换货单列表_订单操作", map);
        evenArg.setPageID("ExchangeOrder_List");
        YJPAgent.onEvent(evenArg);
    }

    /**
     * 换货单操作
     *
     * @param ExchangeOrderId 换货单ID
     * @param orderState      换货单状态
     * @param operation       操作行为
     */
    public static void trackExchangeOrderDetailOperation(String ExchangeOrderId, int orderState, int operation) {
        HashMap<String, String> map = new HashMap<>();
        map.put("ExchangeOrderId", ExchangeOrderId);
        map.put("ExchangeOrderState", String.valueOf(orderState));
        map.put("ExchangeOrderOperationButton", String.valueOf(operation));
        EvenBaseArg evenArg = new EvenBaseArg("ExchangeOrder_Operation", "订单_订单操作", map);
        // Mirrors trackReturnOrderDetailOperation with the Exchange property names, attributed to
        // the single exchange order page.
        evenArg.setPageID("ExchangeOrder");
        YJPAgent.onEvent(evenArg);
    }

    /**
     * 申请退货列表点击按钮
     *
     * @param type 申请退货/申请换货
     * @param canReturn 原订单申请退换货状态
     */
    public static void trackApplyReturnOrderButton(int type, int canReturn) {
        HashMap<String, String> map = new HashMap<>();
        // ApplyReturnOrderButtonType below gives 0 for the return button and 1 for the exchange
        // button; canReturn is passed through unchanged.
        map.put("Apply_ReturnOrder_ButtonType", String.valueOf(type));
        map.put("CanReturn", String.valueOf(canReturn));
        EvenBaseArg evenArg = new EvenBaseArg("Apply_ReturtOrder_OperationResult", "点击申请退货换货按钮", map);
        evenArg.setPageID("Apply_ReturtOrder_List");
        YJPAgent.onEvent(evenArg);
    }

    /**
     * 退货单tab类型
     */
    public enum ReturnOrderTabType {
        /**
         * Tab codes for the return list; type is the number sent in the ReturnOrderTab property.
         */
        退货中(701),
        已退货(702),
        已取消(703),
        已拒绝(704);

        public int type;

        ReturnOrderTabType(int type) {
            this.type = type;
        }

        /**
         * Compares the state against each ApiConstants.ReturnOrderUserState in turn and returns
         * the tab code of the first match.
         */
        public static int getEnumType(int returnOrderState) {
            if (returnOrderState == ApiConstants.ReturnOrderUserState.退货中.state) {
                return 退货中.type;
            } else if (returnOrderState == ApiConstants.ReturnOrderUserState.已退货.state) {
                return 已退货.type;
            } else if (returnOrderState == ApiConstants.ReturnOrderUserState.已取消.state) {
                return 已取消.type;
            } else if (returnOrderState == ApiConstants.ReturnOrderUserState.已拒绝.state) {
                return 已拒绝.type;
            } else {
                // Any other state falls back to the 退货中 tab, 701, rather than failing.
                return 退货中.type;
            }
        }

        /**
         * Nested inside ReturnOrderTabType, so callers reach it as
         * ReturnOrderTabType.ExchangeOrderTabType; it holds the exchange list tab codes 901–904.
         */
        public enum ExchangeOrderTabType {
            换货中(901),
            已换货(902),
            已取消(903),
            已拒绝(904);

            public int type;

            ExchangeOrderTabType(int type) {
                this.type = type;
            }

            public static int getEnumType(int exchangeOrderState) {
                if (exchangeOrderState == ApiConstants.ChangeProductUserState.换货中.state) {
                    return 换货中.type;
                } else if (exchangeOrderState == ApiConstants.ChangeProductUserState.已完成.state) {
                    // The completed exchange state (已完成) is reported as the 已换货 tab, 902.
                    return 已换货.type;
                } else if (exchangeOrderState == ApiConstants.ChangeProductUserState.已取消.state) {
                    return 已取消.type;
                } else if (exchangeOrderState == ApiConstants.ChangeProductUserState.已拒绝.state) {
                    return 已拒绝.type;
                } else {
                    // Unmatched states fall back to 换货中, 901.
                    return 换货中.type;
                }
            }
        }
    }

    /**
     * 退货单操作行为
     */
    public enum ReturnState {
        /**
         * These codes (801–803) sit in a range apart from the tab codes (701–704, 901–904), the
         * exchange operation codes (1001–1003) and the button codes (0, 1), so a number identifies
         * its enum.
         */
        订单取消(801),
        订单追踪(802),
        删除订单(803);
        public int type;

        ReturnState(int type) {
            this.type = type;
        }
    }

    /**
     * 换货单操作行为
     */
    public enum ExchangeState {
        订单取消(1001),
        订单追踪(1002),
        删除订单(1003);
        public int type;

        ExchangeState(int type) {
            this.type = type;
        }
    }

    /**
     * Button codes for the apply screen, matching the type argument of
     * trackApplyReturnOrderButton.
     */
    public enum ApplyReturnOrderButtonType {
        申请退货(0),
        申请换货(1);

        public int type;

        ApplyReturnOrderButtonType(int type) {
            this.type = type;
        }
    }
}
