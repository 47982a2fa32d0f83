/*
 * Holds one product entry with brand, category, color and pricing data, plus a nested
 * FavoriteProductVo.
 */
package com.solrara.common.vo.collocation;

import java.io.Serializable;

public class MyProductVo implements Serializable {
    public String create_time;
    public String stock_num;
    public String brand_code;
    public String cate_id;
    public String id;
    /**
     * The nested product repeats some flat fields here with different types: stock_num is a String
     * on this object but an int in FavoriteProductVo.
     */
    public FavoriteProductVo product;
    public String market_price;
    public String is_delete;
    public String cate_value;
    public String user_id;
    public String product_img;
    public String color_code;
    public String color_value;
    public String product_code;
    public String brand_value;

    public String price;

    public boolean is_check = false;
}
