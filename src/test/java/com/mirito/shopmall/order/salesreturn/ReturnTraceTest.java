/*
 * Checks the return-progress page against the shared backend: row order and per-row look for
 * return order R1, the refund-help link opening a web page, and pull-to-refresh picking up changes
 * posted straight to the backend for R3. rowLook and vis turn each row's visible parts into a
 * short string, so one list comparison checks every row. The last test runs
 * ReturnOrderTraceConvertItemVO.getDatas on models built with trace and item and read back through
 * fields.
 */
package com.mirito.shopmall.order.salesreturn;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.ejiupi2.common.base.BaseRedirectWebViewActivity;
import com.ejiupi2.common.model.WebModel;
import com.mirito.shopmall.order.salesreturn.activity.ReturnOrderTraceActivity;
import com.mirito.shopmall.order.salesreturn.model.ReturnOrderTraceConvertItemVO;
import com.mirito.shopmall.order.salesreturn.model.ReturnOrderTraceItemVO;
import com.mirito.shopmall.order.salesreturn.model.ReturnOrderTraceVO;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The trace page. */
public class ReturnTraceTest extends BundleTestBase {

    private ReturnOrderTraceActivity openTrace(String orderId) {
        // The order id travels in the params_order_id extra; every test here opens the page
        // through this method.
        return open(new Intent(app, ReturnOrderTraceActivity.class).putExtra("params_order_id", orderId));
    }

    /** Per row: name (or "-" when hidden), colour of the name, top line, icon, bottom line, link; as letters. */
    private static String rowLook(View row) {
        TextView name = row.findViewById(R.id.tvTypeName);
        // Any text colour other than 0xFF333333 is written as gray. For example, 退款成功 black iVVV
        // reads: name shown in 0xFF333333, top line invisible, then icon, bottom line and link
        // visible.
        return (name.getVisibility() == View.VISIBLE ? name.getText() : "-")
                + (name.getCurrentTextColor() == 0xFF333333 ? " black " : " gray ")
                + vis(row, R.id.lineTop) + vis(row, R.id.ivType) + vis(row, R.id.lineBottom) + vis(row, R.id.tvTraceSkipUrl);
    }

    private static String vis(View row, int id) {
        int v = row.findViewById(id).getVisibility();
        // INVISIBLE (i) keeps the view's space while GONE (g) removes it, so the two must be told
        // apart.
        return v == View.VISIBLE ? "V" : v == View.INVISIBLE ? "i" : "g";
    }

    @Test
    public void tracesShowNewestFirstWithTheRefundLink() {
        ReturnOrderTraceActivity page = openTrace("R1");
        // The refund note heads the list, and R1's four traces follow newest first, each as name,
        // detail and time, with the first also carrying its link text.
        assertTrue(text(page), text(page).contains("|进度详情|退款说明：退货审核通过并收到退回商品后，退款将原路退回，易币退回账户，一般1-7个工作日到账。"
                + "|退款成功|未到账说明|退款54.00元已原路退回，请注意查收|2024-05-12 16:00:00|已取货|司机已取回退货商品|2024-05-11 10:20:00"
                + "|审核通过|商家已同意退货，司机将上门取货|2024-05-10 14:02:40|提交申请|您的退货申请已提交，等待商家审核|2024-05-10 09:30:12"));
        RecyclerView list = page.findViewById(R.id.swipe_target);
        List<String> looks = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            looks.add(rowLook(list.getChildAt(i)));
        }
        // Only the newest row is black, hides its top line and shows the link. The middle rows
        // show both lines, and the oldest row drops its bottom line, so the lines join only
        // between rows.
        assertEquals(Arrays.asList("退款成功 black iVVV", "已取货 gray VVVg", "审核通过 gray VVVg", "提交申请 gray VVgg"), looks);
        // The newest row's detail text shares the name's colour.
        assertEquals(0xFF333333, ((TextView) list.getChildAt(0).findViewById(R.id.tvContentDesc)).getCurrentTextColor());

        list.getChildAt(0).findViewById(R.id.tvTraceSkipUrl).performClick();
        Intent web = shadowOf(page).getNextStartedActivity();
        // The link opens BaseRedirectWebViewActivity with a WebModel under web_data: its title is
        // the link text and its URL is the backend base plus /pages/refund.html.
        assertEquals(BaseRedirectWebViewActivity.class.getName(), web.getComponent().getClassName());
        WebModel model = (WebModel) web.getSerializableExtra("web_data");
        assertEquals("未到账说明", model.getTitle());
        assertEquals(backend.getBaseUrl() + "/pages/refund.html", model.getUrl());
    }

    @Test
    public void pullToRefreshShowsTheTracesThatExpressNumberAndCancelAdd() throws Exception {
        ReturnOrderTraceActivity page = openTrace("R3");
        SwipeToLoadLayout swipe = page.findViewById(R.id.swipeToLoadLayout);
        assertTrue(text(page), text(page).contains("|审核通过|商家已同意退货，请将商品寄回并录入快递单号|2024-05-15 17:20:03|提交申请|"));
        // Only the company code ZTO is posted, yet the trace must show the company name 中通快递.
        post("return/importExpressNo", "{\"orderId\":\"R3\",\"expressNo\":\"ZT1001\",\"expressCompanyCode\":\"ZTO\"}");
        // setRefreshing(true) is what reloads the page here; the idle call then lets the reload
        // finish before the text is read.
        swipe.setRefreshing(true);
        idle(800);
        assertTrue(text(page), text(page).contains("|商品寄回|您已寄回商品，中通快递：ZT1001|"));
        post("return/cancel", "{\"returnOrderId\":\"R3\"}");
        swipe.setRefreshing(true);
        idle(800);
        assertTrue(text(page), text(page).contains("|退款说明：退货审核通过并收到退回商品后，退款将原路退回，易币退回账户，一般1-7个工作日到账。"
                + "|退款关闭|您已取消退货申请|"));
        // Cancelling adds 退款关闭 without dropping the earlier 商品寄回 row.
        assertTrue(text(page), text(page).contains("|商品寄回|您已寄回商品，中通快递：ZT1001|"));
    }

    @Test
    public void getDatasFlattensEachTraceIntoItsItems() {
        ReturnOrderTraceVO two = trace("退款中", "/pages/a.html", item("已审核", "t1"), item("已取货", "t2"));
        ReturnOrderTraceVO none = trace("提交申请", null);
        List<ReturnOrderTraceConvertItemVO> rows = ReturnOrderTraceConvertItemVO.getDatas(Arrays.asList(two, none));
        // One trace with two items plus one trace with none gives 2 + 1 = 3 rows.
        assertEquals(3, rows.size());
        // the trace's first item carries its name, icon and link; a further item only its text and time
        assertEquals(Arrays.asList("退款中", "icon退款中", "/pages/a.html", "已审核", "t1"), fields(rows.get(0)));
        assertTrue(rows.get(0).showImage());
        assertEquals(Arrays.asList(null, null, null, "已取货", "t2"), fields(rows.get(1)));
        // A continuation row shows no icon.
        assertTrue(!rows.get(1).showImage());
        // a trace without items still gives one row
        assertEquals(Arrays.asList("提交申请", "icon提交申请", null, "", ""), fields(rows.get(2)));
        // Both an empty list and null give null, not an empty list.
        assertNull(ReturnOrderTraceConvertItemVO.getDatas(Collections.<ReturnOrderTraceVO>emptyList()));
        assertNull(ReturnOrderTraceConvertItemVO.getDatas(null));
    }

    private static ReturnOrderTraceVO trace(String name, String url, ReturnOrderTraceItemVO... items) {
        ReturnOrderTraceVO trace = new ReturnOrderTraceVO();
        trace.traceName = name;
        // The icon is derived from the name, so the expected field lists can name it without a
        // separate argument.
        trace.traceIconUrl = "icon" + name;
        trace.traceSkipUrl = url;
        trace.traceItems = new ArrayList<>(Arrays.asList(items));
        return trace;
    }

    private static ReturnOrderTraceItemVO item(String detail, String time) {
        ReturnOrderTraceItemVO item = new ReturnOrderTraceItemVO();
        item.traceDetail = detail;
        item.traceTime = time;
        return item;
    }

    private static List<String> fields(ReturnOrderTraceConvertItemVO row) {
        // The order (name, icon, link, detail, time) matches the expected lists in
        // getDatasFlattensEachTraceIntoItems.
        return Arrays.asList(row.traceName, row.traceIconUrl, row.traceSkipUrl, row.traceDetail, row.traceTime);
    }
}
