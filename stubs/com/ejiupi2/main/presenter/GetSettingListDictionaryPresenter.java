// Stand-in for the host app's settings-dictionary loader: asks the server for the list under a key.
package com.ejiupi2.main.presenter;

import android.content.Context;

import com.ejiupi2.common.callback.BaseModelCallback;
import com.ejiupi2.common.rsbean.base.RSBase;
import com.ejiupi2.common.rsbean.base.RSBaseDataList;
import com.ejiupi2.common.tools.ApiUrls;
import com.ejiupi2.common.tools.ApiUtils;
import com.ejiupi2.commonbusiness.businessmodel.base.RQData;

import java.util.List;

public class GetSettingListDictionaryPresenter {

    public enum DictionaryValues {
        退货原因
    }

    public interface OnListDictionaryListener {
        void onLoadSuccess(List<String> data);
    }

    private final Context context;

    public GetSettingListDictionaryPresenter(Context context) {
        this.context = context;
    }

    public void getDictionaryListByKey(DictionaryValues key, final OnListDictionaryListener listener) {
        ApiUtils.post(context, ApiUrls.获取字典列表.getUrl(context), new RQData(context, key.name()),
                new BaseModelCallback<RSBaseDataList<String>>() {
                    @Override
                    public void success(RSBaseDataList<String> result) {
                        listener.onLoadSuccess(result.data);
                    }

                    @Override
                    public void failed(int flag, Exception e, RSBase result) {
                        listener.onLoadSuccess(null);
                    }
                });
    }
}
