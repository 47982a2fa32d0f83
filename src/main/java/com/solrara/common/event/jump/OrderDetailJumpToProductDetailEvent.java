/*
 * Moves from an order's detail to a product's detail, carrying the caller's Context, returned by
 * the getContext override, and the product code returned by getProductcode.
 */
package com.solrara.common.event.jump;

import android.content.Context;

public class OrderDetailJumpToProductDetailEvent extends BaseJumpEvent {

    private Context mContext;
    private String productcode;

    public OrderDetailJumpToProductDetailEvent(Context context, String code) {
        mContext = context;
        productcode = code;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    public String getProductcode() {
        return productcode;
    }

}
