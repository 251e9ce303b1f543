// Stand-in for the host app's plain RecyclerView view holder.
package com.ejiupi2.productnew.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
