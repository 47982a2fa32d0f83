/*
 * Extends the shared cart screen with this app's routing: after the base handler has seen an
 * event, a product jump opens the product detail by code and an index jump returns to the home
 * screen.
 */
package com.solrara.news.activity;

import com.solrara.common.event.BaseEvent;
import com.solrara.common.event.jump.IndexJumpEvent;
import com.solrara.common.event.jump.ProductDetailJumpEvent;
import com.solrara.news.proxy.NewsActivityProxy;
import com.solrara.shopping.ui.ShoppingCartActivity;

import de.greenrobot.event.EventBus;

/**
 * @Description 类描述 用户购物车Activity
 */

public class NewShopCartActivity extends ShoppingCartActivity {
    public void onEventMainThread(BaseEvent baseEvent){
        super.onEventMainThread(baseEvent);
        if(baseEvent instanceof ProductDetailJumpEvent){
            ProductDetailJumpEvent productDetailJumpEvent = (ProductDetailJumpEvent)baseEvent;
            NewsActivityProxy.gotoProductDetailActivity(this,productDetailJumpEvent.getCode());
        }else if(baseEvent instanceof IndexJumpEvent){
            // Uses this activity as the context, not the context carried by the event.
            NewsActivityProxy.gotoIndex(this);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the base onDestroy, so this activity stops receiving EventBus events once
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
