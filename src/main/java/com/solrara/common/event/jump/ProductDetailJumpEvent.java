/*
 * Requests a product detail screen; getCode returns the product code passed in, unchanged.
 */
package com.solrara.common.event.jump;

/**
 * 产品详情
 *
 * EventBus
 */
public class ProductDetailJumpEvent extends BaseJumpEvent {

    //标识
    private String code;

    public ProductDetailJumpEvent(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
