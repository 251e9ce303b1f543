/*
 * Builds the vlayout adapters for the return-application list: a one-row shop header, then a
 * product section headed by an "add exchange" row. It binds per-item quantity inputs that write
 * the return count back into each CanReturnItemVO, and buildApplyReturnDTO later turns those same
 * objects into the request. The contract view set by attachView receives exchange-row clicks and
 * the photo grid. Typed quantities reach the items through handler messages delayed by 500 ms.
 * ReasonViewHolder wires the footer's reason, photo-sample and pay-type dialogs.
 */
package com.mirito.shopmall.order.salesreturn.mvp.model;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.ejiupi2.common.dialog.model.ChooseDialogModel;
import com.ejiupi2.common.tools.DisplayUtil;
import com.ejiupi2.main.presenter.GetSettingListDictionaryPresenter;
import com.ejiupi2.productnew.adapter.viewholder.BaseViewHolder;
import com.landingtech.tools.controls.MyGridView;
import com.landingtech.tools.utils.StringUtil;
import com.landingtech.tools.utils.ToastUtils;
import com.mirito.shopmall.order.salesreturn.R;
import com.mirito.shopmall.order.salesreturn.dialog.PhotoSampleDialog;
import com.mirito.shopmall.order.salesreturn.dialog.ReturnPayTypeDialog;
import com.mirito.shopmall.order.salesreturn.dialog.YJPChooseProductDialog;
import com.mirito.shopmall.order.salesreturn.dialog.YJPChooseWithRemarkDialog;
import com.mirito.shopmall.order.salesreturn.model.ApplyReturnOrderDTO;
import com.mirito.shopmall.order.salesreturn.model.ApplyReturnOrderItemDTO;
import com.mirito.shopmall.order.salesreturn.model.CanReturnItemVO;
import com.mirito.shopmall.order.salesreturn.model.CanReturnOrderVO;
import com.mirito.shopmall.order.salesreturn.mvp.contract.ApplyReturnOrderContract;
import com.mirito.shopmall.order.salesreturn.widget.BatchNumberView;
import com.mirito.shopmall.order.salesreturn.widget.NumberChooseView;
import com.yijiupilib.util.Tools;
import com.yjp.webpimgloader.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 申请退货页面的数据模型实现
 */
public class ApplyReturnOrderModelImpl implements
        ApplyReturnOrderContract.Model {

    /**
     * View-type codes returned from getItemViewType; onCreateViewHolder uses them to pick a
     * holder.
     */
    interface TypeItem {
        /**
         * 顶部门店信息Item
         */
        static int TYPE_TOP = 1;

        /**
         * 换货
         */
        static int TYPE_CHANGE = 2;

        /**
         * 商品Item
         */
        static int TYPE_PRODUCT = 3;

        /**
         * 底部申请理由等相关信息Item
         */
        static int TYPE_FOOTER = 4;
    }

    private View inflateView(@NonNull ViewGroup parent, @LayoutRes int viewId) {
        // attachToRoot is false because the RecyclerView attaches the view itself; parent only
        // supplies layout params.
        return LayoutInflater.from(parent.getContext()).inflate(viewId, parent, false);
    }

    @Override
    public void attachView(ApplyReturnOrderContract.View view) {
        // Read at click time and null-checked there, so adapters built before attachView still
        // work.
        this.view = view;
    }

    private ApplyReturnOrderContract.View view;

    @Override
    public List<DelegateAdapter.Adapter> createAdapters(CanReturnOrderVO orderModel) {
        // List order is display order: shop header first, then the product section.
        List<DelegateAdapter.Adapter> adapters = new LinkedList<>();

        // 添加门店
        adapters.add(createShopNameAdapter(orderModel.shopName));

        // 添加商品
        adapters.add(createAdapter(orderModel));

        return adapters;
    }

    @Override
    public DelegateAdapter.Adapter createAdapter(CanReturnOrderVO order) {

        // The divider gap is 0.5dp converted to pixels and rounded half up; for example, 1.5 px
        // becomes 2.
        final LinearLayoutHelper changeLayout = new LinearLayoutHelper((int) (DisplayUtil.dp2px(0.5F) + 0.5));
        // The selected items are read once, when the adapter is built.
        final List<CanReturnItemVO> items = order.getSelectItems();
        // One extra row for the exchange header at position 0, so 3 selected items give 4 rows.
        // The count stays fixed after this, so a changed selection needs a new adapter.
        changeLayout.setItemCount(items.size() + 1);

        return new DelegateAdapter.Adapter() {

            @Override
            public LayoutHelper onCreateLayoutHelper() {
                return changeLayout;
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Any type other than TYPE_CHANGE gets a product holder.
                if (viewType == TypeItem.TYPE_CHANGE) {
                    return new ChangeViewHolder(inflateView(parent, R.layout.salesreturn_item_apply_return_order_product_change));
                } else {
                    return new ProductViewHolder(inflateView(parent, R.layout.salesreturn_item_apply_return_order_product));
                }
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                if (holder instanceof ChangeViewHolder) {
                    final ChangeViewHolder changeHolder = (ChangeViewHolder) holder;
                    // The listener is re-set on every bind.
                    changeHolder.changeText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (view != null) {
                                view.onAddChangeClick(v);
                            }
                        }
                    });
                } else if (holder instanceof ProductViewHolder) {
                    final ProductViewHolder productHolder = (ProductViewHolder) holder;
                    // position - 1 skips the exchange row, so position 1 shows the first selected
                    // item.
                    CanReturnItemVO item = items.get(position - 1);
                    productHolder.bind(item);
                }
            }

            @Override
            public int getItemCount() {
                // Returns the count stored on the layout helper, keeping the adapter and layout in
                // agreement.
                return changeLayout.getItemCount();
            }

            @Override
            public int getItemViewType(int position) {
                if (position == 0)
                    return TypeItem.TYPE_CHANGE;
                else
                    return TypeItem.TYPE_PRODUCT;
            }
        };
    }

    private DelegateAdapter.Adapter createShopNameAdapter(final String shopName) {
        return new DelegateAdapter.Adapter() {
            @Override
            public LayoutHelper onCreateLayoutHelper() {
                return new SingleLayoutHelper();
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new BaseViewHolder(inflateView(parent, R.layout.salesreturn_item_apply_return_order_top));
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // Text is set only when the inflated root is itself a TextView; otherwise the row
                // is left as inflated.
                if (holder.itemView instanceof TextView) {
                    String nameFormat = holder.itemView.getContext()
                            .getResources().getString(R.string.salesreturn_return_product_select_shop_name);
                    ((TextView) holder.itemView).setText(Html.fromHtml(String.format(nameFormat, shopName)));
                }
            }

            @Override
            public int getItemCount() {
                // The header is a single row.
                return 1;
            }

            @Override
            public int getItemViewType(int position) {
                return TypeItem.TYPE_TOP;
            }
        };
    }

    static class ChangeViewHolder extends RecyclerView.ViewHolder {
        TextView changeText;

        public ChangeViewHolder(View itemView) {
            super(itemView);
            changeText = (TextView) itemView.findViewById(R.id.tvChange);
        }
    }

    /**
     * One product row. It shows either the batch-number counter (sale-spec returns) or the
     * large/small unit input pair (other return methods).
     */
    static class ProductViewHolder extends RecyclerView.ViewHolder {
        ImageView pictureView;
        TextView productNameView;
        TextView returnCountView;
        TextView specNameView;
        TextView subTitleView;
        BatchNumberView batchNumberView;

        View smallSpecModeView;
        EditText largeUnitEdit;
        TextView largeUnitText;
        EditText smallUnitEdit;
        TextView smallUnitText;
        /**
         * The current watchers are kept so a recycled holder can remove them before adding new
         * ones. Without that, typing would also update the item bound earlier.
         */
        TextWatcher largeUnitWatcher;
        TextWatcher smallUnitWatcher;

        public ProductViewHolder(View itemView) {
            super(itemView);

            pictureView = (ImageView) itemView.findViewById(R.id.ivPicture);
            productNameView = (TextView) itemView.findViewById(R.id.tvProductName);
            returnCountView = (TextView) itemView.findViewById(R.id.tvReturnCount);
            specNameView = (TextView) itemView.findViewById(R.id.tvSpecName);
            subTitleView = (TextView) itemView.findViewById(R.id.tv_sub_title);
            batchNumberView = (BatchNumberView) itemView.findViewById(R.id.view_number_batch);

            smallSpecModeView= itemView.findViewById(R.id.view_small_spec_number_mode);
            largeUnitEdit= (EditText) itemView.findViewById(R.id.et_small_spec_large_unit);
            largeUnitText=(TextView) itemView.findViewById(R.id.tv_small_spec_large_unit);
            smallUnitEdit= (EditText) itemView.findViewById(R.id.et_small_spec_small_unit);
            smallUnitText= (TextView) itemView.findViewById(R.id.tv_small_spec_small_unit);
        }

        /**
         * The Handler uses the looper of the thread that constructs the holder. It delivers edits
         * 500 ms after the last keystroke.
         */
        private Handler messageHandler = new Handler(Looper.myLooper()) {

            @Override
            public void handleMessage(Message msg) {
                // Both message types recompute the total from both boxes; the edit passed only
                // decides which box gets corrected when the total is over the limit.
                if (msg.what == MSG_LARGE_UNIT_CHANGE) {
                    updateReturnCount((CanReturnItemVO) msg.obj, largeUnitEdit);
                } else if (msg.what == MSG_SMALL_UNIT_CHANGE) {
                    updateReturnCount((CanReturnItemVO) msg.obj, smallUnitEdit);
                }
            }
        };

        /**
         * 数据绑定
         */
        public void bind(final CanReturnItemVO item) {
            // Exactly one of the batch view and the small-spec view is made visible below.
            // bindBatchNumber and bindSmallSpec check that visibility, so it must be set before
            // they run.
            ImageLoader.getInstance().displayImage(item.productDefaultImgUrl, pictureView);

            // 商品名称
            productNameView.setText(item.getProductName(productNameView.getContext()));
            // 显示退货数量
            returnCountView.setText(item.getReturnOrderCount());
            // 显示规格名称
            specNameView.setText(item.getProductSpec());

            // 显示批号模式
            batchNumberView.setVisibility(item.returnMethod ==
                    CanReturnItemVO.ReturnMethod.按销售规格退货.method ?
                    View.VISIBLE : View.GONE);
            // 小规格模式
            smallSpecModeView.setVisibility(item.returnMethod !=
                    CanReturnItemVO.ReturnMethod.按销售规格退货.method ?
                    View.VISIBLE:View.GONE);
            // 绑定批号
            bindBatchNumber(item);
            // 绑定小规格
            bindSmallSpec(item);
        }

        /**
         * 绑定批号模式
         */
        private void bindBatchNumber(final CanReturnItemVO item) {
            // ratio converts between sale units and minimum units; values below 2 become 1, so the
            // divisions below never divide by zero.
            int ratio = item.saleSpecQuantity>1?item.saleSpecQuantity:1;
            if (batchNumberView.getVisibility() == View.VISIBLE) {
                // Integer division drops partial sale units; for example, 20 minimum units at 6
                // per sale unit allow at most 3.
                batchNumberView.setMaxNumber(item.canReturnMinUnitNum/ratio);// 最大数量
                batchNumberView.setHintText("0");
                batchNumberView.setOnNumberChangeListener(new NumberChooseView.OnNumberChangeListener() { // 数量变化

                    @Override
                    public void onReachMax(double number) {
                        ToastUtils.show(batchNumberView.getContext(), "已达到最大可申请数量");
                    }

                    @Override
                    public void onNumberInput(double number) {
                    }

                    @Override
                    public void onNumberChange(double number) {
                        // Stores the count in minimum units; for example, 2 sale units at ratio 6
                        // become 12.
                        item.currentReturnCountDecimal =  number*ratio;
                    }
                });

                // Shows the stored minimum-unit count in sale units; for example, 12 at ratio 6
                // shows 2.0.
                batchNumberView.setCurrentNumber(item.currentReturnCountDecimal/ratio);
                batchNumberView.setNumberUnit(item.saleUnit);
            }
        }

        /**
         * 绑定小规格模式
         */
        private void bindSmallSpec(final CanReturnItemVO item) {
            if(smallSpecModeView.getVisibility()==View.VISIBLE){
                largeUnitText.setText(item.maxUnit);
                smallUnitText.setText(item.minUnit);
                smallSpecModeView.setVisibility(View.VISIBLE);

                // Only the small-unit box may accept a decimal point; the large box is not changed
                // here.
                setInputTypeForUnit(item.returnMethod,item.optionalDecimalDigit,smallUnitEdit);

                // The previous item's watcher is removed before the new one is added, for the
                // recycling reason given at the field.
                largeUnitEdit.removeTextChangedListener(largeUnitWatcher);
                largeUnitEdit.addTextChangedListener(largeUnitWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Dropping the pending message first means only the last edit within 500
                        // ms triggers updateReturnCount.
                        messageHandler.removeMessages(MSG_LARGE_UNIT_CHANGE);
                        Message msg = messageHandler.obtainMessage();
                        msg.what = MSG_LARGE_UNIT_CHANGE;
                        msg.obj = item;
                        messageHandler.sendMessageDelayed(msg, 500);
                    }
                });

                smallUnitEdit.removeTextChangedListener(smallUnitWatcher);
                smallUnitEdit.addTextChangedListener(smallUnitWatcher = new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String text = s.toString();
                        int dot = text.indexOf(".");
                        int decimalDigit = item.optionalDecimalDigit;
                        // A leading dot (dot == 0) and a negative digit setting both skip
                        // truncation.
                        int maxIndex = text.length();
                        // 截掉超出允许位数的小数部分
                        if (dot > 0 && decimalDigit>=0 && (maxIndex - dot -1) > decimalDigit) {
                            // With 2 digits, "1.2345" has dot 1 and length 6; 4 > 2, so 4..6 is
                            // deleted, leaving "1.23". With 0 digits, "5.7" is cut from the dot
                            // and becomes "5". The delete fires this watcher again, and on that
                            // pass the text fits.
                            s.delete(dot + 1 + (decimalDigit == 0 ? -1 : decimalDigit), maxIndex);
                        }

                        messageHandler.removeMessages(MSG_SMALL_UNIT_CHANGE);
                        Message msg = messageHandler.obtainMessage();
                        msg.what = MSG_SMALL_UNIT_CHANGE;
                        msg.obj = item;
                        messageHandler.sendMessageDelayed(msg, 500);
                    }
                });

                // setText fires the watchers just added, so every bind also queues an update for
                // the new item 500 ms later; the cursor is then moved to the end.
                largeUnitEdit.setText(item.currentReturnCountDecimalMaxNumber);
                largeUnitEdit.setSelection(largeUnitEdit.getText().length());
                smallUnitEdit.setText(item.currentReturnCountDecimalMinNumber);
                smallUnitEdit.setSelection(smallUnitEdit.getText().length());
            }
        }

        /**
         * 只有按最小单位退货支持小数时才可以输入小数点
         */
        private void setInputTypeForUnit(int returnMethod, int optionalDecimalDigit, EditText editText) {
            // Decimal input is allowed only when the method permits decimals and at least one
            // decimal digit is allowed.
            if (returnMethod == CanReturnItemVO.ReturnMethod.按最小单位退货支持小数.method
                    && optionalDecimalDigit>0) {
                editText.setInputType(
                        InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

            } else {
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
        }

        /**
         * Distinct message codes for messageHandler, so each box's pending update can be dropped
         * separately.
         */
        private static final int MSG_LARGE_UNIT_CHANGE = 0x1001;
        private static final int MSG_SMALL_UNIT_CHANGE = 0x1002;

        /**
         * 更新退货数量
         */
        private void updateReturnCount(CanReturnItemVO item, EditText currentEdit) {
            // A null item, for example from a message with no obj, is ignored.
            if (item != null) {
                // 校正数量
                int large = (int) parseNumber(largeUnitEdit);
                // Any fraction in the large box is dropped by the int cast just above; for
                // example, "2.9" counts as 2.
                double small = parseNumber(smallUnitEdit);
                // For example, large 2, saleSpecQuantity 6 and small 3 give 15 minimum units.
                double total = large * item.saleSpecQuantity + small ;
                // 不能超过最大数量
                if (total > item.canReturnMinUnitNum  ) {
                    ToastUtils.show(smallUnitEdit.getContext(), "已达到最大可申请数量");
                    // Over the limit the item is not updated here; the corrected text fires the
                    // watcher again, and that later pass stores the values.
                    correctCounterpart(item, currentEdit, large, small);
                } else {
                    // Raw trimmed texts are kept for rebinding the boxes; the minimum-unit total
                    // is what buildApplyReturnDTO sends.
                    item.currentReturnCountDecimalMaxNumber = largeUnitEdit.getText().toString().trim();
                    item.currentReturnCountDecimalMinNumber = smallUnitEdit.getText().toString().trim();
                    item.currentReturnCountDecimal = total;
                }
            }
        }

        /**
         * 按另一个单位的值校正当前输入框
         */
        private void correctCounterpart(CanReturnItemVO item, EditText currentEdit, double large, double small) {
            // With no positive spec quantity, the box being edited is reset to 0 instead of
            // dividing by zero.
            if(item.saleSpecQuantity<=0){
                currentEdit.setText(String.valueOf(0));
            }else{
                if (currentEdit.getId() == largeUnitEdit.getId()) {
                    // Editing the large box gives the largest whole count that fits with the
                    // current small value; for example, limit 20, small 3, spec 6 gives (20 - 3) /
                    // 6 = 2.
                    int newLarge = (int) ((item.canReturnMinUnitNum - small) / item.saleSpecQuantity);
                    largeUnitEdit.setText(String.valueOf(newLarge));
                    largeUnitEdit.setSelection(largeUnitEdit.getText().length());
                } else {
                    // Editing the small box gives whatever the large count leaves; for example, 20
                    // - 2 * 6 = 8.
                    double newSmall = item.canReturnMinUnitNum - large * item.saleSpecQuantity;

                    // Other methods get a plain int cast, which drops any fraction.
                    String smallText = item.returnMethod ==
                            CanReturnItemVO.ReturnMethod.按最小单位退货支持小数.method ?
                    formatCount(item, newSmall): String.valueOf((int) newSmall);
                    smallUnitEdit.setText(smallText);
                    smallUnitEdit.setSelection(smallUnitEdit.getText().length());
                }
            }
        }

        /**
         * With no allowed decimals the value is cast to int. Otherwise the String.valueOf form is
         * cut to decimalDigit places without rounding; for example, 2 digits turn 7.456 into
         * "7.45". Shorter fractions go through Tools.formatDouble.
         */
        private String formatCount(CanReturnItemVO item,double newSmall) {
            int decimalDigit = item!=null?item.optionalDecimalDigit:0;
            String newSmallStr;
            if (decimalDigit <=0) {
                newSmallStr = String.valueOf((int) newSmall);
            } else {
                String smallNewText = String.valueOf(newSmall);
                int index = smallNewText.indexOf(".");
                if (index <= 0) {
                    newSmallStr = String.valueOf((int) newSmall);
                } else if ((smallNewText.length() - index - 1) > decimalDigit) {
                    newSmallStr = smallNewText.substring(0, index + 1 + decimalDigit);
                } else {
                    newSmallStr = Tools.formatDouble(newSmall);
                }
            }
            return newSmallStr;
        }

        /**
         * 解析数量编辑
         */
        private double parseNumber(EditText edit) {
            // Empty, blank or unparseable text all give 0.
            double value= 0;
            String text=edit.getText().toString().trim();
            if (!StringUtil.isEmpty(text)) {
                try {
                    value = Double.parseDouble(text);
                } catch (NumberFormatException e) {
                    value= 0;
                }
            }
            return value;
        }
    }

    @Override
    public ApplyReturnOrderDTO buildApplyReturnDTO(RecyclerView recyclerView, CanReturnOrderVO orderModel, List<String> imgPaths) {

        ApplyReturnOrderDTO params = new ApplyReturnOrderDTO();
        params.orderId = orderModel.orderId;

        // The given image paths are stored as-is.
        params.remarkImgUrls = imgPaths;

        List<ApplyReturnOrderItemDTO> items = new ArrayList<>();
        final List<CanReturnItemVO> subItems = orderModel.items;

        for (CanReturnItemVO item : subItems) {
            // Only selected items with a positive count are sent, so the list can be empty. This
            // reads orderModel.items, not getSelectItems, and checks select itself.
            if (item.select && item.currentReturnCountDecimal > 0) {
                ApplyReturnOrderItemDTO itemDTO = new ApplyReturnOrderItemDTO();
                itemDTO.orderItemId = item.orderItemId;
                // The count is in minimum units, as stored by the quantity inputs.
                itemDTO.returnMinUnitCount = item.currentReturnCountDecimal;

                items.add(itemDTO);
            }
        }

        params.items = items;

        return params;
    }

    /**
     * Not a RecyclerView holder: it wraps the footer's root view and wires its reason, photo and
     * pay-type controls.
     */
    public static class ReasonViewHolder {
        View reasonView;
        TextView reasonText;
        EditText remarkEdit;

        MyGridView photoGrid;
        TextView photoCountText;
        TextView photoSampleText;
        //退货方式
        View payTypeView;

        /**
         * 获取原因
         */
        GetSettingListDictionaryPresenter dictionaryPresenter;

        public ReasonViewHolder(View rootView) {
            reasonView = rootView.findViewById(R.id.reasonView);
            reasonText = (TextView) rootView.findViewById(R.id.tvReason);
            remarkEdit = (EditText) rootView.findViewById(R.id.etRemark);

            photoGrid = (MyGridView) rootView.findViewById(R.id.gvPhoto);
            photoCountText = (TextView) rootView.findViewById(R.id.tvPhotoCount);
            photoSampleText = (TextView) rootView.findViewById(R.id.tvPhotoSample);

            payTypeView=rootView.findViewById(R.id.returnPayType);
        }

        /**
         * 绑定事件
         *
         * @param view
         */
        public void bindActions(ApplyReturnOrderContract.View view) {
            if (view != null) {
                // The photo grid and count label go to the contract view, which handles photo
                // picking. If view is null this step is skipped, but the listeners below are still
                // set.
                view.bindGridView(photoGrid, photoCountText);
            }

            // 显示示例
            photoSampleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhotoSampleDialog dialog = new PhotoSampleDialog(v.getContext());
                    dialog.show();
                }
            });

            payTypeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ReturnPayTypeDialog dialog = new ReturnPayTypeDialog(view.getContext());
                    dialog.show();
                }
            });

            reasonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The dictionary presenter is created on the first reason click and reused
                    // after that.
                    if(dictionaryPresenter==null){
                        dictionaryPresenter=new GetSettingListDictionaryPresenter(v.getContext());
                    }
                    // The reply is asynchronous; the dialog is built only when it arrives.
                    dictionaryPresenter.getDictionaryListByKey(GetSettingListDictionaryPresenter.DictionaryValues.退货原因,
                            new GetSettingListDictionaryPresenter.OnListDictionaryListener() {
                                @Override
                                public void onLoadSuccess(List<String> data) {
                                    // A fixed fallback of three reasons is used when the
                                    // dictionary returns nothing.
                                    if (data == null || data.isEmpty()) {
                                        data = new ArrayList<String>();
                                        data.add("包装破损");
                                        data.add("配送超时");
                                        data.add("质量问题");
                                    }
                                    final YJPChooseWithRemarkDialog dialog = new YJPChooseWithRemarkDialog(reasonView.getContext());
                                    dialog.setTitleText("退货原因");
                                    dialog.setOnActionChooseListener(new YJPChooseProductDialog.OnActionChooseListener() {
                                        @Override
                                        public void onActionChoose(ChooseDialogModel chooseModel) {
                                            // The selected flag on reasonText marks that its text
                                            // is a free remark rather than a listed reason; the
                                            // next opening reads it back.
                                            boolean selected = chooseModel.needRemark && chooseModel.checked;
                                            reasonText.setSelected(selected);
                                            reasonText.setText(selected ? chooseModel.remark : chooseModel.text);
                                        }
                                    });

                                    // Restores the last choice. If a remark is shown, it becomes
                                    // the preset remark and the fixed "其他" label is passed as the
                                    // other text. Otherwise the shown text is passed as the other
                                    // text and the remark is empty.
                                    String lastText = reasonText.getText().toString().trim();
                                    String lastRemark = reasonText.isSelected() ? lastText : "";
                                    String otherText = reasonText.isSelected() ? "其他" : lastText;
                                    dialog.addModels(ChooseDialogModel.initExchangeReasonChoose(otherText, data, lastRemark));
                                    dialog.setRemark(lastRemark);
                                    dialog.show();
                                }
                            });
                }
            });
        }

        /**
         * 获取理由
         */
        public String getReasonText() {
            // null only when the view was not found in the root; otherwise trimmed text, possibly
            // empty.
            return reasonText != null ? reasonText.getText().toString().trim() : null;
        }

        /**
         * 获取备注
         */
        public String getRemark() {
            // Same null-or-trimmed rule as getReasonText.
            return remarkEdit != null ? remarkEdit.getText().toString().trim() : null;
        }
    }
}
