/*
 * A RecyclerView that measures its height to fit all its content, so a scrolling parent can show
 * every item instead of the list scrolling itself.
 */
package com.mirito.shopmall.order.salesreturn.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class FullRecyclerView extends RecyclerView {
	public FullRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FullRecyclerView(Context context) {
		super(context);
	}

	/**
	 * 设置不滚动
	 */
	@Override
	public void onMeasure(int widthSpec, int heightSpec) {
		// Integer.MAX_VALUE >> 2 fits within MeasureSpec's 30-bit size field; AT_MOST lets the
		// list grow to its content height.
		int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				View.MeasureSpec.AT_MOST);
		super.onMeasure(widthSpec, expandSpec);
	}
}
