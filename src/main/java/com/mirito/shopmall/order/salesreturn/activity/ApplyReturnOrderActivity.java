/*
 * Screen where the user submits a return application. It reads a CanReturnOrderVO from the
 * ORDER_KEY extra, and the presenter turns it into the list adapters. A reason holder collects the
 * reason and remark. Photo uploads go through an ApplyReturnOrderView that bindGridView stores in
 * the inherited layout field. Tapping submit calls reload, which validates the form and asks the
 * presenter to send it. The presenter reports back through dismissProgress, showApplyResult and
 * onShowToast. Adding products opens ReturnProductSelectActivity for a result, which replaces the
 * order and the adapter at position 1.
 */
package com.mirito.shopmall.order.salesreturn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.ejiupi2.common.base.BasePhotoChooseActivity;
import com.ejiupi2.common.rsbean.base.RSBase;
import com.landingtech.tools.controls.MyGridView;
import com.landingtech.tools.utils.StringUtil;
import com.landingtech.tools.utils.ToastUtils;
import com.mirito.shopmall.order.salesreturn.R;
import com.mirito.shopmall.order.salesreturn.model.ApplyReturnOrderDTO;
import com.mirito.shopmall.order.salesreturn.model.CanReturnOrderVO;
import com.mirito.shopmall.order.salesreturn.mvp.contract.ApplyReturnOrderContract;
import com.mirito.shopmall.order.salesreturn.mvp.model.ApplyReturnOrderModelImpl;
import com.mirito.shopmall.order.salesreturn.mvp.presenter.ApplyReturnOrderPresenterImpl;
import com.mirito.shopmall.order.salesreturn.viewmodel.ApplyReturnOrderView;

import java.io.File;

/**
 * 申请退货页面
 */
public class ApplyReturnOrderActivity extends BasePhotoChooseActivity implements ApplyReturnOrderContract.View {
    /**
     * This request code lets onActivityResult recognise results from the add-product screen.
     */
    private static final int REQUEST_CODE_ADD_PRODUCT = 291;
    public static final String ORDER_KEY = "params_order";

    private RecyclerView recyclerView;
    private DelegateAdapter delegateAdapter;
    private TextView submitButton;

    /**
     * The presenter is attached in onSubCreate and detached in onDestroy.
     */
    private ApplyReturnOrderPresenterImpl presenter = new ApplyReturnOrderPresenterImpl();
    private CanReturnOrderVO returnOrder;


    private ApplyReturnOrderModelImpl.ReasonViewHolder reasonHolder;

    @Override
    protected void onSubCreate(Bundle savedInstanceState) {
        super.onSubCreate(savedInstanceState);
        setContentView(R.layout.salesreturn_activity_apply_return_order);
        // Attaching must come before initViews, because initViews calls presenter.createAdapters.
        presenter.attach(this, mContext);
        presenter.attachView(this);
        // returnOrder must be set before initViews runs, because initViews builds the adapters
        // from it and reads its selected-item count.
        returnOrder = getIntent().getParcelableExtra(ORDER_KEY);
        initViews();
    }

    @Override
    protected void initViews() {
        super.init("申请退货");
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        submitButton = (TextView) findViewById(R.id.tvSubmit);

        VirtualLayoutManager layoutManager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        delegateAdapter = new DelegateAdapter(layoutManager, true);
        delegateAdapter.setAdapters(presenter.createAdapters(returnOrder));
        recyclerView.setAdapter(delegateAdapter);
        delegateAdapter.notifyDataSetChanged();
        // The label shows the number of selected items; for example, three selected items give
        // "提交(3)".
        submitButton.setText("提交(" + returnOrder.getSelectItems().size() + ")");
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Despite its name, reload validates the form and submits the application.
                reload();
            }
        });

        // 退货原因与说明
        reasonHolder = new ApplyReturnOrderModelImpl.ReasonViewHolder(findViewById(R.id.layout_product_and_reason));
        reasonHolder.bindActions(this);

    }

    @Override
    protected boolean isModifyUFile() {
        return true;
    }

    @Override
    protected void uploadPictureOrAblum(String name, File imgFile) {
        // Casting layout here relies on bindGridView having already stored an
        // ApplyReturnOrderView.
        setProgersssDialogVisible(true);
        ((ApplyReturnOrderView) layout).uploadPresenter.setLocalImgUrl(name);
        ((ApplyReturnOrderView) layout).uploadPresenter.uploadFile(imgFile);
    }

    @Override
    public void onAddChangeClick(View v) {
        Intent intent = new Intent(mContext, ReturnProductSelectActivity.class);
        intent.putExtra(ReturnProductSelectActivity.PARAMS_DATA, returnOrder);
        intent.putExtra(ReturnProductSelectActivity.PARAMS_ADD, true);
        startActivityForResult(intent, REQUEST_CODE_ADD_PRODUCT);
    }

    public void reload() {
        // The DTO takes its items from the list state and its images from the uploaded URLs. The
        // reason and remark are filled in afterwards from the holder.
        ApplyReturnOrderDTO dto = presenter.buildApplyReturnDTO(recyclerView, returnOrder, ((ApplyReturnOrderView) layout).getUploadedUrls());
        dto.reason = reasonHolder.getReasonText();
        dto.remark = reasonHolder.getRemark();
        // Checks run in a fixed order: items, reason, remark, then images. The first missing value
        // shows a toast and stops the submit. The progress dialog and request start only when all
        // four are present.
        if (dto.items.isEmpty()) {
            onShowToast("请选择退货产品数量");
        } else if (StringUtil.isEmpty(dto.reason)) {
            onShowToast("请选择退货原因");
        } else if (StringUtil.isEmpty(dto.remark)) {
            onShowToast("请填写退货说明");
        } else if (dto.remarkImgUrls == null || dto.remarkImgUrls.isEmpty()) {
            onShowToast("请上传凭证（图片）");
        } else {
            setProgersssDialogVisible(true);
            presenter.requestApplyReturn(dto);
        }
    }

    public void bindGridView(MyGridView gridView, TextView counts) {
        // Creates the upload view around the grid and stores it in layout, which
        // uploadPictureOrAblum and reload both cast and use.
        layout = new ApplyReturnOrderView(mContext, gridView);
        ((ApplyReturnOrderView) layout).setCountView(counts);
    }

    @Override
    public void dismissProgress() {
        setProgersssDialogVisible(false);
    }

    @Override
    public void showApplyResult(RSBase result) {
        onShowToast("申请成功");
        // After the success toast, the screen sets RESULT_OK and finishes 2000 ms later, so the
        // toast appears while the screen is still open.
        submitButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                setResult(RESULT_OK);
                finish();
            }
        }, 2000);

    }

    @Override
    public void onError(int e) {

    }

    @Override
    public void onShowToast(String message) {
        ToastUtils.show(mContext, message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only add-product results that carry data are handled. The updated order is read from the
        // ORDER_KEY extra.
        if (requestCode == REQUEST_CODE_ADD_PRODUCT && resultCode == RESULT_OK && data != null) {
            returnOrder = data.getParcelableExtra(ORDER_KEY);
            // Only the adapter at position 1 is rebuilt from the new order, and the others are
            // kept. The submit count is then refreshed to match.
            delegateAdapter.removeAdapter(1);
            delegateAdapter.addAdapter(1, presenter.createAdapter(returnOrder));
            delegateAdapter.notifyDataSetChanged();
            submitButton.setText("提交(" + returnOrder.getSelectItems().size() + ")");
        }
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            // The presenter is detached before super.onDestroy.
            presenter.detach();
        }
        super.onDestroy();
    }

}
