/*
 * Carries one returned product line and formats its count, spec, unit price and tagged name for
 * display. isGift and getProductName repeat the tag rules of the order product class, so the two
 * sets of source types must change together to keep titles consistent. Instances are Parcelable
 * and travel as the typed item list inside the return order detail.
 */
package com.mirito.shopmall.order.salesreturn.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.Spanned;

import com.ejiupi2.common.tools.ApiConstants;
import com.ejiupi2.productnew.view.RoundBackgroundColorSpan;
import com.landingtech.tools.utils.StringUtil;
import com.mirito.shopmall.order.salesreturn.R;

/**
 * <p> 退货单商品项目返回对象类.
 */
public class ReturnOrderItemVO implements Parcelable {

    public String itemId; // 商品项目Id

    public String productSkuId; // 产品子表skuID

    public int sourceType; // 商品项来源(对应活动类型) 枚举OrderItemSourceType

    public String sourceId; // 商品来源对象ID

    public String productName; // 产品名

    public String productSpec; // 产品的规格信息

    /**
     * Stored as a double, so the count can be fractional; getReturnCount formats it through
     * StringUtil.d.
     */
    public double returnCount; // 商品退货的数量

    public String returnProductUnit; // 商品退货单位

    public String productDefaultImgUrl; // 产品图片

    public double price; // 退款时订单里商品的单价

    public String priceUnit; // 单价退款单位

    public boolean isGift() {
        return sourceType == ApiConstants.OrderItemSourceType.产品满赠.type
                || sourceType == ApiConstants.OrderItemSourceType.订单满赠.type
                || sourceType == ApiConstants.OrderItemSourceType.优惠券赠送商品.type
                || sourceType == ApiConstants.OrderItemSourceType.优惠码赠送商品.type;
    }

    public SpannableString getProductName(Context context) {
        // The tag priority is discount promotion, then flash sale, then gift, with no tag
        // otherwise.
        String tag = "";
        if (sourceType == ApiConstants.OrderItemSourceType.打折促销.type) {
            tag = "特价";
        } else if (sourceType == ApiConstants.OrderItemSourceType.限时惠.type) {
            tag = "秒杀";
        } else if (isGift()) {
            tag = "赠品";
        }
        String title = tag + productName;
        SpannableString spanTitle = new SpannableString(title);
        // The span covers only the tag characters, so a gift named "Tea" gives "赠品Tea" with the
        // span on positions 0 to 2.
        if (tag.length() > 0) {
            RoundBackgroundColorSpan span = new RoundBackgroundColorSpan(context, R.color.colorPrimary, R.color.text_white, tag, 14, 11, true);
            spanTitle.setSpan(span, 0, tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spanTitle;
    }

    public String getReturnCount() {
        return "x" + StringUtil.d(returnCount) + returnProductUnit;
    }

    public String getProductSpec() {
        return "规格：" + productSpec;
    }

    public String getPrice() {
        // Puts the formatted unit price first, then "元/" and the price unit; with unit "box" the
        // text ends in "元/box".
        return StringUtil.formatAmount(price) + "元/" + priceUnit;
    }

    public ReturnOrderItemVO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This field order must match the Parcel constructor read for read, including sourceType
        // as an int and the two doubles.
        dest.writeString(this.itemId);
        dest.writeString(this.productSkuId);
        dest.writeInt(this.sourceType);
        dest.writeString(this.sourceId);
        dest.writeString(this.productName);
        dest.writeString(this.productSpec);
        dest.writeDouble(this.returnCount);
        dest.writeString(this.returnProductUnit);
        dest.writeString(this.productDefaultImgUrl);
        dest.writeDouble(this.price);
        dest.writeString(this.priceUnit);
    }

    protected ReturnOrderItemVO(Parcel in) {
        this.itemId = in.readString();
        this.productSkuId = in.readString();
        this.sourceType = in.readInt();
        this.sourceId = in.readString();
        this.productName = in.readString();
        this.productSpec = in.readString();
        this.returnCount = in.readDouble();
        this.returnProductUnit = in.readString();
        this.productDefaultImgUrl = in.readString();
        this.price = in.readDouble();
        this.priceUnit = in.readString();
    }

    /**
     * ReturnOrderDetailVO uses this to rebuild its items list, and Android uses it to restore
     * single instances or arrays.
     */
    public static final Creator<ReturnOrderItemVO> CREATOR = new Creator<ReturnOrderItemVO>() {
        @Override
        public ReturnOrderItemVO createFromParcel(Parcel source) {
            return new ReturnOrderItemVO(source);
        }

        @Override
        public ReturnOrderItemVO[] newArray(int size) {
            return new ReturnOrderItemVO[size];
        }
    };
}
