/*
 * Shared string constants: two action names and three path segments for middle, original and small
 * images.
 */
package com.solrara.common.config;

/**
 * 
 * <p>
 * Title:CommonActions
 * </p>
 * <p>
 * Description: common actions.
 * </p>
 * 
 */
public class CommonActions {
	public static final String GET_IMAGES_EVENT = "com.solrara.common.images";
	
	public static final String SHARE_WEBVIEW="com.solrara.common.webview";
	
	public static final String SNS_DOWNLOAD_IMAGE_MIDDLE="/getfile/image/middle/";
	public static final String SNS_DOWNLOAD_IMAGE_ORGIGINAL="/getfile/image/original/";
	public static final String SNS_DOWNLOAD_IMAGE_SMILL="/getfile/image/small/";
}
