/*
 * Holds one ProductInfo under the JSON key productInfo and nothing else.
 */
package com.solrara.common.vo.shopping;

import com.solrara.common.vo.product.ProductInfo;

public class ProductList{
    
    
    public ProductInfo productInfo;

}
