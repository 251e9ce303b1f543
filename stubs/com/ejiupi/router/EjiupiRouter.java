// Stand-in for the host app's router: maps ejiupi://<bundle>/<methodName>?<param>=<value>&... to a
// registered service method; routes no registered service has (other bundles' pages) are recorded and logged.
package com.ejiupi.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ejiupi.router.annotations.RouterImp;
import com.ejiupi.router.annotations.RouterParam;
import com.ejiupi.router.annotations.RouterType;
import com.ejiupi.router.rule.RuleType;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EjiupiRouter {

    private static final String TAG = "EjiupiRouter";
    private static final Map<String, Class<?>> services = new LinkedHashMap<>();
    public static final List<String> recordedRoutes = new ArrayList<>();

    public static void regist(ServiceStub<?> stub) {
        ParameterizedType type = (ParameterizedType) stub.getClass().getGenericSuperclass();
        services.put(stub.initModule(), (Class<?>) type.getActualTypeArguments()[0]);
    }

    public static Client getClient(Context context) {
        return new Client(context);
    }

    public static class Client {
        private final Context context;

        Client(Context context) {
            this.context = context;
        }

        public Request build(String url) {
            return new Request(context, url);
        }
    }

    public static class Request {
        private final Context context;
        private final String url;

        Request(Context context, String url) {
            this.context = context;
            this.url = url;
        }

        public void navigate() {
            int q = url.indexOf('?');
            String path = q < 0 ? url : url.substring(0, q);
            String methodName = path.substring(path.lastIndexOf('/') + 1);
            Map<String, String> query = new HashMap<>();
            for (String pair : q < 0 ? new String[0] : url.substring(q + 1).split("&")) {
                int e = pair.indexOf('=');
                query.put(e < 0 ? pair : pair.substring(0, e), e < 0 ? "" : decode(pair.substring(e + 1)));
            }
            Method method = findMethod(methodName);
            if (method == null) {
                recordedRoutes.add(url);
                Log.i(TAG, "no page here for route " + url);
                return;
            }
            Class<?> impClass = method.getAnnotation(RouterImp.class).impClass();
            Annotation[][] annotations = method.getParameterAnnotations();
            Class<?>[] types = method.getParameterTypes();
            try {
                if (method.getAnnotation(RouterType.class).value() == RuleType.ACTIVITY) {
                    Intent intent = new Intent(context, impClass);
                    for (Annotation[] param : annotations) {
                        String name = paramName(param);
                        if (name != null && !"context".equals(name)) {
                            intent.putExtra(name, query.get(name));
                        }
                    }
                    start(intent);
                    return;
                }
                Object[] args = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    String name = paramName(annotations[i]);
                    if (types[i] == RouterCallback.class) {
                        args[i] = new RouterCallback<Object>() {
                            @Override
                            public void callback(Result<Object> result) {
                                if (result != null && result.data instanceof Intent) {
                                    start((Intent) result.data);
                                }
                            }
                        };
                    } else {
                        args[i] = "context".equals(name) ? context : query.get(name);
                    }
                }
                impClass.getMethod(methodName, types).invoke(impClass.getConstructor().newInstance(), args);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e.getCause());
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }

        private void start(Intent intent) {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    private static Method findMethod(String name) {
        for (Class<?> service : services.values()) {
            for (Method method : service.getMethods()) {
                if (method.getName().equals(name)) {
                    return method;
                }
            }
        }
        return null;
    }

    private static String paramName(Annotation[] annotations) {
        for (Annotation annotation : annotations) {
            if (annotation instanceof RouterParam) {
                return ((RouterParam) annotation).value();
            }
        }
        return null;
    }

    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }
}
