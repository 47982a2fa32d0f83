/*
 * Shared base that stores the handler the rows report to and a holder for one OrderItemView per
 * row; all other list behaviour comes from BaseListAdapter and the subclasses.
 */
package com.solrara.shopping.adapter;

import android.content.Context;
import android.os.Handler;

import com.solrara.common.base.BaseListAdapter;
import com.solrara.shopping.widget.OrderItemView;

/**
 * Base of the order list adapters (all, wait pay, wait send, wait receive, wait evaluate). Each
 * row is an OrderItemView that reports its buttons to mHandle, the owning fragment's handler.
 */
public abstract class OrderInfoAdapter extends BaseListAdapter {

    protected Handler mHandle;

    public OrderInfoAdapter(Context context, Handler msgHandler) {
        super(context);
        this.mHandle = msgHandler;
    }

    /**
     * Row holder that pairs each recycled row with its OrderItemView.
     */
    protected static class ViewHolder {
        OrderItemView orderItemView;
    }

}
