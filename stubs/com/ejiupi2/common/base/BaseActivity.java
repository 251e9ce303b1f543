// Stand-in for the host app's base activity: title bar, progress dialog, empty-state view, page events.
package com.ejiupi2.common.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ejiupi2.common.base.draglistener.OnDragFinishListener;
import com.landingtech.tools.controls.MyProgersssDialog_car;
import com.mirito.shopmall.order.salesreturn.R;
import com.yjp.analytics.EvenBaseArg;
import com.yjp.analytics.YJPAgent;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {
    protected Activity mContext;
    private FrameLayout content;
    private View titleBar;
    private TextView titleView;
    private LinearLayout noDataView;
    private MyProgersssDialog_car progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        onSubCreate(savedInstanceState);
    }

    protected void onSubCreate(Bundle savedInstanceState) {
    }

    private void buildFrame() {
        if (content != null) return;
        float dp = getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout bar = new FrameLayout(this);
        bar.setBackgroundColor(Color.WHITE);
        bar.setVisibility(View.GONE);
        TextView back = new TextView(this);
        back.setText("<");
        back.setTextSize(20);
        back.setGravity(Gravity.CENTER);
        back.setOnClickListener(v -> onActivityBackWards());
        bar.addView(back, new FrameLayout.LayoutParams((int) (48 * dp), -1));
        titleView = new TextView(this);
        titleView.setTextSize(18);
        titleView.setTextColor(Color.parseColor("#333333"));
        bar.addView(titleView, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        root.addView(bar, new LinearLayout.LayoutParams(-1, (int) (48 * dp)));
        content = new FrameLayout(this);
        root.addView(content, new LinearLayout.LayoutParams(-1, 0, 1));
        titleBar = bar;
        super.setContentView(root);
    }

    @Override
    public void setContentView(int layoutResID) {
        buildFrame();
        setContentView(getLayoutInflater().inflate(layoutResID, content, false));
    }

    @Override
    public void setContentView(View view) {
        buildFrame();
        content.removeAllViews();
        noDataView = null;
        content.addView(view);
    }

    protected void init(String title) {
        buildFrame();
        titleBar.setVisibility(View.VISIBLE);
        titleView.setText(title);
    }

    protected void onActivityBackWards() {
        finish();
    }

    public void setProgersssDialogVisible(boolean visible) {
        if (visible) {
            if (progressDialog == null) progressDialog = new MyProgersssDialog_car(this);
            if (!progressDialog.isShowing()) progressDialog.show();
        } else if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void setNoDataViewShow(int code, String msg, int imgRes) {
        buildFrame();
        noDataView = showNoDataView(content, noDataView, code, msg, imgRes, this::reload);
    }

    /** The empty-state view of pages and fragments: image and text over the page in parent; a tap reloads. */
    public static LinearLayout showNoDataView(FrameLayout parent, LinearLayout view, int code, String text, int imgRes,
                                              Runnable reload) {
        Context context = parent.getContext();
        if (view == null) {
            view = new LinearLayout(context);
            view.setOrientation(LinearLayout.VERTICAL);
            view.setGravity(Gravity.CENTER);
            view.setBackgroundColor(Color.WHITE);
            view.setOnClickListener(v -> reload.run());
            parent.addView(view, new FrameLayout.LayoutParams(-1, -1));
        }
        view.removeAllViews();
        if (imgRes != 0) {
            ImageView image = new ImageView(context);
            image.setImageResource(imgRes);
            view.addView(image);
        }
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setText(text != null ? text : context.getString(code == 1 ? R.string.nonetwork_v2 : R.string.serviceexp_v2));
        view.addView(textView);
        view.setVisibility(View.VISIBLE);
        view.bringToFront();
        return view;
    }

    public void setNoDataViewVisible(boolean visible) {
        if (noDataView != null) noDataView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void reload() {
    }

    @Override
    public void onClick(View v) {
    }

    protected String getPageId() {
        return null;
    }

    protected String setPageName() {
        return null;
    }

    protected <T> Object getPageStartBusiness() {
        return null;
    }

    protected <T> Object getPageEndBusiness() {
        return null;
    }

    public OnDragFinishListener getOnDragFinishListener() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        pageEvent(true);
    }

    @Override
    protected void onPause() {
        pageEvent(false);
        super.onPause();
    }

    private void pageEvent(boolean start) {
        String name = setPageName();
        if (name == null) return;
        Object business = start ? getPageStartBusiness() : getPageEndBusiness();
        HashMap<String, String> params = new HashMap<>();
        if (business instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) business).entrySet()) {
                params.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
            }
        }
        EvenBaseArg arg = new EvenBaseArg(start ? "page_start" : "page_end", name, params);
        arg.setPageID(getPageId());
        YJPAgent.onEvent(arg);
    }
}
