/*
 * Stand-in for TalkingData's Order, which may not be used here. Nothing is sent, so the order
 * keeps nothing.
 */
package com.tendcloud.appcpa;

/**
 * An order to count with TalkingDataAppCpa.onPlaceOrder.
 */
public class Order {

    private Order() {
    }

    /** The amount is in the currency's smallest unit, e.g. fen for "CNY". */
    public static Order createOrder(String orderId, int amount, String currencyType) {
        return new Order();
    }
}
