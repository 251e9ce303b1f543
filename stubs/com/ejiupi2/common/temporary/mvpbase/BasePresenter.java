// Stand-in for the host app's MVP presenter base.
package com.ejiupi2.common.temporary.mvpbase;

import android.content.Context;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class BasePresenter<V> {
    protected Context mContext;
    protected V mView;

    public void attach(V view, Context context) {
        mView = view;
        mContext = context;
    }

    public void detach() {
        mView = null;
    }

    // the presenter class is the second type argument that `owner` gives to `base`
    @SuppressWarnings("unchecked")
    static <P> P create(Class<?> owner, Class<?> base) {
        while (owner.getSuperclass() != base) owner = owner.getSuperclass();
        Type type = ((ParameterizedType) owner.getGenericSuperclass()).getActualTypeArguments()[1];
        if (type instanceof ParameterizedType) type = ((ParameterizedType) type).getRawType();
        try {
            return (P) ((Class<?>) type).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create presenter " + type, e);
        }
    }
}
