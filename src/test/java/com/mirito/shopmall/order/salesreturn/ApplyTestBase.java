package com.mirito.shopmall.order.salesreturn;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.mirito.shopmall.order.salesreturn.activity.ApplyReturnOrderActivity;
import com.mirito.shopmall.order.salesreturn.activity.ReturnProductSelectActivity;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 申请退货各页的共用步骤：经路由选商品、打开申请表、选原因、传图片。 */
abstract class ApplyTestBase extends BundleTestBase {

    /** Navigates from a clean slate: Robolectric hands out the newest page started, stale ones too. */
    @Override
    protected Intent navigate(String route) {
        shadowOf(app).clearNextStartedActivities();
        return super.navigate(route);
    }

    /** Advances the looper clock, so delayed checks (typed numbers, dialog dismissal, finish) run. */
    static void later(long millis) {
        // idleFor moves the looper clock forward, so posts delayed up to millis run. Plain idle
        // runs only tasks that are already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void await(BooleanSupplier done) {
        // Polls at most 100 times at 50 ms. A condition that is still false then fails the assert,
        // not a timeout.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            idle(50);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Whether the newest page started (Robolectric hands the newest out first) is the given one. */
    static boolean isNext(Activity from, Class<?> page) {
        // peek leaves the intent queued, so a false answer consumes nothing.
        ShadowActivity.IntentForResult next = shadowOf(from).peekNextStartedActivityForResult();
        return next != null && next.intent.getComponent() != null && next.intent.getComponent().getClassName().equals(page.getName());
    }

    static Intent started(Activity from, Class<?> page) {
        await(() -> isNext(from, page));
        // Taking the intent removes it, so a later isNext only sees pages started after this one.
        return shadowOf(from).getNextStartedActivityForResult().intent;
    }

    static View row(Activity activity, int id, int position) {
        // The child index is the laid-out position and only matches while every row is on screen.
        // The tall screen of BundleTestBase keeps the test lists on screen.
        return ((RecyclerView) activity.findViewById(id)).getChildAt(position);
    }

    static String shown(TextView view) {
        return view.getText().toString();
    }

    static Dialog dialog() {
        // The latest dialog may already be closed, so callers check isShowing.
        return ShadowDialog.getLatestDialog();
    }

    /** Product selection of a sub order, opened by the router, with the given rows ticked. */
    ReturnProductSelectActivity select(String subOrderNo, int... rows) {
        ReturnProductSelectActivity select = open(navigate("applyReturnSubOrder?subOrderNo=" + subOrderNo));
        for (int position : rows) {
            // Ticking updates the row and the bottom bar on a post, so each tick is idled.
            row(select, R.id.recycler, position).performClick();
            idle(50);
        }
        return select;
    }

    /** 确定 on the selection, then the apply form it starts. */
    ApplyReturnOrderActivity confirm(ReturnProductSelectActivity select) {
        select.findViewById(R.id.tvConfirm).performClick();
        ApplyReturnOrderActivity apply = open(started(select, ApplyReturnOrderActivity.class));
        later(600); // the unit inputs check what binding wrote into them
        return apply;
    }

    /** Picks reason row i in the reason dialog, then 确定. */
    void chooseReason(ApplyReturnOrderActivity apply, int i) {
        apply.findViewById(R.id.reasonView).performClick();
        // The dialog is shown before its reason list is inflated.
        await(() -> dialog() != null && dialog().isShowing() && dialog().findViewById(R.id.rv_action_choose) != null);
        Dialog dialog = dialog();
        ((RecyclerView) dialog.findViewById(R.id.rv_action_choose)).getChildAt(i).performClick();
        dialog.findViewById(R.id.btn_ok_dialog).performClick();
    }

    /** Fills the form: + on the first product, the first reason, a remark and one photo. */
    void fill(ApplyReturnOrderActivity apply, int plus) throws Exception {
        for (int i = 0; i < plus; i++) {
            // Position 2 is the first chosen product in the form.
            row(apply, R.id.recycler, 2).findViewById(R.id.btn_batch_number_plus).performClick();
        }
        chooseReason(apply, 0);
        ((TextView) apply.findViewById(R.id.etRemark)).setText("酒塞发霉");
        addPhoto(apply);
    }

    /** Taps the grid's add cell and hands back a picture file, as the system picker would. */
    void addPhoto(ApplyReturnOrderActivity apply) throws Exception {
        GridView grid = apply.findViewById(R.id.gvPhoto);
        // The add cell is always the grid's last child while fewer than three photos are held.
        int last = grid.getChildCount() - 1;
        grid.performItemClick(grid.getChildAt(last), last, last);
        Intent pick = shadowOf(apply).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File photo = File.createTempFile("photo", ".png");
        // The first four bytes of the PNG signature, enough for the file to read as a picture.
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        // The count text and the adapter size together, so the wait notices a change in either.
        String before = shown(apply.findViewById(R.id.tvPhotoCount)) + grid.getAdapter().getCount();
        shadowOf(apply).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        await(() -> !before.equals(shown(apply.findViewById(R.id.tvPhotoCount)) + grid.getAdapter().getCount()));
        idle(100);
    }
}
