package com.solrara.common.vo.product;

/**
 * Product or cart line, not Parcelable. The quantity defaults to 1, and the item starts checked as
 * buyable and not chosen.
 */
public class ProductInfo {
	public long id;
	/**
	 * 商品所属分类
	 */
	public long lM_PROD_CLS_ID;

	/**
	 * id
	 */
	public String speC_ID;

	/**
	 * 商品属性
	 */
	public String speC_NAME;

	/**
	 * id
	 */
	public String coloR_ID;

	/**
	 * 商品颜色 [颜色是商品唯一标识]
	 */
	public String coloR_NAME;

	/**
	 * 颜色缩略图
	 */
	public String coloR_FILE_PATH;

	/**
	 * 商品名称
	 */
	public String proD_NAME;

	/**
	 * 商品条码 [颜色是商品唯一标识]
	 */
	public String proD_NUM;

	/**
	 * 商品货号
	 */
	public String proD_CLS_NUM;

	/**
	 * 商品编码
	 */
	public String coloR_CODE;

	public String speC_CODE;

	/**
	 * 商品内码 [颜色是商品唯一标识]
	 */
	public String inneR_CODE;

	/**
	 * 库存个数
	 */
	public int lisT_QTY;

	/**
	 * 商品标记位
	 */
	public int status;

	/**
	 * 销售量
	 */
	public int salE_QTY;

	/**
	 * 品牌
	 */
	public long branD_ID;

	/**
	 * 售价
	 */
	public String salE_PRICE;

	/**
	 * 商品类型
	 */
	public String iteM_TYPE;

	/**
	 * 商品条形码[备用参数]
	 */
	public String barcode_sys_code;

	/**
	 * 是否选择
	 */
	public boolean isChoose = false;

	/**
	 * The discount price is a double, while the other prices stay strings.
	 */
	public double dis_Price;

	/**
	 * 数量
	 */
	public int buyNum = 1;

	/**
	 * 是否是购物车中可以购买的商品
	 */
	public boolean isCheck = true;

	/*
	 * 购物车中 购物项经过选中状态是否有效验证后获得是否有效的标记位
	 */
	public String isVaild;

	/*
	 * 购物车中 购物项经过选中状态验证后获得的可以使用的优惠券类型
	 */
	public String canUseCoupn;

	/*
	 * 购物车中 购物项经过选中状态验证后获得的活动id
	 */
	public String activity_id;

	/*
	 * 购物车中 购物项经过选中状态验证后获得的活动标签
	 */
	public String activity_icon;

	/*
	 * 购物车中 购物项经过选中状态验证后获得的活动规则
	 */
	public String activity_rule;

	public String spec_price;

	/**
	 * Starts at -1, which is outside any valid list index, until a colour is switched.
	 */
	public int switchColorIndex = -1;

	public String price;

	/**
	 * 总价
	 */
	public String totalPrice;
	public String brand_name;
}
