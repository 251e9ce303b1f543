/*
 * Exercises ApplyReturnOrderActivity, the form reached from product selection. It covers the order
 * of submit checks, quantity limits for whole and split units, input checks in a recycled row, the
 * reason dialog, photo limits, and what the backend holds after a submit. Forms come from
 * ApplyTestBase.select, which routes applyReturnSubOrder and ticks rows, then confirm, which opens
 * the form and lets its delayed unit checks run. Delayed number checks are driven by later, which
 * moves the looper clock, while await and idle wait for backend answers.
 */
package com.mirito.shopmall.order.salesreturn;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.ejiupi.router.EjiupiRouter;
import com.mirito.shopmall.order.salesreturn.activity.ApplyReturnOrderActivity;
import com.mirito.shopmall.order.salesreturn.activity.SalesReturnMainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 申请退货页：数量、原因、说明、凭证、提交检查，提交后服务端的退货单与可退数量。 */
public class ApplyReturnOrderTest extends ApplyTestBase {

    /**
     * Submit checks run in a fixed order, each toasting the first thing missing: quantity, reason,
     * remark, then photo. The test fills one at a time to see each toast in turn; product rows
     * start at recycler child 2.
     */
    @Test
    public void applyingForTwoProductsMakesARefundingReturn() throws Exception {
        ApplyReturnOrderActivity apply = confirm(select("202405080101", 0, 1));
        TextView submit = apply.findViewById(R.id.tvSubmit);
        // The button counts the two ticked products.
        assertEquals("提交(2)", shown(submit));
        submit.performClick();
        assertEquals("请选择退货产品数量", toast());
        View beer = row(apply, R.id.recycler, 2);
        View water = row(apply, R.id.recycler, 3);
        beer.findViewById(R.id.btn_batch_number_plus).performClick();
        beer.findViewById(R.id.btn_batch_number_plus).performClick();
        ((EditText) water.findViewById(R.id.et_small_spec_large_unit)).setText("1");
        ((EditText) water.findViewById(R.id.et_small_spec_small_unit)).setText("6");
        // Lets the delayed check of the typed water units run before submitting.
        later(600);
        submit.performClick();
        assertEquals("请选择退货原因", toast());
        // Reason 1 of the server's list is 临期/过期.
        chooseReason(apply, 1);
        assertEquals("临期/过期", shown(apply.findViewById(R.id.tvReason)));
        submit.performClick();
        assertEquals("请填写退货说明", toast());
        ((EditText) apply.findViewById(R.id.etRemark)).setText("生产日期较早");
        submit.performClick();
        assertEquals("请上传凭证（图片）", toast());
        addPhoto(apply);
        assertEquals("1/3", shown(apply.findViewById(R.id.tvPhotoCount)));
        submit.performClick();
        await(() -> "申请成功".equals(toast()));
        later(2100);
        assertTrue(apply.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(apply).getResultCode());

        // 2件 of beer and 1件6瓶 of water are held now; the return is listed under 退款中
        String left = text(select("202405080101"));
        // Beer bought 5件 now has 3件 returned (1 before plus 2 now), leaving 2件. Water bought 3件 =
        // 72瓶 has 1件6瓶 = 30瓶 returned, leaving 42瓶 = 1件18瓶.
        assertTrue(left, left.contains("购买5件 | 已退3件 | 可退2件|农夫山泉 饮用天然水|规格 550ml*24瓶|购买3件 | 已退1件6瓶 | 可退1件18瓶"));
        SalesReturnMainActivity main = open(navigate("startSalesReturnMainActivity"));
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.tabLayout)).getChildAt(0)).getChildAt(2).performClick();
        await(() -> text(main).contains("|退款中|酒批自营旗舰店|申请时间："));
        // The listed return sums 1件6瓶 as x30瓶 (24 + 6) and shows a refund of ¥144.00.
        assertTrue(text(main), text(main).contains("|x2件|x30瓶|共2|含奖励¥0.00 退款金额：¥144.00|查看订单|取消退货|查看进度|"));
    }

    /**
     * Beer allows at most 4件 (5 bought, 1 returned), so five taps on + stop at 4 with a toast. A
     * typed 9 is cut back to 4 once the delay passes, and minus stops at 0.
     */
    @Test
    public void quantitiesStayWithinWhatCanBeReturned() {
        ApplyReturnOrderActivity apply = confirm(select("202405080101", 0, 1, 2));
        View beer = row(apply, R.id.recycler, 2);
        EditText number = beer.findViewById(R.id.et_batch_number);
        for (int i = 0; i < 5; i++) {
            beer.findViewById(R.id.btn_batch_number_plus).performClick();
        }
        assertEquals("4", shown(number));
        assertEquals("已达到最大可申请数量", toast());
        beer.findViewById(R.id.btn_batch_number_minus).performClick();
        assertEquals("3", shown(number));
        beer.findViewById(R.id.btn_batch_number).performClick();
        number.setText("9");
        later(1900);
        assertEquals("4", shown(number));
        number.setText("2");
        later(1900);
        assertEquals("2", shown(number));
        for (int i = 0; i < 3; i++) {
            beer.findViewById(R.id.btn_batch_number_minus).performClick();
        }
        assertEquals("0", shown(number));

        // 3件 = 72瓶 of water: the unit typed over the maximum is corrected from the other one
        View water = row(apply, R.id.recycler, 3);
        EditText large = water.findViewById(R.id.et_small_spec_large_unit);
        EditText small = water.findViewById(R.id.et_small_spec_small_unit);
        assertEquals(InputType.TYPE_CLASS_NUMBER, small.getInputType());
        // 1件 plus 50瓶 is 74瓶, over 72. The unit typed last is corrected, so 瓶 becomes 72 − 24 =
        // 48.
        typeAndWait(large, "1");
        typeAndWait(small, "50");
        assertEquals("48", shown(small));
        assertEquals("已达到最大可申请数量", toast());
        // 5件 next to 48瓶 is cut to 1, the most whole 件 that fits: 24 + 48 = 72, while 2件 would
        // give 96.
        typeAndWait(large, "5");
        assertEquals("1", shown(large));

        // 2袋 = 20公斤 of rice with one decimal
        View rice = row(apply, R.id.recycler, 4);
        large = rice.findViewById(R.id.et_small_spec_large_unit);
        small = rice.findViewById(R.id.et_small_spec_small_unit);
        // Rice takes a decimal in its small unit.
        assertEquals(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, small.getInputType());
        // 3.25 is cut to one decimal, 3.2.
        typeAndWait(small, "3.25");
        assertEquals("3.2", shown(small));
        // 2袋 plus 3.2公斤 is over 20公斤, so 袋 drops to 1 (10 + 3.2 = 13.2).
        typeAndWait(large, "2");
        assertEquals("1", shown(large));
        // With 1袋, 12.5公斤 gives 22.5, over 20, so 公斤 becomes 20 − 10 = 10.
        typeAndWait(small, "12.5");
        assertEquals("10", shown(small));
    }

    /**
     * Rebinding the holder of adapter position 2 to position 3 makes one holder serve two
     * products. The decimal rule must come from the rice now bound, not from the water bound
     * first.
     */
    @Test
    public void aRecycledRowChecksInputByItsNewProductOnly() {
        ApplyReturnOrderActivity apply = confirm(select("202405080101", 1, 2));
        RecyclerView recycler = apply.findViewById(R.id.recycler);
        RecyclerView.ViewHolder holder = recycler.getChildViewHolder(row(apply, R.id.recycler, 2));
        recycler.getAdapter().bindViewHolder(holder, 3); // the water row, scrolled away, comes back as the rice
        EditText small = holder.itemView.findViewById(R.id.et_small_spec_small_unit);
        typeAndWait(small, "3.25");
        assertEquals("3.2", shown(small));
    }

    @Test
    public void reasonDialogOffersTheServersReasonsAndOtherWithARemark() {
        ApplyReturnOrderActivity apply = confirm(select("202405080102", 0));
        TextView reason = apply.findViewById(R.id.tvReason);
        apply.findViewById(R.id.reasonView).performClick();
        // Waits until the dialog shows and its list of reasons has arrived.
        await(() -> dialog().isShowing() && dialog().findViewById(R.id.rv_action_choose) != null);
        Dialog dialog = dialog();
        // The server's reasons come between the title and 其他, with 确定 last.
        assertEquals("[退货原因, 商品破损, 临期/过期, 发错货, 质量问题, 买多了/不想要了, 其他, 确定]", texts(dialog.getWindow().getDecorView()).toString());
        dialog.findViewById(R.id.btn_ok_dialog).performClick();
        assertEquals("请选择原因", toast());
        ((RecyclerView) dialog.findViewById(R.id.rv_action_choose)).getChildAt(5).performClick();
        dialog.findViewById(R.id.btn_ok_dialog).performClick();
        assertEquals("请输入其他原因", toast());
        assertTrue(dialog.isShowing());
        ((TextView) dialog.findViewById(R.id.et_remark_reason)).setText("少了两瓶");
        dialog.findViewById(R.id.btn_ok_dialog).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("少了两瓶", shown(reason));

        apply.findViewById(R.id.reasonView).performClick(); // 其他 stays ticked, with its remark
        await(() -> dialog().isShowing() && dialog().findViewById(R.id.rv_action_choose) != null);
        // On reopening, the ✓ and the remark show that the earlier choice was kept.
        assertTrue(texts(dialog().getWindow().getDecorView()).toString().endsWith("买多了/不想要了, 其他, ✓, 少了两瓶, 确定]"));
        dialog().findViewById(R.id.img_close).performClick();
        chooseReason(apply, 2);
        assertEquals("发错货", shown(reason));

        // With the address blanked the reason request fails, and the dialog offers a different
        // list that still ends in 其他.
        app.getSharedPreferences("yjp_host", Context.MODE_PRIVATE).edit().putString("api_base_url", "").commit();
        apply.findViewById(R.id.reasonView).performClick();
        await(() -> dialog().isShowing() && texts(dialog().getWindow().getDecorView()).contains("包装破损"));
        assertEquals("[退货原因, 包装破损, 配送超时, 质量问题, 其他, 确定]", texts(dialog().getWindow().getDecorView()).toString());
    }

    @Test
    public void photosGoUpToThreeAndDeletedOnesAreNotSent() throws Exception {
        ApplyReturnOrderActivity apply = confirm(select("202405080102", 1));
        // The sample and refund-type dialogs each open and close with their own close buttons.
        apply.findViewById(R.id.tvPhotoSample).performClick();
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("凭证示例"));
        dialog().findViewById(R.id.tvClose).performClick();
        assertFalse(dialog().isShowing());
        apply.findViewById(R.id.returnPayType).performClick();
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("退款方式"));
        dialog().findViewById(R.id.ivClose).performClick();
        assertFalse(dialog().isShowing());

        GridView grid = apply.findViewById(R.id.gvPhoto);
        for (int i = 1; i <= 3; i++) {
            addPhoto(apply);
            assertEquals(i + "/3", shown(apply.findViewById(R.id.tvPhotoCount)));
        }
        idle(200);
        assertEquals(3, grid.getChildCount());
        assertFalse(texts(grid).contains("上传凭证")); // no add cell past three
        // Deleting the first cell three times leaves only the add cell and 0/3.
        for (int i = 0; i < 3; i++) {
            grid.getChildAt(0).findViewById(R.id.iv_delete).performClick();
            idle(100);
        }
        assertEquals("[上传凭证]", texts(grid).toString());
        assertEquals("0/3", shown(apply.findViewById(R.id.tvPhotoCount)));

        row(apply, R.id.recycler, 2).findViewById(R.id.btn_batch_number_plus).performClick();
        chooseReason(apply, 0);
        ((EditText) apply.findViewById(R.id.etRemark)).setText("瓶身破裂");
        // With quantity, reason and remark set, submit still asks for a photo, so deleted photos
        // no longer count.
        apply.findViewById(R.id.tvSubmit).performClick();
        assertEquals("请上传凭证（图片）", toast());
    }

    /**
     * Two forms for the whole wine are opened before either is submitted, so both start from 可退2件.
     * The first succeeds; the second must be refused and stay open.
     */
    @Test
    public void anApplyOverWhatIsLeftIsRefused() throws Exception {
        ApplyReturnOrderActivity first = fullReturnOfTheWine();
        ApplyReturnOrderActivity second = fullReturnOfTheWine();
        first.findViewById(R.id.tvSubmit).performClick();
        await(() -> "申请成功".equals(toast()));
        ShadowToast.reset();
        second.findViewById(R.id.tvSubmit).performClick();
        await(() -> toast() != null); // the module shows serviceexp_v2, not the server's reason
        // Moves the clock past the delay after which a successful form finishes, so a wrongly
        // accepted second submit would show.
        later(2100);
        assertNotEquals("申请成功", toast());
        assertFalse(second.isFinishing());
        // The route now reports nothing left for the order.
        EjiupiRouter.getClient(app).build(ROUTE + "applyReturnSubOrder?subOrderNo=202404150101").navigate();
        await(() -> "该订单的商品已全部申请退货".equals(toast()));
    }

    /**
     * Ticks the single product of the wine order and fills 2件, the whole returnable amount.
     */
    private ApplyReturnOrderActivity fullReturnOfTheWine() throws Exception {
        ApplyReturnOrderActivity apply = confirm(select("202404150101", 0));
        fill(apply, 2);
        return apply;
    }

    /** Types, waits for the check after the pause, and for the check of its own correction. */
    private static void typeAndWait(EditText edit, String text) {
        edit.setText(text);
        later(1100);
    }
}
