/*
 * Extends the shared product detail screen: after the base handler runs, cart jumps open this
 * app's cart and login jumps open login. Order jumps are caught and do nothing. Cart-count events
 * update and animate the inherited badge.
 */
package com.solrara.news.activity;

import android.view.View;

import com.solrara.common.BaseConfig;
import com.solrara.common.animation.RotateAnimation;
import com.solrara.common.event.BaseEvent;
import com.solrara.common.event.ShopCartCountEvent;
import com.solrara.common.event.jump.LoginJumpEvent;
import com.solrara.common.event.jump.OrderJumpEvent;
import com.solrara.common.event.jump.ShopcartJumpEvent;
import com.solrara.login.LoginActivityProxy;
import com.solrara.news.proxy.NewsActivityProxy;
import com.solrara.product.ProductDetailActivity;

public class NewsProductDetailActivity extends ProductDetailActivity{

    public void onEventMainThread(BaseEvent event) {
        super.onEventMainThread(event);
        if(event instanceof ShopcartJumpEvent){
            NewsActivityProxy.gotoShopCart(this);
        }else if(event instanceof  OrderJumpEvent){
        }else if(event instanceof  ShopCartCountEvent){
            // The badge is shown only when BaseConfig.SHOPPING_CART_NUM is above 0, but the
            // rotation starts in either case.
            if (BaseConfig.SHOPPING_CART_NUM > 0) {
                badgeView.setVisibility(View.VISIBLE);
            } else {
                badgeView.setVisibility(View.GONE);
            }
            // The badge's centre is passed to RotateAnimation; for example, a 40 by 20 px badge
            // gives (20.0, 10.0).
            float x = badgeView.getWidth() / 2.0F;
            float y = badgeView.getHeight() / 2.0F;
            RotateAnimation rotateAnimation2 = new RotateAnimation(x, y, false);
            rotateAnimation2.setInterpolatedTimeListener(this);
            badgeView.startAnimation(rotateAnimation2);
        }else if (event instanceof LoginJumpEvent) {
            LoginActivityProxy.openLogin(this);
        }
    }
}
