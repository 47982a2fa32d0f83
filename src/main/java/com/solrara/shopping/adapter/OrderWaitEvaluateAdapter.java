package com.solrara.shopping.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.solrara.shopping.widget.OrderItemView;

/**
 * Renders the orders waiting for evaluation as OrderItemView rows, using OrderInfoAdapter's
 * context, getItem, ViewHolder and mHandle. Each non-null item is bound after the row's position
 * is set, and mHandle is attached so the row can send messages back.
 */
public class OrderWaitEvaluateAdapter extends OrderInfoAdapter {

	public OrderWaitEvaluateAdapter(Context context, Handler msgHandler) {
		super(context, msgHandler);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = new OrderItemView(context, null);
			holder.orderItemView = (OrderItemView) convertView;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The item is read after the view is prepared, so a null item leaves a recycled row
		// unchanged.
		Object vo = getItem(position);
		if (vo != null) {
			holder.orderItemView.setItemPosition(position);
			holder.orderItemView.setData(vo);
			holder.orderItemView.setCallHandler(mHandle);
		}
		return convertView;
	}
}
