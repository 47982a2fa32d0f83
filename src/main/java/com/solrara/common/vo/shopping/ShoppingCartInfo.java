/*
 * Cart entry as Gson reads it. With no annotations, the JSON keys must match field names such as
 * coloR_ID and sharE_SELLER_ID exactly. IDs are longs, qty is an int and price is a float, and
 * each numeric field is 0 when its key is absent.
 */
package com.solrara.common.vo.shopping;

public class ShoppingCartInfo{

    public long id;
    
    /**
     * 商品数量
     */
    public int qty;
    
    
    public long coloR_ID;

    public long speC_ID;

    
    public float price;
    
    
    public String collocatioN_ID;
    
    
    /**
     * 用户ID
     */
    public String userId;
    
    public String designerId;
    
    

    /**
     * 商品id
     */
    public long proD_ID;
    
    
    
    /**
     * 购物车中的商品code
     */
    public String productCode;
    
    /**
     * 分销ID
     */
    public String sharE_SELLER_ID;
   

    /**
     * 分销用户名字
     */
    public String designerName;
    
    
    /**
     * 组合中的组合名字
     */
    public String collocationname;
    
    

}
