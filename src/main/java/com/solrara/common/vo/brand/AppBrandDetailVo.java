package com.solrara.common.vo.brand;

import java.util.ArrayList;

/**
 * app返回的品牌详情
 */
public class AppBrandDetailVo {
	
	/**品牌中文名*/
	public String cname;
	
	/**品牌英文名*/
	public String ename;
	
	/**逛品牌首页logo*/
	public String logo_img;
			  
	/**逛品牌首页pic*/
	public String pic_img;
	
	/**品牌id*/
	public String id;
	
	/**品牌Code*/
	public String brand_code;
	
	/**品牌温度id*/
	public String temp_id;
	
	/**品牌是否喜爱*/
	public String is_love;
	
	/**品牌热度*/
	public String look_num;
	
	/**品牌名字首字母*/
	public String first_letter;
	
	/**品牌介绍图片地址*/
	public String brandStoryUrl;
	
	/**英文名*/
	public String english_name;
	
	/**品牌故事html5地址*/
	public String story;

	/**品牌入口列表*/
	public ArrayList<BrandEntryVo> tab;

}
