/*
 * Flat record of public string fields for one product line when an order is matched to a
 * promotion; prices, counts and flags all stay strings here, so any arithmetic on them needs
 * parsing first.
 */
package com.solrara.shopping.bean.order;

/**
 * 订单对接活动时产生的商品集合对接价格
 */
public class OrderCouponProductInfoVo {
	public String add_dec_price;
	public String use_activity;
	public String barcode_sys_code;
	public String sale_price;
	public String can_use;
	public String part_num;
	public String aid;
	public String sale_attr1_value_code;
	public String num;
	public String activity_dec_price;
	public String cid;
	public String product_sys_code;
	public String caps_num;
	public String market_price;
	public String activity_info;
	public String is_vouchers;
	public String activity_name;
	public String vouchers_name;
	public String vouchers_info;
	public String vouchers_dec_price;
	public String use_vouchers;
	public String dec_price;
	public String sale_attr2_value_code;
	public String rules_key;
	public String spec_price;
	public String total_price;
	public String tag_img;
	public String web_url;
	public String user_num;
}
