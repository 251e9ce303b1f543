/*
 * Robolectric tests for two host-facing helpers: the analytics calls of AnalyzeReturnTools and the
 * ProductReturnRecyclerListDialog confirmation dialog. The tracking test calls seven track methods
 * in a fixed order and reads the events back from the static YJPAgent.events list, so clearEvents
 * must run first to start that list empty. The tab-code test passes the first four host state
 * values, and one unknown value, into the two getEnumType lookups. The dialog test builds six
 * OrderItemVO rows with item, shows the dialog and reads each adapter row back through row.
 */
package com.mirito.shopmall.order.salesreturn;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.ejiupi2.common.rsbean.OrderItemVO;
import com.ejiupi2.common.rsbean.ProductSkuVO;
import com.ejiupi2.common.tools.ApiConstants;
import com.mirito.shopmall.order.salesreturn.analyze.AnalyzeReturnTools;
import com.mirito.shopmall.order.salesreturn.dialog.ProductReturnRecyclerListDialog;
import com.yjp.analytics.EvenBaseArg;
import com.yjp.analytics.YJPAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 提供给宿主的两个工具：埋点事件与退货商品确认对话框。 */
@RunWith(RobolectricTestRunner.class)
public class HostHelpersTest {

    @Before
    public void clearEvents() {
        // YJPAgent.events is static, so without clearing it, events left by an earlier test would
        // shift the indexes checked below.
        YJPAgent.events.clear();
    }

    @Test
    public void trackMethodsSendOneEventEachWithTheirPageAndParams() {
        // Each call below is expected to add exactly one event, and the index checks after them
        // rely on this call order.
        AnalyzeReturnTools.trackReturnOrderTab(ApiConstants.ReturnOrderUserState.已取消.state, "ReturnOrder_List");
        AnalyzeReturnTools.trackExchangeOrderTab(ApiConstants.ChangeProductUserState.已完成.state, "ExchangeOrder_List");
        AnalyzeReturnTools.trackReturnOrderOperation("R3", 1, 0, AnalyzeReturnTools.ReturnState.订单取消.type);
        AnalyzeReturnTools.trackReturnOrderDetailOperation("R3", 1, AnalyzeReturnTools.ReturnState.订单追踪.type);
        AnalyzeReturnTools.trackExchangeOrderOperation("E1", 1, 0, AnalyzeReturnTools.ExchangeState.删除订单.type);
        AnalyzeReturnTools.trackExchangeOrderDetailOperation("E1", 1, AnalyzeReturnTools.ExchangeState.订单取消.type);
        AnalyzeReturnTools.trackApplyReturnOrderButton(AnalyzeReturnTools.ApplyReturnOrderButtonType.申请退货.type, 1);

        List<EvenBaseArg> events = YJPAgent.events;
        // Seven calls must give seven events. A call that recorded none, or two, fails here before
        // any field is compared.
        assertEquals(7, events.size());
        // The expected parameter is the tab code, as a string, that the state maps to: 已取消 gives
        // 703, inside the 701–704 range checked in the next test.
        assertEvent(events.get(0), "ReturnOrder_List_Tab", "ReturnOrder_List", "ReturnOrderTab", "703");
        assertEvent(events.get(1), "ExchangeOrder_List_Tab", "ExchangeOrder_List", "ExchangeOrderTab", "902");
        // List-page operations also carry the return order id, which is checked on the next line
        // for this event only.
        assertEvent(events.get(2), "ReturnOrder_List_Operation", "ReturnOrder_List", "ReturnOrderOperationButton", "801");
        assertEquals("R3", events.get(2).params.get("ReturnOrderId"));
        assertEvent(events.get(3), "ReturnOrder_Operation", "ReturnOrder", "ReturnOrderOperationButton", "802");
        assertEvent(events.get(4), "ExchangeOrder_List_Operation", "ExchangeOrder_List", "ExchangeOrderOperationButton", "1003");
        assertEvent(events.get(5), "ExchangeOrder_Operation", "ExchangeOrder", "ExchangeOrderOperationButton", "1001");
        // The apply-button event reports type 0 for 申请退货, and it is the only event whose display
        // name is also compared.
        assertEvent(events.get(6), "Apply_ReturtOrder_OperationResult", "Apply_ReturtOrder_List", "Apply_ReturnOrder_ButtonType", "0");
        assertEquals("点击申请退货换货按钮", events.get(6).eventName);
    }

    @Test
    public void tabCodesMapEachHostStateAndUnknownToTheFirst() {
        // Only the first four constants of each host state enum are mapped. The loop indexes
        // values() directly, so each enum needs at least four constants.
        int[] returnCodes = new int[4];
        int[] exchangeCodes = new int[4];
        for (int i = 0; i < 4; i++) {
            returnCodes[i] = AnalyzeReturnTools.ReturnOrderTabType.getEnumType(ApiConstants.ReturnOrderUserState.values()[i].state);
            exchangeCodes[i] = AnalyzeReturnTools.ReturnOrderTabType.ExchangeOrderTabType
                    .getEnumType(ApiConstants.ChangeProductUserState.values()[i].state);
        }
        // Return states map to 701–704 and exchange states to 901–904, in declaration order.
        assertTrue(Arrays.equals(new int[]{701, 702, 703, 704}, returnCodes));
        assertTrue(Arrays.equals(new int[]{901, 902, 903, 904}, exchangeCodes));
        // An unknown state, 99, falls back to the first code of its range instead of failing.
        assertEquals(701, AnalyzeReturnTools.ReturnOrderTabType.getEnumType(99));
        assertEquals(901, AnalyzeReturnTools.ReturnOrderTabType.ExchangeOrderTabType.getEnumType(99));
    }

    @Test
    public void confirmDialogListsSelectedProductsWithTheirReturnQuantity() {
        // A plain Activity taken through setup() is enough as the dialog's context for show() to
        // work.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous listener set a flag that the test reads
        // afterwards.
        final boolean[] sure = {false};
        ProductReturnRecyclerListDialog dialog = new ProductReturnRecyclerListDialog(activity);
        dialog.setBottomBtnListener(new ProductReturnRecyclerListDialog.IBottomBtnOnclick() {
            @Override
            public void onSureClick() {
                sure[0] = true;
            }
        });
        // Six products: four are selected with a nonzero quantity, 可乐 is unselected and 雪碧 has
        // quantity 0. The count of 4 below shows that only the first four are listed.
        dialog.setProducts(new ArrayList<>(Arrays.asList(
                item("青岛啤酒", false, 0, 24, null, null, true),
                item("开瓶器", true, 0, 5, null, null, true),
                item("大米", false, 2, 15.5, "1", "3.5", true),
                item("矿泉水", false, 1, 6, "0", "6", true),
                item("可乐", false, 0, 12, null, null, false),
                item("雪碧", false, 0, 0, null, null, true))));
        dialog.show();
        Dialog shown = ShadowDialog.getLatestDialog();
        // The subtitle count follows the listed rows, 4, not the six products passed in.
        assertEquals("您申请退货的商品(共4)如下: ", ((TextView) shown.findViewById(R.id.tv_sub_title)).getText().toString());
        ListView list = (ListView) shown.findViewById(R.id.content_list);
        assertEquals(4, list.getAdapter().getCount());
        // Return method 0 shows the whole count in the large unit: 24 with 12 per 件 gives 2件.
        assertEquals("青岛啤酒|规格: 500ml*12瓶|退货数量: 2件", row(list, 0));
        // A gift gets the 【赠品】 prefix, and its count of 5 stays in the small unit 瓶.
        assertEquals("【赠品】开瓶器|规格: 500ml*12瓶|退货数量: 5瓶", row(list, 1));
        // Method 2 joins the given large and small parts: max "1" and min "3.5" give 1件3.5瓶.
        assertEquals("大米|规格: 500ml*12瓶|退货数量: 1件3.5瓶", row(list, 2));
        // With max "0" only the small part is shown: 6瓶.
        assertEquals("矿泉水|规格: 500ml*12瓶|退货数量: 6瓶", row(list, 3));

        shown.findViewById(R.id.tv_sure).performClick();
        assertTrue(sure[0]);
        shown.findViewById(R.id.tv_cancel).performClick();
        // Runs pending main-looper tasks so that a dismiss queued by the cancel click has taken
        // effect before isShowing is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    /**
     * Compares id, page and the single parameter under key. Other parameters of the event are not
     * checked.
     */
    private static void assertEvent(EvenBaseArg event, String id, String pageId, String key, String value) {
        assertEquals(id, event.eventId);
        assertEquals(pageId, event.pageId);
        assertEquals(value, event.params.get(key));
    }

    /**
     * Every product shares the same spec, the same units and 12 small units per large unit, so
     * only the arguments differ between rows. gift sets both breakUpProduct and giftProduct.
     */
    private static OrderItemVO item(String name, boolean gift, int method, double count, String max, String min, boolean selected) {
        OrderItemVO item = new OrderItemVO();
        item.product = new ProductSkuVO();
        item.product.productName = name;
        item.product.specName = "500ml*12瓶";
        item.product.maxUnit = "件";
        item.product.minUnit = "瓶";
        item.product.saleSpecQuantity = 12;
        item.product.breakUpProduct = gift;
        item.giftProduct = gift;
        item.returnMethod = method;
        item.currentReturnCountDecimal = count;
        item.currentReturnCountDecimalMaxNumber = max;
        item.currentReturnCountDecimalMinNumber = min;
        item.isSelected = selected;
        return item;
    }

    private static String row(ListView list, int position) {
        // Builds a fresh row view from the adapter rather than reading the ListView's children,
        // which may not be laid out in the test.
        android.view.View view = list.getAdapter().getView(position, null, list);
        return ((TextView) view.findViewById(R.id.tv_name)).getText() + "|"
                + ((TextView) view.findViewById(R.id.tv_spec)).getText() + "|"
                + ((TextView) view.findViewById(R.id.tv_num)).getText();
    }
}
