// Stand-in for the host app's photo grid helper: a photo list with a trailing "add" cell bound to a GridView.
package com.ejiupi2.common.base;

import android.app.Activity;
import android.widget.GridView;

import com.ejiupi2.common.temporary.adapter.EvaluationPhotosAdapter;
import com.ejiupi2.commonbusiness.pricereport.PhotosModel;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePhotoChooseView {
    protected List<PhotosModel> photosModelList = new ArrayList<>();
    protected EvaluationPhotosAdapter adapter;
    protected GridView gridView;

    public BasePhotoChooseView(final Activity activity, GridView gridView) {
        photosModelList.add(new PhotosModel(null, true));
        adapter = initAdapter(activity);
        GridView own = initGridView(activity);
        this.gridView = own != null ? own : gridView;
        this.gridView.setAdapter(adapter);
        this.gridView.setOnItemClickListener((parent, view, position, id) -> {
            if (photosModelList.get(position).isAdd && activity instanceof BasePhotoChooseActivity) {
                ((BasePhotoChooseActivity) activity).choosePhoto();
            }
        });
    }

    public abstract EvaluationPhotosAdapter initAdapter(Activity activity);

    public abstract GridView initGridView(Activity activity);
}
