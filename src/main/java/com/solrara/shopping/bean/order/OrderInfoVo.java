/*
 * Two-field record: amount still to pay as a double, plus a message.
 */
package com.solrara.shopping.bean.order;

/**
 * 需支付金额
 */
public class OrderInfoVo {
	public double waitingPayAmount;
	public String message;
}
