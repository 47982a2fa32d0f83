/*
 * Cart item count for one user as Gson reads it; count is 0 when its key is absent.
 */
package com.solrara.common.vo.shopping;

public class ShoppingCartNum{

    /**
     * 发送过来的购物车商品数量
     */
    public int count;

    public String userId;
  

}
