/*
 * Centered confirm dialog that lists the products picked for return before the request goes on.
 * setProducts filters the order items and fills the list and the count line. Cancel dismisses the
 * dialog, while confirm only forwards to the IBottomBtnOnclick listener, so setBottomBtnListener
 * must be called before the user can tap it. Touching outside does not cancel the dialog.
 */
package com.mirito.shopmall.order.salesreturn.dialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.ejiupi2.common.rsbean.OrderItemVO;
import com.ejiupi2.common.widgets.BaseDialog;
import com.mirito.shopmall.order.salesreturn.R;
import com.mirito.shopmall.order.salesreturn.adapter.ReturnProductListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 退货申请的商品信息确认对话框
 */
public class ProductReturnRecyclerListDialog extends BaseDialog {
	private TextView tv_sub_title, tv_cancel, tv_sure;
	private ListView content_list;

	private ReturnProductListAdapter productAdapter;
	private IBottomBtnOnclick bottomBtnListener;

	public ProductReturnRecyclerListDialog(Context context) {
		super(context);
	}

	@Override
	protected int setContentView() {
		return R.layout.salesreturn_ensure_return_product_details_pop;
	}

	@Override
	protected int setDialogWidth() {
		return SCREEN_WIDTH;
	}

	@Override
	protected int setDialogGravity() {
		return Gravity.CENTER;
	}

	@Override
	protected void initViews(Window window) {
		content_list = (ListView) window.findViewById(R.id.content_list);
		tv_sub_title = (TextView) window.findViewById(R.id.tv_sub_title);
		tv_cancel = (TextView) window.findViewById(R.id.tv_cancel);
		tv_sure = (TextView) window.findViewById(R.id.tv_sure);
		initDialogEvent();
	}

	private void initDialogEvent() {
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dissMiss();
			}
		});
		tv_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bottomBtnListener.onSureClick();
			}
		});
	}

    /**
     * 设置展示的商品信息
     * @param orderItemVOList
     */
    public void setProducts(List<OrderItemVO> orderItemVOList) {
        List<OrderItemVO> views = new ArrayList<OrderItemVO>();
        int count = 0;
        for (OrderItemVO item : orderItemVOList) {
            // An item is listed only when it is selected and its return count is above zero; e.g.
            // items (2, selected), (0, selected) and (1, not selected) give one row and the title
            // 共1.
            if (item.currentReturnCountDecimal > 0 && item.isSelected) {
                count++;
                views.add(item);
            }
        }
        tv_sub_title.setText("您申请退货的商品(共" + String.valueOf(count) + ")如下: ");
        // A new adapter is built on every call, so the list shows only the latest filtered items.
        productAdapter = new ReturnProductListAdapter(context, views);
        content_list.setAdapter(productAdapter);
    }

	@Override
	protected int setDialogHeight() {
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(displayMetrics);
		// When the screen is at least as tall as it is wide, the dialog is square, as tall as the
		// screen width (1080×1920 gives 1080 px); otherwise it wraps its content.
		return displayMetrics.heightPixels < setDialogWidth() ? ViewGroup.LayoutParams.WRAP_CONTENT : SCREEN_WIDTH;
	}

	/**
	 * Returns false whatever argument is passed.
	 */
	@Override
	protected boolean setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
		return false;
	}

	public void setBottomBtnListener(IBottomBtnOnclick bottomBtnListener) {
		this.bottomBtnListener = bottomBtnListener;
	}

	public interface IBottomBtnOnclick {
		void onSureClick();
	}
}
