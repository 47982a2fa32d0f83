/*
 * Groups order data: receiver addresses, usable coupons, fee discount entries, points as text, and
 * business parameters.
 */
package com.solrara.shopping.bean.order;

import com.solrara.common.vo.BsParamFilter;

import java.util.List;

public class UserOrderInfoVo {

	public List<ReceiverFilter> ReceiverFilter;// 用户地址
	public List<OrderCouponUserFilter> CanUseVochersList;// 用户优惠券
	public List<FeeCheckVo> FeeCheck;// 订单优惠信息
	public String Integral;// 用戶積分
	public List<BsParamFilter> BSParamFilter;// 業務參數

}
