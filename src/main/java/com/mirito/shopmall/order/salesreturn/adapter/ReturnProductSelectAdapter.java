/*
 * Shows the items that can be returned as a selectable list, keeping a select flag on each item
 * object itself. Tapping a row flips that flag, redraws the row and tells the OnAllSelectListener
 * whether every item is now selected and how many are. setItems and selectAll change the data or
 * the flags without reporting, so the caller asks for a report through notifyAllSelectState.
 */
package com.mirito.shopmall.order.salesreturn.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirito.shopmall.order.salesreturn.R;
import com.mirito.shopmall.order.salesreturn.model.CanReturnItemVO;
import com.yjp.webpimgloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ReturnProductSelectAdapter extends RecyclerView.Adapter<ReturnProductSelectAdapter.ItemViewHolder> {
    /**
     * Owned by the adapter; setItems copies the references into it, so the select flags are
     * written on the caller's item objects.
     */
    private List<CanReturnItemVO> items = new ArrayList<>();
    /**
     * Optional; when it is null, taps still toggle selection but nothing is reported.
     */
    private OnAllSelectListener allSelectListener;

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.salesreturn_item_return_product_select, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        CanReturnItemVO item = items.get(position);
        holder.bind(item);

        // The listener captures position at bind time; setItems and selectAll rebind every row
        // through notifyDataSetChanged, which refreshes the captured values.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.select = !item.select;
                // Only this row is rebound, which redraws its select icon from the new flag.
                notifyItemChanged(position);
                if (null != allSelectListener) {
                    int count = countSelected();
                    // all is true only when every item is selected: 3 of 3 reports true, while 2
                    // of 3 reports false with a count of 2.
                    boolean all = count == getItemCount();
                    allSelectListener.onSelectChanged(all, count);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private int countSelected() {
        int count = 0;
        for (CanReturnItemVO item : items) {
            if (item.select) {
                count++;
            }
        }
        return count;
    }

    /**
     * A null list empties the adapter rather than failing.
     */
    public void setItems(List<CanReturnItemVO> items) {
        this.items.clear();
        if (null != items) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void notifyAllSelectState() {
        if (null != allSelectListener) {
            int count = countSelected();
            // With no items the count 0 equals the size 0, so all is reported as true.
            boolean all = count == getItemCount();
            allSelectListener.onSelectChanged(all, count);
        }
    }

    /**
     * Does not call the listener; call notifyAllSelectState afterwards if the all-selected state
     * must be reported.
     */
    public void selectAll(boolean select) {
        for (CanReturnItemVO item : items) {
            item.select = select;
        }
        notifyDataSetChanged();
    }

    public void setOnAllSelectListener(OnAllSelectListener l) {
        allSelectListener = l;
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView selectIcon;
        ImageView pictureView;
        TextView nameText;
        TextView countText;
        TextView specText;

        private ItemViewHolder(View itemView) {
            super(itemView);
            selectIcon = itemView.findViewById(R.id.ivSelect);
            pictureView = itemView.findViewById(R.id.ivPicture);
            nameText = itemView.findViewById(R.id.tvProductName);
            countText = itemView.findViewById(R.id.tvReturnCount);
            specText = itemView.findViewById(R.id.tvSpecName);
        }

        /**
         * The icon is set on every bind because a recycled holder still shows the previous item's
         * icon.
         */
        private void bind(CanReturnItemVO item) {
            selectIcon.setImageResource(item.select ? R.drawable.ic_select : R.drawable.ic_un_select);
            ImageLoader.getInstance().loadImage(item.productDefaultImgUrl, pictureView);
            nameText.setText(item.getProductName(nameText.getContext()));
            countText.setText(item.getReturnCount());
            specText.setText(item.getProductSpec());
        }
    }

    /**
     * Receives whether all items are selected and how many are selected.
     */
    public interface OnAllSelectListener {
        void onSelectChanged(boolean all, int selectCount);
    }
}
