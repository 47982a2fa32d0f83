/*
 * Requests the order screen, carrying an order-state string returned by getOrderState.
 */
package com.solrara.common.event.jump;

public class OrderJumpEvent extends BaseJumpEvent {
	private String orderState;
	
	public OrderJumpEvent(String state) {
		orderState = state;
	}
	
	public String getOrderState() {
		return orderState;
	}

}
