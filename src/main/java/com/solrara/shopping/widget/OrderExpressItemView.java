/*
 * Shows one express option's name and remark in a row inflated from a layout, filled through
 * setData.
 */
package com.solrara.shopping.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrara.common.interfaces.IData;
import com.solrara.shopping.R;
import com.solrara.shopping.bean.order.ExpressFilterVo;

public class OrderExpressItemView extends LinearLayout implements IData {

	TextView tvName;
	TextView tvDesc;
	
	public OrderExpressItemView(Context context,  AttributeSet attrs) {
		super(context, attrs);
		// Inflating first lets initView find the two TextViews.
		LayoutInflater.from(getContext()).inflate(R.layout.u_express_item, this);
		initView();
	}
	
	private void initView() {
		tvName = (TextView) findViewById(R.id.tv_express_name);
		tvDesc = (TextView) findViewById(R.id.tv_express_remark);
	}

	@Override
	public void setCallHandler(Handler callHandler) {

	}

	@Override
	public void setData(Object data) {
		// The data must be an ExpressFilterVo, or the cast throws ClassCastException before either
		// text is set.
		ExpressFilterVo expressFilter = (ExpressFilterVo) data;
		tvName.setText(expressFilter.getName());
		tvDesc.setText(expressFilter.getRemark());
	}

}
