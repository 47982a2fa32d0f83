/*
 * Shows the detail of one goods-return request. onCreate binds the views, sets up the title bar
 * and calls init, which reads the parcelable extras and starts an asynchronous query for the
 * return record. The success callback passes the returned list to setRefundGoodsDatas, which shows
 * or hides the express section and the edit-express button, highlights one of three progress steps
 * by state, and fills in amounts, reasons and dates. The edit-express button opens
 * OrderExpressInfoActivity with the refundId taken from the response. A broadcast with action
 * "successcreateexpress" hides that button; its receiver is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.solrara.shopping.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrara.common.BaseConfig;
import com.solrara.common.BaseErrorCode;
import com.solrara.common.base.BaseActivity;
import com.solrara.common.dialog.LoadingDialog;
import com.solrara.common.handler.OnJsonResultListener;
import com.solrara.common.interfaces.IInt;
import com.solrara.common.util.CommonUtil;
import com.solrara.common.vo.shopping.OrderDetailFilterVo;
import com.solrara.common.vo.shopping.OrderFilterVo;
import com.solrara.common.widget.TopTitleBarView;
import com.solrara.shopping.R;
import com.solrara.shopping.ShopAndOrderHttpClient;
import com.solrara.shopping.bean.order.RefundGoodsDetailInfoVo;
import com.solrara.shopping.bean.order.ReturnRetailVo;
import com.solrara.shopping.bussiness.OrderStateManager;

import java.util.List;

public class ReturnDetailGoodsActivity extends BaseActivity implements IInt,
		View.OnClickListener {

	private ImageView img_return_1, img_return_2, img_return_3, img_state;
	private TextView tv_retund_state2_name, tv_retund_time, tv_retund_money_lbl;
	private TextView tv_retund_state_name, tv_retund_state3_name,
			tv_retund_product_price, tv_refund_money;
	private TextView tv_retund_time_lbl, tv_refund_type;

	private OrderFilterVo orderDatas;
	private OrderDetailFilterVo orderDetail;

	/**
	 * Optional extra. When orderDetail is absent, it supplies the query id. Whether it is present
	 * also decides if the edit-express button may appear when no express record exists.
	 */
	private RefundGoodsDetailInfoVo refundGoodsDetail;
	/**
	 * Set from every record in setRefundGoodsDatas. It stays null until a query has succeeded, so
	 * a click before that passes a null extra.
	 */
	private String refundId;
	protected LoadingDialog pLoadingDialog;

	private TextView tv_refund_case, tv_refund_description, tv_refund_code,
			tv_applay_time, tv_express_name, tv_express_number;

	private LinearLayout express_layout;

	private Button btn_edit_express;
	private View view_spilt_2, view_spilt_1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.u_order_return_goods_detail);
		initView();
		intTopBar();
		// init must follow initView: it shows pLoadingDialog and sets a listener on
		// btn_edit_express, and both are created there.
		init();

		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("successcreateexpress");
		// Paired with unregisterReceiver in onDestroy. The Android framework throws
		// IllegalArgumentException when a receiver that was never registered is unregistered, so
		// the two calls must stay together.
		registerReceiver(receiver, myIntentFilter);

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	@Override
	public void onClick(View v) {	
		// Only the edit-express button is wired to this listener, in init.
		if (v.getId() == R.id.btn_edit_express) {
			Intent intent = new Intent(ReturnDetailGoodsActivity.this,
					OrderExpressInfoActivity.class);
			intent.putExtra("key_return_goods_id", this.refundId);
			startActivity(intent);
		}
	}

	private void initView() {

		tv_refund_type = (TextView) findViewById(R.id.tv_refund_type);
		tv_refund_money = (TextView) findViewById(R.id.tv_refund_money);
		tv_refund_case = (TextView) findViewById(R.id.tv_refund_case);
		tv_refund_description = (TextView) findViewById(R.id.tv_refund_description);
		tv_refund_code = (TextView) findViewById(R.id.tv_refund_code);
		tv_applay_time = (TextView) findViewById(R.id.tv_applay_time);

		tv_retund_time = (TextView) findViewById(R.id.tv_retund_time);
		tv_retund_state_name = (TextView) findViewById(R.id.tv_retund_state_name);
		tv_retund_state2_name = (TextView) findViewById(R.id.tv_retund_state2_name);
		tv_retund_state3_name = (TextView) findViewById(R.id.tv_retund_state3_name);
		tv_retund_product_price = (TextView) findViewById(R.id.tv_retund_product_price);
		tv_retund_time_lbl = (TextView) findViewById(R.id.tv_retund_time_lbl);
		tv_retund_money_lbl = (TextView) findViewById(R.id.tv_retund_money_lbl);
		tv_express_name = (TextView) findViewById(R.id.tv_express_name);
		tv_express_number = (TextView) findViewById(R.id.tv_express_number);

		img_state = (ImageView) findViewById(R.id.img_state);
		img_return_1 = (ImageView) findViewById(R.id.img_return_1);
		img_return_2 = (ImageView) findViewById(R.id.img_return_2);
		img_return_3 = (ImageView) findViewById(R.id.img_return_3);

		express_layout = (LinearLayout) findViewById(R.id.express_layout);

		btn_edit_express = (Button) findViewById(R.id.btn_edit_express);

		view_spilt_2 = findViewById(R.id.view_spilt_2);
		view_spilt_1 = findViewById(R.id.view_spilt_1);

		// Created here because queryRefundGoodsDetail, called from init, shows it right away.
		pLoadingDialog = new LoadingDialog(this, getString(R.string.u_loading));
	}

	/**
	 * 初始化标题栏
	 */
	@Override
	public void intTopBar() {
		TopTitleBarView toptitlebarview = (TopTitleBarView) findViewById(R.id.toptitlebarview);
		toptitlebarview.setTtileTxt("退货详情");
		toptitlebarview.showActionBtn0(View.GONE);
		toptitlebarview.showActionBtn1(View.GONE);
	}

	/**
	 * 初始化数据
	 */
	@Override
	public void init() {
		orderDatas = getIntent().getParcelableExtra("key_order_filter");
		orderDetail = getIntent().getParcelableExtra("key_order_tail");

		refundGoodsDetail = getIntent().getParcelableExtra(
				"key_refund_goods_money_detail");

		// A present order-detail extra takes precedence, and its getReapPid value is the query id.
		// Otherwise the id comes from the return info of the refund detail extra, so one of the
		// two extras must be supplied.
		queryRefundGoodsDetail(
				orderDetail == null ? refundGoodsDetail.getOrderReturnInfo()
						.getId() : orderDetail.getOrderDetailInfo().getReapPid());

		this.btn_edit_express.setOnClickListener(this);

		// tv_tel is overwritten only when CommonUtil.isNull reports the configured phone as set.
		// Otherwise the layout's own text remains.
		if (!CommonUtil.isNull(BaseConfig.CUSTOM_PHONE)) {
			TextView tv_tel = (TextView) findViewById(R.id.tv_tel);
			tv_tel.setText(BaseConfig.CUSTOM_PHONE);
		}

	}

	/**
	 * 查询退货详情
	 * 
	 * @param refundID
	 */
	private void queryRefundGoodsDetail(String refundID) {
		// Shown before the request and dismissed in both callbacks. A successful but null or empty
		// list leaves every view with its layout defaults.
		pLoadingDialog.show();
		ShopAndOrderHttpClient.queryReturnMoneyOrGoodsDetail(refundID,
				new OnJsonResultListener<List<RefundGoodsDetailInfoVo>>() {

					@Override
					public void onSuccess(List<RefundGoodsDetailInfoVo> vo) {
						pLoadingDialog.dismiss();
						if (vo != null && vo.size() > 0) {
							setRefundGoodsDatas(vo);
						}
					}

					@Override
					public void onFailure(int errorCode, String msg) {
						pLoadingDialog.dismiss();
						BaseErrorCode.showErrorMsg(ReturnDetailGoodsActivity.this, errorCode, msg);
					}
				});
	}

	/**
	 * 显示退货详情
	 * 
	 * @param reAppInfos
	 */
	private void setRefundGoodsDatas(List<RefundGoodsDetailInfoVo> reAppInfos) {
		// Each record overwrites the same views and refundId, so the text reflects the last
		// record. Icons and highlights set for an earlier record are not reset.
		for (RefundGoodsDetailInfoVo refundAppInfo : reAppInfos) {
			this.refundId = refundAppInfo.getOrderReturnInfo().getId();
			String state = refundAppInfo.getOrderReturnInfo().getState();
			// Both branches show the first ReturnRetailVo's express name and number when the
			// retail list is non-empty. They differ only when it is null or empty: with the refund
			// detail extra present the edit button stays hidden, and without it the button is
			// shown.
			if (refundGoodsDetail != null) {

				if (refundAppInfo.getReturnRetailList() != null
						&& refundAppInfo.getReturnRetailList().size() > 0) {
					double onefree = ((ReturnRetailVo) refundAppInfo.getReturnRetailList().get(0))
							.getFee();
					express_layout.setVisibility(View.VISIBLE);
					view_spilt_1.setVisibility(View.VISIBLE);
					view_spilt_2.setVisibility(View.GONE);
					btn_edit_express.setVisibility(View.GONE);
					tv_express_name.setText(((ReturnRetailVo) refundAppInfo.getReturnRetailList()
							.get(0)).getExpressname());
					tv_express_number.setText(((ReturnRetailVo) refundAppInfo
							.getReturnRetailList().get(0)).getExpressNo());
				} else {
					view_spilt_1.setVisibility(View.GONE);
					view_spilt_2.setVisibility(View.VISIBLE);
					express_layout.setVisibility(View.GONE);
					btn_edit_express.setVisibility(View.GONE);
				}

			} else {
				if (refundAppInfo.getReturnRetailList() != null
						&& refundAppInfo.getReturnRetailList().size() > 0) {
					double onefree = ((ReturnRetailVo) refundAppInfo.getReturnRetailList().get(0))
							.getFee();
					express_layout.setVisibility(View.VISIBLE);
					btn_edit_express.setVisibility(View.GONE);

					view_spilt_1.setVisibility(View.VISIBLE);
					view_spilt_2.setVisibility(View.GONE);
					tv_express_name.setText(((ReturnRetailVo) refundAppInfo.getReturnRetailList()
							.get(0)).getExpressname());
					tv_express_number.setText(((ReturnRetailVo) refundAppInfo
							.getReturnRetailList().get(0)).getExpressNo());
				} else {
					view_spilt_1.setVisibility(View.GONE);
					view_spilt_2.setVisibility(View.VISIBLE);
					express_layout.setVisibility(View.GONE);
					btn_edit_express.setVisibility(View.VISIBLE);
				}

			}

			// state must be non-null because equals is called on it. APPLAYEDGOODS highlights step
			// 1, and the five in-progress states highlight step 2. Money returned, cancelled and
			// refused highlight step 3; the last two also replace step 3's label. Any other state
			// leaves the icons untouched.
			if (state.equals(OrderStateManager.RefundGoodsFormState.APPLAYEDGOODS
					.getValue())) {
				img_return_1.setImageResource(R.drawable.icon_logistics_yellowdot);
			
				tv_retund_state_name.setTextColor(getResources().getColor(
						R.color.c2));
				tv_retund_state_name.getPaint().setFakeBoldText(true);
			} else if (state.equals(OrderStateManager.RefundGoodsFormState.APPROVEDGOODS
					.getValue())
					|| state.equals(OrderStateManager.RefundGoodsFormState.RETURNEDGOODS
							.getValue())
					|| state.equals(OrderStateManager.RefundGoodsFormState.RECEIVERGOODS
							.getValue())
					|| state.equals(OrderStateManager.RefundGoodsFormState.STORAGEGOODS
							.getValue())
					|| state.equals(OrderStateManager.RefundGoodsFormState.RETURNEDBACKGOODS
							.getValue())) {			
				img_return_1.setImageResource(R.drawable.icon_logistics_graydot);
				img_return_2
						.setImageResource(R.drawable.icon_logistics_yellowdot);
				tv_retund_state2_name.setTextColor(getResources().getColor(
						R.color.c2));
				tv_retund_state2_name.getPaint().setFakeBoldText(true);
			} else if (state.equals(OrderStateManager.RefundGoodsFormState.RETURNEDMONEYGOODS
					.getValue())) {
				img_return_1.setImageResource(R.drawable.icon_logistics_graydot);
				img_return_2.setImageResource(R.drawable.icon_logistics_graydot);
				img_return_3
						.setImageResource(R.drawable.icon_logistics_yellowdot);
				tv_retund_state3_name.setTextColor(getResources().getColor(
						R.color.c2));
				tv_retund_state3_name.getPaint().setFakeBoldText(true);
			} else if (state.equals(OrderStateManager.RefundGoodsFormState.CANCELLED
					.getValue())) {
				img_return_1.setImageResource(R.drawable.icon_logistics_graydot);
				img_return_2.setImageResource(R.drawable.icon_logistics_graydot);
				img_return_3
						.setImageResource(R.drawable.icon_logistics_yellowdot);
				tv_retund_state3_name.setText("退货已取消");
				tv_retund_state3_name.setTextColor(getResources().getColor(
						R.color.c2));
				tv_retund_state3_name.getPaint().setFakeBoldText(true);
			} else if (state.equals(OrderStateManager.RefundGoodsFormState.REFUSEDGOODS
					.getValue())) {
				img_return_1.setImageResource(R.drawable.icon_logistics_graydot);
				img_return_2.setImageResource(R.drawable.icon_logistics_graydot);
				img_return_3
						.setImageResource(R.drawable.icon_logistics_yellowdot);
				tv_retund_state3_name.setText("退款失败");
				tv_retund_state3_name.setTextColor(getResources().getColor(
						R.color.c2));
				tv_retund_state3_name.getPaint().setFakeBoldText(true);
			}
			
			// The money label and the refund type both show the same state name.
			tv_retund_money_lbl.setText(refundAppInfo.getOrderReturnInfo()
					.getStateName());
			tv_refund_type.setText(refundAppInfo
					.getOrderReturnInfo().getStateName());
			double retrunMoney = refundAppInfo
					.getOrderReturnInfo().getReturnAmount();
			
			// The double is turned into text with String.valueOf before CommonUtil.showPrice
			// formats it. For example, 12.5 becomes "12.5", and the result gets the 元 suffix.
			tv_retund_product_price.setText(String.format("%s元",CommonUtil.showPrice(String.valueOf(retrunMoney))));
			tv_refund_money.setText(String.format("%s元",CommonUtil.showPrice(String.valueOf(retrunMoney))));
			
			// The refund time shows the last-modified date and the apply time shows the creation
			// date. Both are formatted by getFormatTime with false.
			String dateString = CommonUtil.getFormatTime(refundAppInfo
					.getOrderReturnInfo().getLastModifiedDate(),
					false);
			
			tv_retund_time.setText(dateString);
			tv_refund_case.setText(refundAppInfo
					.getOrderReturnInfo().getReason());
			// This screen always shows an empty description.
			tv_refund_description.setText("");
			tv_refund_code.setText(refundAppInfo.getOrderReturnInfo().getCode());
			dateString = CommonUtil.getFormatTime(refundAppInfo
					.getOrderReturnInfo().getCreateDate(),
					false);
			tv_applay_time.setText(dateString);
		}
	}

	/**
	 * Anonymous receiver registered without a handler, so onReceive runs on the main thread and
	 * may touch btn_edit_express directly.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("successcreateexpress".equals(action)) {
				btn_edit_express.setVisibility(View.GONE);
			}
		}
	};
}
