// Stand-in for the host app's analytics agent: keeps and logs every event it is sent.
package com.yjp.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class YJPAgent {
    public static final List<EvenBaseArg> events = new ArrayList<>();

    public static void onEvent(EvenBaseArg arg) {
        events.add(arg);
        Log.i("YJPAgent", arg.eventId + " " + arg.eventName + " page=" + arg.pageId + " " + arg.params);
    }
}
