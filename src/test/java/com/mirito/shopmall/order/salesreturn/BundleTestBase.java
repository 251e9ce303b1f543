/*
 * Boots the sales return bundle in Robolectric before each test. It starts a SalesReturnBackend,
 * writes yjp_host settings that point requests at it, clears recorded routes and analytics events,
 * then runs Register and Initializer. Subclasses call navigate to route to a page and open to
 * build that Activity, then read the screen through text, texts, find and toast. Answers arrive in
 * real time, so idle alternates looper runs with real sleeps, whereas settle and
 * ApplyTestBase.later only move the looper clock.
 */
package com.mirito.shopmall.order.salesreturn;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ejiupi.router.EjiupiRouter;
import com.ejiupi2.backend.SalesReturnBackend;
import com.mirito.shopmall.order.salesreturn.bundle.Register;
import com.yjp.analytics.YJPAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 像宿主 App 一样启动本 bundle：后端替身、设置、Register、Initializer，再经路由打开页面。 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public abstract class BundleTestBase {

    /**
     * Every route is built on this bundle prefix.
     */
    protected static final String ROUTE = "ejiupi://com.mirito.shopmall.order.salesreturn/";

    protected SalesReturnBackend backend;
    protected Application app;

    @Before
    public void startHost() throws Exception {
        // A fresh backend for each test, stopped in stopHost, keeps one test's submitted returns
        // out of the next.
        backend = SalesReturnBackend.start(0);
        app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the address and settings are in place before Register
        // and Initializer run.
        app.getSharedPreferences("yjp_host", Context.MODE_PRIVATE).edit()
                .putString("api_base_url", backend.getBaseUrl())
                .putString("register_setting", "{\"customServiceMobileNo\":\"400-000-0000\"}")
                .putString("user_detail", "{\"saleUserMobileNo\":\"13800000000\"}")
                .commit();
        // These lists are static and outlive a test; clearing them limits each test's checks to
        // its own routes and events.
        EjiupiRouter.recordedRoutes.clear();
        YJPAgent.events.clear();
        new Register("com.mirito.shopmall.order.salesreturn");
        new Initializer().onCreate(app);
    }

    @After
    public void stopHost() {
        backend.stop();
    }

    /** Navigates the router and returns the Intent of the page it opened (null if none). */
    protected Intent navigate(String route) {
        EjiupiRouter.getClient(app).build(ROUTE + route).navigate();
        // Polls up to 100 times, at least 50 ms each, and returns the first started Intent; a
        // route that only toasts gives null.
        for (int i = 0; i < 100; i++) {
            idle(50);
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    protected <T extends Activity> T open(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup runs the Activity to resumed; idle(1500) lets its first loads arrive before
            // the test reads the screen.
            T activity = Robolectric.buildActivity(cls, intent).setup().get();
            idle(1500);
            return activity;
        } catch (ClassNotFoundException e) {
            // A component class that cannot be loaded fails the test.
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper for a while, so answers of the backend stand-in arrive. */
    protected static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        // Runs at least once; the 20 ms sleeps give answers from the network time to be posted,
        // and the last idle runs what arrived during the final sleep.
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early without the last idle.
                return;
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts that the visible TextViews under root show, in order. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A hidden or gone view hides its whole subtree, so its children are skipped even if they
        // are marked visible.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, so text never shows two separators in a row.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The first visible TextView under root that shows exactly the text (null if none). */
    protected static TextView find(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares the CharSequence as shown, styled text included.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        // Depth-first in child order, so the first match in layout order wins.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    protected static String text(Activity activity) {
        return String.join("|", texts(activity.getWindow().getDecorView()));
    }

    /** The empty view that shows text starts below the search bar of field: the bar stays uncovered. */
    protected static void assertSearchBarUncovered(View field, String text) {
        settle();
        View bar = (View) field.getParent();
        // find must match, or this dereference fails; the empty view is taken to be the parent of
        // the TextView showing text.
        View empty = (View) find(bar.getRootView(), text).getParent();
        int[] barAt = new int[2];
        int[] emptyAt = new int[2];
        bar.getLocationInWindow(barAt);
        empty.getLocationInWindow(emptyAt);
        // Needs a measured bar, and the empty view's top at or below the bar's bottom: a bar at y
        // 100 with height 48 needs the empty view at y 148 or more.
        assertTrue(emptyAt[1] + " < " + barAt[1] + "+" + bar.getHeight(),
                bar.getHeight() > 0 && emptyAt[1] >= barAt[1] + bar.getHeight());
    }

    /** Runs the main looper's clock on a second, so delayed posts and animations finish. */
    protected static void settle() {
        // Advances the looper clock by a second instead of waiting in real time.
        ShadowLooper.idleMainLooper(1000);
    }

    /** Posts {"data": data} to the backend stand-in as another device would; returns the answer. */
    protected String post(String path, String data) throws IOException {
        // Requests go to /api/ under the base URL; the body is wrapped as {"data": …}, and the \A
        // delimiter reads the whole answer as one token.
        HttpURLConnection c = (HttpURLConnection) new URL(backend.getBaseUrl() + "/api/" + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("{\"data\":" + data + "}").getBytes("UTF-8"));
        return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }
}
