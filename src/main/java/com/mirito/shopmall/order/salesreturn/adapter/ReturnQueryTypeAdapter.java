/*
 * Lists return orders in a RecyclerView using one of two row layouts: a detailed row when an order
 * has exactly one product, and otherwise a row with a horizontal strip of product thumbnails. Both
 * row holders extend BaseReturnOrderViewHolder, which binds the order header and decides which
 * action buttons are visible. onBindViewHolder then wires those buttons to the
 * OnItemClickListener, passing the row position and the order, and handles copying the order
 * number to the system clipboard itself. The public methods replace, append to or trim the list,
 * and each one sends the matching RecyclerView change notification.
 */
package com.mirito.shopmall.order.salesreturn.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.landingtech.tools.recyclerview.VerticalDividerItemDecoration;
import com.landingtech.tools.utils.ToastUtils;
import com.mirito.shopmall.order.salesreturn.R;
import com.mirito.shopmall.order.salesreturn.dialog.SeeRelatedOrderPopWindow;
import com.mirito.shopmall.order.salesreturn.model.ReturnOrderItemVO;
import com.mirito.shopmall.order.salesreturn.model.ReturnOrderVO;
import com.yjp.webpimgloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ReturnQueryTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_SINGLE_PRODUCT = 1;
    private static final int TYPE_MULTIPLE_PRODUCT = 2;
    /**
     * Owned list; setOrders and appendOrders copy references from the caller's list, so
     * markExpressNoImported sets the flag on the caller's order objects.
     */
    private List<ReturnOrderVO> orders = new ArrayList<>();
    private OnItemClickListener listener;
    /**
     * Text color for the state label in every row; it is applied on each bind.
     */
    private int stateColor = Color.parseColor("#E53935");

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any other view type, including the multiple-product one, gets the thumbnail-strip
        // holder.
        if (viewType == TYPE_SINGLE_PRODUCT) {
            return new SingleProductViewHolder(inflateView(parent, R.layout.salesreturn_item_return_order_list_single_product));
        } else {
            return new MultipleProductViewHolder(inflateView(parent, R.layout.salesreturn_item_return_order_list_multiple_product));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ReturnOrderVO order = orders.get(position);
        // The color is set on every bind, so rows pick up a value changed through setStateColor
        // once they are rebound.
        if (holder instanceof SingleProductViewHolder) {
            ((SingleProductViewHolder) holder).bind(order);
            ((SingleProductViewHolder) holder).stateText.setTextColor(stateColor);
        } else if (holder instanceof MultipleProductViewHolder) {
            ((MultipleProductViewHolder) holder).bind(order, listener);
            ((MultipleProductViewHolder) holder).stateText.setTextColor(stateColor);
        }
        // The listeners below capture position and order at bind time; removeOrder rebinds the
        // rows after a removal, so their captured positions shift down with them.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position, order);
                }
            }
        });
        // The cast holds because onCreateViewHolder only creates the two holder types, and both
        // extend BaseReturnOrderViewHolder.
        final BaseReturnOrderViewHolder orderViewHolder = (BaseReturnOrderViewHolder) holder;
        orderViewHolder.copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = v.getContext();
                // getSystemService may return null, in which case the failure toast is shown
                // instead.
                ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                if (null != clipboardManager) {
                    // Copies the raw orderNo field, while the header text comes from getOrderNo().
                    ClipData clipData = ClipData.newPlainText("订单号", order.orderNo);
                    clipboardManager.setPrimaryClip(clipData);

                    ToastUtils.show(context, "订单号已复制到剪贴板");
                } else {
                    ToastUtils.show(context, "订单号复制失败");
                }
            }
        });
        orderViewHolder.viewOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemLook(position, order);
                }
            }
        });
        orderViewHolder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemCancel(position, order);
                }
            }
        });
        orderViewHolder.traceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemTrace(position, order);
                }
            }
        });
        // The entry-order-number text works as a button and is visible only while
        // needImportExpressNo is set.
        orderViewHolder.entryOrderNoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemEntryOrderNo(position, order);
                }
            }
        });

        // The more button takes the place of the view-order button (see bind), and the
        // related-order entry in its popup calls the same onItemLook callback.
        orderViewHolder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is built on each tap and anchored to the tapped button.
                SeeRelatedOrderPopWindow seeRelatedOrderWindow = new SeeRelatedOrderPopWindow(v.getContext());
                seeRelatedOrderWindow.setRelatedOrderClickListener(new SeeRelatedOrderPopWindow.OnClickListener() {
                    @Override
                    public void onRelatedOrderClick() {
                        if (listener != null) {
                            listener.onItemLook(position, order);
                        }
                    }
                }).showAtAnchor(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    @Override
    public int getItemViewType(int position) {
        ReturnOrderVO order = orders.get(position);
        // Null and empty item lists both count as multiple, so SingleProductViewHolder only ever
        // receives orders with exactly one item.
        if (null != order.items && order.items.size() == 1) {
            return TYPE_SINGLE_PRODUCT;
        } else {
            return TYPE_MULTIPLE_PRODUCT;
        }
    }

    /**
     * Inflated with the parent for layout params but not attached, because RecyclerView attaches
     * item views itself.
     */
    private View inflateView(@NonNull ViewGroup parent, @LayoutRes int layoutRes) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
    }

    /**
     * Does not notify; rows already on screen keep their old color until they are rebound.
     */
    public void setStateColor(int stateColor) {
        this.stateColor = stateColor;
    }

    /**
     * A null list clears the adapter.
     */
    public void setOrders(List<ReturnOrderVO> orders) {
        this.orders.clear();
        if (null != orders) {
            this.orders.addAll(orders);
        }
        notifyDataSetChanged();
    }

    public void appendOrders(List<ReturnOrderVO> orders) {
        // With 10 orders shown, appending 5 reports an insertion starting at position 10 with
        // count 5; null or empty input changes nothing.
        int count = null != orders ? orders.size() : 0;
        if (count > 0) {
            int positionStart = getItemCount();
            this.orders.addAll(orders);
            notifyItemRangeInserted(positionStart, count);
        }
    }

    public void removeOrder(int position) {
        // Positions out of range are ignored.
        if (position >= 0 && position < getItemCount()) {
            orders.remove(position);
            notifyItemRemoved(position);
            // With 5 orders, removing position 1 leaves 4 and rebinds positions 1 to 3, so their
            // click listeners capture the shifted positions.
            notifyItemRangeChanged(position, getItemCount() - position);
        }
    }

    public void markExpressNoImported(int position) {
        if (position >= 0 && position < getItemCount()) {
            ReturnOrderVO order = orders.get(position);
            // Clearing the flag hides the entry-order-number button when notifyItemChanged rebinds
            // the row.
            order.needImportExpressNo = false;
            notifyItemChanged(position);
        }
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.listener = l;
    }

    /**
     * Holds the header and button views shared by both row layouts; subclasses add their product
     * views and call this bind through super.
     */
    static class BaseReturnOrderViewHolder extends RecyclerView.ViewHolder {
        TextView orderNoText;
        ImageView copyButton;
        TextView worryFreeTag;
        TextView applyTimeText;
        TextView shopNameText;
        View buttonsView;
        TextView viewOrderButton;
        TextView cancelButton;
        TextView traceButton;
        TextView applyButton;
        TextView entryOrderNoText;
        ImageView moreButton;

        public BaseReturnOrderViewHolder(View itemView) {
            super(itemView);
            orderNoText = itemView.findViewById(R.id.tvOrderNo);
            copyButton = itemView.findViewById(R.id.ivCopyOrderNo);
            worryFreeTag = itemView.findViewById(R.id.tvWorryFreeOrderTag);
            applyTimeText = itemView.findViewById(R.id.tvApplyReturnTime);
            shopNameText = itemView.findViewById(R.id.tvShopName);
            buttonsView = itemView.findViewById(R.id.returnOrderBtnView);
            viewOrderButton = itemView.findViewById(R.id.tvToViewOrder);
            cancelButton = itemView.findViewById(R.id.tvCancelOrder);
            traceButton = itemView.findViewById(R.id.tvOrderCheckSchedule);
            applyButton = itemView.findViewById(R.id.tvApplyReturnOrder);
            entryOrderNoText = itemView.findViewById(R.id.tvEntryOrderNo);
            moreButton = itemView.findViewById(R.id.ivMore);
        }

        /**
         * Each visibility is set both ways on every bind because holders are reused across orders
         * with different flags.
         */
        public void bind(ReturnOrderVO order) {
            orderNoText.setText(order.getOrderNo());
            worryFreeTag.setVisibility(order.worryFreeOrder ? View.VISIBLE : View.GONE);
            applyTimeText.setText(order.getApplyReturnTime());
            shopNameText.setText(order.getShopName());
            boolean moreBtnVisible = order.showMoreBtn();
            moreButton.setVisibility(order.showMoreBtn() ? View.VISIBLE : View.GONE);
            // The view-order button shows only when a related order exists and the more button is
            // hidden, so the two never appear together.
            viewOrderButton.setVisibility(order.canSeeRelatedOrder && !moreBtnVisible ? View.VISIBLE : View.GONE);
            cancelButton.setVisibility(order.canCancel ? View.VISIBLE : View.GONE);
            traceButton.setVisibility(order.showTraceButton ? View.VISIBLE : View.GONE);
            // The apply button is hidden for every order in this list.
            applyButton.setVisibility(View.GONE);
            entryOrderNoText.setVisibility(order.needImportExpressNo ? View.VISIBLE : View.GONE);
            entryOrderNoText.setBackground(order.getEntryOrderNoBackgroundDrawable());
        }
    }

    static class SingleProductViewHolder extends BaseReturnOrderViewHolder {
        ImageView pictureView;
        TextView nameText;
        TextView stateText;
        TextView specText;
        TextView priceText;
        TextView countText;
        TextView amountText;

        public SingleProductViewHolder(View itemView) {
            super(itemView);
            pictureView = itemView.findViewById(R.id.ivPicture);
            nameText = itemView.findViewById(R.id.tvProductName);
            stateText = itemView.findViewById(R.id.tvReturnOrderState);
            specText = itemView.findViewById(R.id.tvSpecName);
            priceText = itemView.findViewById(R.id.tvPrice);
            countText = itemView.findViewById(R.id.tvReturnOrderCount);
            amountText = itemView.findViewById(R.id.tvReturnBonusAndAmount);
        }

        @Override
        public void bind(ReturnOrderVO order) {
            super.bind(order);
            // getItemViewType sends this holder only orders whose item list has exactly one entry,
            // so index 0 always exists here.
            ReturnOrderItemVO item = order.items.get(0);
            ImageLoader.getInstance().loadImage(item.productDefaultImgUrl, pictureView);
            nameText.setText(item.getProductName(nameText.getContext()));
            stateText.setText(order.getStateText());
            specText.setText(item.getProductSpec());
            priceText.setText(item.getPrice());
            countText.setText(item.getReturnCount());
            amountText.setText(order.getReturnAmount(itemView.getContext().getResources().getString(R.string.salesreturn_return_order_amount)));
        }
    }

    static class MultipleProductViewHolder extends BaseReturnOrderViewHolder {
        RecyclerView productsView;
        TextView stateText;
        TextView priceText;
        TextView countText;
        TextView amountText;

        public MultipleProductViewHolder(View itemView) {
            super(itemView);
            productsView = itemView.findViewById(R.id.multipleProductView);
            stateText = itemView.findViewById(R.id.tvReturnOrderState);
            priceText = itemView.findViewById(R.id.tvPrice);
            countText = itemView.findViewById(R.id.tvReturnOrderCount);
            amountText = itemView.findViewById(R.id.tvReturnBonusAndAmount);

            // The layout manager and the divider are set once here; calling addItemDecoration in
            // bind would add one more divider each time the holder is reused.
            productsView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            productsView.addItemDecoration(new VerticalDividerItemDecoration.Builder(itemView.getContext())
                    .colorRes(R.color.transparent)
                    .sizeRes(R.dimen.space_10)
                    .build());
        }

        public void bind(ReturnOrderVO order, OnItemClickListener listener) {
            super.bind(order);
            // A new ImageAdapter on each bind points the strip at this order's items.
            productsView.setAdapter(new ImageAdapter(order, listener, this));
            stateText.setText(order.getStateText());
            // The per-unit price is hidden in the multi-product row, and the count shows the
            // order's total instead.
            priceText.setVisibility(View.GONE);
            countText.setText(order.getTotalProductCount());
            amountText.setText(order.getReturnAmount(itemView.getContext().getResources().getString(R.string.salesreturn_return_order_amount)));
        }
    }

    /**
     * Feeds the thumbnail strip of a multi-product row; it shares the outer listener and keeps the
     * outer row holder so it can look up that row's current position.
     */
    static class ImageAdapter extends RecyclerView.Adapter<ImageViewHolder> {
        ReturnOrderVO order;
        List<ReturnOrderItemVO> items;
        OnItemClickListener listener;
        RecyclerView.ViewHolder row;

        public ImageAdapter(ReturnOrderVO order, OnItemClickListener listener, RecyclerView.ViewHolder row) {
            this.order = order;
            this.items = order.items;
            this.listener = listener;
            this.row = row;
        }

        @NonNull
        @Override
        public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            return new ImageViewHolder(inflater.inflate(R.layout.salesreturn_item_return_order_list_multiple_product_single_product, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ImageViewHolder holder, final int position) {
            holder.bind(items.get(position));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Reports the outer row's adapter position at tap time, not this
                        // thumbnail's position, so a thumbnail tap acts like a tap on the whole
                        // order. The value is RecyclerView.NO_POSITION if the row is no longer
                        // bound to a position.
                        listener.onItemClick(row.getAdapterPosition(), order);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null item list shows no thumbnails.
            return null != items ? items.size() : 0;
        }
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView pictureView;
        TextView giftTag;
        TextView countText;

        public ImageViewHolder(View itemView) {
            super(itemView);
            pictureView = itemView.findViewById(R.id.ivPicture);
            giftTag = itemView.findViewById(R.id.tvGift);
            countText = itemView.findViewById(R.id.tvProductCount);
        }

        public void bind(ReturnOrderItemVO item) {
            ImageLoader.getInstance().loadImage(item.productDefaultImgUrl, pictureView);
            // The gift tag is set both ways because the holder is reused across items.
            giftTag.setVisibility(item.isGift() ? View.VISIBLE : View.GONE);
            countText.setText(item.getReturnCount());
        }
    }

    /**
     * Each callback gets the row position captured at bind time and the order that row showed.
     * onItemLook is called both from the view-order button and from the more popup.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, ReturnOrderVO order);

        void onItemLook(int position, ReturnOrderVO order);

        void onItemCancel(int position, ReturnOrderVO order);

        void onItemTrace(int position, ReturnOrderVO order);

        void onItemEntryOrderNo(int position, ReturnOrderVO order);
    }
}
