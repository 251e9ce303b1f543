package com.mirito.shopmall.order.salesreturn.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ejiupi2.common.rsbean.OrderItemVO;
import com.landingtech.ejiupi2.R;
import com.landingtech.tools.utils.StringUtil;

import java.util.List;

/**
 * 查看退货单商品列表
 */
public class ReturnProductListAdapter extends BaseAdapter {
    public static final int TYPE_SINGLE_UNIT = 0;
    public static final int TYPE_DECIMAL_UNIT = 1;
    public static final int TYPE_MIXED_UNITS = 2;
    /**
     * Kept as given, not copied, so changes the caller makes to this list show up on the next
     * getView.
     */
    private List<OrderItemVO> items;
    private Context context;

    public ReturnProductListAdapter(Context context, List<OrderItemVO> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when there is no recycled view; the three text views below are looked
            // up again on every call.
            convertView = LayoutInflater.from(context).inflate(R.layout.dialog_item_products,
                    null);
        }

        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        TextView tv_spec = (TextView) convertView.findViewById(R.id.tv_spec);
        TextView tv_num = (TextView) convertView.findViewById(R.id.tv_num);

        OrderItemVO info = items.get(position);
        // When the item or its product is null, the row's text views are not touched.
        if (info != null && info.product != null) {
            if (info.giftProduct) {
                tv_name.setText("【赠品】" + info.product.productName);
            } else {
                tv_name.setText(info.product.productName);
            }

            tv_spec.setText("规格: " + info.product.specName);
            String num = "退货数量: ";
            if (info.returnMethod == 0) {
                //当单位和换算单位一样且有规格时候展示规格数量
                if (TextUtils.equals(info.product.getUnitAfterCountView(), info.product.maxUnit)
                        && info.product.saleSpecQuantity > 0) {
                    // Turns a count held in the smaller unit into whole packages: 30 returned with
                    // saleSpecQuantity 12 shows 2 followed by the unit, because the int cast drops
                    // the remainder.
                    num += (int) (info.currentReturnCountDecimal / info.product.saleSpecQuantity) + info.product.getUnitAfterCountView();
                } else {
                    num += (int) info.currentReturnCountDecimal + info.product.getUnitAfterCountView();
                }
            } else {
                // For any returnMethod other than 0, each part is appended only when its string
                // parses to a non-zero number. A max count of 2 and a min count of 0 gives "2"
                // plus maxUnit, and two zero counts leave only the label.
                if (toDoubleOrZero(info.currentReturnCountDecimalMaxNumber) != 0) {
                    num += info.currentReturnCountDecimalMaxNumber + info.product.maxUnit;
                }

                if (toDoubleOrZero(info.currentReturnCountDecimalMinNumber) != 0) {
                    num += info.currentReturnCountDecimalMinNumber + info.product.minUnit;
                }
            }
            tv_num.setText(num);
        }

        return convertView;
    }

    /**
     * Returns 0 for an empty string and for text that is not a valid number, so callers can
     * compare with zero without handling the exception.
     */
    private double toDoubleOrZero(String num) {
        if (!StringUtil.isEmpty(num)) {
            try {
                return Double.valueOf(num);
            } catch (NumberFormatException ignored) {
            }
        }
        return 0;
    }

}
