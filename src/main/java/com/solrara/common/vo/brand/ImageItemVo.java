package com.solrara.common.vo.brand;

/**
 * Holds an image address with its height and width, kept as strings.
 */
public class ImageItemVo {
	
	/**图片高度*/
	public String height;
	
	/**图片宽度*/
	public String width;
	
	/**图片地址*/
	public String img;

}
