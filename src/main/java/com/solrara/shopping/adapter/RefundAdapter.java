/*
 * Abstract base that only passes the Context up to BaseListAdapter; it adds no fields or methods,
 * so all behaviour comes from BaseListAdapter and the subclasses.
 */
package com.solrara.shopping.adapter;

import android.content.Context;

import com.solrara.common.base.BaseListAdapter;

/**
 * Base of the after-sales list adapters (FragmentRefundMoney.RefundMoneyAdapter,
 * FragmentRefundGoods.RefundGoodsAdapter). The items are RefundGoodsDetailInfoVo.
 */
public abstract class RefundAdapter extends BaseListAdapter {

    public RefundAdapter(Context context) {
        super(context);
    }

}
