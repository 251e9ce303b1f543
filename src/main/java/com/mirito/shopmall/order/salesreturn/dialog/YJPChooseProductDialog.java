/*
 * Bottom-anchored single-choice dialog. initViews finds the title, close button and list in the
 * window and binds an adapter over the shared models list, and addModels fills that list
 * afterwards. Tapping a row goes through onItemClick, which marks only that model checked, reports
 * it to the OnActionChooseListener and closes the dialog shortly after. The fields are protected
 * so subclasses can reuse them while overriding the same hooks.
 */
package com.mirito.shopmall.order.salesreturn.dialog;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ejiupi2.common.dialog.adapters.YJPActionChooseDialogAdapter;
import com.ejiupi2.common.dialog.model.ChooseDialogModel;
import com.ejiupi2.common.widgets.BaseDialog;
import com.mirito.shopmall.order.salesreturn.R;

import java.util.ArrayList;
import java.util.List;

public class YJPChooseProductDialog extends BaseDialog implements View.OnClickListener, YJPActionChooseDialogAdapter.OnItemClickListener {
    protected TextView titleText;
    protected ScrollView scrollView;
    protected ImageView closeButton;
    protected RecyclerView actionRecyclerView;
    protected int mode;
    protected YJPActionChooseDialogAdapter actionAdapter;
    protected OnActionChooseListener actionChooseListener;
    /**
     * Starts non-null and is passed to the adapter in initViews, so the adapter and the selection
     * loop in onItemClick work on the same list object.
     */
    protected List<ChooseDialogModel> models = new ArrayList<>();

    public YJPChooseProductDialog(Context context) {
        super(context);
    }

    @Override
    protected int setContentView() {
        return R.layout.salesreturn_dialog_product_choose;
    }

    @Override
    protected void initViews(Window window) {
        titleText = (TextView) window.findViewById(R.id.title);
        scrollView = (ScrollView) window.findViewById(R.id.layout_scroll_view);
        closeButton = (ImageView) window.findViewById(R.id.img_close);
        actionRecyclerView = (RecyclerView) window.findViewById(R.id.rv_action_choose);
        closeButton.setOnClickListener(this);
        if (models == null) {
            models = new ArrayList<>();
        }
        // The adapter is built here, so it exists only after initViews has run.
        actionAdapter = new YJPActionChooseDialogAdapter(context, models);
        actionAdapter.setOnItemClickListener(this);
        actionRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        actionRecyclerView.setAdapter(actionAdapter);
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            dissMiss();
        }
    }

    @Override
    protected int setDialogHeight() {
        // The multiply comes first in integer math: a 1920-pixel screen gives 1920 * 1 / 2 = 960.
        return SCREEN_HEIGHT * 1 / 2;
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.popwin_anim_style;
    }

    @Override
    protected int setDialogWidth() {
        return SCREEN_WIDTH;
    }

    @Override
    protected int setDialogGravity() {
        return Gravity.BOTTOM;
    }

    /**
     * Returns this so calls can be chained. While actionAdapter is null, that is before initViews,
     * the given list is not stored at all.
     */
    public YJPChooseProductDialog addModels(List<ChooseDialogModel> models) {
        if (actionAdapter != null) {
            this.models.addAll(models);
            actionAdapter.updateList(models);
            actionAdapter.notifyDataSetChanged();
        }
        return this;
    }

    @Override
    public void onItemClick(ChooseDialogModel model) {
        if (actionAdapter != null) {
            // Clearing every model first leaves at most one checked row, the one just tapped.
            for (ChooseDialogModel m : models) {
                m.checked = false;
            }
            model.checked = true;
            actionAdapter.notifyDataSetChanged();
        }
        if (actionChooseListener != null) {
            actionChooseListener.onActionChoose(model);
        }
        // The dismiss is delayed by 200 ms on a Handler tied to the calling thread's looper, so
        // the refreshed list can show the new check before the dialog closes. The listener has
        // already been called by then.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                dissMiss();

            }
        }, 200);


    }

    /**
     * Needs initViews to have run first, since titleText is only assigned there.
     */
    public void setTitleText(String content) {
        titleText.setText(content);
    }

    /**
     * Receives the model tapped in the list; the remark subclass calls it from its OK button
     * instead.
     */
    public interface OnActionChooseListener {
        void onActionChoose(ChooseDialogModel model);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setOnActionChooseListener(OnActionChooseListener actionChooseListener) {
        this.actionChooseListener = actionChooseListener;
    }
}
