/*
 * Describes one product line of an order with its discount amounts, source type and price model,
 * and builds display strings from them, including a title with a colored activity tag in front.
 * Gift detection groups four source types, and the title takes a single tag chosen by fixed
 * priority. The class is Java-serializable and declares its serialVersionUID.
 */
package com.mirito.shopmall.order.salesreturn.model;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;

import com.ejiupi2.common.rsbean.ProductGroupInfoVO;
import com.ejiupi2.common.rsbean.ProductPriceModel;
import com.ejiupi2.common.rsbean.ProductTagItemVO;
import com.ejiupi2.common.tools.ApiConstants;
import com.ejiupi2.productnew.view.RoundBackgroundColorSpan;
import com.mirito.shopmall.order.salesreturn.R;

import java.io.Serializable;
import java.util.List;

/**
 * <p>商品项查询对象类</p>
 */
public class ReturnOrderItemProductVO implements Serializable {
    private static final long serialVersionUID = 6242061343546024885L;

    public String itemId;

    public double reduceCouponAmount; // 优惠券减免金额

    public double reduceBonusAmount; // 易币减免价格

    public double reduceOrderAmount; // 订单促销减免金额

    public double selfPickupReduceAmount; // 到店自提减免金额

    public double reduceRewardBonusAmount; // 满减返利减免金额

    public String reduceCouponCodeAmount; // 打折码优惠金额显示

    public double giveBonusAmount; // 赠送的积分数额

    public int giveWineScore; // 赠送的酒文币数量

    public boolean canUseCoupon; // 是否支持优惠券

    public boolean canUseBonus; // 是否支持易币

    public String productName; // 产品名

    public String productSkuId; // 产品子表Id

    public String productSpec; // 规格信息

    public boolean hiddenProduct; // 隐含商品

    public String productDefaultImgUrl; // 产品图片

    public int buyCount;

    public double totalAmount; // 商品金额

    public String saleUnit; // 销售单位

    public String priceUnit; // 计价单位

    public int sourceType; // 商品项来源(对应活动类型) 枚举OrderItemSourceType

    public String sourceDesc; // 商品来源描述

    public String sourceId; // 商品来源对象ID

    public String itemDesc; // 描述

    public double totalDiscountAmount; // 优惠金额总金额

    public ProductGroupInfoVO productGroupInfo; // 商品组信息

    public List<ProductTagItemVO> productTags; // 标签列表

    public ProductPriceModel productPrice; // 商品价格

    public String getBuyCount() {
        // Joins "x", the count and the sale unit with no spacing, so a count of 3 with unit "box"
        // gives "x3box". getBuyCountDesc uses the same parts with a different prefix.
        return "x" + buyCount + saleUnit;
    }

    public String getBuyCountDesc() {
        return "购买" + buyCount + saleUnit;
    }

    public String getProductSpec() {
        return "规格：" + productSpec;
    }

    public String getPrice() {
        // Takes the display price from the nested price model as it is; without a model the result
        // is empty.
        return productPrice != null ? productPrice.displayPrice : "";
    }

    public boolean isGift() {
        // A line counts as a gift when its source type equals any of four OrderItemSourceType
        // values. Every other type, including the two checked first in getProductName, gives
        // false.
        return sourceType == ApiConstants.OrderItemSourceType.产品满赠.type
                || sourceType == ApiConstants.OrderItemSourceType.订单满赠.type
                || sourceType == ApiConstants.OrderItemSourceType.优惠券赠送商品.type
                || sourceType == ApiConstants.OrderItemSourceType.优惠码赠送商品.type;
    }

    public SpannableString getProductName(Context context) {
        // The tag priority is discount promotion, then flash sale, then gift. The first match
        // wins, and any other type gets no tag.
        String tag = "";
        if (sourceType == ApiConstants.OrderItemSourceType.打折促销.type) {
            tag = "特价";
        } else if (sourceType == ApiConstants.OrderItemSourceType.限时惠.type) {
            tag = "秒杀";
        } else if (isGift()) {
            tag = "赠品";
        }
        // For example, a flash-sale line named "Tea" becomes "秒杀Tea", and the span covers
        // positions 0 to 2.
        String title = tag + productName;
        SpannableString spanTitle = new SpannableString(title);
        // Only a non-empty tag gets the rounded background span, and the span covers exactly the
        // tag's characters. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside
        // the span.
        if (tag.length() > 0) {
            RoundBackgroundColorSpan span = new RoundBackgroundColorSpan(context, R.color.colorPrimary, R.color.text_white, tag, 14, 11, true);
            spanTitle.setSpan(span, 0, tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spanTitle;
    }

    @Override
    public String toString() {
        // Prints every field in declaration order; the nested objects and the tag list appear
        // through their own toString.
        return "ReturnOrderItemProductVO{" +
                "itemId='" + itemId + '\'' +
                ", reduceCouponAmount=" + reduceCouponAmount +
                ", reduceBonusAmount=" + reduceBonusAmount +
                ", reduceOrderAmount=" + reduceOrderAmount +
                ", selfPickupReduceAmount=" + selfPickupReduceAmount +
                ", reduceRewardBonusAmount=" + reduceRewardBonusAmount +
                ", reduceCouponCodeAmount='" + reduceCouponCodeAmount + '\'' +
                ", giveBonusAmount=" + giveBonusAmount +
                ", giveWineScore=" + giveWineScore +
                ", canUseCoupon=" + canUseCoupon +
                ", canUseBonus=" + canUseBonus +
                ", productName='" + productName + '\'' +
                ", productSkuId='" + productSkuId + '\'' +
                ", productSpec='" + productSpec + '\'' +
                ", hiddenProduct=" + hiddenProduct +
                ", productDefaultImgUrl='" + productDefaultImgUrl + '\'' +
                ", buyCount=" + buyCount +
                ", totalAmount=" + totalAmount +
                ", saleUnit='" + saleUnit + '\'' +
                ", priceUnit='" + priceUnit + '\'' +
                ", sourceType=" + sourceType +
                ", sourceDesc='" + sourceDesc + '\'' +
                ", sourceId='" + sourceId + '\'' +
                ", itemDesc='" + itemDesc + '\'' +
                ", totalDiscountAmount=" + totalDiscountAmount +
                ", productGroupInfo=" + productGroupInfo +
                ", productTags=" + productTags +
                ", productPrice=" + productPrice +
                '}';
    }
}
