/*
 * Registers a router stub for SalesReturnService when the application is created; the stub's
 * initModule returns this component's id, obtained from getId with Initializer.class.
 */
package com.mirito.shopmall.order.salesreturn;

import android.app.Application;

import com.ejiupi.router.EjiupiCmptBase;
import com.ejiupi.router.EjiupiRouter;
import com.ejiupi.router.ServiceStub;

public class Initializer extends EjiupiCmptBase {
    @Override
    public void onCreate(Application application) {
        EjiupiRouter.regist(new ServiceStub<SalesReturnService>() {
            @Override
            public String initModule() {
                return Initializer.this.getId(Initializer.class);
            }
        });
    }
}
