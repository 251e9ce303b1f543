/*
 * Holds one return order's details and turns them into display values for a detail screen: money
 * strings, HTML spans, an address and contact chosen by delivery mode, a spaced phone number and a
 * stroked background drawable. returnDeliveryMode decides the address getters: 1 reads the user
 * address and any other value reads the express address. The object moves between Android
 * components as a Parcelable, so writeToParcel and the Parcel constructor must keep the same field
 * order; nested objects use their own parcel code, and the user address uses Java serialization.
 */
package com.mirito.shopmall.order.salesreturn.model;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.text.Spanned;

import com.ejiupi2.common.rsbean.UserAddressVO;
import com.ejiupi2.common.tools.DisplayUtil;
import com.landingtech.tools.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 退货单详情的返回对象类.
 */
public class ReturnOrderDetailVO implements Parcelable {

    public String orderId; // 退货单id

    public ReturnProcessesVO processes; // 退货流程信息

    public String serviceDesc; // 退货服务描述

    public String orderNo; // 退货单号

    public String relatedOrderId; // 关联订单id

    public String relatedOrderBatchId; // 关联订单的批次id

    public int orderStateValue; // 订单状态的值

    public String orderStateText; // 订单状态的文本描述

    public double returnBonusAmount; // 退换积分

    public double returnAmount; // 退款金额

    public String returnChannel; // 退款渠道

    public String applyReturnTime; // 申请退货时间

    public String returnReason; // 退货原因

    public String returnRemark; // 退货备注

    public boolean canCancel; // 是否可以取消退货单

    public boolean worryFreeOrder; // 是否是放心购

    public boolean canDelete; // 是否可以删除退货单

    public OrderShopVO orderShop; // 店铺信息

    public UserAddressVO address; // 取货地址

    public ReturnOrderTraceVO lastTrace; // 退货单进度轨迹的最新一条数据

    public List<String> remarkImgUrls; // 备注图片集合

    public ArrayList<ReturnOrderItemVO> items; // 退货单中的商品列表

    public boolean canSeeRelatedOrder; // 是否可以查看关联订单

    public boolean showTraceButton; // 是否显示退货单的跟踪按钮

    /**
     * Starts at 1, so a new object takes the user address path in the address, contact, phone and
     * header getters until a value is assigned or read from a parcel.
     */
    public int returnDeliveryMode = 1; // 退货单的取货方式

    public String returnDeliveryModeText; // 退单取货方式

    public ExpressAddressVO expressAddress; // 寄件地址

    public boolean needImportExpressNo; // 是否需要填写物流单号信息

    public boolean showCallSellerBtn; // 是否显示联系供应商

    public String getShopName() {
        // A fixed shop name is returned when there is no shop object; a shop that is present but
        // has a null name still gives null.
        return this.orderShop != null ? this.orderShop.shopName : "示例商城";
    }

    /**
     * 获取进度详情 取lastTrace第一值的traceDetail，若取不到则返回空字符串
     */
    public String getTraceDetail() {
        // Only the first element of lastTrace.traceItems is used. When lastTrace or its list is
        // null or empty, the preset empty string is returned; a first item that is present can
        // still give a null detail.
        String traceDetail = "";
        if (this.lastTrace != null && lastTrace.traceItems != null && lastTrace.traceItems.size() > 0) {
            ReturnOrderTraceItemVO item = this.lastTrace.traceItems.get(0);
            traceDetail = item.traceDetail;
        }
        return traceDetail;
    }

    /**
     * 获取退款额
     */
    public String getReturnAmount() {
        return StringUtil.getCurrencySymbol() + StringUtil.formatAmount(this.returnAmount);
    }

    /**
     * 获取退换积分额
     */
    public String getReturnBonus() {
        return StringUtil.getCurrencySymbol() + StringUtil.formatAmount(this.returnBonusAmount);
    }

    public Spanned getReturnBonusAndAmount(String format) {
        // The format needs two string placeholders, filled with the formatted bonus first and the
        // refund second. The result is parsed as HTML, so the format can carry markup.
        return Html.fromHtml(String.format(format, StringUtil.formatAmount(this.returnBonusAmount), StringUtil.formatAmount(this.returnAmount)));
    }

    public String getReturnChannel() {
        return "退款方式：" + StringUtil.nullToEmpty(this.returnChannel);
    }

    public Spanned getContent(String format, String firstColor, String secondColor) {
        // The two color arguments fill the format's placeholders in order before the text is
        // parsed as HTML; no field of this object is used.
        return Html.fromHtml(String.format(format, firstColor, secondColor));
    }

    public String getAddress() {
        // Mode 1 reads the user address and every other mode reads the express address; getContact
        // and getMobile split the same way. A missing address object gives an empty string rather
        // than null.
        if (this.returnDeliveryMode == 1) {
            return this.address != null ? this.address.getFullAddress() : "";
        } else {
            return this.expressAddress != null ? this.expressAddress.fullAddress : "";
        }
    }

    public String getContact() {
        if (this.returnDeliveryMode == 1) {
            return this.address != null ? this.address.contact : "";
        } else {
            return this.expressAddress != null ? this.expressAddress.contact : "";
        }
    }

    public String getAddressHeader() {
        return this.returnDeliveryMode == 1 ? "取货地址" : "寄回地址";
    }

    public boolean showEntryOrderNo() {
        boolean showEntryOrderNo = false;
        // True only for a mode other than 1 with an express address whose tracking number is
        // empty. Mode 1 or a missing express address gives false.
        if (this.returnDeliveryMode != 1
                && this.expressAddress != null
                && StringUtil.isEmpty(this.expressAddress.expressNo)) {
            showEntryOrderNo = true;
        }
        return showEntryOrderNo;
    }

    public String getExpressNo() {
        return expressAddress != null ? expressAddress.expressNo : "";
    }

    public String getCompanyNameAndExpressNo() {
        String name = "";
        if (expressAddress != null) {
            // Joins the company name and the tracking number with a hyphen, so company "X" with
            // number "123" gives "X-123". Without an express address the result stays empty.
            name = expressAddress.expressCompanyName + "-" + getExpressNo();
        }
        return name;
    }

    public String getMobile() {
        String mobileNo = "";
        if (this.returnDeliveryMode == 1) {
            mobileNo = this.address != null ? this.address.mobileNo : "";
        } else {
            mobileNo = this.expressAddress != null ? this.expressAddress.mobileNo : "";
        }
        // An empty number becomes "" and a number shorter than 11 characters is returned
        // unchanged.
        if (StringUtil.isEmpty(mobileNo)) {
            mobileNo = "";
        } else if (mobileNo.length() >= 11) {
            // The pattern groups a leading 1 with two more characters, then four, then four, and
            // puts spaces between the groups, so "13812345678" becomes "138 1234 5678". A string
            // with no match is left as is.
            mobileNo = mobileNo.replaceAll("(1\\w{2})(\\w{4})(\\w{4})", "$1 $2 $3");
        }
        return mobileNo;
    }

    /**
     * 格式化退换积分额
     */
    public Spanned getReturnBonusAmount(String format) {
        return Html.fromHtml(String.format(format, StringUtil.formatAmount(this.returnBonusAmount)));
    }

    /**
     * 格式化退款额
     */
    public String getReturnAmount(String format) {
        return String.format(format, StringUtil.formatAmount(this.returnAmount));
    }

    public GradientDrawable getEntryOrderNoBackgroundDrawable() {
        // Adding 0.5 before the int cast rounds a positive pixel value to the nearest whole
        // number: 1.5px gives a 2px stroke and 0.75px gives 1px.
        int strokeWidth = (int) (DisplayUtil.dp2px(0.5f) + 0.5);
        GradientDrawable backgroundDrawable = new GradientDrawable();
        // The transparent fill and the 2dp corner radius leave only the colored outline visible.
        backgroundDrawable.setColor(Color.TRANSPARENT);
        backgroundDrawable.setCornerRadius(DisplayUtil.dp2px(2f));
        backgroundDrawable.setStroke(strokeWidth, Color.parseColor("#E53935"));
        return backgroundDrawable;
    }

    public ReturnOrderDetailVO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is a contract with the Parcel constructor. Each field must be read back
        // in the same position with the matching type, or every later field is read from the wrong
        // bytes. Booleans are written as one byte, 1 or 0.
        dest.writeString(this.orderId);
        dest.writeParcelable(this.processes, flags);
        dest.writeString(this.serviceDesc);
        dest.writeString(this.orderNo);
        dest.writeString(this.relatedOrderId);
        dest.writeString(this.relatedOrderBatchId);
        dest.writeInt(this.orderStateValue);
        dest.writeString(this.orderStateText);
        dest.writeDouble(this.returnBonusAmount);
        dest.writeDouble(this.returnAmount);
        dest.writeString(this.returnChannel);
        dest.writeString(this.applyReturnTime);
        dest.writeString(this.returnReason);
        dest.writeString(this.returnRemark);
        dest.writeByte(this.canCancel ? (byte) 1 : (byte) 0);
        dest.writeByte(this.worryFreeOrder ? (byte) 1 : (byte) 0);
        dest.writeByte(this.canDelete ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.orderShop, flags);
        // The user address goes through writeSerializable and is read back with readSerializable
        // and a cast, unlike the other nested objects, which use their own Parcelable code.
        dest.writeSerializable(this.address);
        dest.writeParcelable(this.lastTrace, flags);
        dest.writeStringList(this.remarkImgUrls);
        // Written as a typed list and rebuilt through ReturnOrderItemVO.CREATOR, so both sides
        // must name the same item type.
        dest.writeTypedList(this.items);
        dest.writeByte(this.canSeeRelatedOrder ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showTraceButton ? (byte) 1 : (byte) 0);
        dest.writeInt(this.returnDeliveryMode);
        dest.writeString(this.returnDeliveryModeText);
        dest.writeParcelable(this.expressAddress, flags);
        dest.writeByte(this.needImportExpressNo ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showCallSellerBtn ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the fields in the exact order writeToParcel wrote them. Each nested Parcelable is read
     * with its own class's loader. Reading returnDeliveryMode here replaces its default of 1.
     */
    protected ReturnOrderDetailVO(Parcel in) {
        this.orderId = in.readString();
        this.processes = in.readParcelable(ReturnProcessesVO.class.getClassLoader());
        this.serviceDesc = in.readString();
        this.orderNo = in.readString();
        this.relatedOrderId = in.readString();
        this.relatedOrderBatchId = in.readString();
        this.orderStateValue = in.readInt();
        this.orderStateText = in.readString();
        this.returnBonusAmount = in.readDouble();
        this.returnAmount = in.readDouble();
        this.returnChannel = in.readString();
        this.applyReturnTime = in.readString();
        this.returnReason = in.readString();
        this.returnRemark = in.readString();
        this.canCancel = in.readByte() != 0;
        this.worryFreeOrder = in.readByte() != 0;
        this.canDelete = in.readByte() != 0;
        this.orderShop = in.readParcelable(OrderShopVO.class.getClassLoader());
        this.address = (UserAddressVO) in.readSerializable();
        this.lastTrace = in.readParcelable(ReturnOrderTraceVO.class.getClassLoader());
        this.remarkImgUrls = in.createStringArrayList();
        this.items = in.createTypedArrayList(ReturnOrderItemVO.CREATOR);
        this.canSeeRelatedOrder = in.readByte() != 0;
        this.showTraceButton = in.readByte() != 0;
        this.returnDeliveryMode = in.readInt();
        this.returnDeliveryModeText = in.readString();
        this.expressAddress = in.readParcelable(ExpressAddressVO.class.getClassLoader());
        this.needImportExpressNo = in.readByte() != 0;
        this.showCallSellerBtn = in.readByte() != 0;
    }

    /**
     * Android uses this public static CREATOR to rebuild single instances and arrays from a
     * Parcel.
     */
    public static final Creator<ReturnOrderDetailVO> CREATOR = new Creator<ReturnOrderDetailVO>() {
        @Override
        public ReturnOrderDetailVO createFromParcel(Parcel source) {
            return new ReturnOrderDetailVO(source);
        }

        @Override
        public ReturnOrderDetailVO[] newArray(int size) {
            return new ReturnOrderDetailVO[size];
        }
    };
}
