/*
 * Registers the sales return component with the router base by returning SalesReturnService as its
 * service class, and logs the bundle name when constructed.
 */
package com.mirito.shopmall.order.salesreturn.bundle;

import android.util.Log;

import com.ejiupi.router.CmptRegisterBase;
import com.mirito.shopmall.order.salesreturn.SalesReturnService;

public class Register extends CmptRegisterBase {

    public Register(String bundleName) {
        super(bundleName);
        Log.e("atlas","Register bundleName : " + bundleName);
    }

    @Override
    public Class initService() {
        return SalesReturnService.class;
    }
}
