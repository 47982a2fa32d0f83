/*
 * Sales summary that holds a show flag and a count as strings, plus a list of ShopCateList
 * categories.
 */
package com.solrara.common.vo.shopping;

import java.util.List;

public class ShopSalsInfo {

    public String isShowSale;
    public String collSaleCount;

    public List<ShopCateList> catelist; // cate列表


}
