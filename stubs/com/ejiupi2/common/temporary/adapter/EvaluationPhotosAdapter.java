// Stand-in for the host app's photo grid adapter: photo cells (with delete) and the trailing "add" cell.
package com.ejiupi2.common.temporary.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ejiupi2.commonbusiness.pricereport.PhotosModel;
import com.mirito.shopmall.order.salesreturn.R;
import com.yjp.webpimgloader.ImageLoader;

import java.util.List;

public class EvaluationPhotosAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<PhotosModel> photos;
    private OnItemViewListener onItemViewListener;
    private IDeleteUrlListener onDeleteUrlListener;
    private boolean canDelete;

    public EvaluationPhotosAdapter(Activity activity, List<PhotosModel> photos) {
        this.activity = activity;
        this.photos = photos;
    }

    public void setOnItemViewListener(OnItemViewListener onItemViewListener) {
        this.onItemViewListener = onItemViewListener;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    public void setCanExChange(boolean canExChange) {
        // photos are not swapped in place here
    }

    public void setOnDeleteUrlListener(IDeleteUrlListener onDeleteUrlListener) {
        this.onDeleteUrlListener = onDeleteUrlListener;
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(onItemViewListener.getLayout(), parent, false);
        PhotosModel model = photos.get(position);
        ImageView photo = (ImageView) view.findViewById(R.id.iv_photo);
        TextView addText = (TextView) view.findViewById(R.id.tv_add_text);
        ImageView delete = (ImageView) view.findViewById(R.id.iv_delete);
        addText.setVisibility(model.isAdd ? View.VISIBLE : View.GONE);
        addText.setText(onItemViewListener.getAddText());
        delete.setVisibility(!model.isAdd && canDelete ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(v -> deletePhoto(position));
        ImageLoader.getInstance().displayImage(model.isAdd ? null : model.url, photo);
        return view;
    }

    private void deletePhoto(int position) {
        photos.remove(position);
        if (photos.isEmpty() || !photos.get(photos.size() - 1).isAdd) photos.add(new PhotosModel(null, true));
        notifyDataSetChanged();
        if (onDeleteUrlListener != null) onDeleteUrlListener.deleteUrlPosition(position);
    }

    public interface OnItemViewListener {
        int getLayout();

        String getAddText();

        boolean isShowCount();
    }

    public interface IDeleteUrlListener {
        void deleteUrlPosition(int position);
    }
}
