// Stand-in for the XTabLayout library: a scrollable row of tab texts; a tap selects (highlights) a tab.
package com.androidkun.xtablayout;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class XTabLayout extends HorizontalScrollView {
    /**
     * Both text colours are fixed and the layout attributes are never read. The XTabLayout library
     * takes tab text colours and its indicator from layout attributes; this stub draws no
     * indicator at all.
     */
    private static final int COLOR_SELECTED = 0xFFE8373D;
    private static final int COLOR_NORMAL = 0xFF666666;
    private final LinearLayout strip;
    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private Tab selected;

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        strip = new LinearLayout(context);
        addView(strip, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public Tab a() {
        return new Tab(this);
    }

    public void a(Tab tab) {
        tab.position = tabs.size();
        tabs.add(tab);
        strip.addView(tab.view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, 1));
        if (selected == null) {
            select(tab);
        }
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.add(listener);
    }

    private void select(Tab tab) {
        Tab old = selected;
        if (old == tab) {
            for (OnTabSelectedListener listener : new ArrayList<>(listeners)) {
                listener.c(tab);
            }
            return;
        }
        selected = tab;
        if (old != null) {
            old.highlight(false);
        }
        tab.highlight(true);
        for (OnTabSelectedListener listener : new ArrayList<>(listeners)) {
            if (old != null) {
                listener.b(old);
            }
            listener.a(tab);
        }
    }

    public static class Tab {
        private final TextView view;
        private int position = -1;

        Tab(final XTabLayout parent) {
            view = new TextView(parent.getContext());
            view.setGravity(Gravity.CENTER);
            view.setTextColor(COLOR_NORMAL);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
            view.setPadding(padding, 0, padding, 0);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    parent.select(Tab.this);
                }
            });
        }

        public Tab a(CharSequence text) {
            view.setText(text);
            return this;
        }

        public int e() {
            return position;
        }

        private void highlight(boolean on) {
            view.setSelected(on);
            view.setTextColor(on ? COLOR_SELECTED : COLOR_NORMAL);
            view.setTypeface(null, on ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    public interface OnTabSelectedListener {
        void a(Tab tab);

        void b(Tab tab);

        void c(Tab tab);
    }
}
