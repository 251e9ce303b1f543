/*
 * Describes one order line that can be returned and turns its raw fields into display text: a
 * product name with a highlighted promotion tag, a spec label, and joined buy, returned and
 * returnable counts. The select flag and currentReturnCountDecimal hold what the user picked, and
 * CanReturnOrderVO gathers the selected lines from its item list. Instances cross Android
 * components as Parcelable, so writeToParcel and the Parcel constructor must keep the same field
 * order.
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
 * 可退货商品列表
 */
public class CanReturnItemVO implements Parcelable {

    public String orderItemId;//订单项id
    public String productSkuId;//退货的商品id
    public String minUnit;//最小单位 1个
    public int saleSpecQuantity;//销售规格数量 1
    /**
     * Holds a ReturnMethod.method code (0, 1 or 2) as a plain int rather than the enum itself.
     */
    public int returnMethod;//退货方式,见ReturnMethod
    public String maxUnit;//最大单位 件
    public String cannotReturnReason;//不可退原因
    public double returnMinUnitPrice;//最小单位退货单价
    public String returnMinUnitBonus;//最小单位赠品
    public String saleUnit;//销售规格单位
    public String alreadyReturnDesc;// 已退2件
    public String canReturnNumDesc;//可退3件
    public int optionalDecimalDigit;//小数位数
    public int canReturnMinUnitNum;//总计可退多少瓶
    public String productDefaultImgUrl;//商品默认图片地址
    public String productName;//商品名称
    public String productSpec;//销售规格名称
    public int sourceType;//订单项来源类型

    public String buyCountDesc;//购买数量
    public boolean select;//是否选中
    public double currentReturnCountDecimal;//退货数量  (如果是按最小单位退货不支持小数(没有小数点)这里传整数值)(如果是按最小单位退货支持小数(100.00))
    public String currentReturnCountDecimalMaxNumber;//最大可填多少
    public String currentReturnCountDecimalMinNumber;//最小可填多少

    /**
     * Each constant carries the numeric code stored in returnMethod; compare that field with
     * method, not with the enum constant.
     */
    public enum ReturnMethod { //退货方式,  按销售规格退货=0, 按最小单位退货不支持小数=1, 按最小单位退货支持小数=2
        按销售规格退货(0),
        按最小单位退货不支持小数(1),
        按最小单位退货支持小数(2);

        public int method;

        private ReturnMethod(int method) {
            this.method = method;
        }
    }

    /**
     * True for any of the four gift source types of ApiConstants.OrderItemSourceType tested below;
     * getProductName uses it to pick the 赠品 tag.
     */
    private boolean isGift() {
        return sourceType == ApiConstants.OrderItemSourceType.产品满赠.type || sourceType == ApiConstants.OrderItemSourceType.订单满赠.type ||
                sourceType == ApiConstants.OrderItemSourceType.优惠券赠送商品.type || sourceType == ApiConstants.OrderItemSourceType.优惠码赠送商品.type;

    }

    /**
     * Picks a tag by sourceType, checking the discount type first, then the flash-sale type, then
     * gift types; for example, a gift line named X becomes 赠品X with the span over characters 0 to
     * 2, while any other type gets no tag.
     */
    public SpannableString getProductName(Context context) {

        String title = "";
        if (sourceType == ApiConstants.OrderItemSourceType.打折促销.type) {
            title = "特价";
        } else if (sourceType == ApiConstants.OrderItemSourceType.限时惠.type) {
            title = "秒杀";
        } else if (isGift()) {
            title = "赠品";
        }

        String finalName = title + productName;
        SpannableString sp = new SpannableString(finalName);
        // Untagged names skip the span and are returned as plain text.
        if (title.length() > 0) {
            sp.setSpan(new RoundBackgroundColorSpan(context, R.color.colorPrimary, R.color.text_white, title, 14, 11, true), 0,
                    title.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }

        return sp;
    }

    /**
     * 购买/已退/可退
     */
    public String getReturnCount() {
        // Joins the buy, already-returned and returnable texts with " | ", skipping any that
        // StringUtil.isEmpty rejects; the separator goes only before a second or later part, so
        // 购买5件, 2件 and 3件 give 购买5件 | 已退2件 | 可退3件, and a lone 购买5件 stays as it is.
        String[] descs = new String[]{buyCountDesc, getAlreadyReturnDesc(), getCanReturnNumDesc()};
        StringBuilder returnCount = new StringBuilder();
        for (String desc : descs) {
            if (!StringUtil.isEmpty(desc)) {
                if (returnCount.length() > 0) {
                    returnCount.append(" | ");
                }
                returnCount.append(desc);
            }
        }

        return returnCount.toString();
    }
    /**
     * 购买/可退
     */
    public String getReturnOrderCount() {
        // Same joining as getReturnCount but without the already-returned part, so 购买5件 and 3件
        // give 购买5件 | 可退3件.
        String[] descs = new String[]{buyCountDesc, getCanReturnNumDesc()};
        StringBuilder returnOrderCount = new StringBuilder();
        for (String desc : descs) {
            if (!StringUtil.isEmpty(desc)) {
                if (returnOrderCount.length() > 0) {
                    returnOrderCount.append(" | ");
                }
                returnOrderCount.append(desc);
            }
        }

        return returnOrderCount.toString();
    }

    /**
     * Adds the 已退 prefix unless the text already contains it, so 2件 becomes 已退2件 and 已退2件 is
     * unchanged; null is returned as null.
     */
    public String getAlreadyReturnDesc() {
        return alreadyReturnDesc != null ? (alreadyReturnDesc.contains("已退") ? alreadyReturnDesc : "已退" + alreadyReturnDesc) : alreadyReturnDesc;
    }

    /**
     * Adds the 可退 prefix unless it is already present, so 3件 becomes 可退3件; null is returned as
     * null.
     */
    public String getCanReturnNumDesc() {
        return canReturnNumDesc != null ? (canReturnNumDesc.contains("可退") ? canReturnNumDesc : "可退" + canReturnNumDesc) : canReturnNumDesc;
    }

    public String getProductSpec() {
        return "规格 " + productSpec;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel values carry no names, so this write order must match the Parcel constructor
        // exactly; sourceType comes last in both.
        dest.writeString(this.orderItemId);
        dest.writeString(this.productSkuId);
        dest.writeString(this.minUnit);
        dest.writeInt(this.saleSpecQuantity);
        dest.writeInt(this.returnMethod);
        dest.writeString(this.maxUnit);
        dest.writeString(this.cannotReturnReason);
        dest.writeDouble(this.returnMinUnitPrice);
        dest.writeString(this.returnMinUnitBonus);
        dest.writeString(this.saleUnit);
        dest.writeString(this.alreadyReturnDesc);
        dest.writeString(this.canReturnNumDesc);
        dest.writeInt(this.optionalDecimalDigit);
        dest.writeInt(this.canReturnMinUnitNum);
        dest.writeString(this.productDefaultImgUrl);
        dest.writeString(this.productName);
        dest.writeString(this.productSpec);
        dest.writeString(this.buyCountDesc);
        // The boolean is stored as one byte, 1 for true, and the reader treats any nonzero byte as
        // true.
        dest.writeByte(this.select ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.currentReturnCountDecimal);
        dest.writeString(this.currentReturnCountDecimalMaxNumber);
        dest.writeString(this.currentReturnCountDecimalMinNumber);
        dest.writeInt(this.sourceType);
    }

    public CanReturnItemVO() {
    }

    /**
     * Reads fields in the order writeToParcel wrote them; a new field must be added at the same
     * position in both methods.
     */
    protected CanReturnItemVO(Parcel in) {
        this.orderItemId = in.readString();
        this.productSkuId = in.readString();
        this.minUnit = in.readString();
        this.saleSpecQuantity = in.readInt();
        this.returnMethod = in.readInt();
        this.maxUnit = in.readString();
        this.cannotReturnReason = in.readString();
        this.returnMinUnitPrice = in.readDouble();
        this.returnMinUnitBonus = in.readString();
        this.saleUnit = in.readString();
        this.alreadyReturnDesc = in.readString();
        this.canReturnNumDesc = in.readString();
        this.optionalDecimalDigit = in.readInt();
        this.canReturnMinUnitNum = in.readInt();
        this.productDefaultImgUrl = in.readString();
        this.productName = in.readString();
        this.productSpec = in.readString();
        this.buyCountDesc = in.readString();
        this.select = in.readByte() != 0;
        this.currentReturnCountDecimal = in.readDouble();
        this.currentReturnCountDecimalMaxNumber = in.readString();
        this.currentReturnCountDecimalMinNumber = in.readString();
        this.sourceType = in.readInt();
    }

    /**
     * Android uses this static CREATOR to rebuild instances, including the lines inside
     * CanReturnOrderVO's typed item list.
     */
    public static final Creator<CanReturnItemVO> CREATOR = new Creator<CanReturnItemVO>() {
        @Override
        public CanReturnItemVO createFromParcel(Parcel source) {
            return new CanReturnItemVO(source);
        }

        @Override
        public CanReturnItemVO[] newArray(int size) {
            return new CanReturnItemVO[size];
        }
    };
}
