/*
 * Robolectric tests of ReturnOrderDetailActivity, reached through router routes, through a direct
 * Intent and from a row of the main list. As used here, the BundleTestBase helpers read the view
 * tree as "|"-joined text (text, texts, find), start activities from Intents (open, navigate),
 * wait for loads (idle, settle) and call the backend directly (post). Each test first checks what
 * the page shows for a seeded or freshly applied order. It then clicks actions and checks the
 * started Intents, recorded routes, clipboard, toasts and the activity result handed back to the
 * list.
 */
package com.mirito.shopmall.order.salesreturn;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ejiupi.router.EjiupiRouter;
import com.ejiupi2.products.activity.ProductImageDisplayActivity;
import com.mirito.shopmall.order.salesreturn.activity.ReturnOrderDetailActivity;
import com.mirito.shopmall.order.salesreturn.activity.ReturnOrderTraceActivity;
import com.mirito.shopmall.order.salesreturn.activity.SalesReturnMainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The return detail page, also opened by the router's two detail entries. */
@Config(qualifiers = "w360dp-h2000dp")
public class ReturnDetailTest extends BundleTestBase {

    /**
     * Returns the RecyclerView row that holds the view with the given id, so a click reaches the
     * row's own listener rather than the child's.
     */
    private static View item(Activity detail, int id) {
        RecyclerView list = detail.findViewById(R.id.swipe_target);
        return list.findContainingItemView(detail.findViewById(id));
    }

    /**
     * Consumes the next started Intent, requires it to be a dial action and returns its tel: URI.
     */
    private static String dialed(Activity activity) {
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        return dial.getData().toString();
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Gives the confirmed action time to finish before the caller reads the page.
        idle(800);
    }

    @Test
    public void routerOpensTheDetailWithItsBlocksAndActions() {
        // R1 is a finished return with door pickup, so the page shows a pickup address and a
        // refund already returned.
        ReturnOrderDetailActivity r1 = open(navigate("startReturnDetailActivity?params_order_id=R1"));
        String shown = text(r1);
        assertTrue(shown, shown.contains("|退货单详情|退款说明：退货审核通过并收到退回商品后，退款将原路退回，易币退回账户，一般1-7个工作日到账。"
                + "|店铺：酒批自营旗舰店|已退货|退款54.00元已原路退回，请注意查收|退款金额|¥54.00|退还奖励|¥0.00|取货方式|上门取货|退款渠道|原路退回"
                + "|退货商品|青岛啤酒 经典10度|规格：500ml*12瓶|54.00元/件|x1件|退货单号：TH2024051000001|申请时间：2024-05-10 09:30:12"
                + "|退货原因：商品破损|退货说明：外箱破损，一瓶漏液|取货地址：湖北省武汉市江汉区新华路218号 小明便利店|联系人：王小明"
                + "|联系电话：138 0000 1111|联系客服|联系经纪人|退款金额：¥54.00|退还奖励：¥0.00|查看订单|删除退货"));
        // A single product and the finished state leave out the show-more control, the seller
        // contact and the express entry.
        assertFalse(shown, shown.contains("显示更多") || shown.contains("联系卖家") || shown.contains("录入快递单号"));

        ((LinearLayout) r1.findViewById(R.id.images)).getChildAt(0).performClick();
        // Tapping the first picture opens the image viewer at position 0, with the order's image
        // list.
        Intent images = shadowOf(r1).getNextStartedActivity();
        assertEquals(ProductImageDisplayActivity.class.getName(), images.getComponent().getClassName());
        assertEquals(0, images.getIntExtra("position", -1));
        assertTrue(images.getStringArrayListExtra("images").get(0).endsWith("/img/R1-1.png"));
        r1.findViewById(R.id.customerServiceView).performClick();
        assertEquals("tel:400-000-0000", dialed(r1));
        r1.findViewById(R.id.agentView).performClick();
        assertEquals("tel:13800000000", dialed(r1));
        // A tap on the shop row opens the trace page for the same order id.
        item(r1, R.id.tvShopName).performClick();
        Intent trace = shadowOf(r1).getNextStartedActivity();
        assertEquals(ReturnOrderTraceActivity.class.getName(), trace.getComponent().getClassName());
        assertEquals("R1", trace.getStringExtra("params_order_id"));
        // The product row and the view-order button go through the router rather than starting
        // activities, so both show up in recordedRoutes, in click order.
        item(r1, R.id.tvProductName).performClick();
        r1.findViewById(R.id.tvToViewOrder).performClick();
        assertEquals(2, EjiupiRouter.recordedRoutes.size());
        assertTrue(EjiupiRouter.recordedRoutes.get(0), EjiupiRouter.recordedRoutes.get(0).startsWith(
                "ejiupi://product/startProductDetailActivity?productDetail=%7B%22skuId%22%3A%22SKU1011%22"));
        assertEquals("ejiupi://order/startOrderDetailActivityByBatchId?orderBatchId=2024050801", EjiupiRouter.recordedRoutes.get(1));
        r1.findViewById(R.id.ivCopyOrderNo).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("TH2024051000001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // the Intent entry: the router hands the detail Intent back through its callback
        app.getSharedPreferences("yjp_host", 0).edit().putString("register_setting", "{}").commit();
        // The get route hands the detail Intent back without starting it, and open then starts it
        // like any other Intent.
        Intent intent = navigate("getReturnDetailActivity?params_order_id=R3");
        assertEquals(ReturnOrderDetailActivity.class.getName(), intent.getComponent().getClassName());
        ReturnOrderDetailActivity r3 = open(intent);
        shown = text(r3);
        // R3 waits for the goods to be sent back, so the page asks for an express number and lists
        // the return address and a seller contact.
        assertTrue(shown, shown.contains("|店铺：鸿运酒业专营店|退货中|商家已同意退货，请将商品寄回并录入快递单号|"));
        assertTrue(shown, shown.contains("|寄回地址：湖北省武汉市东西湖区临空港大道88号 鸿运酒业仓库|联系人：李经理|联系电话：139 1234 5678|联系客服|联系经纪人|联系卖家|"));
        assertTrue(shown, shown.contains("|查看订单|录入快递单号|取消退货"));
        r3.findViewById(R.id.customerServiceView).performClick();
        // R3 has no service phone, so the button shows a toast instead of dialing.
        assertEquals("暂无客服电话", toast());
        r3.findViewById(R.id.dealerView).performClick();
        // Two seller phones open a chooser dialog, and picking the second one dials it.
        AlertDialog phones = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, phones.getListView().getCount());
        shadowOf(phones).clickOnItem(1);
        assertEquals("tel:13912345678", dialed(r3));
    }

    @Test
    public void cancelThenDeleteAndBackReturnsTheRemovedResult() {
        // The index extra is handed back in the result so the list knows which row the detail came
        // from; 3 is checked at the end.
        Intent intent = new Intent(app, ReturnOrderDetailActivity.class)
                .putExtra("params_order_id", "R4").putExtra("params_ordder_index", 3);
        ReturnOrderDetailActivity detail = open(intent);
        // The same button cancels first and, once the order is cancelled, deletes.
        View button = detail.findViewById(R.id.tvCancelOrDelete);
        button.performClick();
        confirm();
        String shown = text(detail);
        assertTrue(shown, shown.contains("|已取消|您的订单已取消|"));
        assertTrue(shown, shown.endsWith("|查看订单|删除退货"));
        // Delete needs no confirm dialog here: only a wait follows the click.
        button.performClick();
        idle(800);
        shown = text(detail);
        assertTrue(shown, shown.contains("|已删除|退款金额|"));
        // After deletion the button is hidden, so no further action is offered on the page.
        assertEquals(View.GONE, button.getVisibility());
        String answer = "";
        try {
            // The backend no longer knows R4, which shows the delete reached it.
            answer = post("return/detail", "\"R4\"");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        assertTrue(answer, answer.contains("退货单不存在"));

        // The hardware back key finishes the page with RESULT_OK, the original index 3 and result
        // 1 for a removed order.
        detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(detail.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertEquals(3, shadowOf(detail).getResultIntent().getIntExtra("params_ordder_index", -1));
        assertEquals(1, shadowOf(detail).getResultIntent().getIntExtra("request_detail_result", 0));
    }

    @Test
    public void expressNumberInTheDetailMarksTheListRow() {
        SalesReturnMainActivity main = open(navigate("startSalesReturnMainActivity"));
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.tabLayout)).getChildAt(0)).getChildAt(1).performClick();
        idle(800);
        RecyclerView list = main.findViewById(R.id.swipe_target);
        list.getChildAt(1).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // The list passes the clicked position, 1, so the detail can report it back.
        assertEquals(1, started.intent.getIntExtra("params_ordder_index", -1));
        ReturnOrderDetailActivity detail = open(started.intent);

        // The express dialog opened from the detail needs a company picked from its list before
        // the number is typed.
        detail.findViewById(R.id.tvEntryOrderNo).performClick();
        idle(800);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tvCompanyName).performClick();
        idle(100);
        find(dialog.findViewById(R.id.recycler), "顺丰速运").performClick();
        settle();
        ((EditText) dialog.findViewById(R.id.tvOrderNo)).setText("SF1234567890");
        dialog.findViewById(R.id.tvConfirm).performClick();
        idle(800);
        assertEquals("录入快递单号成功", toast());
        assertFalse(dialog.isShowing());
        // After success the entry button hides and the number shows as company-number.
        assertEquals(View.GONE, detail.findViewById(R.id.tvEntryOrderNo).getVisibility());
        assertTrue(text(detail), text(detail).contains("|快递单号：顺丰速运-SF1234567890|"));
        detail.findViewById(R.id.ivCopyExpressNo).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("SF1234567890", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The title's back arrow, the view with text "<", returns result 2, which differs from the
        // removal result 1 in the cancel test.
        find(detail.getWindow().getDecorView(), "<").performClick();
        assertEquals(2, shadowOf(detail).getResultIntent().getIntExtra("request_detail_result", 0));
        // Feeding that result to the main page updates row 1 in place: it stays R3 but loses its
        // express entry button.
        shadowOf(main).receiveResult(started.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        settle();
        View r3 = list.getChildAt(1);
        assertTrue(texts(r3).contains("退货单号：TH2024051500003"));
        assertEquals(View.GONE, r3.findViewById(R.id.tvEntryOrderNo).getVisibility());
    }

    @Test
    public void moreThanFourProductsFoldBehindShowMore() throws Exception {
        String items = "{\"orderItemId\":\"I2011\",\"returnMinUnitCount\":12},{\"orderItemId\":\"I2013\",\"returnMinUnitCount\":1},"
                + "{\"orderItemId\":\"I2014\",\"returnMinUnitCount\":1},{\"orderItemId\":\"I2015\",\"returnMinUnitCount\":1}";
        // The two applies create the orders opened below: R5 with four items and R6 with five.
        post("return/apply", "{\"orderId\":\"SO201\",\"items\":[" + items + "]}");
        post("return/apply", "{\"orderId\":\"SO201\",\"items\":[" + items + ",{\"orderItemId\":\"I2012\",\"returnMinUnitCount\":12}]}");
        ReturnOrderDetailActivity four = open(new Intent(app, ReturnOrderDetailActivity.class).putExtra("params_order_id", "R5"));
        assertEquals(4, productRows(four));
        // Exactly four products fit, so no show-more control appears.
        assertNull(find(four.getWindow().getDecorView(), "显示更多"));

        ReturnOrderDetailActivity five = open(new Intent(app, ReturnOrderDetailActivity.class).putExtra("params_order_id", "R6"));
        assertEquals(4, productRows(five));
        // With five products only four are shown, and show-more follows the fourth.
        assertTrue(text(five), text(five).contains("|x1罐|鲁花 5S压榨花生油|规格：5升/桶|27.90元/升|x1升|显示更多|"));
        // openView toggles: the first tap expands to five rows and shows 收起, and the second tap
        // folds back to four.
        five.findViewById(R.id.openView).performClick();
        idle(100);
        assertEquals(5, productRows(five));
        assertTrue(text(five), text(five).contains("|秒杀百威啤酒 经典醇正|规格：500ml*12罐|78.00元/件|x1件|收起|含奖励¥0.00 退款金额：¥158.40|退款方式：原路退回|"));
        five.findViewById(R.id.openView).performClick();
        idle(100);
        assertEquals(4, productRows(five));
        assertTrue(text(five), text(five).contains("|显示更多|"));
    }

    /**
     * Counts product rows by the texts that start with 规格：, one per product in this layout.
     */
    private static int productRows(Activity detail) {
        int count = 0;
        for (String t : texts(detail.getWindow().getDecorView())) {
            count += t.startsWith("规格：") ? 1 : 0;
        }
        return count;
    }
}
