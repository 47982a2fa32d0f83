/*
 * One category entry with an ID, a name and an English name, as Gson reads it.
 */
package com.solrara.common.vo.shopping;

public class ShopCateList {

    public String id;

    public String name;

    /** 英文name **/
    public String en_name;

}
