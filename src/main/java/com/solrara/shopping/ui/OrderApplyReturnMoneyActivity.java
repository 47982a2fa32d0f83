/*
 * Lets the user ask for a refund on one order line, with a count, a reason and a free-text
 * description. onCreate sets the keyboard mode, binds the views, fills them from the order in the
 * Intent, and registers an "orderreason" receiver that onDestroy removes. The reason screen,
 * opened with a true flag, sends back the chosen text through that broadcast. Submit rejects a
 * missing reason, then posts the request with true as the flag; on success it broadcasts
 * "refreshorderdetail" and finishes, and on failure it shows the server message.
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
import android.view.WindowManager;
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
 * 申请退款
 */
public class OrderApplyReturnMoneyActivity extends BaseActivity implements
		IInt, OnClickListener {
	private EditText editContent;
	/**
	 * Ordered quantity; it is both the starting count and the largest count allowed.
	 */
	private int productQty;
	private double fee;
	private double productSinglePrice;
	private double productPrice;
	private double productDisAmount;
	private double productAmount;
	private String refundDescription;
	private String returnCase;
	private String orderNo;
	private EditText editDescription;
	private TextView subtractBtn;
	private TextView addBtn;
	private TextView tv_retund_product_name;
	private TextView itemNumTxt;
	private TextView tv_more_qty;
	private TextView tv_refund_case;
	/**
	 * Order line from the "key_order_tail" extra; init dereferences it directly, so it must be
	 * present.
	 */
	private OrderDetailFilterVo orderFilter;
	private Button btnSubmit;
	/**
	 * Not cancellable; visible only between submit and either callback.
	 */
	protected LoadingDialog pLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With ADJUST_PAN the window pans instead of resizing, so the focused description field
		// stays visible above the keyboard.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.u_applay_return_money);
		initView();
		intTopBar();
		// init depends on initView having bound the views.
		init();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("orderreason");
		// Receives the reason chosen in the other screen; it is unregistered in onDestroy.
		this.registerReceiver(receiver, intentFilter);
	}

	@Override
	public void intTopBar() {
		TopTitleBarView toptitlebarview = (TopTitleBarView) findViewById(R.id.toptitlebarview);
		toptitlebarview.setTtileTxt("申请退款");
		toptitlebarview.showActionBtn0(View.GONE);
		toptitlebarview.showActionBtn1(View.GONE);
	}

	private void initView() {
		editContent = (EditText) findViewById(R.id.edit_return_corse);
		editDescription = (EditText) findViewById(R.id.edit_return_money_description);
		tv_retund_product_name = (TextView) findViewById(R.id.tv_retund_product_name);
		tv_refund_case = (TextView) findViewById(R.id.tv_refund_case);
		tv_more_qty = (TextView) findViewById(R.id.tv_more_qty);
		subtractBtn = (TextView) findViewById(R.id.subtractBtn);
		addBtn = (TextView) findViewById(R.id.addBtn);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		itemNumTxt = (TextView) findViewById(R.id.itemNumTxt);
		addBtn.setOnClickListener(this);
		subtractBtn.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		findViewById(R.id.linear_refund_case).setOnClickListener(this);
		pLoadingDialog = new LoadingDialog(this,getString(R.string.u_loading));
		pLoadingDialog.setCancelable(false);
	}

	@Override
	public void init() {
		orderFilter = getIntent().getParcelableExtra(
				"key_order_tail");
		orderNo = getIntent().getStringExtra("key_order_number");
		// Missing fee extras fall back to 0.
		fee = getIntent().getDoubleExtra("key_order_fee", 0);
		tv_retund_product_name.setText(orderFilter.getOrderProductCls()
				.getProductInfo().getProdName());
		productQty = orderFilter.getOrderDetailInfo().getOrderQty();
		productSinglePrice = orderFilter.getOrderDetailInfo().getActPrice();
		productDisAmount = orderFilter.getOrderDetailInfo().getDisAmount();// 优惠价格
		productPrice = productSinglePrice * productQty;
		productAmount = productPrice + fee - productDisAmount;
		// Shows the limit, for example "最多2件".
		tv_more_qty.setText(String.format("最多%s件", productQty));
		itemNumTxt.setText(String.valueOf(productQty));
		// Starting at the maximum makes add useless at first; with one item subtract is off as
		// well, so the count stays at 1.
		if (productQty == 1) {
			addBtn.setEnabled(false);
			subtractBtn.setEnabled(false);
		} else if (productQty > 1) {
			addBtn.setEnabled(false);
		}
		// Shows the support number only when one is configured.
		if (!CommonUtil.isNull(BaseConfig.CUSTOM_PHONE)) {
			((TextView) findViewById(R.id.tv_custom_phone))
					.setText(BaseConfig.CUSTOM_PHONE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onCreate.
		unregisterReceiver(receiver);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnSubmit) {
			// Both the reason and the description are captured at submit time; the placeholder
			// "选择退款原因" counts as no reason.
			returnCase = tv_refund_case.getText().toString();
			// An empty description is allowed and is sent as is.
			refundDescription = editDescription.getText().toString();
			if (TextUtils.isEmpty(returnCase)
					|| returnCase.equals("选择退款原因")) {
				CustomToast.createToast(this, "请选择退款原因",
						CustomToast.TOAST_WARNING).show();
			} else {
				postReturnInfoToServer();
			}
		} else if (v.getId() == R.id.linear_refund_case) {
			chooseRefundMoneyCase(v);
		} else if (v.getId() == R.id.addBtn) {
			addNum();
		} else if (v.getId() == R.id.subtractBtn) {
			subtractNum();
		}
	}

	private void addNum() {
		// Example: limit 4 showing 3 gives 4, which turns add off and keeps subtract on.
		int qty = Integer.parseInt(itemNumTxt.getText().toString()) + 1;
		subtractBtn.setEnabled(true);
		itemNumTxt.setText(String.valueOf(qty));
		if (qty == productQty) {
			addBtn.setEnabled(false);
		}
	}

	private void subtractNum() {
		// The label holds the only copy of the count.
		int qty = Integer.parseInt(itemNumTxt.getText().toString());

		if (qty > 0) {
			qty = qty - 1;
			// Add is re-enabled after any decrement. Example: 4 becomes 3 with add on; stepping
			// down to 1 turns subtract off.
			addBtn.setEnabled(true);
			itemNumTxt.setText(String.valueOf(qty));
			if (qty == 1) {
				subtractBtn.setEnabled(false);
			}
		}
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if ("orderreason".equals(action)) {
				String data = intent.getStringExtra("key_reason_value");
				// The label text set here is what onClick reads and submits as the reason.
				tv_refund_case.setText(data);
			}

		}
	};

	private void chooseRefundMoneyCase(View v) {
		// Passes true, while the goods-return screen passes false.
		ShopAndOrderActivityProxy.gotoOrderReasonActivity(this, true);
	}

	private void postReturnInfoToServer() {
		pLoadingDialog.show();
		String prid = orderFilter.getOrderProductCls().getProductInfo()
				.getProdNum();
		String qty = itemNumTxt.getText().toString();// 申请退款数量
		// Passes the typed description and true, where the goods-return screen sends an empty
		// description and false.
		ShopAndOrderHttpClient.postApplyReturnGoodsMoney(orderNo, returnCase,
				refundDescription, prid, qty, true,
				new OnJsonResultListener<String>() {

					@Override
					public void onSuccess(String vo) {
						pLoadingDialog.dismiss();
						CustomToast
								.createToast(OrderApplyReturnMoneyActivity.this,
										"提交成功",
										CustomToast.TOAST_SUCCESS).show();
						// Tells listeners for "refreshorderdetail" to reload the order before this
						// screen closes.
						Intent intent = new Intent("refreshorderdetail");
						sendBroadcast(intent);
						finish();
					}

					@Override
					public void onFailure(int errorCode, String msg) {
						pLoadingDialog.dismiss();
						// Falls back to "提交失败" when the server gives no message.
						if (TextUtils.isEmpty(msg)) {
							msg = "提交失败";
						}
						CustomToast.createToast(OrderApplyReturnMoneyActivity.this,
								msg, CustomToast.TOAST_FAIL).show();
					}
				});
	}

}
