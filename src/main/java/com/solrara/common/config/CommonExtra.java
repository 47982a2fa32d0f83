package com.solrara.common.config;

/**
 * 
 * <p>
 * Title:CommonExtra
 * </p>
 * <p>
 * Description: common extra.
 * </p>
 * 
 */
public class CommonExtra {
	// Banner 内容跳转
	public static final String EXTRA_BANNER_JUMP = "banner_jump";
}
