/*
 * Groups everything one cart row needs: the product, its promotion, sales info and cart entry,
 * plus combination prices and shop promotion text. It also holds UI flags such as isChecked and
 * isShowAddMin, which start false.
 */
package com.solrara.common.vo.shopping;

public class ShoppingCartFilter {

    public ProductList proudctList;

    // 商品促销信息
    public PlatFormInfoVo platFormInfo;

    public ShopSalsInfo salesInfo;

    public ShoppingCartInfo cartInfo; // shopping 订单信息

    public double collocationPrice; // 搭配原价

    public double collocationDisPrice; // 搭配优惠价格

    /**
     * 店铺 促销名字
     */
    public String proMotionName;

    /**
     * 店铺 促销描述
     */
    public String proMotionDesc;

    /**
     * 标记是否显示价格增减
     */
    public boolean isShowAddMin;

    public boolean isChecked;

    public String prId;

    public String flag;
    
    
    public String web_url;

}
