/*
 * Shows the empty-cart placeholder layout with one go button, and forwards that button's clicks to
 * whichever UDeletionInterface the owner has registered.
 */
package com.solrara.shopping.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.solrara.common.widget.UDeletionView;
import com.solrara.shopping.R;

public class ShopCartDefault extends LinearLayout implements View.OnClickListener {

	private UDeletionView.UDeletionInterface uDeletionInterface;
	private Button btn_go;
	private Context mContext;
	
	public ShopCartDefault(Context context) {
		super(context);
		mContext = context;
		LayoutInflater.from(context).inflate(R.layout.u_shopcart_default, this);
		btn_go = (Button) findViewById(R.id.btn_go);
		btn_go.setOnClickListener(this);
	}

	/**
	 * A later call replaces the earlier listener, and passing null stops the forwarding.
	 */
	public void setuDeletionInterface(UDeletionView.UDeletionInterface uDeletionInterface) {
		this.uDeletionInterface = uDeletionInterface;
	}

	@Override
	public void onClick(View v) {
		// Clicks that happen before any listener is set are dropped.
		if (uDeletionInterface != null) {
			uDeletionInterface.onClick(v);
		}
	}
}
