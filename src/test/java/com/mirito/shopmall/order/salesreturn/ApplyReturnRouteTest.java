/*
 * Checks the applyReturnSubOrder route. Given a sub order number it asks the backend for
 * returnable quantities and opens ReturnProductSelectActivity; when it cannot, it only toasts the
 * reason. navigate clears stale started pages first. routeToast checks that no page started and no
 * dialog is still on screen.
 */
package com.mirito.shopmall.order.salesreturn;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.ejiupi.router.EjiupiRouter;
import com.mirito.shopmall.order.salesreturn.activity.ReturnProductSelectActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 路由 applyReturnSubOrder：子订单号 -> 可退数量 -> 选择退货商品页，或提示原因。 */
public class ApplyReturnRouteTest extends ApplyTestBase {

    @Test
    public void routeOpensProductSelectionWithTheOrdersProducts() {
        Intent intent = navigate("applyReturnSubOrder?subOrderNo=202405080101");
        assertEquals(ReturnProductSelectActivity.class.getName(), intent.getComponent().getClassName());
        // By the time a page is started, the progress dialog shown during the request must already
        // be dismissed.
        assertFalse(dialog().isShowing()); // the progress dialog is gone
        ReturnProductSelectActivity select = open(intent);
        String shown = text(select);
        // names, specs, pictures and bought counts come from the order; 可退 is bought less what R1 holds
        assertTrue(shown, shown.contains("店铺：酒批自营旗舰店|请勾选需要退货的商品，下一步填写退货数量"
                + "|青岛啤酒 经典10度|规格 500ml*12瓶|购买5件 | 已退1件 | 可退4件"
                + "|农夫山泉 饮用天然水|规格 550ml*24瓶|购买3件 | 可退3件"
                + "|五常稻花香大米|规格 10公斤/袋|购买2袋 | 可退2袋"
                + "|赠品青岛啤酒 定制开瓶器|规格 1个|购买1个 | 可退1个|全选|确定"));
        // The picture loads after binding, so the test waits for its drawable.
        ImageView picture = row(select, R.id.recycler, 0).findViewById(R.id.ivPicture);
        await(() -> picture.getDrawable() != null);
    }

    @Test
    public void routeToastsWhyNoPageOpens() {
        // An empty number is refused outright. A shipped but not completed order, an unknown
        // number and a failed request each give their own toast.
        assertEquals("订单号为空", routeToast(""));
        assertEquals("订单已发货，完成后才能申请退货", routeToast("202405200102"));
        assertEquals("没有可以退货的商品", routeToast("209912310101"));
        app.getSharedPreferences("yjp_host", Context.MODE_PRIVATE).edit().putString("api_base_url", "").commit();
        assertEquals(app.getString(R.string.nonetwork_v2), routeToast("202405080101"));
    }

    private String routeToast(String subOrderNo) {
        ShadowToast.reset();
        EjiupiRouter.getClient(app).build(ROUTE + "applyReturnSubOrder?subOrderNo=" + subOrderNo).navigate();
        await(() -> toast() != null);
        // The extra idle after the toast would catch a page started late.
        idle(200);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(dialog() != null && dialog().isShowing());
        return toast();
    }
}
