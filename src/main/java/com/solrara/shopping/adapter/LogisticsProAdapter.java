/*
 * Shows each item of the inherited BaseListAdapter data as a LogisticItemView, one custom view per
 * row, which is reused when the list recycles it. getView binds the item at the given position and
 * gives the row the inherited callBackHandler.
 */
package com.solrara.shopping.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.solrara.common.base.BaseListAdapter;
import com.solrara.shopping.widget.LogisticItemView;

public class LogisticsProAdapter extends BaseListAdapter {
	private Context mContext;
	
	public LogisticsProAdapter(Context context) {
		super(context);
		this.mContext = context;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;	
		Object vo = getItem(position);		
		if(convertView == null){
			holder = new ViewHolder();	
			convertView = new LogisticItemView(mContext, null);
			holder.orderItemView = (LogisticItemView) convertView;
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// A null item skips binding, so the row keeps whatever it last showed.
		if(vo!=null){
			holder.orderItemView.setData(vo);
			holder.orderItemView.setCallHandler(callBackHandler);
		}
		return convertView;
	}	

	
	protected static class ViewHolder {
		LogisticItemView orderItemView ;
	}

}
