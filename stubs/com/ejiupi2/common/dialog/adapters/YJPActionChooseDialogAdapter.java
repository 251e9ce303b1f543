// Stand-in for the host app's choose-dialog list: one row per model with its text and a tick when checked.
package com.ejiupi2.common.dialog.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ejiupi2.common.dialog.model.ChooseDialogModel;

import java.util.ArrayList;
import java.util.List;

public class YJPActionChooseDialogAdapter extends RecyclerView.Adapter<YJPActionChooseDialogAdapter.Holder> {
    private final Context context;
    private final List<ChooseDialogModel> list = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public YJPActionChooseDialogAdapter(Context context, List<ChooseDialogModel> list) {
        this.context = context;
        updateList(list);
    }

    public void updateList(List<ChooseDialogModel> models) {
        list.clear();
        if (models != null) list.addAll(models);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(pad, pad, pad, pad);
        row.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        final Holder holder = new Holder(row);
        row.addView(holder.text, new LinearLayout.LayoutParams(0, -2, 1));
        row.addView(holder.tick);
        row.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(list.get(position));
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ChooseDialogModel model = list.get(position);
        holder.text.setText(model.text);
        holder.tick.setVisibility(model.checked ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface OnItemClickListener {
        void onItemClick(ChooseDialogModel model);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;
        final TextView tick;

        Holder(View itemView) {
            super(itemView);
            text = new TextView(itemView.getContext());
            text.setTextSize(15);
            text.setTextColor(Color.parseColor("#333333"));
            tick = new TextView(itemView.getContext());
            tick.setText("✓");
            tick.setTextColor(Color.parseColor("#E53935"));
        }
    }
}
