package com.solrara.shopping.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.solrara.shopping.widget.OrderItemView;

/**
 * Renders the orders waiting for payment as OrderItemView rows, reusing recycled views through the
 * ViewHolder inherited from OrderInfoAdapter. Binding sets the position, then the item, then
 * attaches mHandle.
 */
public class OrderWaitPayAdapter extends OrderInfoAdapter {

	public OrderWaitPayAdapter(Context context, Handler msgHandler) {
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
		// Only non-null items are bound; otherwise the view returned is the unmodified recycled or
		// new one.
		Object vo = getItem(position);
		if (vo != null) {
			holder.orderItemView.setItemPosition(position);
			holder.orderItemView.setData(vo);
			holder.orderItemView.setCallHandler(mHandle);
		}
		return convertView;
	}

}
