/*
 * Robolectric tests of SalesReturnMainActivity: its apply tab, its four return-order tabs by
 * state, and searching, paging, cancelling and express entry on rows, plus results coming back
 * from the detail page. The main field is created by the first openTab and reused by later calls
 * in the same test, so every row helper needs openTab to have run first. rows() reduces the
 * visible list to the last digits of the return numbers, and row() finds a row view by that digit,
 * so checks compare strings like "43". Several tests post to the backend directly to change server
 * state under the page, then check how the page reacts.
 */
package com.mirito.shopmall.order.salesreturn;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.ejiupi.router.EjiupiRouter;
import com.mirito.shopmall.order.salesreturn.activity.ReturnOrderDetailActivity;
import com.mirito.shopmall.order.salesreturn.activity.ReturnOrderTraceActivity;
import com.mirito.shopmall.order.salesreturn.activity.SalesReturnMainActivity;
import com.mirito.shopmall.order.salesreturn.adapter.ReturnQueryTypeAdapter;
import com.mirito.shopmall.order.salesreturn.fragment.ApplyReturnOrderListFragment;
import com.mirito.shopmall.order.salesreturn.fragment.ReturnQueryTypeFragment;
import com.mirito.shopmall.order.salesreturn.model.ReturnOrderVO;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2 and 6: the main page's tabs and the return orders by state. */
@Config(qualifiers = "w360dp-h2000dp")
public class ReturnListTest extends BundleTestBase {

    /**
     * Null until the first openTab. JUnit creates a new instance for each test, so each test
     * starts its own activity.
     */
    private SalesReturnMainActivity main;

    /**
     * Index 0 is the apply tab and 1 to 4 are the return states, counted by view position inside
     * the tab strip's first child.
     */
    private void openTab(int index) {
        if (main == null) {
            main = open(navigate("startSalesReturnMainActivity"));
        }
        ((LinearLayout) ((ViewGroup) main.findViewById(R.id.tabLayout)).getChildAt(0)).getChildAt(index).performClick();
        // Lets the tab's list load before rows are read.
        idle(800);
    }

    /** The last digit of each return number shown, top to bottom: "43" = R4 then R3. */
    private String rows() {
        StringBuilder out = new StringBuilder();
        for (String t : texts(main.getWindow().getDecorView())) {
            // Only texts in the return-number form are counted, so other texts in the window are
            // ignored.
            if (t.startsWith("退货单号：TH")) {
                out.append(t.charAt(t.length() - 1));
            }
        }
        return out.toString();
    }

    private RecyclerView list() {
        return main.findViewById(R.id.swipe_target);
    }

    /** The row view of a return order, found by its number's last digit. */
    private View row(char last) {
        RecyclerView list = list();
        // Scans only the attached children, so the row must be on screen. The tall screen set by
        // the class's @Config helps keep every row attached.
        for (int i = 0; i < list.getChildCount(); i++) {
            String no = ((TextView) list.getChildAt(i).findViewById(R.id.tvOrderNo)).getText().toString();
            if (no.charAt(no.length() - 1) == last) {
                return list.getChildAt(i);
            }
        }
        // Failing with the current rows in the message makes it clear which row was missing.
        throw new AssertionError("no row " + last + " in " + rows());
    }

    private void search(String key) {
        ((EditText) main.findViewById(R.id.etSearch)).setText(key);
        // The search runs on the search button's click, not while typing.
        main.findViewById(R.id.tvSearch).performClick();
        idle(800);
    }

    private void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(800);
        // After the network wait, settle lets the list finish removing rows before they are read.
        settle();
    }

    @Test
    public void tabsShowTheOrdersOfEachStateAndItsEmptyText() {
        openTab(1);
        String shown = text(main);
        // Tab labels in order: the apply tab, then all, refunding, refunded and closed.
        assertTrue(shown, shown.contains("退货售后|退货申请|全部退货|退款中|退款成功|退款关闭"));
        // The all tab lists newest first: R4, R3, R2, R1.
        assertEquals("4321", rows());
        // a multi-product row (R4, with a gift) and a single-product row (R3) with state, amount and buttons
        assertTrue(shown, shown.contains("退货单号：TH2024052200004|退款中|酒批自营旗舰店|申请时间：2024-05-22 10:05:45|x24罐|赠品|x1个|共2|含奖励¥0.00 退款金额：¥48.00|查看订单|取消退货|查看进度|"));
        assertTrue(shown, shown.contains("退货单号：TH2024051500003|退款中|鸿运酒业专营店|申请时间：2024-05-15 11:45:30|鸿运 53度酱香型白酒|规格：500ml*6瓶|88.00元/瓶|x6瓶|含奖励¥0.00 退款金额：¥528.00|取消退货|查看进度|录入快递单号|"));
        assertTrue(shown, shown.contains("退货单号：TH2024051100002|退款关闭|酒批自营旗舰店|申请时间：2024-05-11 08:15:00|农夫山泉 饮用天然水|规格：550ml*24瓶|1.20元/瓶|x30瓶|含奖励¥0.00 退款金额：¥36.00|查看订单|查看进度|"));
        // Expected rows and empty text for each state tab. Searching a number that matches nothing
        // brings up that tab's empty text.
        String[] expected = {"4321", "43", "1", "2"};
        String[] empty = {"您还没有退货单哟", "您还没有退款中的退货单哟", "您还没有退款成功的退货单哟", "您还没有退款关闭的退货单哟"};
        for (int tab = 1; tab <= 4; tab++) {
            openTab(tab);
            assertEquals(expected[tab - 1], rows());
            assertTrue(currentFragment() instanceof ReturnQueryTypeFragment);
            search("TH0");
            assertTrue(text(main), text(main).contains(empty[tab - 1]));
        }
        // Tab 0 swaps the container to the apply-list fragment, which lists orders instead of
        // returns.
        openTab(0);
        assertTrue(currentFragment() instanceof ApplyReturnOrderListFragment);
        assertTrue(text(main), text(main).contains("202405200101"));
    }

    private Object currentFragment() {
        return ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void aReturnOrderWithoutItemsIsListed() {
        openTab(1);
        // A return with only a number and no items must still get a row.
        ReturnOrderVO order = new ReturnOrderVO();
        order.orderNo = "TH2024060100009";
        ((ReturnQueryTypeAdapter) list().getAdapter()).setOrders(Collections.singletonList(order));
        idle(100);
        assertEquals("9", rows());
    }

    @Test
    public void cancelRemovesRowsAndTheEmptiedListRefreshes() {
        // Tab 2 holds the refunding returns, R4 and R3.
        openTab(2);
        assertEquals("43", rows());
        row('4').findViewById(R.id.tvCancelOrder).performClick();
        // Cancel asks for confirmation first, and nothing changes until it is confirmed.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您将撤销本次申请，如果问题未解决，\n您还可以再次发起。确定继续吗？"));
        confirm();
        assertEquals("已取消", toast());
        // The cancelled order leaves this tab at once.
        assertEquals("3", rows());
        // the remaining row moved up: its buttons must act on it, not on the row's old place
        row('3').findViewById(R.id.tvCancelOrder).performClick();
        confirm();
        // The second cancel empties the tab, which then shows its empty text.
        assertEquals("", rows());
        assertTrue(text(main), text(main).contains("您还没有退款中的退货单哟"));
        // Tab 4 holds the closed returns, so both cancelled orders now join R2 there.
        openTab(4);
        assertEquals("432", rows());
    }

    @Test
    public void rowButtonsOpenRelatedOrderTraceAndCopyTheNumber() {
        openTab(1);
        // R4's view-order button routes to its order batch, the first route recorded below.
        row('4').findViewById(R.id.tvToViewOrder).performClick();
        // R3 has all four actions: 查看订单 moves into the more-button popup
        View r3 = row('3');
        assertEquals(View.GONE, r3.findViewById(R.id.tvToViewOrder).getVisibility());
        // The popup's text item is the view-order action, and it routes to R3's batch.
        r3.findViewById(R.id.ivMore).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.text).performClick();
        assertEquals(Arrays.asList("ejiupi://order/startOrderDetailActivityByBatchId?orderBatchId=2024052001",
                "ejiupi://order/startOrderDetailActivityByBatchId?orderBatchId=2024050801"), EjiupiRouter.recordedRoutes);
        // The progress button starts the trace page for R3.
        r3.findViewById(R.id.tvOrderCheckSchedule).performClick();
        Intent trace = shadowOf(main).getNextStartedActivity();
        assertEquals(ReturnOrderTraceActivity.class.getName(), trace.getComponent().getClassName());
        assertEquals("R3", trace.getStringExtra("params_order_id"));
        // Copying puts the full number on the clipboard and confirms with a toast.
        row('4').findViewById(R.id.ivCopyOrderNo).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("TH2024052200004", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("订单号已复制到剪贴板", toast());
    }

    @Test
    public void expressNumberNeedsACompanyAndANumber() throws Exception {
        openTab(1);
        // The express dialog shows the refund amount, contact, phone and return address of the
        // row's order.
        row('3').findViewById(R.id.tvEntryOrderNo).performClick();
        idle(800);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).containsAll(Arrays.asList(
                "¥528.00", "李经理", "139 1234 5678", "湖北省武汉市东西湖区临空港大道88号 鸿运酒业仓库")));
        // Confirming with no company is refused first, before any check on the number.
        dialog.findViewById(R.id.tvConfirm).performClick();
        assertEquals("请选择快递公司", toast());
        dialog.findViewById(R.id.tvCompanyName).performClick();
        idle(100);
        // The company list has three entries, in this order.
        assertEquals("顺丰速运|中通快递|圆通速递", String.join("|", texts(dialog.findViewById(R.id.recycler))));
        find(dialog.findViewById(R.id.recycler), "中通快递").performClick();
        settle();
        assertEquals("中通快递", ((TextView) dialog.findViewById(R.id.tvCompanyName)).getText().toString());
        // the harmless mistake: the number left empty
        dialog.findViewById(R.id.tvConfirm).performClick();
        assertEquals("请输入或者扫码快递单号", toast());
        // The scan button starts a scan activity for a result, and the result extra fills the
        // number field.
        dialog.findViewById(R.id.ivScanCode).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("com.google.zxing.client.android.SCAN", scan.intent.getAction());
        // receiveResult passes a scanned text back the way the scanner's result would arrive.
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", "ZT7788"));
        assertEquals("ZT7788", ((EditText) dialog.findViewById(R.id.tvOrderNo)).getText().toString());
        dialog.findViewById(R.id.tvConfirm).performClick();
        idle(800);
        assertEquals("录入快递单号成功", toast());
        assertFalse(dialog.isShowing());
        View r3 = row('3');
        // After success the entry button hides, and view-order returns to the row because R3 now
        // has fewer than four actions.
        assertEquals(View.GONE, r3.findViewById(R.id.tvEntryOrderNo).getVisibility());
        assertEquals(View.VISIBLE, r3.findViewById(R.id.tvToViewOrder).getVisibility());
        // The backend stores both the number and the chosen company name.
        String detail = post("return/detail", "\"R3\"");
        assertTrue(detail, detail.contains("\"expressNo\":\"ZT7788\",\"expressCompanyName\":\"中通快递\""));
    }

    @Test
    public void staleActionsAreRefusedByTheServer() throws Exception {
        openTab(2);
        // another device cancels R4 and enters R3's express number meanwhile
        post("return/cancel", "{\"returnOrderId\":\"R4\"}");
        post("return/importExpressNo", "{\"orderId\":\"R3\",\"expressNo\":\"YT1\",\"expressCompanyCode\":\"YTO\"}");
        // The page still shows R4's cancel button. The server refuses the cancel and the row
        // stays.
        row('4').findViewById(R.id.tvCancelOrder).performClick();
        confirm();
        assertEquals("该退货单不能取消", toast());
        assertEquals("43", rows());
        row('3').findViewById(R.id.tvEntryOrderNo).performClick();
        idle(800);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tvCompanyName).performClick();
        idle(100);
        find(dialog.findViewById(R.id.recycler), "圆通速递").performClick();
        ((EditText) dialog.findViewById(R.id.tvOrderNo)).setText("YT2");
        dialog.findViewById(R.id.tvConfirm).performClick();
        idle(800);
        // The failed entry keeps the dialog open.
        assertEquals("录入快递单号失败", toast());
        assertTrue(dialog.isShowing());
        // R3 is still 退款中: the server does not delete it
        String answer = post("return/delete", "\"R3\"");
        assertTrue(answer, answer.contains("该退货单不能删除"));
    }

    @Test
    public void detailResultRemovesTheRowItWasOpenedFrom() {
        openTab(1);
        // R4 opened by its second product picture, cancelled there, back by the title arrow
        RecyclerView pictures = row('4').findViewById(R.id.multipleProductView);
        // A tap on a product picture opens the detail for a result, just as a row tap does.
        pictures.getChildAt(1).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ReturnOrderDetailActivity.class.getName(), started.intent.getComponent().getClassName());
        ReturnOrderDetailActivity detail = open(started.intent);
        detail.findViewById(R.id.tvCancelOrDelete).performClick();
        confirm();
        find(detail.getWindow().getDecorView(), "<").performClick();
        assertTrue(detail.isFinishing());
        // The removal result from the detail drops R4 from the list.
        shadowOf(main).receiveResult(started.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        settle();
        assertEquals("321", rows());
        // R3 opened by a row tap and left unchanged: no result, the list stays
        row('3').performClick();
        started = shadowOf(main).getNextStartedActivityForResult();
        detail = open(started.intent);
        assertEquals("R3", started.intent.getStringExtra("params_order_id"));
        detail.onBackPressed();
        // A plain back press brings no change result, so the rows stay as they were.
        shadowOf(main).receiveResult(started.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertEquals("321", rows());
    }

    @Test
    public void searchClearLoadMoreAndNoNetwork() throws Exception {
        // Seventeen returns on top of the four seeded ones make 21, one more than the first page
        // of 20.
        for (int i = 0; i < 17; i++) {
            post("return/apply", "{\"orderId\":\"SO201\",\"items\":[{\"orderItemId\":\"I2013\",\"returnMinUnitCount\":1}]}");
        }
        openTab(1);
        SwipeToLoadLayout swipe = main.findViewById(R.id.swipeToLoadLayout);
        assertEquals(20, list().getAdapter().getItemCount());
        String api = app.getSharedPreferences("yjp_host", 0).getString("api_base_url", null);
        // With the base url emptied, the load-more request fails and the network-error toast
        // shows. The url read above restores it.
        setApi("");
        swipe.setLoadingMore(true);
        idle(800);
        assertEquals("网络不给力，请检查网络设置", toast());
        setApi(api);
        // With the url restored, load-more adds the 21st order, and a further load-more leaves the
        // count at 21.
        swipe.setLoadingMore(true);
        idle(800);
        assertEquals(21, list().getAdapter().getItemCount());
        swipe.setLoadingMore(true);
        idle(800);
        assertEquals(21, list().getAdapter().getItemCount());

        search("TH0");
        // Checks that the empty text does not cover the search bar, so another search can still be
        // typed.
        assertSearchBarUncovered(main.findViewById(R.id.etSearch), "您还没有退货单哟");
        search("TH2024051500003");
        assertEquals("3", rows());
        assertFalse(text(main), text(main).contains("您还没有退货单哟"));
        // The clear icon shows while the search box has text and hides once it is cleared.
        View clear = main.findViewById(R.id.ivClear);
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        assertEquals("", ((EditText) main.findViewById(R.id.etSearch)).getText().toString());
        assertEquals(View.GONE, clear.getVisibility());
        setApi("");
        // A failed refresh shows the error as the list's empty view.
        swipe.setRefreshing(true);
        idle(800);
        assertTrue(text(main), text(main).contains("网络不给力，请检查网络设置"));
        setApi(api);
        // a tap on the empty view reloads
        View empty = (View) find(main.getWindow().getDecorView(), "网络不给力，请检查网络设置").getParent();
        empty.performClick();
        idle(800);
        assertEquals(20, list().getAdapter().getItemCount());
        assertFalse(text(main), text(main).contains("网络不给力"));
    }

    private void setApi(String url) {
        // Replaces the base url stored in the yjp_host preferences. The tests above empty it to
        // make requests fail, then put back the saved value.
        app.getSharedPreferences("yjp_host", 0).edit().putString("api_base_url", url).commit();
    }
}
