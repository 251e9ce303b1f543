/*
 * Drives the 退货申请 tab of SalesReturnMainActivity through the router, against the backend that
 * BundleTestBase starts for each test. It covers the rows and their texts, copying an order
 * number, order-detail routes, and the path from list to product selection to the apply form and
 * back. It also covers search and its clear button, pull to refresh and load more, no-network
 * toasts, and the page states the list model returns. Each test opens the page fresh with navigate
 * and open, then waits with await or idle until backend answers reach the main looper. The pull
 * helper turns a direction into a touch drag sent to the list's parent.
 */
package com.mirito.shopmall.order.salesreturn;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.ejiupi.router.EjiupiRouter;
import com.ejiupi2.common.rsbean.base.RSBaseDataList;
import com.mirito.shopmall.order.salesreturn.activity.ApplyReturnOrderActivity;
import com.mirito.shopmall.order.salesreturn.activity.ReturnProductSelectActivity;
import com.mirito.shopmall.order.salesreturn.activity.SalesReturnMainActivity;
import com.mirito.shopmall.order.salesreturn.adapter.ApplyReturnOrderListAdapter;
import com.mirito.shopmall.order.salesreturn.model.SubOrderVO;
import com.mirito.shopmall.order.salesreturn.mvp.model.ApplyReturnOrderListModelImpl;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

import static com.mirito.shopmall.order.salesreturn.mvp.model.ApplyReturnOrderListModelImpl.PageState.显示空页面;
import static com.mirito.shopmall.order.salesreturn.mvp.model.ApplyReturnOrderListModelImpl.PageState.无数据;
import static com.mirito.shopmall.order.salesreturn.mvp.model.ApplyReturnOrderListModelImpl.PageState.刷新页面;
import static com.mirito.shopmall.order.salesreturn.mvp.model.ApplyReturnOrderListModelImpl.PageState.加载更多;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 退货申请 tab：可退货订单列表，搜索、刷新、加载更多、空页面、复制、查看订单、申请退货。 */
public class ApplyReturnListTest extends ApplyTestBase {

    /**
     * Follows one order through a whole return. 申请退货 on the last row opens selection, the form is
     * filled with 2件 and submitted, and then each page's result is handed back by hand, so
     * selection finishes and the list reloads.
     */
    @Test
    public void listAppliesForAReturnAndRefreshesAfterwards() throws Exception {
        SalesReturnMainActivity main = open(navigate("startSalesReturnMainActivity"));
        RecyclerView list = main.findViewById(R.id.swipe_target);
        // The tall screen from BundleTestBase's config lays out all four rows at once, so child
        // indexes here equal adapter positions.
        assertEquals(4, list.getChildCount());
        // A row with several products shows only per-product quantities and a 共6 total, while the
        // single-product row checked next shows name, spec and unit price.
        assertEquals("[订单编号：202405200101, 已完成, 酒批自营旗舰店, 下单时间：2024-05-20 15:40:05, x4件, x2件, x2件, x1件, x2桶, ¥783.00, 共6, 申请退货]",
                texts(list.getChildAt(0)).toString());
        assertEquals("[订单编号：202404150101, 已完成, 酒批自营旗舰店, 下单时间：2024-04-15 09:20:00, 张裕 解百纳干红葡萄酒, 规格：750ml*6瓶, ¥288.00/件, x2件, ¥576.00, 申请退货]",
                texts(list.getChildAt(3)).toString());

        list.getChildAt(0).findViewById(R.id.ivCopyOrderNo).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("202405200101", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("订单号已复制到剪贴板", toast());
        // Tapping the row and tapping a product inside the second row's nested multipleProductView
        // both route to order detail; recordedRoutes keeps them in tap order.
        list.getChildAt(0).performClick();
        ((RecyclerView) list.getChildAt(1).findViewById(R.id.multipleProductView)).getChildAt(1).performClick();
        assertEquals("[ejiupi://order/startOrderDetailActivity?orderNo=202405200101, ejiupi://order/startOrderDetailActivity?orderNo=202405080102]",
                EjiupiRouter.recordedRoutes.toString());

        // 申请退货 -> returnable check -> product selection -> apply form, all of the one product
        list.getChildAt(3).findViewById(R.id.tvApplyReturnOrder).performClick();
        // started waits until selection is the newest page that main started for result, then
        // takes it; the Intent is kept so its result can be returned to main later.
        Intent selectIntent = started(main, ReturnProductSelectActivity.class);
        ReturnProductSelectActivity select = open(selectIntent);
        // text joins visible texts with |, so this check also pins the order name, spec, bought
        // and returnable counts.
        assertTrue(text(select), text(select).contains("张裕 解百纳干红葡萄酒|规格 750ml*6瓶|购买2件 | 可退2件"));
        row(select, R.id.recycler, 0).performClick();
        ApplyReturnOrderActivity apply = confirm(select);
        fill(apply, 2);
        apply.findViewById(R.id.tvSubmit).performClick();
        await(() -> "申请成功".equals(toast()));
        // Moving the clock 2100 ms runs the form's delayed finish after the success toast; its
        // result code then goes to selection, which must finish too.
        later(2100);
        shadowOf(select).receiveResult(apply.getIntent(), shadowOf(apply).getResultCode(), null);
        assertTrue(select.isFinishing());

        // the row still shown cannot be applied again; the result refreshes the list without it
        list.getChildAt(3).findViewById(R.id.tvApplyReturnOrder).performClick();
        // The list has not reloaded yet, so the old row is still there; its button asks the server
        // again, which now reports nothing left.
        await(() -> "该订单的商品已全部申请退货".equals(toast()));
        // Returning selection's result to main reloads the list, and the fully returned order
        // drops out, leaving three rows.
        shadowOf(main).receiveResult(selectIntent, shadowOf(select).getResultCode(), null);
        await(() -> list.getChildCount() == 3);
        assertFalse(text(main).contains("202404150101"));
    }

    @Test
    public void searchClearRefreshLoadMoreAndTheEmptyView() {
        // params_order_batch_no both fills the search field and filters the first load to that
        // batch, with 0102 listed above 0101.
        SalesReturnMainActivity main = open(navigate("startSalesReturnMainActivity?params_order_batch_no=2024050801"));
        RecyclerView list = main.findViewById(R.id.swipe_target);
        EditText search = main.findViewById(R.id.etSearch);
        View clear = main.findViewById(R.id.ivClear);
        assertEquals("2024050801", search.getText().toString());
        assertEquals(2, list.getChildCount());
        assertTrue(text(main), text(main).indexOf("202405080102") < text(main).indexOf("202405080101"));

        clear.performClick();
        assertEquals("", search.getText().toString());
        assertEquals(View.GONE, clear.getVisibility());
        search.setText("999");
        assertEquals(View.VISIBLE, clear.getVisibility());
        main.findViewById(R.id.tvSearch).performClick();
        // A search with no match shows the empty text; assertSearchBarUncovered then checks that
        // the empty view starts below the search bar, so the field stays usable.
        await(() -> text(main).contains("您还没有可申请退货的订单哟"));
        assertSearchBarUncovered(search, "您还没有可申请退货的订单哟");
        search.setText("202405080102");
        main.findViewById(R.id.tvSearch).performClick();
        await(() -> list.getChildCount() == 1 && !text(main).contains("您还没有可申请退货的订单哟"));

        // Clearing and pulling down reloads page 1 with an empty keyword, bringing back all four
        // orders.
        clear.performClick();
        pull(list, 1);
        await(() -> list.getChildCount() == 4);
        assertFalse(text(main).contains("您还没有可申请退货的订单哟"));
        pull(list, -1); // page 2 is empty: the list stays
        idle(500);
        // The adapter count, not the laid-out children, shows that an empty second page neither
        // drops rows nor shows the empty text.
        assertEquals(4, list.getAdapter().getItemCount());
        assertFalse(text(main).contains("您还没有可申请退货的订单哟"));
    }

    /**
     * Puts an order with no product list straight into the adapter via setOrders; the row must
     * still bind and show its number.
     */
    @Test
    public void anOrderWithoutItemsIsListed() {
        SalesReturnMainActivity main = open(navigate("startSalesReturnMainActivity"));
        SubOrderVO order = new SubOrderVO();
        order.orderNo = "202406010101";
        ((ApplyReturnOrderListAdapter) ((RecyclerView) main.findViewById(R.id.swipe_target)).getAdapter()).setOrders(Collections.singletonList(order));
        idle(100);
        // The trailing separator requires the number to end a TextView's text, not just begin a
        // longer one.
        assertTrue(text(main), text(main).contains("订单编号：202406010101|"));
    }

    @Test
    public void withoutConnectionTheListAndTheApplyButtonSayNoNetwork() {
        SalesReturnMainActivity main = open(navigate("startSalesReturnMainActivity"));
        RecyclerView list = main.findViewById(R.id.swipe_target);
        // Blanking api_base_url after the first load makes the following requests fail, while the
        // rows already shown stay.
        app.getSharedPreferences("yjp_host", Context.MODE_PRIVATE).edit().putString("api_base_url", "").commit();
        String noNetwork = app.getString(R.string.nonetwork_v2);

        list.getChildAt(1).findViewById(R.id.tvApplyReturnOrder).performClick();
        await(() -> noNetwork.equals(toast()));
        assertFalse(isNext(main, ReturnProductSelectActivity.class));
        // Resetting lets the next await see only the load-more toast, not the one the apply button
        // left.
        ShadowToast.reset();
        pull(list, -1);
        await(() -> noNetwork.equals(toast()));
        assertEquals(4, list.getAdapter().getItemCount());
        // A failed refresh, unlike a failed load more, replaces the list with the no-network text
        // on the page.
        pull(list, 1);
        await(() -> text(main).contains(noNetwork));
    }

    /**
     * Calls handleOrderPage with a page number and a response. Page 1 that is empty or null gives
     * 显示空页面 and page 1 with rows gives 刷新页面. A later page without rows gives 无数据 and a later page
     * with rows gives 加载更多. Each is compared with its constant's state.
     */
    @Test
    public void pageStatesOfTheOrderList() {
        ApplyReturnOrderListModelImpl model = new ApplyReturnOrderListModelImpl();
        RSBaseDataList<SubOrderVO> none = new RSBaseDataList<>();
        none.data = new ArrayList<>();
        RSBaseDataList<SubOrderVO> some = new RSBaseDataList<>();
        some.data = Collections.singletonList(new SubOrderVO());
        assertEquals(显示空页面.state, model.handleOrderPage(1, none));
        assertEquals(显示空页面.state, model.handleOrderPage(1, null));
        assertEquals(刷新页面.state, model.handleOrderPage(1, some));
        assertEquals(无数据.state, model.handleOrderPage(2, none));
        assertEquals(加载更多.state, model.handleOrderPage(3, some));
    }

    /** At the list's top a finger pulls down (1) to refresh; at its end it pulls up (-1) to load more. */
    private static void pull(RecyclerView list, int direction) {
        // Scrolls to the end the gesture starts from: position 0 for a pull down, the last adapter
        // position for a pull up.
        list.scrollToPosition(direction > 0 ? 0 : list.getAdapter().getItemCount() - 1);
        idle(50);
        View view = (View) list.getParent();
        // For 1 the moves go from y 400 to 550 and 700; for -1 they go to 250 and 100. UP repeats
        // the last y, so it adds no further motion.
        int dy = 300 * direction;
        long t = SystemClock.uptimeMillis();
        int[] ys = {400, 400 + dy / 2, 400 + dy, 400 + dy};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            // All events share downTime t, at x 100, and come 20 ms apart; each is recycled after
            // dispatch.
            MotionEvent event = MotionEvent.obtain(t, t + i * 20, actions[i], 100, ys[i], 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        idle(50);
    }
}
