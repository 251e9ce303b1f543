// Stand-in for the host's HTTP call handle: after cancel() the callback is not called.
package com.landingtech.tools.okhttp.request;

public class RequestCall {
    private volatile boolean canceled;

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }
}
