/*
 * Builds the return-order detail screen as a vertical stack of vlayout sections and passes user
 * actions to a contract view. createAdapters stacks four sections in a fixed order: a status card,
 * an amount and refund-channel card, the product list with a header row and an optional footer,
 * and an order-info card with copy, call and image actions. The only mutable state is the attached
 * view and the expanded flag. The footer's toggle flips the flag and asks the view to show the
 * detail again. The product section reads the flag only when createAdapters builds it, so the new
 * state appears only once the sections are built again. Product and image taps go to the attached
 * view, while the status card starts the trace activity itself.
 */
package com.mirito.shopmall.order.salesreturn.mvp.model;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.ejiupi2.common.dialog.ServiceTelephonesUtils;
import com.ejiupi2.common.rsbean.UserDetailVO;
import com.ejiupi2.common.tools.DisplayUtil;
import com.ejiupi2.common.tools.SPStorage;
import com.ejiupi2.commonbusiness.businessmodel.RegisterSetting;
import com.ejiupi2.commonbusiness.common.tools.Util_V1_V2;
import com.ejiupi2.productnew.adapter.viewholder.BaseViewHolder;
import com.landingtech.tools.utils.StringUtil;
import com.landingtech.tools.utils.ToastUtils;
import com.mirito.shopmall.order.salesreturn.R;
import com.mirito.shopmall.order.salesreturn.activity.ReturnOrderTraceActivity;
import com.mirito.shopmall.order.salesreturn.model.ReturnOrderDetailVO;
import com.mirito.shopmall.order.salesreturn.model.ReturnOrderItemVO;
import com.mirito.shopmall.order.salesreturn.mvp.contract.ReturnOrderDetailContract;
import com.yjp.webpimgloader.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ReturnOrderDetailModelImpl implements ReturnOrderDetailContract.Model {

    /**
     * Set by attachView and null before that; the product and image tap handlers check for null
     * before forwarding to it.
     */
    private ReturnOrderDetailContract.View view;
    /**
     * Starts false, so the product list first shows at most four rows; it lives on this object
     * rather than in an adapter, so it keeps its value when the sections are rebuilt.
     */
    private boolean expanded; // 是否展开商品列表

    @Override
    public List<DelegateAdapter.Adapter> createAdapters(ReturnOrderDetailVO vo) {
        // The order of the adds is the top-to-bottom order of the sections on screen.
        List<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        adapters.add(createTopAdapter(vo));
        adapters.add(createAmountReturnChannelAdapter(vo));
        // Passes the flag's current value; the adapter captures it, so a later toggle does not
        // change an adapter that is already built.
        adapters.add(createHeaderAdapter(vo, expanded));
        adapters.add(createReasonAdapter(vo));
        return adapters;
    }

    @Override
    public DelegateAdapter.Adapter createHeaderAdapter(final ReturnOrderDetailVO vo, final boolean isExpanded) {
        // The 12dp constructor argument spaces the rows of this linear section, and the same 12dp
        // is then used for the side and bottom padding.
        final LinearLayoutHelper layoutHelper = new LinearLayoutHelper((int) DisplayUtil.dp2px(12));
        int padding = (int) DisplayUtil.dp2px(12);
        layoutHelper.setPaddingLeft(padding);
        layoutHelper.setPaddingRight(padding);
        int margin = (int) DisplayUtil.dp2px(10);
        layoutHelper.setMarginTop(margin);
        layoutHelper.setMarginBottom(margin);
        // Gives the whole product section the white rounded background through the layout-view
        // bind hooks.
        setLayoutImageBinding(layoutHelper, R.drawable.salesreturn_shape_bg_white_con_5);

        // vo.items must be non-null; its size is read once here, so every count below reflects the
        // list as it was when the adapter was built.
        final int itemCount = vo.items.size();
        final int maxCount = 4;
        layoutHelper.setPaddingBottom(padding);
        // Despite the name, the 1 counts the header row; the footer is added only when there are
        // more than four items, making it 2.
        int footerCount = itemCount > maxCount ? 2 : 1; // +1-头视图，实际显示大于4则 +2-头视图和底部视图
        // Collapsed lists are capped at maxCount; expanded lists show every item.
        int showCount = isExpanded ? itemCount : (itemCount > maxCount ? maxCount : itemCount);
        // With 6 items collapsed this gives 4 + 2 = 6 positions (header, four products, footer),
        // and expanded gives 6 + 2 = 8. With 3 items it gives 3 + 1 = 4 positions and no footer.
        layoutHelper.setItemCount(showCount + footerCount);
        return new DelegateAdapter.Adapter() {

            @Override
            public LayoutHelper onCreateLayoutHelper() {
                return layoutHelper;
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // The view type comes from getItemViewType below, and each type gets its own
                // layout and holder.
                if (viewType == TypeItem.TYPE_PRODUCT_HEADER) {
                    return new BaseViewHolder(inflateItemView(parent, R.layout.salesreturn_item_return_order_detail_product_top));
                }
                if (viewType == TypeItem.TYPE_PRODUCT_FOOTER) {
                    return new ProductBottomViewHolder(inflateItemView(parent, R.layout.salesreturn_item_return_order_detail_product_bottom));
                }
                return new ProductViewHolder(inflateItemView(parent, R.layout.salesreturn_item_return_order_detail_product));
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                if (holder instanceof ProductViewHolder) {
                    // Position 0 is the header, so product rows are shifted by one: position 1
                    // shows vo.items index 0.
                    final int itemPosition = position - 1;
                    ((ProductViewHolder) holder).bind(vo.items.get(itemPosition));
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Tapping a product forwards that item to the view when one is
                            // attached.
                            if (ReturnOrderDetailModelImpl.this.view != null) {
                                ReturnOrderDetailModelImpl.this.view.showItem(vo.items.get(itemPosition));
                            }
                        }
                    });
                } else if (holder instanceof ProductBottomViewHolder) {
                    ((ProductBottomViewHolder) holder).bind(itemCount > maxCount, isExpanded, vo);
                    ((ProductBottomViewHolder) holder).openView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Flips the shared flag before asking for a new display. The adapter
                            // bound here keeps its captured isExpanded, so only a freshly built
                            // header adapter shows the new state.
                            expanded = !expanded;
                            ReturnOrderDetailModelImpl.this.view.showDetail(vo); // 切换展开状态后刷新
                        }
                    });
                }
            }

            @Override
            public int getItemCount() {
                // Uses the count set on the helper so the adapter and its layout always agree.
                return layoutHelper.getItemCount();
            }

            @Override
            public int getItemViewType(int position) {
                if (position == 0) {
                    return TypeItem.TYPE_PRODUCT_HEADER;
                }
                // The last position is the footer only when there are more than four items; with
                // four or fewer, the last position is a product row.
                if (itemCount > maxCount && position + 1 == getItemCount()) {
                    return TypeItem.TYPE_PRODUCT_FOOTER;
                }
                return TypeItem.TYPE_PRODUCT;
            }
        };

    }

    private DelegateAdapter.Adapter createTopAdapter(final ReturnOrderDetailVO vo) {
        return new DelegateAdapter.Adapter() {

            @Override
            public LayoutHelper onCreateLayoutHelper() {
                // A new single-row helper is returned on each call, with no padding, margin or
                // background.
                return new SingleLayoutHelper();
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new TopViewHolder(inflateItemView(parent, R.layout.salesreturn_item_return_order_detail_top));
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                TopViewHolder topViewHolder = (TopViewHolder) holder;
                topViewHolder.bind(vo);
                topViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 查看退货跟踪
                        Context context = v.getContext();
                        // Opens the trace screen for this return order, passing its order id as an
                        // extra.
                        Intent intent = new Intent(context, ReturnOrderTraceActivity.class);
                        intent.putExtra(ReturnOrderTraceActivity.orderIdExtra, vo.orderId);
                        context.startActivity(intent);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return 1;
            }

            @Override
            public int getItemViewType(int position) {
                return TypeItem.TYPE_TOP;
            }
        };
    }

    private DelegateAdapter.Adapter createReasonAdapter(final ReturnOrderDetailVO vo) {
        // Single-row section with 12dp side padding, an 8dp bottom margin and the same rounded
        // background as the product list.
        final SingleLayoutHelper layoutHelper = new SingleLayoutHelper();
        int padding = (int) DisplayUtil.dp2px(12);
        layoutHelper.setPaddingLeft(padding);
        layoutHelper.setPaddingRight(padding);
        int margin = (int) DisplayUtil.dp2px(8);
        layoutHelper.setMarginBottom(margin);
        setLayoutImageBinding(layoutHelper, R.drawable.salesreturn_shape_bg_white_con_5);

        return new DelegateAdapter.Adapter() {
            @Override
            public LayoutHelper onCreateLayoutHelper() {
                return layoutHelper;
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new ReasonViewHolder(inflateItemView(parent, R.layout.salesreturn_item_return_order_detail_reason));
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((ReasonViewHolder) holder).bindData(vo, view);
                ((ReasonViewHolder) holder).copyOrderNoButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If the clipboard service is unavailable, nothing is copied and a failure
                        // toast is shown instead.
                        ClipboardManager clipboardManager = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        if (clipboardManager != null) {
                            // Copies the raw order number under a plain-text label.
                            ClipData clipData = ClipData.newPlainText("订单号", vo.orderNo);
                            clipboardManager.setPrimaryClip(clipData);

                            ToastUtils.show(v.getContext(), "订单号已复制到剪贴板");
                        } else {
                            ToastUtils.show(v.getContext(), "订单号复制失败");
                        }

                    }
                });
                ((ReasonViewHolder) holder).copyExpressNoButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClipboardManager clipboardManager = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        if (clipboardManager != null) {
                            // Copies the bare express number from getExpressNo, not the
                            // company-plus-number text shown in the row.
                            ClipData clipData = ClipData.newPlainText("快递单号", vo.getExpressNo());
                            clipboardManager.setPrimaryClip(clipData);

                            ToastUtils.show(v.getContext(), "快递单号已复制到剪贴板");
                        } else {
                            ToastUtils.show(v.getContext(), "快递单号复制失败");
                        }

                    }
                });
            }

            @Override
            public int getItemCount() {
                return 1;
            }


            @Override
            public int getItemViewType(int position) {
                return TypeItem.TYPE_REASON;
            }
        };
    }

    private DelegateAdapter.Adapter createAmountReturnChannelAdapter(final ReturnOrderDetailVO vo) {
        final SingleLayoutHelper layoutHelper = new SingleLayoutHelper();
        // Only a 10dp top margin and the shared background; there is no side padding here, unlike
        // the product and info sections.
        layoutHelper.setMarginTop((int) DisplayUtil.dp2px(10));
        setLayoutImageBinding(layoutHelper, R.drawable.salesreturn_shape_bg_white_con_5);

        return new DelegateAdapter.Adapter() {
            @Override
            public LayoutHelper onCreateLayoutHelper() {
                return layoutHelper;
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new AmountReturnChannelViewHolder(inflateItemView(parent, R.layout.item_return_order_detail_amount_return_channel));
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((AmountReturnChannelViewHolder) holder).bind(vo);
            }

            @Override
            public int getItemCount() {
                // Takes its count from the single-row helper instead of a constant.
                return layoutHelper.getItemCount();
            }

            @Override
            public int getItemViewType(int position) {
                return TypeItem.TYPE_AMOUNT_CHANNEL;
            }
        };
    }

    @Override
    public void attachView(ReturnOrderDetailContract.View view) {
        // No null check; passing null detaches the view, and the guarded tap handlers then do
        // nothing.
        this.view = view;
    }

    /**
     * Shows the drawable on the section's layout view while it is bound and releases it on unbind.
     * Layout views that are not ImageViews are left untouched.
     */
    private void setLayoutImageBinding(BaseLayoutHelper layoutHelper, @DrawableRes final int drawableRes) {
        layoutHelper.setLayoutViewBindListener(new BaseLayoutHelper.LayoutViewBindListener() {
            @Override
            public void onBind(View view, BaseLayoutHelper layoutHelper) {
                if (view instanceof ImageView) {
                    ((ImageView) view).setImageResource(drawableRes);
                }
            }
        });
        layoutHelper.setLayoutViewUnBindListener(new BaseLayoutHelper.LayoutViewUnBindListener() {
            @Override
            public void onUnbind(View view, BaseLayoutHelper layoutHelper) {
                if (view instanceof ImageView) {
                    ((ImageView) view).setImageDrawable(null);
                }
            }
        });
    }

    private View inflateItemView(@NonNull ViewGroup parent, @LayoutRes int layoutId) {
        // Inflates against parent for its layout params without attaching, because the
        // RecyclerView adds the view itself.
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    static class ProductViewHolder extends RecyclerView.ViewHolder {

        ImageView pictureView;
        TextView nameView;
        TextView priceView;
        TextView specView;
        TextView returnCountView;

        private ProductViewHolder(View itemView) {
            super(itemView);
            pictureView = (ImageView) itemView.findViewById(R.id.ivPicture);
            nameView = (TextView) itemView.findViewById(R.id.tvProductName);
            priceView = (TextView) itemView.findViewById(R.id.tvPrice);
            specView = (TextView) itemView.findViewById(R.id.tvSpecName);
            returnCountView = (TextView) itemView.findViewById(R.id.tvReturnCount);
        }

        private void bind(ReturnOrderItemVO item) {
            ImageLoader.getInstance().displayImage(item.productDefaultImgUrl, pictureView);
            nameView.setText(item.getProductName(nameView.getContext()));
            priceView.setText(item.getPrice());
            specView.setText(item.getProductSpec());
            returnCountView.setText(item.getReturnCount());
        }
    }

    /**
     * Holder for the footer row, which holds the expand toggle and the refund summary texts.
     */
    static class ProductBottomViewHolder extends RecyclerView.ViewHolder {

        View openView;
        TextView openText;
        ImageView openIcon;
        TextView bonusAndAmountView;
        TextView channelView;

        private ProductBottomViewHolder(View itemView) {
            super(itemView);
            openView = itemView.findViewById(R.id.openView);
            openText = (TextView) itemView.findViewById(R.id.tvOpen);
            openIcon = (ImageView) itemView.findViewById(R.id.ivOpen);
            bonusAndAmountView = (TextView) itemView.findViewById(R.id.tvReturnBonusAndAmount);
            channelView = (TextView) itemView.findViewById(R.id.tvReturnChannel);
        }

        private void bind(boolean canOpen, boolean openDetail, ReturnOrderDetailVO vo) {
            // This holder is created only for the footer, which exists only when there are more
            // than four items, so this adapter always passes true and the toggle is always shown.
            openView.setVisibility(canOpen ? View.VISIBLE : View.GONE);
            // The label and arrow show the action a tap would take: collapse when expanded, show
            // more when collapsed.
            openText.setText(openDetail ? "收起" : "显示更多");
            openIcon.setImageResource(openDetail ? R.drawable.salesreturn_ic_arrow_up : R.drawable.salesreturn_ic_arrow_down);
            // The localized amount template is passed to the VO, which builds the combined
            // bonus-and-amount text.
            String returnAmountText = itemView.getContext().getResources().getString(R.string.salesreturn_return_order_amount);
            bonusAndAmountView.setText(vo.getReturnBonusAndAmount(returnAmountText));
            channelView.setText(vo.getReturnChannel());
        }
    }

    static class TopViewHolder extends RecyclerView.ViewHolder {

        TextView shopNameView;
        TextView stateView;
        TextView stateContentView;

        private TopViewHolder(View itemView) {
            super(itemView);
            shopNameView = (TextView) itemView.findViewById(R.id.tvShopName);
            stateView = (TextView) itemView.findViewById(R.id.tvReturnOrderState);
            stateContentView = (TextView) itemView.findViewById(R.id.tvOrderStateContent);
        }

        private void bind(ReturnOrderDetailVO vo) {
            String format = shopNameView.getResources().getString(R.string.salesreturn_return_product_select_shop_name);
            // The shop name is put into the string-resource template and the result is parsed as
            // HTML, so markup in the template is applied.
            shopNameView.setText(Html.fromHtml(String.format(format, vo.getShopName())));
            stateView.setText(vo.orderStateText);
            // The trace detail sets both the content text (empty when null) and the state label's
            // position: centred vertically when there is no detail, top-aligned otherwise. The
            // cast requires the label's parent to be a FrameLayout.
            String tip = vo.getTraceDetail();
            stateContentView.setText(StringUtil.nullToEmpty(tip));
            ((FrameLayout.LayoutParams) stateView.getLayoutParams()).gravity = StringUtil.isEmpty(tip) ? Gravity.CENTER_VERTICAL : Gravity.TOP;
        }
    }

    static class ReasonViewHolder extends RecyclerView.ViewHolder {

        TextView orderNoView;
        ImageView copyOrderNoButton;
        TextView applyReturnTimeView;
        TextView reasonView;
        TextView remarkView;
        LinearLayout imagesContainer;
        TextView addressView;
        TextView contactView;
        TextView mobileView;
        View customerServiceView;
        View agentView;
        View expressNoView;
        TextView expressNoTextView;
        ImageView copyExpressNoButton;
        View dealerLineView;
        View dealerView;

        /**
         * setting and userDetail are read from storage once, when the holder is created, so a
         * reused holder keeps those values across binds.
         */
        RegisterSetting setting;
        UserDetailVO userDetail;
        /**
         * Created on the first dealer tap and reused after that.
         */
        ServiceTelephonesUtils serviceTelephonesUtils;

        private ReasonViewHolder(View itemView) {
            super(itemView);
            orderNoView = (TextView) itemView.findViewById(R.id.tvOrderNo);
            copyOrderNoButton = (ImageView) itemView.findViewById(R.id.ivCopyOrderNo);
            applyReturnTimeView = (TextView) itemView.findViewById(R.id.tvApplyReturnTime);
            reasonView = (TextView) itemView.findViewById(R.id.tvReason);
            remarkView = (TextView) itemView.findViewById(R.id.tvRemark);
            imagesContainer = (LinearLayout) itemView.findViewById(R.id.images);
            addressView = (TextView) itemView.findViewById(R.id.tvAddress);
            contactView = (TextView) itemView.findViewById(R.id.tvContact);
            mobileView = (TextView) itemView.findViewById(R.id.tvMobile);
            customerServiceView = itemView.findViewById(R.id.customerServiceView);
            agentView = itemView.findViewById(R.id.agentView);
            expressNoView = itemView.findViewById(R.id.expressNoView);
            expressNoTextView = (TextView) itemView.findViewById(R.id.tvExpressNo);
            copyExpressNoButton = (ImageView) itemView.findViewById(R.id.ivCopyExpressNo);
            dealerLineView = itemView.findViewById(R.id.dealerLine);
            dealerView = itemView.findViewById(R.id.dealerView);
            setting = SPStorage.getSetting(itemView.getContext());
            userDetail = SPStorage.getUserDetail(itemView.getContext());
        }

        private void bindData(final ReturnOrderDetailVO vo, final ReturnOrderDetailContract.View view) {
            String reasonTitle = itemView.getContext().getResources().getString(R.string.salesreturn_return_product_detail_reason);
            // Every line is built by vo.getContent from the shared title template, a label and a
            // value. Nullable values are turned into empty strings first; the order number is
            // passed as is.
            orderNoView.setText(vo.getContent(reasonTitle, "退货单号", vo.orderNo));
            applyReturnTimeView.setText(vo.getContent(reasonTitle, "申请时间", StringUtil.nullToEmpty(vo.applyReturnTime)));
            reasonView.setText(vo.getContent(reasonTitle, "退货原因", StringUtil.nullToEmpty(vo.returnReason)));
            remarkView.setText(vo.getContent(reasonTitle, "退货说明", StringUtil.nullToEmpty(vo.returnRemark)));

            // When there is no express number, the row is hidden, but its text is still set.
            boolean hasExpressNo = !StringUtil.isEmpty(vo.getExpressNo());
            expressNoView.setVisibility(hasExpressNo ? View.VISIBLE : View.GONE);
            expressNoTextView.setText(vo.getContent(reasonTitle, "快递单号", vo.getCompanyNameAndExpressNo()));
            if (addressView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                // The address row's top margin is 6dp when the express row is visible and 12dp
                // when it is hidden; this applies only when its params support margins.
                int topMargin = (int) DisplayUtil.dp2px(hasExpressNo ? 6 : 12);
                ((ViewGroup.MarginLayoutParams) addressView.getLayoutParams()).topMargin = topMargin;
            }
            addressView.setText(vo.getContent(reasonTitle, vo.getAddressHeader(), vo.getAddress()));
            contactView.setText(vo.getContent(reasonTitle, "联系人", vo.getContact()));
            mobileView.setText(vo.getContent(reasonTitle, "联系电话", vo.getMobile()));

            // With no images, the container is only hidden; its old children are not removed.
            if (vo.remarkImgUrls == null || vo.remarkImgUrls.isEmpty()) {  // 没有图片
                imagesContainer.setVisibility(View.GONE);
            } else { // 有图片
                // Cleared before filling, because a reused holder would otherwise add a second set
                // of images.
                imagesContainer.removeAllViews();
                imagesContainer.setVisibility(View.VISIBLE);
                showImages(vo.remarkImgUrls, view);
            }

            // Listeners are set again on every bind, replacing those from the previous binding.
            customerServiceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callCustomerService(view);
                }
            });
            agentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callSaleUser(v);
                }
            });

            // The divider and the dealer button both follow showCallSellerBtn.
            dealerLineView.setVisibility(vo.showCallSellerBtn ? View.VISIBLE : View.GONE);
            dealerView.setVisibility(vo.showCallSellerBtn ? View.VISIBLE : View.GONE);
            dealerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no orderShop, the tap does nothing; otherwise the shop's service
                    // telephones go to the lazily created helper.
                    if (null != vo.orderShop) {
                        if (serviceTelephonesUtils == null) {
                            serviceTelephonesUtils = new ServiceTelephonesUtils(v.getContext());
                        }
                        serviceTelephonesUtils.onCallContactService(vo.orderShop.serviceTelephones);
                    }
                }
            });

        }

        private void showImages(final List<String> imageUrls, final ReturnOrderDetailContract.View view) {
            Context context = imagesContainer.getContext();
            // Inflates one ImageView per URL, in list order, and loads each image through the
            // shared ImageLoader.
            for (final String url : imageUrls) {
                ImageView imageView = (ImageView) View.inflate(context, R.layout.salesreturn_item_return_order_detail_image, null);
                ImageLoader.getInstance().displayImage(url, imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 显示查看大图
                        if (view != null) {
                            // indexOf returns the first match, so a duplicated URL opens at its
                            // first copy. The cast requires the list to be an ArrayList at
                            // runtime, or it throws ClassCastException.
                            view.showImages(imageUrls.indexOf(url), (ArrayList<String>) imageUrls);
                        }
                    }
                });
                imagesContainer.addView(imageView);
            }
        }


        /**
         * 拨打客服电话
         */
        private void callCustomerService(View view) {
            // With no number set, a toast is shown. A dialing exception is caught and also shown
            // as a toast.
            if (TextUtils.isEmpty(setting.customServiceMobileNo)) {
                ToastUtils.show(view.getContext(), "暂无客服电话");
            } else {
                try {
                    Util_V1_V2.dialPhone(view.getContext(), setting.customServiceMobileNo);
                } catch (Exception e) {
                    ToastUtils.show(view.getContext(), "网络错误");
                }
            }
        }

        /**
         * 拨打经纪人电话
         */
        private void callSaleUser(View view) {
            // The number comes from the user detail loaded when the holder was created; empty
            // numbers get a toast, and a dialing exception is caught.
            String saleUserMobileNo = userDetail.getSaleUserMobileNo();
            if (TextUtils.isEmpty(saleUserMobileNo)) {
                ToastUtils.show(view.getContext(), "暂无经纪人电话");
            } else {
                try {
                    Util_V1_V2.dialPhone(view.getContext(), userDetail.getSaleUserMobileNo());
                } catch (Exception e) {
                    ToastUtils.show(view.getContext(), "网络错误");
                }
            }
        }
    }

    static class AmountReturnChannelViewHolder extends RecyclerView.ViewHolder {

        TextView amountView;
        TextView bonusView;
        TextView channelView;
        TextView payChannelView;

        private AmountReturnChannelViewHolder(View itemView) {
            super(itemView);
            amountView = (TextView) itemView.findViewById(R.id.tvReturnAmount);
            bonusView = (TextView) itemView.findViewById(R.id.tvReturnBonus);
            channelView = (TextView) itemView.findViewById(R.id.tvReturnChannel);
            payChannelView = (TextView) itemView.findViewById(R.id.tvReturnPayChannel);
        }

        private void bind(ReturnOrderDetailVO vo) {
            amountView.setText(vo.getReturnAmount());
            bonusView.setText(vo.getReturnBonus());
            channelView.setText(StringUtil.nullToEmpty(vo.returnDeliveryModeText));
            // The delivery-mode row is taken to be the text view's parent. It is hidden when the
            // text is empty and changed only if that parent is a View.
            ViewParent parent = channelView.getParent();
            if (parent instanceof View) {
                ((View) parent).setVisibility(StringUtil.isEmpty(vo.returnDeliveryModeText) ? View.GONE : View.VISIBLE);
            }
            // A null refund channel is shown as empty text.
            payChannelView.setText(StringUtil.nullToEmpty(vo.returnChannel));
        }
    }

    /**
     * View type constants, all distinct. Each adapter returns only its own values, and the product
     * adapter's onCreateViewHolder uses them to choose a holder.
     */
    interface TypeItem {
        int TYPE_TOP = 1;
        int TYPE_PRODUCT_HEADER = 2;
        int TYPE_PRODUCT = 3;
        int TYPE_PRODUCT_FOOTER = 4;
        int TYPE_REASON = 5;
        int TYPE_AMOUNT_CHANNEL = 6;
    }
}
