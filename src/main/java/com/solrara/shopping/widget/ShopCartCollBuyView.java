/*
 * Builds a shopping-cart row by inflating its layout into itself and looking up its child views
 * once in the constructor. It then hands those views out through getters, so the caller fills in
 * counts, texts and visibility directly. The sales title label takes its text from a global config
 * value at construction time. hideOrShowActivityView switches the separator and the price line
 * together.
 */
package com.solrara.shopping.widget;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrara.common.BaseConfig;
import com.solrara.common.interfaces.IData;
import com.solrara.common.util.CommonUtil;
import com.solrara.shopping.R;

public class ShopCartCollBuyView extends LinearLayout implements
		View.OnClickListener, IData {

	private LinearLayout lly_activity, lly_coll, lly_a1, lly_a2;
	private TextView tv_collocation_count, tv_a1, tv_a2, tv_price_info,
			tv_sale_name;
	private ImageView img_bi;

	private View ac_spit;

	public ShopCartCollBuyView(Context context) {
		super(context);

		// Inflating with this as root attaches the layout's children to this view, so the
		// findViewById lookups below can find them and must come after it.
		LayoutInflater.from(getContext()).inflate(
				R.layout.u_shop_cart_activity_info, this);

		lly_activity = (LinearLayout) findViewById(R.id.lly_activity);
		lly_coll = (LinearLayout) findViewById(R.id.lly_coll);
		lly_a1 = (LinearLayout) findViewById(R.id.lly_a1);
		lly_a2 = (LinearLayout) findViewById(R.id.lly_a2);
		img_bi = (ImageView) findViewById(R.id.img_bi);
		tv_collocation_count = (TextView) findViewById(R.id.tv_collocation_count);
		tv_a1 = (TextView) findViewById(R.id.tv_a1);
		tv_a2 = (TextView) findViewById(R.id.tv_a2);
		tv_sale_name = (TextView) findViewById(R.id.tv_sale_name);
		tv_price_info = (TextView) findViewById(R.id.tv_price_info);

		ac_spit = findViewById(R.id.ac_spit);

		lly_coll.setOnClickListener(this);

		// When CommonUtil.isNull flags the configured title, the label keeps whatever text the
		// layout gives it.
		if (!CommonUtil.isNull(BaseConfig.CART_SALES_TITLE)) {
			tv_sale_name.setText(BaseConfig.CART_SALES_TITLE);
		}

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void setData(Object vo) {

	}

	@Override
	public void setCallHandler(Handler callHandler) {

	}

	/**
	 * These getters return the live child views, so any change a caller makes appears on screen at
	 * once.
	 */
	public LinearLayout getLLColl() {
		return lly_coll;
	}

	public LinearLayout getLLActivity() {
		return lly_activity;
	}

	public LinearLayout getLly_a1() {
		return lly_a1;
	}

	public LinearLayout getLly_a2() {
		return lly_a2;
	}

	public TextView getTvCollocation() {
		return tv_collocation_count;
	}

	public TextView getTvA1() {
		return tv_a1;
	}

	public TextView getTvA2() {
		return tv_a2;
	}

	public TextView getTvPriceInfo() {
		return tv_price_info;
	}

	/**
	 * The argument goes straight to setVisibility, so it must be View.VISIBLE, View.INVISIBLE or
	 * View.GONE, and both views always end up in the same state.
	 */
	public void hideOrShowActivityView(int isVisible) {
		ac_spit.setVisibility(isVisible);
		tv_price_info.setVisibility(isVisible);
	}

}
