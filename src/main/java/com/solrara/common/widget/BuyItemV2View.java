/*
 * Variant of BuyItemView that inflates its own layout and sends the color and size chips into the
 * two wrapping grid containers through the base class's overridable hooks, so selection, quantity
 * and checkbox handling come from the base class.
 */
package com.solrara.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.solrara.common.R;

public class BuyItemV2View extends BuyItemView {
	private View rootView;
	public BuyItemV2View(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
	protected void initView() {
		// initView runs inside the base constructor; inflate with a root returns that root, so
		// rootView is this view itself.
		rootView = LayoutInflater.from(getContext()).inflate(R.layout.u_buy_item_v2_view, this);
	}

	public void setIsShowBuyQtyControl(boolean isShow){
		if(isShow == false){
			rootView.findViewById(R.id.relate_buyqty).setVisibility(View.GONE);
		}else{
			rootView.findViewById(R.id.relate_buyqty).setVisibility(View.VISIBLE);
		}
	}

	protected void addColorToLayoutView(ItemColorImageView item) {
		colorMGridLayout.addView(item);
	}

	protected void addSizeToLayoutView(ItemSizeTextView item) {
		sizeMGridLayout.addView(item);
	}

	protected void setSizeLayoutStatus(int visible, boolean isremove) {
		sizeMGridLayout.setVisibility(visible);
		if (isremove) {
			sizeMGridLayout.removeAllViews();
		}
	}

}
