// Stand-in for the host app's web page: shows the "web_data" WebModel's url in a WebView under its title.
package com.ejiupi2.common.base;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ejiupi2.common.model.WebModel;

public class BaseRedirectWebViewActivity extends BaseActivity {

    @Override
    protected void onSubCreate(Bundle savedInstanceState) {
        WebModel model = (WebModel) getIntent().getSerializableExtra("web_data");
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        init(model != null ? model.getTitle() : "");
        if (model != null && model.getUrl() != null) webView.loadUrl(model.getUrl());
    }
}
