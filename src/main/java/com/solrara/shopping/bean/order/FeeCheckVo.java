/*
 * Single-field holder whose value stays a raw string, not a parsed object.
 */
package com.solrara.shopping.bean.order;

public class FeeCheckVo {
	/**
	 * json类型，区间优惠，优惠券
	 * [{"disAmount":"","promotionId":"","promotionType":"","prodList":{ "productId":""}]
	 */
	public String value;
}
