/*
 * Settings for a cart web popup, with height and flags kept as strings.
 */
package com.solrara.shopping.bean.shopcart;

public class CartWebVo {
	public String url;//	url地址
	public String height;//	弹窗高度（去掉px）
	public String is_param;//	是否传递参数(0:不传递,1:传递)
	public String is_close;//	是否显示关闭(0:不显示,1:显示)
}
