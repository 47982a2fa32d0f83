package com.solrara.shopping.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.solrara.shopping.widget.OrderItemView;

/**
 * Renders the orders waiting to be received as OrderItemView rows, relying on OrderInfoAdapter for
 * context, getItem, the holder type and the mHandle handler. A row view is created only when none
 * is handed back for reuse.
 */
public class OrderWaitReceiverAdapter extends OrderInfoAdapter {

	public OrderWaitReceiverAdapter(Context context, Handler msgHandler) {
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
		Object vo = getItem(position);
		// Position is set before data on each bind, and mHandle is attached last so the row can
		// send messages back.
		if (vo != null) {
			holder.orderItemView.setItemPosition(position);
			holder.orderItemView.setData(vo);
			holder.orderItemView.setCallHandler(mHandle);
		}
		return convertView;
	}

}
