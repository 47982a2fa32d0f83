package com.solrara.shopping.bean.shopcart;

/**
 * Holds the short cart text both raw and after translation.
 */
public class ShopActivityVo {
	public String desContent; //短内容	购物车里面的短内容
	public String decTransContent; // 翻译后的格式	短内容翻译后的
}
