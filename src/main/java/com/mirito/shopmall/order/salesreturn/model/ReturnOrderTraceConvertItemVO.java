/*
 * Flattens return order traces into display rows, one for each trace item, and passes the rows
 * across components as a Parcelable. getDatas builds the rows, and showImage tells rows that carry
 * a trace name or icon apart from follow-on rows.
 */
package com.mirito.shopmall.order.salesreturn.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.landingtech.tools.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 退货单轨迹描述的转换集合类
 */
public class ReturnOrderTraceConvertItemVO implements Parcelable {

    public String traceName; // 轨迹的名称

    public String traceIconUrl; // 进度图标url

    public String traceDetail; // 描述详情

    public String traceSkipUrl; // 跳转的链接

    public String traceTime; // 时间

    public static List<ReturnOrderTraceConvertItemVO> getDatas(List<ReturnOrderTraceVO> returnOrderTraces) {
        // Null or empty input returns null instead of an empty list, so callers must check for
        // null.
        if (returnOrderTraces == null || returnOrderTraces.isEmpty()) return null;
        List<ReturnOrderTraceConvertItemVO> traceConvertItemVOs = new ArrayList<>();
        for (ReturnOrderTraceVO traceVO : returnOrderTraces) {
            ReturnOrderTraceConvertItemVO traceConvertItemVO = new ReturnOrderTraceConvertItemVO();
            traceConvertItemVO.traceName = traceVO.traceName;
            traceConvertItemVO.traceIconUrl = traceVO.traceIconUrl;
            traceConvertItemVO.traceSkipUrl = traceVO.traceSkipUrl;
            // The first item reuses the row that already holds the trace name, icon and link. Each
            // later item gets a new row with only detail and time. For example, a trace with two
            // items followed by a trace with none gives three rows: the second has no name or
            // icon, and the third has empty detail and time.
            if (traceVO.traceItems != null && !traceVO.traceItems.isEmpty()) {
                int size = traceVO.traceItems.size();
                for (int i = 0; i < size; i++) {
                    ReturnOrderTraceItemVO item = traceVO.traceItems.get(i);
                    if (i > 0) {
                        traceConvertItemVO = new ReturnOrderTraceConvertItemVO();
                    }
                    traceConvertItemVO.traceDetail = item.traceDetail;
                    traceConvertItemVO.traceTime = item.traceTime;
                    traceConvertItemVOs.add(traceConvertItemVO);
                }
            } else {
                // A trace without items still produces one row, with its detail and time set to
                // empty strings.
                traceConvertItemVO.traceDetail = "";
                traceConvertItemVO.traceTime = "";
                traceConvertItemVOs.add(traceConvertItemVO);
            }
        }
        return traceConvertItemVOs;
    }

    public boolean showImage() {
        // True when the row has a name or an icon URL. In getDatas output only the first row of
        // each trace can be true.
        return !StringUtil.isEmpty(this.traceName) || !StringUtil.isEmpty(this.traceIconUrl);
    }

    public ReturnOrderTraceConvertItemVO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This field order must match the Parcel constructor read for read.
        dest.writeString(this.traceName);
        dest.writeString(this.traceIconUrl);
        dest.writeString(this.traceDetail);
        dest.writeString(this.traceSkipUrl);
        dest.writeString(this.traceTime);
    }

    protected ReturnOrderTraceConvertItemVO(Parcel in) {
        this.traceName = in.readString();
        this.traceIconUrl = in.readString();
        this.traceDetail = in.readString();
        this.traceSkipUrl = in.readString();
        this.traceTime = in.readString();
    }

    public static final Creator<ReturnOrderTraceConvertItemVO> CREATOR = new Creator<ReturnOrderTraceConvertItemVO>() {
        @Override
        public ReturnOrderTraceConvertItemVO createFromParcel(Parcel source) {
            return new ReturnOrderTraceConvertItemVO(source);
        }

        @Override
        public ReturnOrderTraceConvertItemVO[] newArray(int size) {
            return new ReturnOrderTraceConvertItemVO[size];
        }
    };
}
