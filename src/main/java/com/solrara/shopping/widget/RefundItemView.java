/*
 * Shows one refund entry in an order list by reusing OrderItemView's layout, with the refund
 * section visible and the order section hidden. setData binds the state name, order number and
 * refund amount. It then calls loadProductLayout to fill the product rows and
 * forOrderStatusShowBtn to pick the action button for the mapped state. Products past the fifth go
 * into a separate container that a toggle row expands or collapses, and the toggle keeps its state
 * in view tags on that row, so the state survives rebinding. Button taps reach onClick, which
 * turns the button's tag into a handler message.
 */
package com.solrara.shopping.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrara.common.BaseConfig;
import com.solrara.common.config.ApplicationInfo;
import com.solrara.common.util.CommonUtil;
import com.solrara.common.vo.shopping.RefunProdtlVo;
import com.solrara.shopping.R;
import com.solrara.shopping.bean.order.RefundGoodsDetailInfoVo;
import com.solrara.shopping.bussiness.OrderRetrurnGoodsMoneyFactory;
import com.solrara.shopping.bussiness.OrderStateManager.StateButonTag;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RefundItemView extends OrderItemView{


	/**
	 * Set in init; it is protected so the goods variant can fill it in its own setData.
	 */
	protected  TextView  tv_refund_amount;
	
	public RefundItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void init() {
		// The parent lookups run first, so inherited views such as order_relative exist before
		// this method hides them.
		super.init();
		btnRefundLeft = (Button) findViewById(R.id.btnRefundLeft);
		btnRefundRight = (Button) findViewById(R.id.btnRefundRight);
		refund_relative=(RelativeLayout) findViewById(R.id.refund_relative);
		tv_refund_amount=(TextView) findViewById(R.id.tv_refund_amount);
		// Switching these two sections makes the shared item layout show refund content instead of
		// order content.
		refund_relative.setVisibility(View.VISIBLE);
		order_relative.setVisibility(View.GONE);
	}
	
	@Override
	public void setData(Object vo) {
		 // Passing true below maps the state through the refund-money codes; RefundGoodsItemView
		 // repeats this binding with false.
		 final RefundGoodsDetailInfoVo mRefundGoodsDetailInfoVo=(RefundGoodsDetailInfoVo) vo;
		 txtOrderState.setText(mRefundGoodsDetailInfoVo.getOrderReturnInfo().getStateName());
	     txtOrderNumber.setText(mRefundGoodsDetailInfoVo.getOrderReturnInfo().getOrderno());
	     tv_refund_amount.setText(String.format("￥%s",CommonUtil.showPrice(String.valueOf(mRefundGoodsDetailInfoVo.getOrderReturnInfo().getReturnAmount()))));
	     linear_more.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final LinearLayout liLayout=(LinearLayout) v.getTag(R.id.more_item_data);
				if (liLayout!=null) {
					final TextView textView=(TextView) v.getTag(R.id.show_other_textview);
					final ImageView imageView=(ImageView) v.getTag(R.id.show_other_iamgeview);
					// The flag is never null here because loadProductLayout stores it in the same
					// step as more_item_data.
					boolean isExpand=(Boolean) v.getTag(R.id.is_expand_view);
					if (isExpand) {
						//隐藏其有几件商品item
						
						int othNum=(Integer) v.getTag(R.id.show_other_view);
						textView.setText(String.format("显示其余%s款", othNum));
						imageView.setImageResource(R.drawable.arrow_bottom);
						liLayout.setVisibility(View.GONE);
						v.setTag(R.id.is_expand_view, false);
					}else {
						//显示其有几件商品item
						v.setTag(R.id.is_expand_view, true);
						textView.setText("收起");
						imageView.setImageResource(R.drawable.arrow_top);
						liLayout.setVisibility(View.VISIBLE);
					}
				}
			}
		});
	     // A null product list skips both the product rows and the buttons, leaving those from an
	     // earlier bind in place.
	     if (mRefundGoodsDetailInfoVo.getProdList()!=null) {
	    	 List<RefunProdtlVo> refunProdtlVoList= mRefundGoodsDetailInfoVo.getProdList();
	    	 loadProductLayout(refunProdtlVoList, itemPosition);
	    	 forOrderStatusShowBtn(mRefundGoodsDetailInfoVo.getOrderReturnInfo().getState(), mRefundGoodsDetailInfoVo.getOrderReturnInfo().getStateName(), true, itemPosition);
		 }
	}
	
	@Override
	public void setCallHandler(Handler handler) {
		super.setCallHandler(handler);
	}
	
	
	
	
	/**
	 * 动态加载产品布局
	 * 
	 * @param refunProdtlVos
	 * @param postion
	 */
	protected void loadProductLayout(List<RefunProdtlVo> refunProdtlVos,int postion) {
		// Both containers are cleared first because a reused view still holds the previous entry's
		// rows.
		linear_product.removeAllViews();
		linear_more_product.removeAllViews();
		linear_more.setTag(R.id.more_position, postion);
		// Five is the visible limit: 8 products show the toggle with 3 hidden, while 5 or fewer
		// hide the toggle.
		if (refunProdtlVos.size() <= 5) {
			linear_more.setVisibility(View.GONE);
		} else {
			linear_more.setVisibility(View.VISIBLE);
			// 首次保存展开状态及相关视图
			if (linear_more.getTag(R.id.more_item_data) == null) {
				linear_more.setTag(R.id.is_expand_view, false);
				linear_more.setTag(R.id.more_item_data, linear_more_product);
				linear_more.setTag(R.id.show_other_textview, tv_mb2c_expand_more);
				linear_more.setTag(R.id.show_other_iamgeview, img_more);
			}

			// Refreshed on every bind because the hidden count differs per entry; the toggle
			// listener reads it when collapsing.
			linear_more.setTag(R.id.show_other_view, refunProdtlVos.size() - 5);

			boolean isShow = (Boolean) linear_more.getTag(R.id.is_expand_view);
			// When the rows are already expanded, the label keeps whatever the toggle last wrote.
			if (isShow) {
				// 显示其有几件商品item
				linear_more_product.setVisibility(View.VISIBLE);
			} else {
				// 隐藏其有几件商品item
				tv_mb2c_expand_more.setText(String.format("显示其余%s款", refunProdtlVos
						.size() - 5));
				linear_more_product.setVisibility(View.GONE);
			}
		}
		// count runs over the whole list, so it both routes each row and marks the first one.
		int count = 0;
		for (RefunProdtlVo refunProdtlVo : refunProdtlVos) {
			// Inflated with a null parent, then added to one of the two containers below.
			final View convertView = inflater.inflate(
					R.layout.u_orderproduct_item, null);
			ImageView productImg = (ImageView) convertView
					.findViewById(R.id.commodityImg);
			// 活动图标
			ImageView img_collocation=(ImageView) convertView .findViewById(R.id.img_collocation);
			TextView productName = (TextView) convertView
					.findViewById(R.id.txtProductName);
			TextView productCount = (TextView) convertView
					.findViewById(R.id.txtProductNum);
			// 颜色
			TextView productColor = (TextView) convertView
					.findViewById(R.id.txtProductColor);
			// 尺码
			TextView productSize = (TextView) convertView
					.findViewById(R.id.txtProductSize);
			// 价格
			TextView productAmount = (TextView) convertView
					.findViewById(R.id.txtProductPrice);

			TextView tv_brandname = (TextView) convertView
					.findViewById(R.id.tv_brandname);

			View view_spilt = convertView.findViewById(R.id.view_spilt);

			// 数据赋值
			productName.setText(refunProdtlVo.getProdName());
			// The refund quantity is used first; an empty or null value falls back to the ordered
			// quantity.
			String qty=refunProdtlVo.getRefundQty();
			if (TextUtils.isEmpty(qty)) {
				qty= refunProdtlVo.getQty();
			}
			productCount.setText(String.format("×%s",qty));
			
			productColor.setText(CommonUtil.getColorOrSizeFormat(
					refunProdtlVo.getColorName(), true));
			productSize.setText(CommonUtil.getColorOrSizeFormat(
					refunProdtlVo.getSpecName(), false));
			productAmount.setText(String.format("￥%s",
					CommonUtil.decimalFormat(refunProdtlVo.getSalePrice())));

			tv_brandname
					.setVisibility(CommonUtil.isNull(refunProdtlVo
							.getBrand_name()) ? View.GONE : View.VISIBLE);
			tv_brandname.setText(refunProdtlVo.getBrand_name());

			// Indexes 0 to 4 go to the always-visible container and the rest to the collapsible
			// one; the sixth product is index 5, so it lands in linear_more_product.
			if (count >= 5) {
				linear_more_product.addView(convertView);
			} else {
				linear_product.addView(convertView);

			}

			// Only the very first product hides its divider; the first row of the collapsible
			// container still shows one, since count is 5 there.
			if (count == 0) {
				view_spilt.setVisibility(View.GONE);
			} else {
				view_spilt.setVisibility(View.VISIBLE);
			}
			count++;

			// 设置图片大小 (120*120)
			String url = CommonUtil.getSoaThumUrl(refunProdtlVo.getProdUrl(),
					120, 120);
			// 装载图片
			ImageLoader.getInstance().displayImage(url, productImg,
					BaseConfig.aImgLoaderOptions);
			
			// The activity badge is hidden when the icon value is empty or when the running app
			// reports one particular app name; otherwise the icon loads through the same image
			// loader.
			if (CommonUtil.isNull(refunProdtlVo.getActivity_icon())
					|| "youfannews".equals(ApplicationInfo.getInstance().getAppName())) {
				img_collocation.setVisibility(View.GONE);
			} else {
				img_collocation.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(refunProdtlVo.getActivity_icon(), img_collocation, BaseConfig.aImgLoaderOptions);
			}
		}
	}
	
	/**
	 * Maps the server state to a status code through the refund-money or the return-goods table,
	 * chosen by isRefundMoney, then sets up the buttons for that code. Each button tag is an
	 * Object[] of the position and an action value, which onClick reads. A code that matches no
	 * branch leaves visibility, text and tags as the previous bind set them.
	 */
	protected void  forOrderStatusShowBtn(String state, String stateName,boolean isRefundMoney,int position ) {
		String returnStatus; 
		if (isRefundMoney) {
			returnStatus=OrderRetrurnGoodsMoneyFactory.getReturnMoneyCode(state);
		}else {
			returnStatus=OrderRetrurnGoodsMoneyFactory.getReturnGooodsCode(state);
		}
		// 申请退款
		if (returnStatus.equals("applayed_money")) {
			// Every branch hides the left button and shows the right one, labelled with the
			// server's state name.
			btnRefundRight.setVisibility(View.VISIBLE);
			btnRefundLeft.setVisibility(View.GONE);
			btnRefundRight.setText(stateName);
			// The left button still gets a label and a cancel tag here, although it stays hidden.
			btnRefundLeft.setText("取消退款");
			
			btnRefundRight.setTag(new Object[]{position,StateButonTag.APPLAYED.getValue()} );
			btnRefundLeft.setTag(new Object[]{position,StateButonTag.CANCELRETURNMONEY.getValue()});
		}
		// 审核通过退款
		else if (returnStatus.equals("approve_money")) {
			btnRefundRight.setVisibility(View.VISIBLE);
			btnRefundLeft.setVisibility(View.GONE);
			btnRefundRight.setText(stateName);
			btnRefundRight.setTag(new Object[]{position,StateButonTag.APPROVED.getValue()} );
		}
		// 拒绝退款
		else if (returnStatus.equals("refuse_money")) {
			btnRefundRight.setVisibility(View.VISIBLE);
			btnRefundLeft.setVisibility(View.GONE);
			btnRefundRight.setText(stateName);
			btnRefundRight.setTag(new Object[]{position,StateButonTag.REFUSED.getValue()} );
		}
		//退款成功
		else if(returnStatus.equals("return_success_money")){
			btnRefundRight.setVisibility(View.VISIBLE);
			btnRefundLeft.setVisibility(View.GONE);
			btnRefundRight.setText(stateName);
			btnRefundRight.setTag(new Object[]{position,StateButonTag.REFUNDSUCESS.getValue()} );
		}
		// 取消退款
		else if (returnStatus.equals("canceled_money")) {
			btnRefundRight.setVisibility(View.VISIBLE);
			btnRefundLeft.setVisibility(View.GONE);
			btnRefundRight.setText(stateName);
			btnRefundRight.setTag(new Object[]{position,StateButonTag.REFUNDMONEYDETAIL.getValue()});
			
		}
		//申请退货
		else if(returnStatus.equals("applyed_goods")){
			
			btnRefundLeft.setVisibility(View.GONE);
			btnRefundRight.setVisibility(View.VISIBLE);
			btnRefundLeft.setText("取消退货");
			btnRefundRight.setText(stateName);
			
			btnRefundLeft.setTag(new Object[]{position,StateButonTag.CANCELRETURNGOODS.getValue()});
			btnRefundRight.setTag(new Object[]{position,StateButonTag.RETURNEDDETAILGOODS.getValue()});
		}
		//审核通过退货
		else if(returnStatus.equals("approve_goods")){
			btnRefundLeft.setVisibility(View.GONE);
			btnRefundRight.setVisibility(View.VISIBLE);
			btnRefundRight.setText(stateName);
			btnRefundRight.setTag(new Object[]{position,StateButonTag.RETURNEDDETAILGOODS.getValue()});
		}
	
		//已退货
		else if(returnStatus.equals("returned_goods")){
			btnRefundLeft.setVisibility(View.GONE);
			btnRefundRight.setVisibility(View.VISIBLE);
			btnRefundRight.setText(stateName);
			btnRefundRight.setTag(new Object[]{position,StateButonTag.RETURNEDDETAILGOODS.getValue()});
		}
		//已签收
		else if(returnStatus.equals("received_goods")){
			btnRefundLeft.setVisibility(View.GONE);
			btnRefundRight.setVisibility(View.VISIBLE);
			btnRefundRight.setText(stateName);
			btnRefundRight.setTag(new Object[]{position,StateButonTag.RETURNEDDETAILGOODS.getValue()});
		}
		//已入库
		else if(returnStatus.equals("storage_goods")){
			btnRefundLeft.setVisibility(View.GONE);
			btnRefundRight.setVisibility(View.VISIBLE);
			btnRefundRight.setText(stateName);
			btnRefundRight.setTag(new Object[]{position,StateButonTag.RETURNEDDETAILGOODS.getValue()});
		}
		//已寄回商品
		else if(returnStatus.equals("sendback_goods")){
			btnRefundLeft.setVisibility(View.GONE);
			btnRefundRight.setVisibility(View.VISIBLE);
			btnRefundRight.setText(stateName);
			btnRefundRight.setTag(new Object[]{position,StateButonTag.RETURNEDDETAILGOODS.getValue()});
		}
		//退款成功
		else if(returnStatus.equals("return_success_money")){
			btnRefundLeft.setVisibility(View.GONE);
			btnRefundRight.setVisibility(View.VISIBLE);
			btnRefundRight.setText(stateName);
			btnRefundRight.setTag(new Object[]{position,StateButonTag.RETURNEDDETAILGOODS.getValue()});
		}
		//拒绝退货
		else if(returnStatus.equals("refuse_goods")){
			btnRefundLeft.setVisibility(View.GONE);
			btnRefundRight.setVisibility(View.VISIBLE);
			btnRefundRight.setText(stateName);
			btnRefundRight.setTag(new Object[]{position,StateButonTag.RETURNEDDETAILGOODS.getValue()});
		}
		//取消退货
		else if(returnStatus.equals("canceled_goods")){
			btnRefundLeft.setVisibility(View.GONE);
			btnRefundRight.setVisibility(View.VISIBLE);
			btnRefundRight.setText(stateName);
			btnRefundRight.setTag(new Object[]{position,StateButonTag.RETURNEDDETAILGOODS.getValue()});
		}
		// The view itself handles taps from both buttons.
		btnRefundLeft.setOnClickListener(this);
		btnRefundRight.setOnClickListener(this);
	}
	@Override
	public void onClick(View view) {
		// Index 0 is the row position and index 1 is the action value from forOrderStatusShowBtn;
		// the whole array travels on as msg.obj.
		Object[] objects=(Object[]) view.getTag();
		String state=(String) objects[1];
		Message msg = new Message();
		msg.obj=objects;
		if (state.equals(StateButonTag.APPLAYED.getValue()) ||
				state.equals(StateButonTag.APPROVED.getValue()) ||
				state.equals(StateButonTag.REFUSED.getValue()) ||
				state.equals(StateButonTag.REFUNDSUCESS.getValue())||
				state.equals(StateButonTag.REFUNDMONEYDETAIL.getValue())||
				state.equals(StateButonTag.RETURNEDDETAILGOODS.getValue())) {
			// All detail-style actions share code 2005, and the action value remains available in
			// msg.obj.
			msg.what=2005;
		}else if (state.equals(StateButonTag.CANCELRETURNMONEY.getValue())) {
			msg.what=2007;
		}else if (state.equals(StateButonTag.CANCELRETURNGOODS.getValue())) {
			msg.what=2008;
		}
		// Without a handler the tap is dropped; an action matching no branch is still sent, with
		// what left at 0.
		if (mHandle != null) {
			mHandle.sendMessage(msg);
		}
	}
	
}
