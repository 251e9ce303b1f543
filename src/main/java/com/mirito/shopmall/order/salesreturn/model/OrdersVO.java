package com.mirito.shopmall.order.salesreturn.model;

import java.io.Serializable;
import java.util.List;

/** 订单（批次）数据结构*/
public class OrdersVO implements Serializable {
	/**子订单列表*/
	public List<SubOrderVO> subOrders ;
}
