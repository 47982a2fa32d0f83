/*
 * Renders each cancellation or return reason as an OrderReasonItemView, recycling the row view
 * through the holder in its tag. Every non-null item is passed to the view together with the
 * inherited callBackHandler, which the view can use to report a choice.
 */
package com.solrara.shopping.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.solrara.common.base.BaseListAdapter;
import com.solrara.shopping.widget.OrderReasonItemView;

public class OrderReasonAdapter extends BaseListAdapter {

	private Context mContext;
	
	public OrderReasonAdapter(Context context) {
		super(context);
		this.mContext = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;	
		Object vo = getItem(position);		
		if(convertView == null){
			holder = new ViewHolder();
			convertView = new OrderReasonItemView(mContext, null);
			holder.orderReasonItemView = (OrderReasonItemView) convertView;
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		if(vo!=null){
			holder.orderReasonItemView.setData(vo);
			holder.orderReasonItemView.setCallHandler(callBackHandler);
		}
		return convertView;
	}	
	
	
	/**
	 * Public, unlike the other adapters' holders, so code outside this class can read the tag of a
	 * row.
	 */
	public static class ViewHolder {
		OrderReasonItemView orderReasonItemView;
	}
}
