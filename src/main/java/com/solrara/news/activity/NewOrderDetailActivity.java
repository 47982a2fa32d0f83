/*
 * Extends the shared order detail screen: after the base class has handled an event, a
 * ProductDetailJumpEvent opens this app's product detail using only the product code.
 */
package com.solrara.news.activity;

import com.solrara.common.event.BaseEvent;
import com.solrara.common.event.jump.ProductDetailJumpEvent;
import com.solrara.news.proxy.NewsActivityProxy;
import com.solrara.shopping.ui.OrderDetailsActivity;

/**
 * @Description 类描述 订单详情
 */

public class NewOrderDetailActivity extends OrderDetailsActivity {
    public void onEventMainThread(BaseEvent baseEvent) {
        super.onEventMainThread(baseEvent);
        if(baseEvent instanceof ProductDetailJumpEvent){
            ProductDetailJumpEvent productDetailJumpEvent = (ProductDetailJumpEvent)baseEvent;
            // The event's flags are not passed, unlike the code-and-flags call MainActivity makes.
            NewsActivityProxy.gotoProductDetailActivity(this,productDetailJumpEvent.getCode());
        }
    }
}
