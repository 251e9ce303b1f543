// Stand-in for the host app's analytics event.
package com.yjp.analytics;

import java.util.HashMap;

public class EvenBaseArg {
    public final String eventId;
    public final String eventName;
    public final HashMap<String, String> params;
    public String pageId;

    public EvenBaseArg(String eventId, String eventName, HashMap<String, String> params) {
        this.eventId = eventId;
        this.eventName = eventName;
        this.params = params;
    }

    public void setPageID(String pageId) {
        this.pageId = pageId;
    }
}
