/*
 * Drives the return product chooser and the return application form through their views, using
 * helpers inherited from ApplyTestBase to open screens, pick list rows and read on-screen text.
 * The first test ticks and unticks rows on order 202405080101 and checks each step by the count in
 * the confirm label, then opens the form with two products. The second goes from a filled form
 * back to the chooser and hands the chooser's result to the form by hand.
 */
package com.mirito.shopmall.order.salesreturn;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mirito.shopmall.order.salesreturn.activity.ApplyReturnOrderActivity;
import com.mirito.shopmall.order.salesreturn.activity.ReturnProductSelectActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 选择退货商品：勾选、全选、确定(n)、关闭提示，确定 -> 申请退货；从申请页“修改商品”回到申请页。 */
public class ReturnProductSelectTest extends ApplyTestBase {

    @Test
    public void tickedProductsGoToTheApplyForm() {
        ReturnProductSelectActivity select = select("202405080101");
        TextView confirm = select.findViewById(R.id.tvConfirm);
        // With nothing ticked, confirm raises only the toast checked next.
        confirm.performClick();
        assertEquals("请选择产品", toast());

        row(select, R.id.recycler, 0).performClick();
        row(select, R.id.recycler, 1).performClick();
        assertEquals("确定(2)", shown(confirm));
        // A second click on a ticked row unticks it, so the count falls from 2 to 1.
        row(select, R.id.recycler, 1).performClick();
        assertEquals("确定(1)", shown(confirm));
        select.findViewById(R.id.allSelectView).performClick();
        assertEquals("确定(4)", shown(confirm));
        // Rows stay togglable after select-all: unticking one of four leaves 3.
        row(select, R.id.recycler, 3).performClick();
        assertEquals("确定(3)", shown(confirm));
        // With three of four ticked, the first press selects all and the second clears all, so the
        // label ends as plain 确定 with no count.
        select.findViewById(R.id.allSelectView).performClick();
        select.findViewById(R.id.allSelectView).performClick();
        assertEquals("确定", shown(confirm));

        select.findViewById(R.id.ivClose).performClick();
        assertEquals(View.GONE, select.findViewById(R.id.alertView).getVisibility());
        assertEquals(View.VISIBLE, select.findViewById(R.id.alertHideShowLine).getVisibility());

        row(select, R.id.recycler, 0).performClick();
        row(select, R.id.recycler, 2).performClick();
        ApplyReturnOrderActivity apply = confirm(select);
        String shown = text(apply);
        // Rows 0 and 2 appear in that order: the beer shows a -/0/+ stepper in 件, while the rice
        // shows separate 袋 and 公斤 inputs.
        assertTrue(shown, shown.contains("店铺：酒批自营旗舰店|退货商品|修改商品|青岛啤酒 经典10度|规格 500ml*12瓶|购买5件 | 可退4件|退货数量|-|0|+|件"
                + "|五常稻花香大米|规格 10公斤/袋|购买2袋 | 可退2袋|退货数量|袋|公斤|退货原因"));
        assertTrue(shown, shown.endsWith("|提交(2)"));
    }

    @Test
    public void changingProductsOnTheFormRebuildsItsProductBlock() {
        ApplyReturnOrderActivity apply = confirm(select("202405080102", 0));
        // Row 2 is the first product row, because row 1 holds the change button (tvChange).
        View first = row(apply, R.id.recycler, 2);
        ((TextView) first.findViewById(R.id.et_small_spec_large_unit)).setText("1");
        later(600);

        row(apply, R.id.recycler, 1).findViewById(R.id.tvChange).performClick();
        // Robolectric only records started activities, so the chooser is opened from the recorded
        // intent by hand.
        Intent addIntent = started(apply, ReturnProductSelectActivity.class);
        ReturnProductSelectActivity add = open(addIntent);
        TextView confirm = add.findViewById(R.id.tvConfirm);
        // The product already on the form comes back ticked, so the label starts at (1).
        assertEquals("确定(1)", shown(confirm));
        row(add, R.id.recycler, 1).performClick();
        confirm.performClick();
        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        // Robolectric delivers no result between activities by itself, so the chooser's result
        // intent is passed to the form here.
        shadowOf(apply).receiveResult(addIntent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        idle(300);
        String shown = text(apply);
        // The first product keeps the typed 1 in its large-unit box (件 then 瓶), and the added
        // product is appended with an empty stepper.
        assertTrue(shown, shown.contains("|修改商品|鸿运 53度酱香型白酒|规格 500ml*6瓶|购买2件 | 可退1件|退货数量|1|件|瓶"
                + "|特价鸿运 42度浓香型白酒|规格 500ml/瓶|购买4瓶 | 可退4瓶|退货数量|-|0|+|瓶|退货原因"));
        assertTrue(shown, shown.endsWith("|提交(2)"));
    }
}
