/*
 * Handles picking photos for a return application. Each picked photo is uploaded through
 * YJPAddProductUploadPresenter, and the view collects the returned URLs, up to three. Two lists
 * must stay aligned: uploadedUrls and the grid's photosModelList, which ends in an "add" cell. A
 * "count/max" label is kept in step with both. setCountView must be called before any upload or
 * delete callback, because countView is used there without a null check.
 */
package com.mirito.shopmall.order.salesreturn.viewmodel;

import android.app.Activity;
import android.widget.GridView;
import android.widget.TextView;

import com.ejiupi2.common.base.BaseActivity;
import com.ejiupi2.common.base.BasePhotoChooseView;
import com.ejiupi2.common.temporary.adapter.EvaluationPhotosAdapter;
import com.ejiupi2.commonbusiness.pricereport.PhotosModel;
import com.ejiupi2.person.presenter.YJPAddProductUploadPresenter;
import com.landingtech.tools.utils.ToastUtils;
import com.mirito.shopmall.order.salesreturn.R;

import java.util.ArrayList;
import java.util.List;

public class ApplyReturnOrderView extends BasePhotoChooseView implements EvaluationPhotosAdapter.IDeleteUrlListener,
        YJPAddProductUploadPresenter.IUploadState {

    /**
     * Holds one URL per uploaded photo in upload order. deleteUrlPosition removes by adapter
     * position, which relies on this order matching the photo cells.
     */
    private List<String> uploadedUrls = new ArrayList<>();

    /**
     * Limits the number of uploaded photos; the label reads, for example, "2/3".
     */
    private int maxCount = 3;

    private Activity activity;

    private TextView countView;

    public YJPAddProductUploadPresenter uploadPresenter;

    public ApplyReturnOrderView(Activity activity, GridView gridView) {
        super(activity, gridView);
        this.activity = activity;
        // Configures the presenter with file type 4 and setDeleteFile(false), and registers this
        // view for onSucess and onUploadFailed.
        uploadPresenter = new YJPAddProductUploadPresenter(this.activity);
        uploadPresenter.setmFileType(4);
        uploadPresenter.setDeleteFile(false);
        uploadPresenter.setIUploadState(this);
    }

    public void setCountView(TextView textView) {
        this.countView = textView;
    }

    public List<String> getUploadedUrls() {
        return uploadedUrls;
    }

    @Override
    public EvaluationPhotosAdapter initAdapter(Activity activity) {
        EvaluationPhotosAdapter adapter = new EvaluationPhotosAdapter(activity, photosModelList);
        adapter.setOnItemViewListener(new EvaluationPhotosAdapter.OnItemViewListener() {
            @Override
            public int getLayout() {
                return R.layout.salesreturn_item_photo;
            }

            @Override
            public String getAddText() {
                return "上传凭证";
            }

            @Override
            public boolean isShowCount() {
                return false;
            }

        });
        // Deleting a cell calls back into deleteUrlPosition, so URL removal follows the grid.
        adapter.setCanDelete(true);
        adapter.setCanExChange(true);
        adapter.setOnDeleteUrlListener(this);
        return adapter;
    }

    @Override
    public GridView initGridView(Activity activity) {
        return null;
    }

    @Override
    public void deleteUrlPosition(int position) {
        // The position must be a valid index into uploadedUrls, or remove throws.
        uploadedUrls.remove(position);
        countView.setText(uploadedUrls.size() + "/" + maxCount);
    }

    @Override
    public void onSucess(String downloadUrl) {
        ((BaseActivity) activity).setProgersssDialogVisible(false);
        // The URL is recorded and the label updated before the grid cell is inserted.
        uploadedUrls.add(downloadUrl);
        countView.setText(uploadedUrls.size() + "/" + maxCount);
        // insert before the trailing "add" cell; drop that cell once the limit is reached
        photosModelList.add(photosModelList.size()-1, new PhotosModel(downloadUrl, false));
        // Example: [p1, p2, add] gets p3 inserted, giving size 4 == maxCount+1, so the add cell is
        // removed and three photos remain.
        if(photosModelList.size() == maxCount+1){
            photosModelList.remove(photosModelList.size()-1);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onUploadFailed(String failedUrl) {
        ((BaseActivity) activity).setProgersssDialogVisible(false);
        // A failed upload adds no URL or cell; the presenter's local image path is cleared and a
        // toast is shown.
        uploadPresenter.setLocalImgUrl("");
        ToastUtils.show(activity, "上传图片失败");
    }
}
