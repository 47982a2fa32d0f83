/*
 * Callbacks that start a payment, one method per payment channel.
 */
package com.solrara.shopping.businterface;

public interface IPay {
	/**
	 * 微信支付
	 * */
	void WXPay();

	/**
	 * 支付宝支付
	 * */
	void ZFBPay();

}
