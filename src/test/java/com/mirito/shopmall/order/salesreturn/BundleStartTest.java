/*
 * Opens the main return page through the router, as the host app would, and checks its title, its
 * tabs and the order in which returnable sub orders are listed.
 */
package com.mirito.shopmall.order.salesreturn;

import android.content.Intent;

import com.mirito.shopmall.order.salesreturn.activity.SalesReturnMainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BundleStartTest extends BundleTestBase {

    @Test
    public void routerOpensMainPageWithReturnableOrders() {
        Intent intent = navigate("startSalesReturnMainActivity");
        assertEquals(SalesReturnMainActivity.class.getName(), intent.getComponent().getClassName());
        SalesReturnMainActivity activity = open(intent);
        String shown = text(activity);
        assertTrue(shown, shown.contains("退货售后|退货申请|全部退货|退款中|退款成功|退款关闭"));
        // completed sub orders with something left, newest first; the one not completed is absent
        assertTrue(shown, shown.indexOf("202405200101") < shown.indexOf("202405080102"));
        assertTrue(shown, shown.indexOf("202405080102") < shown.indexOf("202405080101"));
        // 202405200102 is the shipped, not completed order that the route test refuses.
        assertTrue(shown, !shown.contains("202405200102"));
    }
}
