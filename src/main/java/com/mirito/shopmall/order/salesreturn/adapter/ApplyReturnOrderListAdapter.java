/*
 * Lists sub-orders that a return can be applied for. A row uses the single-product layout when the
 * order has exactly one item, and the multi-product layout in every other case. The multi-product
 * row holds a horizontal strip of thumbnails driven by a nested ImageAdapter. Both row types share
 * BaseReturnOrderViewHolder for the order number, time, shop name and action buttons, of which
 * only the apply-return button is shown. Clicks on a row or a thumbnail go to onItemClick, clicks
 * on the apply button go to onApplyItemClick, and the copy icon puts the order number on the
 * clipboard. setOrders replaces the data and appendOrders adds to it.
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
import com.mirito.shopmall.order.salesreturn.model.ReturnOrderItemProductVO;
import com.mirito.shopmall.order.salesreturn.model.SubOrderVO;
import com.yjp.webpimgloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ApplyReturnOrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types returned by getItemViewType and checked in onCreateViewHolder.
     */
    private static final int VIEW_TYPE_SINGLE = 1;
    private static final int VIEW_TYPE_MULTIPLE = 2;

    /**
     * The adapter owns this list; setOrders and appendOrders copy entries into it, so later
     * changes to a caller's list show up only when it is passed in again.
     */
    private List<SubOrderVO> orders = new ArrayList<>();
    private OnApplyItemClickListener itemClickListener;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than VIEW_TYPE_SINGLE gets the multi-product layout.
        return viewType == VIEW_TYPE_SINGLE
                ? new SingleProductViewHolder(inflateItemView(parent, R.layout.salesreturn_item_return_order_list_single_product))
                : new MultipleProductViewHolder(inflateItemView(parent, R.layout.salesreturn_item_return_order_list_multiple_product));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // order and position are captured by the listeners below; every listener is set again on
        // each bind so that a recycled holder reports the row it now shows.
        final SubOrderVO order = orders.get(position);
        // Single holders use the overridden bindOrder; multi holders need the listener as well, to
        // pass it to their thumbnails.
        if (holder instanceof SingleProductViewHolder) {
            ((SingleProductViewHolder) holder).bindOrder(order);
        } else if (holder instanceof MultipleProductViewHolder) {
            ((MultipleProductViewHolder) holder).bindMultipleOrder(order, itemClickListener);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, order);
                }
            }
        });

       ((BaseReturnOrderViewHolder) holder).applyReturnText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onApplyItemClick(position, order);
                }
            }
        });
        ((BaseReturnOrderViewHolder) holder).copyOrderNoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getSystemService can return null, and that case is reported to the user as a
                // failure toast.
                ClipboardManager clipboardManager = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboardManager != null) {
                    clipboardManager.setPrimaryClip(ClipData.newPlainText("订单号", order.orderNo));
                    ToastUtils.show(v.getContext(), "订单号已复制到剪贴板");
                } else {
                    ToastUtils.show(v.getContext(), "订单号复制失败");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    @Override
    public int getItemViewType(int position) {
        SubOrderVO orderVO = orders.get(position);
        // Exactly one item gives the single layout; null, empty or several items give the multi
        // layout, where a null list shows zero thumbnails.
        return (orderVO.items != null && orderVO.items.size() == 1) ? VIEW_TYPE_SINGLE : VIEW_TYPE_MULTIPLE;
    }

    private View inflateItemView(@NonNull ViewGroup parent, @LayoutRes int layoutId) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    /**
     * 重置数据源
     */
    public void setOrders(List<SubOrderVO> list) {
        // A null list just clears the rows.
        orders.clear();
        if (list != null)
            orders.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 追加数据
     */
    public void appendOrders(List<SubOrderVO> list) {
        // Null or empty input does nothing; otherwise only the new range is notified, e.g. 20
        // existing rows plus 10 gives notifyItemRangeInserted(20, 10).
        int count = list != null ? list.size() : 0;
        if (count > 0) {
            int start = orders.size();
            orders.addAll(list);
            notifyItemRangeInserted(start, count);
        }
    }

    public void setOnApplyItemClickListener(OnApplyItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Views that both row layouts share, looked up by ids present in each.
     */
    static class BaseReturnOrderViewHolder extends RecyclerView.ViewHolder {

        TextView orderNoText;
        ImageView copyOrderNoImage;
        TextView applyTimeText;
        TextView shopNameText;

        View actionButtonsView;
        TextView viewOrderText;
        TextView cancelOrderText;
        TextView checkScheduleText;
        TextView applyReturnText;

        public BaseReturnOrderViewHolder(View itemView) {
            super(itemView);
            orderNoText = itemView.findViewById(R.id.tvOrderNo);
            copyOrderNoImage = itemView.findViewById(R.id.ivCopyOrderNo);
            applyTimeText = itemView.findViewById(R.id.tvApplyReturnTime);
            shopNameText = itemView.findViewById(R.id.tvShopName);
            actionButtonsView = itemView.findViewById(R.id.returnOrderBtnView);
            viewOrderText = itemView.findViewById(R.id.tvToViewOrder);
            cancelOrderText = itemView.findViewById(R.id.tvCancelOrder);
            checkScheduleText = itemView.findViewById(R.id.tvOrderCheckSchedule);
            applyReturnText = itemView.findViewById(R.id.tvApplyReturnOrder);
        }

        /**
         * Visibility is set on every bind because holders are recycled: the button bar shows, with
         * only the apply-return button visible.
         */
        public void bindOrder(SubOrderVO order) {
            orderNoText.setText(order.getOrderNo());
            applyTimeText.setText(order.getCreateTime());
            shopNameText.setText(order.getShopName());

            actionButtonsView.setVisibility(View.VISIBLE);
            viewOrderText.setVisibility(View.GONE);
            cancelOrderText.setVisibility(View.GONE);
            checkScheduleText.setVisibility(View.GONE);
            applyReturnText.setVisibility(View.VISIBLE);
        }
    }

    static class SingleProductViewHolder extends BaseReturnOrderViewHolder {

        ImageView productImage;
        TextView productNameText;
        TextView stateText;
        TextView specText;
        TextView priceText;
        TextView countText;
        TextView bonusAmountText;
        TextView priceAmountText;

        public SingleProductViewHolder(View itemView) {
            super(itemView);
            productImage = itemView.findViewById(R.id.ivPicture);
            productNameText = itemView.findViewById(R.id.tvProductName);
            stateText = itemView.findViewById(R.id.tvReturnOrderState);
            specText = itemView.findViewById(R.id.tvSpecName);
            priceText = itemView.findViewById(R.id.tvPrice);
            countText = itemView.findViewById(R.id.tvReturnOrderCount);
            bonusAmountText = itemView.findViewById(R.id.tvReturnBonusAndAmount);
            priceAmountText = itemView.findViewById(R.id.tvPriceAmount);
        }

        /**
         * items.get(0) relies on getItemViewType having picked this holder only for orders with
         * exactly one item.
         */
        @Override
        public void bindOrder(SubOrderVO order) {
            super.bindOrder(order);

            ReturnOrderItemProductVO product = order.items.get(0);
            ImageLoader.getInstance().displayImage(product.productDefaultImgUrl, productImage);
            productNameText.setText(product.getProductName(productNameText.getContext()));
            stateText.setText(order.orderStateText);
            // The state text colour is fixed at #0CA751, whatever the state.
            stateText.setTextColor(Color.parseColor("#0CA751"));
            specText.setText(product.getProductSpec());
            priceText.setText(product.getPrice());
            countText.setText(product.getBuyCount());
            bonusAmountText.setVisibility(View.GONE);
            priceAmountText.setVisibility(View.VISIBLE);
            // priceText shows the product's price, while this field shows the order's price from
            // order.getPrice().
            priceAmountText.setText(order.getPrice());
        }
    }

    static class MultipleProductViewHolder extends BaseReturnOrderViewHolder {

        RecyclerView productsView;
        TextView stateText;
        TextView priceText;
        TextView countText;
        TextView bonusAmountText;

        public MultipleProductViewHolder(View itemView) {
            super(itemView);
            productsView = (RecyclerView) itemView.findViewById(R.id.multipleProductView);
            stateText = itemView.findViewById(R.id.tvReturnOrderState);
            priceText = itemView.findViewById(R.id.tvPrice);
            countText = itemView.findViewById(R.id.tvReturnOrderCount);
            bonusAmountText = itemView.findViewById(R.id.tvReturnBonusAndAmount);

            // The layout manager and the transparent 10dp spacer are set once in the constructor,
            // so rebinding never stacks extra decorations.
            productsView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL
                    , false));
            productsView.addItemDecoration(new VerticalDividerItemDecoration.Builder(itemView.getContext())
                    .colorRes(R.color.transparent)
                    .sizeRes(R.dimen.space_10)
                    .build());
        }

        /**
         * Calls the base bindOrder directly and installs a fresh ImageAdapter for this order on
         * each bind.
         */
        public void bindMultipleOrder(SubOrderVO order, OnApplyItemClickListener clickListener) {
            super.bindOrder(order);
            productsView.setAdapter(new ImageAdapter(order, clickListener));
            stateText.setText(order.orderStateText);
            priceText.setText(order.getPrice());
            countText.setText(order.getProductTotalCount());
            bonusAmountText.setVisibility(View.GONE);
        }
    }

    /**
     * One thumbnail in the horizontal strip, with a gift badge shown only for gift items and the
     * item's count.
     */
    static class ImageViewHolder extends RecyclerView.ViewHolder {

        ImageView productImage;
        TextView giftLabel;
        TextView productCountText;

        private ImageViewHolder(View itemView) {
            super(itemView);
            productImage = itemView.findViewById(R.id.ivPicture);
            giftLabel = itemView.findViewById(R.id.tvGift);
            productCountText = itemView.findViewById(R.id.tvProductCount);
        }

        private void bindProduct(ReturnOrderItemProductVO product) {
            ImageLoader.getInstance().displayImage(product.productDefaultImgUrl, productImage);
            giftLabel.setVisibility(product.isGift() ? View.VISIBLE : View.GONE);
            productCountText.setText(product.getBuyCount());
        }
    }

    /**
     * Nested adapter for one order's thumbnails; a click reports the parent sub-order and the
     * thumbnail's index, not the outer row position.
     */
    static class ImageAdapter extends RecyclerView.Adapter<ImageViewHolder> {

        SubOrderVO subOrder;
        List<ReturnOrderItemProductVO> products;
        OnApplyItemClickListener clickListener;

        private ImageAdapter(SubOrderVO order, OnApplyItemClickListener listener) {
            this.subOrder = order;
            // products may be null, and getItemCount then reports zero.
            this.products = order.items;
            clickListener = listener;
        }

        @NonNull
        @Override
        public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            return new ImageViewHolder(inflater.inflate(R.layout.salesreturn_item_return_order_list_multiple_product_single_product, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ImageViewHolder holder, final int position) {
            holder.bindProduct(products.get(position));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onItemClick(position, subOrder);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return products != null ? products.size() : 0;
        }
    }

    /**
     * 申请退单条目点击回调
     */
    public interface OnApplyItemClickListener {
        void onItemClick(int position, SubOrderVO order);

        void onApplyItemClick(int position, SubOrderVO order);
    }
}
