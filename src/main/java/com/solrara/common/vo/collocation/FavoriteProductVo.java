/*
 * Describes a favorited product with brand, pricing, stock, sale date and class tags.
 */
package com.solrara.common.vo.collocation;

import java.io.Serializable;
import java.util.List;

public class FavoriteProductVo implements Serializable {
    /**
     * status is a String, so a check against this value needs equals rather than ==.
     */
    public static final String STATUS_HAS_SALES = "2";

    public String brand_id;

    public String brandName;

    public String brandUrl;

    public String product_sys_code;

    public String product_name;

    public String status;

    public String market_price;

    public String price;

    public String product_url;

    public List<ProdClsTagVo> prodClsTag;

    public List<String> spec_price_list;

    public int stock_num;

    public String on_sale_date;
}
