/*
 * Public-field record of an order's promotion result: price totals and deductions as strings, the
 * matched activity, and its OrderCouponProductInfoVo product lines.
 */
package com.solrara.shopping.bean.order;

import com.solrara.shopping.bean.shopcart.ShopActivityVo;

import java.util.List;

/**
 * 订单对接活动时产生的对象
 */
public class OrderInCouponVo {
	public String price;
	public String totalPrice;
	public String dec_price;
	public String code;
	public ShopActivityVo activtity;
	public List<OrderCouponProductInfoVo> productList;
	public String trans_price;
	public String dec_trans_price;
	public String add_dec_price;
	public String Integral;
	public String tag_img;
}
