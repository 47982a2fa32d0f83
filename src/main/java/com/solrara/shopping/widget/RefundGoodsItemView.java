/*
 * Variant of the refund row for returned goods. It binds the same order header, amount and product
 * list as RefundItemView, but passes false to forOrderStatusShowBtn so the state maps through the
 * return-goods codes. The handler setup and button clicks only delegate to the parent.
 */
package com.solrara.shopping.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrara.common.util.CommonUtil;
import com.solrara.common.vo.shopping.RefunProdtlVo;
import com.solrara.shopping.R;
import com.solrara.shopping.bean.order.RefundGoodsDetailInfoVo;

import java.util.List;

public class RefundGoodsItemView extends RefundItemView {

	public RefundGoodsItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setData(Object vo) {
		// The cast expects a RefundGoodsDetailInfoVo with non-null return info; any other object
		// throws ClassCastException.
		final RefundGoodsDetailInfoVo mRefundGoodsDetailInfoVo = (RefundGoodsDetailInfoVo) vo;
		txtOrderState.setText(mRefundGoodsDetailInfoVo.getOrderReturnInfo()
				.getStateName());
		txtOrderNumber.setText(mRefundGoodsDetailInfoVo.getOrderReturnInfo()
				.getOrderno());
		// The amount goes through String.valueOf and showPrice, then gets the yuan prefix.
		tv_refund_amount.setText(String.format(
				"￥%s",
				CommonUtil.showPrice(String.valueOf(mRefundGoodsDetailInfoVo
						.getOrderReturnInfo().getReturnAmount()))));
		// A new listener replaces the old one on every bind. It acts only once loadProductLayout
		// has stored the hidden-items container in the tags, so before any list longer than five
		// is bound, a tap does nothing.
		linear_more.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final LinearLayout liLayout = (LinearLayout) v
						.getTag(R.id.more_item_data);
				if (liLayout != null) {
					final TextView textView = (TextView) v
							.getTag(R.id.show_other_textview);
					final ImageView imageView = (ImageView) v
							.getTag(R.id.show_other_iamgeview);
					boolean isExpand = (Boolean) v
							.getTag(R.id.is_expand_view);
					if (isExpand) {
						// 隐藏其有几件商品item

						int othNum = (Integer) v.getTag(R.id.show_other_view);
						// Collapsing reads the hidden count stored by loadProductLayout: 8
						// products give 3, and the label reads 显示其余3件, while loadProductLayout
						// itself writes the 款 wording.
						textView.setText(String.format("显示其余%s件", othNum));
						imageView.setImageResource(R.drawable.arrow_bottom);
						liLayout.setVisibility(View.GONE);
						v.setTag(R.id.is_expand_view, false);
					} else {
						// 显示其有几件商品item
						v.setTag(R.id.is_expand_view, true);
						textView.setText("收起");
						imageView.setImageResource(R.drawable.arrow_top);
						liLayout.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		// With a null product list, neither the products nor the buttons are refreshed. An empty
		// list clears the products and still sets the buttons.
		if (mRefundGoodsDetailInfoVo.getProdList() != null) {
			List<RefunProdtlVo> refunProdtlVoList = mRefundGoodsDetailInfoVo
					.getProdList();
			// itemPosition is stored in the toggle's position tag and in each button tag.
			loadProductLayout(refunProdtlVoList, itemPosition);
			forOrderStatusShowBtn(mRefundGoodsDetailInfoVo.getOrderReturnInfo()
					.getState(), mRefundGoodsDetailInfoVo.getOrderReturnInfo()
					.getStateName(), false, itemPosition);
		}

	}

	/**
	 * Only delegates to the parent, which behaves the same without this override.
	 */
	@Override
	public void setCallHandler(Handler handler) {
		super.setCallHandler(handler);
	}
	
	
	/**
	 * Routes button taps to RefundItemView.onClick unchanged.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		
	}

	

}
