package com.solrara.shopping.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.solrara.shopping.widget.OrderItemView;

/**
 * Renders the orders waiting to be shipped as OrderItemView rows through OrderInfoAdapter's
 * context, getItem, ViewHolder and mHandle. Row views are created once and then reused from the
 * tag holder.
 */
public class OrderWaitSendAdapter extends OrderInfoAdapter {

	public OrderWaitSendAdapter(Context context, Handler msgHandler) {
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
		// For a non-null item the row gets its position, then the item, then mHandle, which it
		// uses to send messages back.
		if (vo != null) {
			holder.orderItemView.setItemPosition(position);
			holder.orderItemView.setData(vo);
			holder.orderItemView.setCallHandler(mHandle);
		}
		return convertView;
	}

}
