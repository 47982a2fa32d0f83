package com.solrara.common.vo.brand;

public class BrandDetailVo {
	
	/**品牌id*/
	public String id;
	
	/**品牌Code*/
	public String brand_code;
	
	/**品牌温度id*/
	public String temp_id;
	
	/**品牌热度*/
	public String look_num;
	
	/**品牌是否喜爱*/
	public String is_love;
	
	/**品牌介绍图片地址*/
	public String brandStoryUrl;
	
	/**品牌故事html5地址*/
	public String story;
	
	/**品牌名字*/
	public String english_name;
	
	/**品牌logo*/
	public String logo_img;
	
	/**品牌pic*/
	public String pic_img;
	
	/**品牌喜好数*/
	public String love_count;
	
	/**
	 * A single nested image with its own width, height and URL, unlike the flat logo_img and
	 * pic_img strings.
	 */
	public ImageItemVo  item_img;

}
