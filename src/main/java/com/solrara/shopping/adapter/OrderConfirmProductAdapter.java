/*
 * Renders each product on the order-confirmation list as an OrderConfirmProductItemView, creating
 * a view only when the list has none to recycle. Binding passes the row position, the item and the
 * inherited callBackHandler to the view.
 */
package com.solrara.shopping.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.solrara.common.base.BaseListAdapter;
import com.solrara.shopping.widget.OrderConfirmProductItemView;

public class OrderConfirmProductAdapter extends BaseListAdapter {
	
	private Context mContext;
	public OrderConfirmProductAdapter(Context context) {
		super(context);
		this.mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;	
		Object vo = getItem(position);		
		if(convertView == null){
			holder = new ViewHolder();
			convertView = new OrderConfirmProductItemView(mContext, null);
			holder.orderItemView = (OrderConfirmProductItemView) convertView;
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		if(vo!=null){
			// The position is set on every bind because a recycled view may have shown a different
			// row.
			holder.orderItemView.setPos(position);
			holder.orderItemView.setData(vo);
			holder.orderItemView.setCallHandler(callBackHandler);
		}
		return convertView;
	}	

	protected static class ViewHolder {
		OrderConfirmProductItemView orderItemView ;
	}
}
