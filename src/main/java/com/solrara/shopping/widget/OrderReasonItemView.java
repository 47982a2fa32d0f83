/*
 * Shows one reason string in a list row. The layout is inflated in the constructor, its text view
 * is looked up once, and setData casts the model to String and displays it.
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

public class OrderReasonItemView extends LinearLayout implements IData {

	private TextView tvReason;

	public OrderReasonItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(getContext()).inflate(
				R.layout.u_order_reason_item, this);
		initView();
	}

	public void initView() {
		tvReason = (TextView) findViewById(R.id.tv_reason_item);
	}

	/**
	 * The handler is ignored, because this row sends no messages.
	 */
	@Override
	public void setCallHandler(Handler handle) {

	}

	@Override
	public void setData(Object modelData) {
		tvReason.setText((String) modelData);
	}

}
