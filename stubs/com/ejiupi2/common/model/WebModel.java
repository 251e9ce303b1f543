// Stand-in for the host's web page arguments (extra "web_data" of BaseRedirectWebViewActivity).
package com.ejiupi2.common.model;

import java.io.Serializable;

public class WebModel implements Serializable {
    private String source;
    private String title;
    private String url;

    public void setSource(String source) {
        this.source = source;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
