/*
 * Carries a shopping-cart count value to EventBus subscribers.
 */
package com.solrara.common.event;

public class ShopCartCountEvent extends BaseEvent {

	public int count=0;

	public ShopCartCountEvent(int count) {
		this.count = count;
	}
}
