/*
 * Shows the products of one returnable order passed in through the intent and lets the user pick
 * which to return, then confirms the choice. The adapter reports selection changes through
 * onSelectChanged, and the select-all click updates the footer itself. Both paths go through
 * updateAllSelectState, which keeps the select-all icon, its selected flag and the confirm label's
 * count in sync. On confirm in add mode, the order goes back to the caller. Otherwise
 * ApplyReturnOrderActivity is opened for a result, and this screen finishes with RESULT_OK only
 * when that screen succeeds.
 */
package com.mirito.shopmall.order.salesreturn.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ejiupi2.common.base.BaseActivity;
import com.ejiupi2.common.tools.DisplayUtil;
import com.landingtech.tools.recyclerview.HorizontalDividerItemDecoration;
import com.landingtech.tools.utils.ToastUtils;
import com.mirito.shopmall.order.salesreturn.R;
import com.mirito.shopmall.order.salesreturn.adapter.ReturnProductSelectAdapter;
import com.mirito.shopmall.order.salesreturn.model.CanReturnOrderVO;

/**
 * 选择退货商品
 */
public class ReturnProductSelectActivity extends BaseActivity implements ReturnProductSelectAdapter.OnAllSelectListener {

    /**
     * Intent keys: PARAMS_DATA must hold a Parcelable CanReturnOrderVO or the screen closes at
     * once; PARAMS_ADD defaults to false when absent.
     */
    public static final String PARAMS_DATA = "params_data";
    public static final String PARAMS_ADD = "params_add";

    /**
     * Matched in onActivityResult to recognise the return from the apply screen.
     */
    private static final int REQUEST_CODE_APPLY = 0x0123;

    /**
     * When true, confirm hands returnOrder back through setResult instead of opening the apply
     * screen.
     */
    private boolean addMode;
    private CanReturnOrderVO returnOrder;

    private TextView shopNameView;
    private View hideShowLineView;
    private View alertView;
    private ImageView closeImage;
    private RecyclerView recyclerView;
    private View allSelectView;
    private ImageView allSelectImage;
    private TextView confirmText;

    private ReturnProductSelectAdapter adapter = new ReturnProductSelectAdapter();

    @Override
    protected void onSubCreate(Bundle savedInstanceState) {
        setContentView(R.layout.salesreturn_activity_return_product_select);

        // loadParams returns true when no order was loaded; finishing before initViews keeps the
        // code from reading shopName and items of a null order.
        if (loadParams(getIntent())) {
            finish();
            return;
        }

        initViews();
    }

    /**
     * Inverted sense: true means failure, which covers a null intent or a missing extra, both
     * leaving returnOrder null.
     */
    private boolean loadParams(Intent intent) {
        if (intent != null) {
            returnOrder = intent.getParcelableExtra(PARAMS_DATA);
            addMode = intent.getBooleanExtra(PARAMS_ADD, false);
        }

        return returnOrder == null;
    }

    private void initViews() {
        super.init("选择退货商品");
        shopNameView = (TextView) findViewById(R.id.tvShopName);
        hideShowLineView = findViewById(R.id.alertHideShowLine);
        alertView = findViewById(R.id.alertView);
        closeImage = (ImageView) findViewById(R.id.ivClose);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        allSelectView = findViewById(R.id.allSelectView);
        allSelectImage = (ImageView) findViewById(R.id.ivAllSelect);
        confirmText = (TextView) findViewById(R.id.tvConfirm);

        // The shop name is formatted into a string resource and then parsed as HTML, so markup in
        // the resource is rendered rather than shown as text.
        shopNameView.setText(Html.fromHtml(String.format(getResources().getString(R.string
                .salesreturn_return_product_select_shop_name), returnOrder.shopName)));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // (int)(x + 0.5) rounds the non-negative pixel size of 0.5dp to the nearest whole pixel,
        // e.g. 1.5px becomes 2.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .a(Color.parseColor("#EDEDED"))
                .d((int) (DisplayUtil.dp2px(0.5f) + 0.5))
                .c());
        recyclerView.setAdapter(adapter);

        adapter.setItems(returnOrder.items);

        // This activity is the single click listener; onClick tells the views apart by id.
        closeImage.setOnClickListener(this);
        allSelectView.setOnClickListener(this);
        confirmText.setOnClickListener(this);
        adapter.setOnAllSelectListener(this);
        // Only in add mode is notifyAllSelectState called at start-up; otherwise the footer keeps
        // its layout state until the first selection change.
        if (addMode) {
            adapter.notifyAllSelectState();
        }

    }

    @Override
    public void reload() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Closing the alert hides the banner and shows the line view in its place.
        if (v.getId() == R.id.ivClose) {
            hideShowLineView.setVisibility(View.VISIBLE);
            alertView.setVisibility(View.GONE);
        } else if (v.getId() == R.id.allSelectView) {
            // The toggle reads allSelectView's selected flag, which updateAllSelectState keeps
            // current; selecting all with 5 rows gives the label "确定(5)", and deselecting gives
            // plain "确定".
            boolean isAllSelect = !allSelectView.isSelected();
            updateAllSelectState(isAllSelect, isAllSelect ? adapter.getItemCount() : 0);
            adapter.selectAll(isAllSelect);
        } else if (v.getId() == R.id.tvConfirm) {
            // The label is exactly "确定" only when updateAllSelectState saw zero selected, so the
            // text doubles as the empty-selection check; changing the label format breaks this
            // test.
            if (confirmText.getText().toString().trim().equals("确定")) {
                ToastUtils.show(mContext, "请选择产品");
            } else {
                if (addMode) {
                    Intent intent = new Intent();
                    intent.putExtra(ApplyReturnOrderActivity.ORDER_KEY, returnOrder);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    Intent intent = new Intent(mContext, ApplyReturnOrderActivity.class);
                    intent.putExtra(ApplyReturnOrderActivity.ORDER_KEY, returnOrder);
                    startActivityForResult(intent, REQUEST_CODE_APPLY);
                }
            }
        }
    }

    @Override
    public void onSelectChanged(boolean isAllSelected, int selectCount) {
        updateAllSelectState(isAllSelected, selectCount);
    }

    private void updateAllSelectState(boolean isAllSelect, int selectCount) {
        allSelectView.setSelected(isAllSelect);
        allSelectImage.setImageResource(isAllSelect ? R.drawable.ic_select : R.drawable.ic_un_select);
        String text = selectCount > 0 ? "确定(" + selectCount + ")" : "确定";
        confirmText.setText(text);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled apply leaves the user here to change the selection; a successful one passes
        // RESULT_OK up and closes this screen too.
        if (requestCode == REQUEST_CODE_APPLY) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }
}
