/*
 * Holds one navigation button's title and callback, which YouFanWebView builds from page JSON with
 * Gson.
 */
package com.solrara.common.web;

public class WebDisplayButton {
	public static final String SHARE = "分享";
	public static final String LIKE_WHILE = "白色点赞";
	public static final String LIKE_BRACK = "黑色点赞";
	
	
	public String title;
	public String callback;
	
}
