/*
 * Binds one ordered product into a row inflated from a layout, then picks which of two action
 * buttons to show, and with what label, from the line's state, the order's status and its refund
 * records. setData fills the product fields and then sets the buttons itself for a line in the
 * normal state, or through refundMoney or refundGoods when the line already has a refund or return
 * application. Each configured button carries a tag of {pos, tag value}, which onClick turns into
 * a Message for the handler given at construction. setOrderFilterVo must be called before setData,
 * or the button logic is skipped.
 */
package com.solrara.shopping.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrara.common.BaseConfig;
import com.solrara.common.config.ApplicationInfo;
import com.solrara.common.interfaces.IData;
import com.solrara.common.util.CommonUtil;
import com.solrara.common.vo.shopping.OrderDetailFilterVo;
import com.solrara.common.vo.shopping.OrderDetailInfoVo;
import com.solrara.common.vo.shopping.OrderFilterVo;
import com.solrara.common.vo.shopping.OrderProductInfoVo;
import com.solrara.common.vo.shopping.RefundAppInfoVo;
import com.solrara.common.vo.shopping.RefundGoodsAppInfoVo;
import com.solrara.shopping.R;
import com.solrara.shopping.bussiness.OrderRetrurnGoodsMoneyFactory;
import com.solrara.shopping.bussiness.OrderStateManager.StateButonTag;
import com.nostra13.universalimageloader.core.ImageLoader;

public class OrderDetailItemView extends LinearLayout implements IData, View.OnClickListener {

	ImageView productImg, img_collocation;
	TextView productName, productCount, productColor, productSize, productAmount, tv_brandname;
	View view_spilt;
	/**
	 * Order-level data holding the order status and the refund and return application lists; it
	 * stays null until setOrderFilterVo is called, and setData only changes the buttons when it is
	 * set.
	 */
	private OrderFilterVo orderFilterVo;

	private Context mContext;
	Button btnApplyGoods, btnApplyMoney;
	LinearLayout linear_btn;
	/**
	 * Receives the messages built in onClick; it is set only through the constructor, since
	 * setCallHandler does nothing.
	 */
	private Handler itemHandle;
	/**
	 * Position of this row, copied into every button tag so the handler can tell which item was
	 * clicked.
	 */
	private int pos;

	public OrderDetailItemView(Context context, Handler itemHandler, Object vo, int pos, AttributeSet attrs) {
		super(context, attrs);
		this.itemHandle = itemHandler;
		this.mContext = context;
		this.pos = pos;
		// Inflation must come before initView, because findViewById only finds the children once
		// the layout is attached to this view.
		LayoutInflater.from(getContext()).inflate(R.layout.u_orderproduct_item, this);
		initView();

	}
	
	public void setOrderFilterVo(OrderFilterVo order) {
		this.orderFilterVo = order;
	}

	private void initView() {
		productImg = (ImageView) findViewById(R.id.commodityImg);
		img_collocation = (ImageView) findViewById(R.id.img_collocation);
		productName = (TextView) findViewById(R.id.txtProductName);
		productCount = (TextView) findViewById(R.id.txtProductNum);
		productColor = (TextView) findViewById(R.id.txtProductColor);
		productSize = (TextView) findViewById(R.id.txtProductSize);
		tv_brandname = (TextView) findViewById(R.id.tv_brandname);
		productAmount = (TextView) findViewById(R.id.txtProductPrice);
		btnApplyGoods = (Button) findViewById(R.id.btn_applay_return_goods);
		linear_btn = (LinearLayout) findViewById(R.id.linear_btn);
		btnApplyMoney = (Button) findViewById(R.id.btn_applay_return_money);
		view_spilt = findViewById(R.id.view_spilt);

	}

	@Override
	public void setCallHandler(Handler callHandler) {

	}

	@Override
	public void setData(Object data) {
		// The cast throws ClassCastException for any other type; when the product part is null, no
		// field is updated and the row keeps its previous content.
		OrderDetailFilterVo filterVo = (OrderDetailFilterVo) data;
		if (null != filterVo.getOrderProductCls()) {
			OrderProductInfoVo productInfoVo = filterVo.getOrderProductCls().getProductInfo();
			OrderDetailInfoVo orderDetailInfo = filterVo.getOrderDetailInfo();
			productName.setText(productInfoVo.getProdName());
			// Quantity shown with a multiplication-sign prefix, so an order quantity of 3 becomes
			// "×3".
			productCount.setText(String.format("×%s", orderDetailInfo.getOrderQty() + ""));
			productColor.setText(CommonUtil.getColorOrSizeFormat(productInfoVo.getColorName(), true));
			productSize.setText(CommonUtil.getColorOrSizeFormat(productInfoVo.getSpecName(), false));
			// The sale price is turned into a string and formatted by showPrice before the ￥
			// prefix is added.
			String prodPrice = productInfoVo.getSalePrice() + "";
			productAmount.setText(String.format("￥%s", CommonUtil.showPrice(prodPrice)));
			
			// The brand label is hidden whenever CommonUtil.isNull is true for the brand name.
			tv_brandname.setVisibility(CommonUtil.isNull(productInfoVo.getBrand_name()) ? View.GONE : View.VISIBLE);
			tv_brandname.setText(productInfoVo.getBrand_name());
			
			// Requests a 120 by 120 thumbnail of the colour image.
			String url = CommonUtil.getSoaThumUrl(productInfoVo.getColorFilePath(), 120, 120);
			ImageLoader.getInstance().displayImage(url, productImg, BaseConfig.aImgLoaderOptions);
			// The activity badge is shown only when an icon value exists and the running app's
			// name differs from the one compared here; otherwise it is hidden explicitly.
			if (!CommonUtil.isNull(productInfoVo.getActivity_icon())
					&& !("youfannews".equals(ApplicationInfo.getInstance().getAppName()))) {
				img_collocation.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(productInfoVo.getActivity_icon(), img_collocation,
						BaseConfig.aImgLoaderOptions);
			} else {
				img_collocation.setVisibility(View.GONE);
			}
			// Button state comes from two codes: the line's own state mapped by getOperationCode
			// and, for a normal line, the order status mapped by getBtnStateCode. If either object
			// is null, button visibility is left as the layout or an earlier call set it.
			if (null != orderFilterVo && null != orderDetailInfo) {
				String state = OrderRetrurnGoodsMoneyFactory.getOperationCode(orderDetailInfo.getState());
				// In the "normal" state, an "apply_money" code shows only the money button tagged
				// APPLYREFUNDMONEY, "apply_goods" shows only the goods button tagged
				// APPLYREFUNDGOODS, and any other code hides the whole button row.
				if (state.equals("normal")) {
					String code = OrderRetrurnGoodsMoneyFactory.getBtnStateCode(orderFilterVo.getStatus());
					if (code.equals("apply_money")) {
						linear_btn.setVisibility(View.VISIBLE);
						btnApplyMoney.setVisibility(View.VISIBLE);
						btnApplyMoney.setText("申请退款");
						btnApplyGoods.setVisibility(View.GONE);
						btnApplyMoney.setTag(new Object[]{pos, StateButonTag.APPLYREFUNDMONEY.getValue()});
						btnApplyMoney.setOnClickListener(this);
					} else if (code.equals("apply_goods")) {
						linear_btn.setVisibility(View.VISIBLE);
						btnApplyMoney.setVisibility(View.GONE);
						btnApplyGoods.setVisibility(View.VISIBLE);
						btnApplyGoods.setText("申请退货");
						btnApplyGoods.setTag(new Object[]{pos, StateButonTag.APPLYREFUNDGOODS.getValue()});
						btnApplyGoods.setOnClickListener(this);
					} else {
						linear_btn.setVisibility(View.GONE);
					}
				} else if (state.equals("have_refund_money")) {
					// With a null or empty application list the helper is not called and the row
					// keeps its current visibility.
					if (null != orderFilterVo.getRefundAppInfoList() && orderFilterVo.getRefundAppInfoList().size() > 0) {
						refundMoney(orderDetailInfo, pos);
					}
				} else if (state.equals("have_refund_goods")) {
					if (null != orderFilterVo.getRefundGoodsAppInfoList()
							&& orderFilterVo.getRefundGoodsAppInfoList().size() > 0) {
						refundGoods(orderDetailInfo, pos);
					}
				} else {
					linear_btn.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Finds the first refund application whose id equals the line's getReapPid and sets the
	 * buttons by its mapped status. For example, "applayed_money" shows both buttons (details
	 * tagged APPLAYED, cancel tagged CANCELRETURNMONEY), while a refused or cancelled status shows
	 * only a new-application button tagged APPLYREFUNDMONEY. No match, or an unlisted status,
	 * changes nothing.
	 */
	private void refundMoney(OrderDetailInfoVo orderDetailInfo, int pos) {
		for (RefundAppInfoVo refundAppInfo : orderFilterVo.getRefundAppInfoList()) {
			if (refundAppInfo.getId().equals(orderDetailInfo.getReapPid())) {
				String returnStatus = OrderRetrurnGoodsMoneyFactory.getReturnMoneyCode(refundAppInfo.getStatus());
				if (returnStatus.equals("applayed_money")) {
					linear_btn.setVisibility(View.VISIBLE);
					btnApplyMoney.setVisibility(View.VISIBLE);
					btnApplyGoods.setVisibility(View.VISIBLE);
					btnApplyMoney.setText("退款详情");
					btnApplyGoods.setText("取消退款");
					btnApplyMoney.setTag(new Object[]{pos, StateButonTag.APPLAYED.getValue()});
					btnApplyGoods.setTag(new Object[]{pos, StateButonTag.CANCELRETURNMONEY.getValue()});
				} else if (returnStatus.equals("approve_money")) {
					linear_btn.setVisibility(View.VISIBLE);
					btnApplyMoney.setVisibility(View.VISIBLE);
					btnApplyGoods.setVisibility(View.GONE);
					btnApplyMoney.setText("退款详情");
					btnApplyMoney.setTag(new Object[]{pos, StateButonTag.APPROVED.getValue()});
				} else if (returnStatus.equals("refuse_money") || returnStatus.equals("canceled_money")) {
					linear_btn.setVisibility(View.VISIBLE);
					btnApplyMoney.setVisibility(View.VISIBLE);
					btnApplyGoods.setVisibility(View.GONE);
					btnApplyMoney.setText("申请退款");
					btnApplyMoney.setTag(new Object[]{pos, StateButonTag.APPLYREFUNDMONEY.getValue()});
				} else if (returnStatus.equals("return_success_money")) {
					linear_btn.setVisibility(View.VISIBLE);
					btnApplyMoney.setVisibility(View.VISIBLE);
					btnApplyGoods.setVisibility(View.GONE);
					btnApplyMoney.setText("退款详情");
					btnApplyMoney.setTag(new Object[]{pos, StateButonTag.REFUNDSUCESS.getValue()});
				}
				// Only the first matching application is used.
				break;
			}
		}
		// Listeners are attached to both buttons after the loop whether or not a match was found,
		// since the branches above only set text, tags and visibility.
		btnApplyMoney.setOnClickListener(this);
		btnApplyGoods.setOnClickListener(this);
	}

	/**
	 * Uses the same lookup as refundMoney against the return-goods list, mapping the application's
	 * state with getReturnGooodsCode. Only "applyed_goods" shows both buttons, adding a cancel
	 * button tagged CANCELRETURNGOODS; every other listed status shows just the details button
	 * tagged RETURNEDDETAILGOODS. An unlisted status or no match leaves the buttons untouched, and
	 * listeners are set inside each branch.
	 */
	private void refundGoods(OrderDetailInfoVo orderDetailInfo, int pos) {
		for (RefundGoodsAppInfoVo refundGoodsAppInfo : orderFilterVo.getRefundGoodsAppInfoList()) {
			if (refundGoodsAppInfo.getId().equals(orderDetailInfo.getReapPid())) {
				String returnStatus = OrderRetrurnGoodsMoneyFactory.getReturnGooodsCode(refundGoodsAppInfo.getState());
				if (returnStatus.equals("applyed_goods")) {
					linear_btn.setVisibility(View.VISIBLE);
					btnApplyMoney.setVisibility(View.VISIBLE);
					btnApplyGoods.setVisibility(View.VISIBLE);
					btnApplyGoods.setText("取消退货");
					btnApplyMoney.setText("退货详情");
					btnApplyGoods.setTag(new Object[]{pos, StateButonTag.CANCELRETURNGOODS.getValue()});
					btnApplyMoney.setTag(new Object[]{pos, StateButonTag.RETURNEDDETAILGOODS.getValue()});
					btnApplyGoods.setOnClickListener(this);
					btnApplyMoney.setOnClickListener(this);
				} else if (returnStatus.equals("approve_goods")) {
					linear_btn.setVisibility(View.VISIBLE);
					btnApplyMoney.setVisibility(View.VISIBLE);
					btnApplyGoods.setVisibility(View.GONE);
					btnApplyMoney.setText("退货详情");
					btnApplyMoney.setTag(new Object[]{pos, StateButonTag.RETURNEDDETAILGOODS.getValue()});
					btnApplyMoney.setOnClickListener(this);
				} else if (returnStatus.equals("returned_goods")) {
					linear_btn.setVisibility(View.VISIBLE);
					btnApplyMoney.setVisibility(View.VISIBLE);
					btnApplyGoods.setVisibility(View.GONE);
					btnApplyMoney.setText("退货详情");
					btnApplyMoney.setTag(new Object[]{pos, StateButonTag.RETURNEDDETAILGOODS.getValue()});
					btnApplyMoney.setOnClickListener(this);
				} else if (returnStatus.equals("received_goods")) {
					linear_btn.setVisibility(View.VISIBLE);
					btnApplyMoney.setVisibility(View.VISIBLE);
					btnApplyGoods.setVisibility(View.GONE);
					btnApplyMoney.setText("退货详情");
					btnApplyMoney.setTag(new Object[]{pos, StateButonTag.RETURNEDDETAILGOODS.getValue()});
					btnApplyMoney.setOnClickListener(this);
				} else if (returnStatus.equals("storage_goods")) {
					linear_btn.setVisibility(View.VISIBLE);
					btnApplyMoney.setVisibility(View.VISIBLE);
					btnApplyGoods.setVisibility(View.GONE);
					btnApplyMoney.setText("退货详情");
					btnApplyMoney.setTag(new Object[]{pos, StateButonTag.RETURNEDDETAILGOODS.getValue()});
					btnApplyMoney.setOnClickListener(this);
				} else if (returnStatus.equals("sendback_goods")) {
					linear_btn.setVisibility(View.VISIBLE);
					btnApplyMoney.setVisibility(View.VISIBLE);
					btnApplyGoods.setVisibility(View.GONE);
					btnApplyMoney.setText("退货详情");
					btnApplyMoney.setTag(new Object[]{pos, StateButonTag.RETURNEDDETAILGOODS.getValue()});
					btnApplyMoney.setOnClickListener(this);
				} else if (returnStatus.equals("return_success_money")) {
					linear_btn.setVisibility(View.VISIBLE);
					btnApplyMoney.setVisibility(View.VISIBLE);
					btnApplyGoods.setVisibility(View.GONE);
					btnApplyMoney.setText("退货详情");
					btnApplyMoney.setTag(new Object[]{pos, StateButonTag.RETURNEDDETAILGOODS.getValue()});
					btnApplyMoney.setOnClickListener(this);
				} else if (returnStatus.equals("refuse_goods")) {
					linear_btn.setVisibility(View.VISIBLE);
					btnApplyMoney.setVisibility(View.VISIBLE);
					btnApplyGoods.setVisibility(View.GONE);
					btnApplyMoney.setText("退货详情");
					btnApplyMoney.setTag(new Object[]{pos, StateButonTag.RETURNEDDETAILGOODS.getValue()});
					btnApplyMoney.setOnClickListener(this);
				}
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The tag is the {pos, value} array set in setData or in the refund helpers, and a button
		// without a tag does nothing. The array itself goes into msg.obj, so the handler can read
		// the position at index 0.
		Object[] tagObjs = (Object[]) v.getTag();
		String stateValue;
		if (null != tagObjs) {
			stateValue = (String) tagObjs[1];
			Message msg = new Message();
			msg.obj = tagObjs;
			// The tag value selects msg.what, and the three refund-detail tags share one code. A
			// value that matches none of them leaves what at 0, and the message is still sent.
			if (stateValue.equals(StateButonTag.APPLYREFUNDMONEY.getValue())) {// 申请退款
				msg.what = 2001;
			} else if (stateValue.equals(StateButonTag.APPLYREFUNDGOODS.getValue())) {// 申请退货
				msg.what = 2002;
			} else if (stateValue.equals(StateButonTag.APPLAYED.getValue())
					|| stateValue.equals(StateButonTag.APPROVED.getValue())
					|| stateValue.equals(StateButonTag.REFUNDSUCESS.getValue())) {// 退款详情
				msg.what = 2006;
			} else if (stateValue.equals(StateButonTag.CANCELRETURNMONEY.getValue())) {// 取消退款
				msg.what = 2007;
			} else if (stateValue.equals(StateButonTag.CANCELRETURNGOODS.getValue())) {// 取消退货
				msg.what = 2008;
			} else if (stateValue.equals(StateButonTag.RETURNEDDETAILGOODS.getValue())) {// 退货详情
				msg.what = 2009;
			}
			// No message is sent when the view was built with a null handler.
			if (null != itemHandle)
				itemHandle.sendMessage(msg);
		}
	}

}
