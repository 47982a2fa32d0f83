/*
 * Single promotion row showing a ProductDiscountVo's name with an optional trailing arrow. Every
 * constructor inflates the same layout. The owner decides the arrow through setArrowVisibility,
 * since setData only sets the label text.
 */
package com.solrara.product.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrara.common.interfaces.IData;
import com.solrara.common.vo.product.ProductDiscountVo;
import com.solrara.product.R;

public class ProductDiscountItemView extends LinearLayout implements IData {

	private TextView mDiscountLabel;
	private ImageView mArrowImage;

	private ProductDiscountVo mDiscountVo;

	public ProductDiscountItemView(Context context) {
		super(context);
		init();
	}

	public ProductDiscountItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ProductDiscountItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.view_product_discount_item, this);
		mDiscountLabel = (TextView) findViewById(R.id.tv_discount_label);
		mArrowImage = (ImageView) findViewById(R.id.iv_arrow);
	}

	@Override
	public void setCallHandler(Handler cHandler) {

	}

	/**
	 * Takes a View visibility constant. ProductDiscountView shows the arrow only for entries its
	 * canJump test accepts.
	 */
	public void setArrowVisibility(int visible) {
		mArrowImage.setVisibility(visible);
	}

	/**
	 * Expects a ProductDiscountVo and stores it; only its name is displayed.
	 */
	@Override
	public void setData(Object vo) {
		mDiscountVo = (ProductDiscountVo) vo;
		mDiscountLabel.setText(mDiscountVo.name);
	}
}
