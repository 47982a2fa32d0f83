/*
 * Lets the user ask to return goods for one order line and sends that request to the server.
 * onCreate binds the views in initView, fills them from the order passed in the Intent in init,
 * and registers a receiver for "orderreason" that it removes in onDestroy. The user picks a count
 * from 1 up to the ordered quantity with the add and subtract buttons, and gets a reason from
 * another screen that reports back through that broadcast. Submit checks that a reason was picked,
 * then posts the request and on success broadcasts "refreshorderdetail" and closes.
 */
package com.solrara.shopping.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solrara.common.BaseConfig;
import com.solrara.common.base.BaseActivity;
import com.solrara.common.dialog.LoadingDialog;
import com.solrara.common.handler.OnJsonResultListener;
import com.solrara.common.interfaces.IInt;
import com.solrara.common.util.CommonUtil;
import com.solrara.common.vo.shopping.OrderDetailFilterVo;
import com.solrara.common.widget.CustomToast;
import com.solrara.common.widget.TopTitleBarView;
import com.solrara.shopping.R;
import com.solrara.shopping.ShopAndOrderActivityProxy;
import com.solrara.shopping.ShopAndOrderHttpClient;

/**
 * 申请退货
 */
public class OrderApplayReturnGoodsActivity extends BaseActivity implements
		IInt, OnClickListener {
	private EditText editContent;
	/**
	 * Ordered quantity of the line; it is the starting count and the upper limit of the stepper.
	 */
	private int productQty;
	private double refundPrice;
	private String refundDescription;
	private String returnCase;
	private String orderNo;
	private EditText edit_return_money, edit_return_goods_description;
	private TextView subtractBtn;// 申请退货使用
	private TextView addBtn;
	private TextView tv_retund_product_name;
	private TextView itemNumTxt;
	private TextView tv_more_price;
	private TextView tv_refund_case;
	/**
	 * Order line read from the "key_order_tail" extra; init uses it without a null check, so
	 * callers must always supply it.
	 */
	private OrderDetailFilterVo orderFilter;
	private Button btnSubmit;
	/**
	 * Cannot be cancelled by the user; shown while the request runs and dismissed in both the
	 * success and failure callbacks.
	 */
	protected LoadingDialog pLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.u_order_applay_return_goods);
		// initView must run first because intTopBar and init write into the views it looks up.
		initView();
		intTopBar();
		init();
		// Catches the reason picked in the reason screen; it has to stay registered while that
		// screen is open and is removed in onDestroy.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("orderreason");
		this.registerReceiver(receiver, intentFilter);
	}

	private void initView() {
		editContent = (EditText) findViewById(R.id.edit_return_corse);
		edit_return_goods_description = (EditText) findViewById(R.id.edit_return_goods_description);
		tv_retund_product_name = (TextView) findViewById(R.id.tv_retund_product_name);
		subtractBtn = (TextView) findViewById(R.id.subtractBtn);
		addBtn = (TextView) findViewById(R.id.addBtn);
		itemNumTxt = (TextView) findViewById(R.id.itemNumTxt);
		tv_more_price = (TextView) findViewById(R.id.tv_more_price);
		tv_refund_case = (TextView) findViewById(R.id.tv_refund_case);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		btnSubmit.setOnClickListener(this);
		addBtn.setOnClickListener(this);
		subtractBtn.setOnClickListener(this);
		findViewById(R.id.linear_return_case).setOnClickListener(this);
		pLoadingDialog = new LoadingDialog(this,getString(R.string.u_loading));
		pLoadingDialog.setCancelable(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registration in onCreate so the receiver does not outlive the activity.
		unregisterReceiver(receiver);
	}

	@Override
	public void intTopBar() {
		TopTitleBarView toptitlebarview = (TopTitleBarView) findViewById(R.id.toptitlebarview);
		toptitlebarview.setTtileTxt("申请退货");
		toptitlebarview.showActionBtn0(View.GONE);
		toptitlebarview.showActionBtn1(View.GONE);
	}

	@Override
	public void init() {
		orderFilter = getIntent().getParcelableExtra(
				"key_order_tail");
		orderNo = getIntent().getStringExtra("key_order_number");
		refundPrice = orderFilter.getOrderDetailInfo().getOrderAmount();
		productQty = orderFilter.getOrderDetailInfo().getOrderQty();
		tv_retund_product_name.setText(orderFilter.getOrderProductCls()
				.getProductInfo().getProdName());
		// Shows the upper limit, for example "最多3件" when 3 were ordered.
		tv_more_price.setText(String.format("最多%s件", productQty));
		itemNumTxt.setText(String.valueOf(productQty));
		// The count starts at the maximum, so add starts disabled; with a single item subtract is
		// disabled too, because the count may not drop below 1.
		if (productQty == 1) {
			addBtn.setEnabled(false);
			subtractBtn.setEnabled(false);
		} else if (productQty > 1) {
			addBtn.setEnabled(false);
		}
		// The customer service number is shown only when one is configured.
		if (!CommonUtil.isNull(BaseConfig.CUSTOM_PHONE)) {
			((TextView) findViewById(R.id.tv_custom_phone))
					.setText(BaseConfig.CUSTOM_PHONE);
		}
	};

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnSubmit) {
			// The reason is read back from the label, so the placeholder "选择退货原因" means no reason
			// has been chosen yet.
			returnCase = tv_refund_case.getText().toString();
			if (TextUtils.isEmpty(returnCase)
					|| returnCase.equals("选择退货原因")) {
				CustomToast.createToast(this, "请选择退货原因",
						CustomToast.TOAST_WARNING).show();
			} else {
				postReturnInfoToServer();
			}

		} else if (v.getId() == R.id.linear_return_case) {
			chooseReturnReason(v);
		} else if (v.getId() == R.id.subtractBtn) {
			subtractNum();
		} else if (v.getId() == R.id.addBtn) {
			addNum();
		}
	}

	/**
	 * The count lives only in the label text. Example: limit 3 showing 2 gives 3, which turns add
	 * off; subtract is re-enabled because the count is now above 1.
	 */
	private void addNum() {
		int qty = Integer.parseInt(itemNumTxt.getText().toString()) + 1;
		subtractBtn.setEnabled(true);
		itemNumTxt.setText(String.valueOf(qty));
		if (qty == productQty) {
			addBtn.setEnabled(false);
		}
	}

	/**
	 * Example: limit 3 showing 2 gives 1, which turns subtract off and add on; with a limit of 1
	 * both stay off.
	 */
	private void subtractNum() {
		int qty = Integer.parseInt(itemNumTxt.getText().toString());
		if (qty > 0) {
			qty = qty - 1;
			itemNumTxt.setText(String.valueOf(qty));
			if (productQty > 1) {
				addBtn.setEnabled(true);
			}
			if (qty == 1) {
				subtractBtn.setEnabled(false);
			}
		}

	}

	/**
	 * Writes the "key_reason_value" extra into the reason label, and onClick submits that label's
	 * text.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if ("orderreason".equals(action)) {
				String data = intent.getStringExtra("key_reason_value");
				tv_refund_case.setText(data);
			}

		}
	};

	private void chooseReturnReason(View v) {
		// Passes false, while the refund screen passes true.
		ShopAndOrderActivityProxy.gotoOrderReasonActivity(this, false);
	}

	/**
	 * Sends the order number, reason, an empty description, the product number, the count from the
	 * label and false for this return-goods request.
	 */
	private void postReturnInfoToServer() {
		pLoadingDialog.show();
		String prid = orderFilter.getOrderProductCls().getProductInfo()
				.getProdNum();
		String qty = itemNumTxt.getText().toString();// 申请退货数量
		ShopAndOrderHttpClient.postApplyReturnGoodsMoney(orderNo, returnCase,
				"", prid, qty, false, new OnJsonResultListener<String>() {

					@Override
					public void onSuccess(String vo) {
						pLoadingDialog.dismiss();
						CustomToast.createToast(OrderApplayReturnGoodsActivity.this,
										"提交成功",
										CustomToast.TOAST_SUCCESS).show();
						// Lets other screens listening for "refreshorderdetail" reload the order
						// before this one closes.
						Intent intent = new Intent("refreshorderdetail");
						sendBroadcast(intent);
						finish();
					}

					@Override
					public void onFailure(int errorCode, String msg) {
						pLoadingDialog.dismiss();
						// Uses a default message when the server gives none.
						if (TextUtils.isEmpty(msg)) {
							msg = "提交失败";
						}
						CustomToast.createToast(OrderApplayReturnGoodsActivity.this,
								msg, CustomToast.TOAST_FAIL).show();
					}
				});
	}

}
