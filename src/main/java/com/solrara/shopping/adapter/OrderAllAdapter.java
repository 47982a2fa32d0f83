/*
 * Renders each order row as an OrderItemView on top of OrderInfoAdapter, which supplies context,
 * getItem, the ViewHolder type and the mHandle handler. Each bind sets the row's position, then
 * its data, then attaches mHandle so the row can send messages back.
 */
package com.solrara.shopping.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.solrara.shopping.widget.OrderItemView;

public class OrderAllAdapter extends OrderInfoAdapter {
	public OrderAllAdapter(Context context, Handler msgHandler) {
		super(context, msgHandler);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = new OrderItemView(context, null);
			holder.orderItemView = (OrderItemView) convertView;
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		Object vo = getItem(position);
		if(vo!=null){
			holder.orderItemView.setItemPosition(position);
			holder.orderItemView.setData(vo);
			holder.orderItemView.setCallHandler(mHandle);
		}
		return convertView;
	}
	
}
