// Stand-in for the host app's router: a bundle's register, created with the bundle name.
package com.ejiupi.router;

public abstract class CmptRegisterBase {

    protected final String bundleName;

    public CmptRegisterBase(String bundleName) {
        this.bundleName = bundleName;
    }

    public abstract Class initService();
}
