// Stand-in for the host app's router: registration of a bundle's service interface T.
package com.ejiupi.router;

public abstract class ServiceStub<T> {

    public abstract String initModule();
}
