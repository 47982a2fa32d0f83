/*
 * Plain holder pairing a name and return-ticket count with coupon filters.
 */
package com.solrara.shopping.bean.order;

import java.util.List;

public class FanPiaoObj {
	public String name;
	public String fanPiaoQty;//返票数量    0 不可返票  1以上数量 
	public List<OrderCouponUserFilter> couponUserFilters;
}
