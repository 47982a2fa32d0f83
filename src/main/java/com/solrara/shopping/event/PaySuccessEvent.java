/*
 * Wraps a single boolean payment result in a BaseEvent, fixed when the event is constructed.
 */
package com.solrara.shopping.event;

import com.solrara.common.event.BaseEvent;

/**
 * description:	支付结果事件
 */

public class PaySuccessEvent extends BaseEvent {
    public boolean isPaySuccess;

    public PaySuccessEvent(boolean isok) {
        isPaySuccess = isok;
    }
}
