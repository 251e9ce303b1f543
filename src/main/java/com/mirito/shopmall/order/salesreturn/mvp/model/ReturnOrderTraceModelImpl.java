/*
 * Empty model for the return-order trace screen; it declares no members.
 */
package com.mirito.shopmall.order.salesreturn.mvp.model;

import com.mirito.shopmall.order.salesreturn.mvp.contract.ReturnOrderTraceContract;

public class ReturnOrderTraceModelImpl implements ReturnOrderTraceContract.Model {

}
