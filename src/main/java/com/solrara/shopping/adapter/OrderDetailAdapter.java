/*
 * Renders order-detail rows as OrderDetailItemView, giving every row the shared OrderFilterVo
 * along with its own item. Two handlers reach each view: mhandle, passed only when the view is
 * constructed, and the inherited callBackHandler, set on every bind.
 */
package com.solrara.shopping.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.solrara.common.base.BaseListAdapter;
import com.solrara.common.vo.shopping.OrderFilterVo;
import com.solrara.shopping.widget.OrderDetailItemView;

public class OrderDetailAdapter extends BaseListAdapter{ 
	
	private OrderFilterVo orderFilterVo;
	private Context mContext;
	private Handler mhandle ;
	
	public OrderDetailAdapter(Context context,OrderFilterVo orderVo,Handler handler) {
		super(context);
		mhandle = handler;
		this.mContext = context;
		orderFilterVo = orderVo;
	}

	/**
	 * Does not notify the list; rows pick up the new object only when they are next bound.
	 */
	public void setOrderObject(OrderFilterVo orv){
		orderFilterVo = orv;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		Object vo = getItem(position);		
		if(convertView == null){
			holder = new ViewHolder();
			// The item, position and handler given here are fixed at creation; a recycled view
			// gets only the rebinding calls below.
			convertView = new OrderDetailItemView(mContext,mhandle,vo,position,null);
			holder.orderItemView = (OrderDetailItemView) convertView;
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		if(vo!=null){
			holder.orderItemView.setOrderFilterVo(orderFilterVo);
			holder.orderItemView.setData(vo);
			holder.orderItemView.setCallHandler(callBackHandler);
		}
		return convertView;	
	}
	
	protected static class ViewHolder {
		OrderDetailItemView orderItemView ;
	}
	
}
