// Stand-in for the host app's HTTP client: JSON POST off the main thread, answer parsed into the callback's type.
package com.ejiupi2.common.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ejiupi2.common.callback.BaseModelCallback;
import com.ejiupi2.common.rqbean.base.RQBase;
import com.ejiupi2.common.rsbean.base.RSBase;
import com.google.gson.Gson;
import com.landingtech.tools.okhttp.request.RequestCall;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ApiUtils {
    // failed() codes: no connection; server refused or unreadable answer
    private static final int CODE_NO_NETWORK = 1;
    private static final int CODE_REFUSED = 3;

    private static final Gson GSON = new Gson();
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "ApiUtils");
            t.setDaemon(true);
            return t;
        }
    });

    public static RequestCall post(Context context, final String url, RQBase params, final BaseModelCallback<?> callback) {
        final RequestCall call = new RequestCall();
        final Type type = resultType(callback.getClass());
        final String body = GSON.toJson(params);
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                int code = 0;
                Exception error = null;
                RSBase result = null;
                try {
                    result = GSON.fromJson(send(url, body), type);
                    if (result == null || result.result != 1) {
                        code = CODE_REFUSED;
                        error = new Exception(result == null ? "empty answer" : result.desc);
                    }
                } catch (IOException e) {
                    code = CODE_NO_NETWORK;
                    error = e;
                } catch (RuntimeException e) {
                    code = CODE_REFUSED;
                    error = e;
                }
                final int flag = code;
                final Exception ex = error;
                final RSBase rs = result;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (call.isCanceled()) {
                            return;
                        }
                        if (flag == 0) {
                            callback.success(rs);
                        } else {
                            callback.failed(flag, ex, rs);
                        }
                        callback.after();
                    }
                });
            }
        });
        return call;
    }

    private static Type resultType(Class<?> c) {
        while (c != null && c.getSuperclass() != BaseModelCallback.class) {
            c = c.getSuperclass();
        }
        if (c != null && c.getGenericSuperclass() instanceof ParameterizedType) {
            Type t = ((ParameterizedType) c.getGenericSuperclass()).getActualTypeArguments()[0];
            if (t instanceof Class || t instanceof ParameterizedType) {
                return t;
            }
        }
        return RSBase.class;
    }

    private static String send(String url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(20000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        OutputStream out = connection.getOutputStream();
        out.write(body.getBytes("UTF-8"));
        out.close();
        if (connection.getResponseCode() != 200) {
            throw new IllegalStateException("HTTP " + connection.getResponseCode());
        }
        Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
        String answer = scanner.hasNext() ? scanner.next() : "";
        scanner.close();
        return answer;
    }
}
