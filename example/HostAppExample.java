/*
 * Runs one Robolectric test that starts a local backend, stores its URL and sample settings in
 * shared preferences, constructs Register and runs Initializer.onCreate, then navigates to a
 * route. It polls the application for the first started activity intent, builds that activity,
 * lets the main looper run, prints the text of visible views and saves a PNG of the window under
 * target. If no activity starts, it prints the recorded routes instead, and the backend is stopped
 * on both paths.
 */
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ejiupi.router.EjiupiRouter;
import com.ejiupi2.backend.SalesReturnBackend;
import com.mirito.shopmall.order.salesreturn.Initializer;
import com.mirito.shopmall.order.salesreturn.bundle.Register;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * 宿主 App 的示例：启动后端替身、指向它、注册本 bundle，再按路由打开页面，
 * 打印页面上的文字并把截图存到 target/ 下。路由由 -Droute=... 传入，默认为退货主页。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class HostAppExample {

    @Test
    public void openRoute() throws Exception {
        String route = System.getProperty("route", "");
        // A blank or whitespace-only property falls back to the sales return main page route.
        if (route.trim().isEmpty()) {
            route = "ejiupi://salesreturn/startSalesReturnMainActivity";
        }
        SalesReturnBackend backend = SalesReturnBackend.start(0);
        Application app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the stored values are in place before
        // Initializer.onCreate runs.
        app.getSharedPreferences("yjp_host", Context.MODE_PRIVATE).edit()
                .putString("api_base_url", backend.getBaseUrl())
                .putString("register_setting", "{\"customServiceMobileNo\":\"400-000-0000\"}")
                .putString("user_detail", "{\"saleUserMobileNo\":\"13800000000\"}")
                .commit();
        new Register("com.mirito.shopmall.order.salesreturn");
        new Initializer().onCreate(app);

        EjiupiRouter.getClient(app).build(route).navigate();
        // Returns null if nothing starts within about five seconds.
        Intent intent = waitForStartedActivity(app);
        if (intent == null) {
            System.out.println("路由 " + route + " 没有打开页面; 记录的路由: " + EjiupiRouter.recordedRoutes);
            backend.stop();
            return;
        }
        // The class named by the intent's component is loaded and driven through setup(), which
        // takes it to the resumed state.
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        // Gives work posted during startup about three seconds to run before the views are read.
        idle(3000);
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("==== " + activity.getClass().getSimpleName() + " (" + route + ") ====");
        System.out.print(texts);
        File png = new File("target", "example-" + activity.getClass().getSimpleName() + ".png");
        saveScreenshot(root, png);
        System.out.println("截图: " + png.getAbsolutePath());
        backend.stop();
    }

    private static Intent waitForStartedActivity(Application app) {
        // Each of the 100 tries idles about 50 ms, about five seconds in total;
        // getNextStartedActivity hands back and consumes the oldest recorded intent.
        for (int i = 0; i < 100; i++) {
            idle(50);
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
        }
        return null;
    }

    private static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        // Drains the main looper roughly every 20 ms until the deadline. The last idle runs tasks
        // posted during the final sleep, and an interrupt returns early without it.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void collectTexts(View view, StringBuilder out) {
        // A hidden view skips its whole subtree, and texts are appended in depth-first order.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.append(text).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }

    private static void saveScreenshot(View root, File png) throws Exception {
        int width = root.getResources().getDisplayMetrics().widthPixels;
        int height = root.getResources().getDisplayMetrics().heightPixels;
        // The root is measured and laid out at the exact display size; 360dp by 720dp at xhdpi
        // gives 720 by 1440 pixels.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
