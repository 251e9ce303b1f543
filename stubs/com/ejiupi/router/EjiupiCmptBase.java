// Stand-in for the host app's router: base of a bundle's initializer.
package com.ejiupi.router;

import android.app.Application;

public abstract class EjiupiCmptBase {

    public abstract void onCreate(Application application);

    public String getId(Class<?> cls) {
        String name = cls.getName();
        return name.substring(0, name.lastIndexOf('.'));
    }
}
