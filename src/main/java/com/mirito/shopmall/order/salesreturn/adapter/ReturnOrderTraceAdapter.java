/*
 * Renders a vertical timeline of return-order trace entries, each with a detail text and a time.
 * item.showImage() decides whether the icon, top connector, type name and link appear. The first
 * row keeps an invisible top connector and black text, while later rows use gray. The last row,
 * found through totalCount, drops its bottom connector. The link opens BaseRedirectWebViewActivity
 * with a WebModel holding the entry's URL.
 */
package com.mirito.shopmall.order.salesreturn.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ejiupi2.common.base.BaseRedirectWebViewActivity;
import com.ejiupi2.common.model.WebModel;
import com.landingtech.tools.utils.StringUtil;
import com.mirito.shopmall.order.salesreturn.R;
import com.mirito.shopmall.order.salesreturn.model.ReturnOrderTraceConvertItemVO;
import com.yjp.webpimgloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ReturnOrderTraceAdapter extends RecyclerView.Adapter<ReturnOrderTraceAdapter.ItemViewHolder> {

    private List<ReturnOrderTraceConvertItemVO> items = new ArrayList<>();
    /**
     * Cached item count, set only in setItems and used to spot the last row.
     */
    private int totalCount;

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.salesreturn_item_return_order_trace,
                parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {

        final ReturnOrderTraceConvertItemVO item = items.get(position);

        // A single flag decides the icon, connector, name and link together.
        boolean showAll = item.showImage();

        // INVISIBLE on the first row keeps its space so the row stays aligned, whereas later rows
        // without an image collapse these views with GONE.
        if (position == 0) {
            holder.topLine.setVisibility(View.INVISIBLE);
            holder.typeTopView.setVisibility(View.INVISIBLE);
        } else {
            holder.topLine.setVisibility(showAll ? View.VISIBLE : View.GONE);
            holder.typeTopView.setVisibility(showAll ? View.VISIBLE : View.GONE);
        }

        holder.typeIcon.setVisibility(showAll ? View.VISIBLE : View.GONE);
        // The icon image is loaded even when the view is hidden.
        ImageLoader.getInstance().displayImage(item.traceIconUrl, holder.typeIcon);

        // With 4 items, position 3 gives 3 + 1 == 4, so only that row hides its bottom line.
        boolean lastItem = (position + 1) == totalCount;
        holder.bottomLine.setVisibility(lastItem ? View.GONE : View.VISIBLE);

        holder.typeNameText.setVisibility(showAll ? View.VISIBLE : View.GONE);
        holder.typeNameText.setText(item.traceName);

        // The link shows only when the URL is non-empty and the entry shows its image group.
        holder.skipUrlText.setVisibility(StringUtil.isEmpty(item.traceSkipUrl) || !showAll ? View.GONE : View.VISIBLE);
        holder.contentDescText.setText(item.traceDetail);
        holder.contentTimeText.setText(item.traceTime);

        Context context = holder.itemView.getContext();
        // The first entry is highlighted in black; every later one uses text_gray5.
        holder.typeNameText.setTextColor(ContextCompat.getColor(context, position == 0 ? R.color.text_black : R
                .color.text_gray5));
        holder.contentDescText.setTextColor(ContextCompat.getColor(context, position == 0 ? R.color.text_black : R
                .color.text_gray5));


        // The click listener captures this row's item and is set again on each bind, so a recycled
        // holder opens the right URL.
        holder.skipUrlText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), BaseRedirectWebViewActivity.class);
                WebModel webModel = new WebModel();
                // this here is the anonymous listener, so the source is that class's name, not the
                // adapter's.
                webModel.setSource(this.getClass().getName());
                webModel.setTitle("未到账说明");
                webModel.setUrl(item.traceSkipUrl);
                // The WebModel is passed under the key "web_data", with the fixed title set above.
                intent.putExtra("web_data", webModel);
                v.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<ReturnOrderTraceConvertItemVO> data) {
        items.clear();
        if (data != null)
            items.addAll(data);
        // totalCount is recomputed here so it matches items after every replace, including when a
        // null list empties the data.
        totalCount = items.size();
        notifyDataSetChanged();
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {

        View topLine;
        ImageView typeIcon;
        View bottomLine;

        View typeTopView;
        TextView typeNameText;
        TextView skipUrlText;

        TextView contentDescText;
        TextView contentTimeText;

        private ItemViewHolder(View itemView) {
            super(itemView);
            topLine = itemView.findViewById(R.id.lineTop);
            typeIcon = (ImageView) itemView.findViewById(R.id.ivType);
            bottomLine = itemView.findViewById(R.id.lineBottom);
            typeTopView = itemView.findViewById(R.id.typeTopView);
            typeNameText = itemView.findViewById(R.id.tvTypeName);
            skipUrlText = itemView.findViewById(R.id.tvTraceSkipUrl);
            contentDescText = itemView.findViewById(R.id.tvContentDesc);
            contentTimeText = itemView.findViewById(R.id.tvContentTime);
        }
    }
}
