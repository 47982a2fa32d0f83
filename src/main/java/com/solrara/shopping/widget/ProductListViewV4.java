/*
 * Cart row variant that always inflates and binds the product layout, whatever the filter's flag,
 * and always fills product data.
 */
package com.solrara.shopping.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.solrara.shopping.R;

public class ProductListViewV4 extends ProductListView {

    public ProductListViewV4(Context context, Handler handle,
                              AttributeSet attrs, Object obj, int pos) {
        super(context,handle,attrs,obj,pos);
    }

    @Override
    protected void loadInflater(){
        LayoutInflater.from(getContext()).inflate(
                R.layout.u_shoppingcartproductview_item, this);
        initProductView();
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initProductView() {
        super.initProductView();
    }

    @Override
    public void setData(Object vo){
        super.setData(vo);
        // Runs even when super.setData filled nothing, so head or unflagged filters still show as
        // products.
        super.setProductInfoData();
    }


}
