/*
 * Runs the order confirmation screen. It reads the cart items and the cart amount from the
 * launching Intent and totals them locally, then asks the server for the receiver address, usable
 * vouchers, the shipping-fee rule and points, and fills the price views from the reply. Choosing a
 * voucher asks the server again for discounted prices, while the invoice checkboxes and the two
 * payment panels set the shared fields invoiceInfo and payMent, which createOrder then packs into
 * a CreatorOrderInfo. Once the server returns an order number, payment goes either through the
 * Alipay PayTask on a worker thread, whose result comes back to handleMessage as message 1, or
 * through a WX prepay request. The isCreateOrderSuccess flag makes later confirm taps retry
 * payment for the same order instead of creating a new one.
 */
package com.solrara.shopping.ui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.solrara.common.BaseConfig;
import com.solrara.common.BaseDbHelper;
import com.solrara.common.BaseErrorCode;
import com.solrara.common.base.BaseActivity;
import com.solrara.common.handler.OnJsonResultListener;
import com.solrara.common.interfaces.IInt;
import com.solrara.common.manager.ActivityPushManager;
import com.solrara.common.manager.WXManager;
import com.solrara.common.util.CommonUtil;
import com.solrara.common.vo.UserVo;
import com.solrara.common.vo.shopping.RedPackageProdInfo;
import com.solrara.common.vo.shopping.ShoppingCartCreateDto;
import com.solrara.common.widget.CustomToast;
import com.solrara.common.widget.TopTitleBarView;
import com.solrara.shopping.R;
import com.solrara.shopping.ShopAndOrderActivityProxy;
import com.solrara.shopping.ShopAndOrderHttpClient;
import com.solrara.shopping.adapter.FanPiaoListAdapter;
import com.solrara.shopping.adapter.OrderConfirmProductAdapter;
import com.solrara.shopping.bean.order.CreatorOrderInfo;
import com.solrara.shopping.bean.order.FanPiaoObj;
import com.solrara.shopping.bean.order.OrderCouponUserFilter;
import com.solrara.shopping.bean.order.OrderInCouponVo;
import com.solrara.shopping.bean.order.ReceiverFilter;
import com.solrara.shopping.bean.order.UserOrderInfoVo;
import com.solrara.shopping.businterface.IPay;
import com.solrara.shopping.businterface.IPushActivity;
import com.solrara.shopping.bussiness.OrderFactory;
import com.solrara.shopping.bussiness.OrderStateManager;
import com.solrara.shopping.bussiness.ShopCartHelper;
import com.solrara.shopping.bussiness.ZFBManager;
import com.solrara.shopping.util.zfbutil.Result;
import com.tendcloud.appcpa.Order;
import com.tendcloud.appcpa.TalkingDataAppCpa;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the Activity, the click listener and the IPay/IPushActivity callbacks at once, so
 * payment entry points such as ZFBPay and WXPay are public and can be called from the confirm
 * button or right after an order is created.
 */
public class OrderCreateActivity extends BaseActivity implements IInt, IPay,
		IPushActivity, View.OnClickListener {

	private static final String TAG = OrderCreateActivity.class.getSimpleName();
	// 收货人相关信息
	private TextView tv_address_tip, tv_receiver_persion, tv_receiver_mobile,
			tv_receiver_default, tv_receiver_address;
	// 商品数量
	private TextView tv_buy_qty, tv_invoice_info;
	// 价格信息
	private TextView tv_prdouct_amount, tv_disamount, tv_redamount, tv_fee,
			tv_payamount;
	private TextView tv_sum, tv_qty;
	private TextView tv_integral_info;
	// 范票详情
	private TextView tv_red_package_info;
	private View prr_enter, invoice_enter;
	private LinearLayout relative_receiver, linear_receiver;
	// 支付宝
	private LinearLayout zfb_linear;
	// 微信
	private LinearLayout wx_linear;
	// 发票布局
	private LinearLayout invoice_linear;
	// 发票信息
	private RelativeLayout relative_invoice, relative_integral;
	private ListView lv_shopping_product;
	private ExpandableListView redElistView;
	private CheckBox chek_no_invoice, chek_single, chek_comp;
	private EditText edit_comp_info;
	private EditText edit_remark_content;
	private Button btnConfirm;
	/**
	 * Registry this screen joins in pushActivity (called from init) and leaves in popActivity;
	 * popActivity relies on init having set it.
	 */
	protected ActivityPushManager activityManager;
	//加入其他数据结构
	/** 收货人,收货人电话,使用范票的ID,范票详情数据**/
	private OrderCouponUserFilter couponProdUserVo;
	/**
	 * Receiver chosen from the server reply or from the address screen; null means no address,
	 * which checkDataInvalid reports.
	 */
	private ReceiverFilter receiverAddress;
	/**
	 * Id sent to the address screen so it can mark the current choice; it becomes an empty string
	 * when the address was deleted.
	 */
	private String addressID;
	private String redId;
	/**
	 * Per-shop product summary built by OrderFactory.getShopList, sent both for the initial order
	 * info and for each voucher price query.
	 */
	private List<RedPackageProdInfo> redPackageProdInfoList;
	/**
	 * Holds the order number (orderNo) from the create callback, not the server's order id, and is
	 * used as the payment order number for both payment types.
	 */
	private String orderId;
	/**
	 * Only "ZFB" and "WX" are ever stored; createOrder and the confirm button branch on this
	 * value.
	 */
	private String payMent;// ZFB:支付宝,WX:微信
	/** 是否展开发票，是否展示促销信息，是否生成订单id**/
	private boolean isExpandInvoice;
	private boolean isShowPromotionView;
	private boolean isCreateOrderSuccess;
	/**
	 * Cart amount passed in by the launching screen; it is compared with the free-shipping
	 * threshold and adds up with the fee to give allPrice.
	 */
	private double payAmount;
	private double productFee;
	private double productSumPrice;
	/**
	 * Sum of each item's dis_Amount, built by setProductSumData; the voucher discount shown later
	 * is the server's total discount minus this value.
	 */
	public double disAmount;
	/**
	 * Final amount to pay: set from the fee rule, then from a voucher price query, and finally
	 * from the created order's waiting amount, which is the value both payment paths charge.
	 */
	private double allPrice;
	private String invoiceInfo;
	// 商品列表数组
	private List<ShoppingCartCreateDto> productList;
	// 订单适配器列表
	private OrderConfirmProductAdapter orderConfirmProductAdapter;
	// 范漂列表适配器
	private FanPiaoListAdapter redPackageAdapter;
	protected WXManager wxManager;
	/**
	 * Total item quantity; it starts at zero and grows only in setProductSumData, so that method
	 * must run just once.
	 */
	private int sumProduct = 0;
	

	/**
	 * Handles taps on a voucher row: it records the chosen voucher, tells the adapter which id to
	 * highlight, and reprices the order on the server, showing a loading dialog that the price
	 * callback closes.
	 */
	private ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {
			// Group 0 holds all vouchers; without an adapter or a voucher list there is nothing to
			// select, so the tap is ignored.
			if (redPackageAdapter == null
					|| redPackageAdapter.getGroup(groupPosition) == null
					|| redPackageAdapter.getGroup(groupPosition).couponUserFilters == null)
				return false;
			OrderCouponUserFilter orderCouponUserFilter = (OrderCouponUserFilter) redPackageAdapter
					.getChild(groupPosition, childPosition);
			if (orderCouponUserFilter != null) {
				couponProdUserVo = orderCouponUserFilter;
				redId = couponProdUserVo.id;
				redPackageAdapter.setRedId(redId);
				// Clearing the init flag marks the highlight as a user choice rather than the
				// "0X111" default set in setUIDatas.
				redPackageAdapter.setIsInit(false);
				redPackageAdapter.notifyDataSetChanged();
				showLoadingDialog("loading...");
				getNewPriceInfofromServer();
			}
			// Returning false leaves the click unconsumed, so the list's default child handling
			// still happens.
			return false;
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.u_320_order_confirm);
		// Views must be bound before init, which reads intent extras into them and starts the
		// server request.
		initView();
		intTopBar();
		init();
	}

	@Override
	public void intTopBar() {
		// Hides both action buttons so the title bar shows only the title text.
		TopTitleBarView toptitlebarview = (TopTitleBarView) findViewById(R.id.toptitlebarview); // titlebar
		toptitlebarview.setTtileTxt("确认订单");
		toptitlebarview.showActionBtn0(View.GONE);
		toptitlebarview.showActionBtn1(View.GONE);
	}

	private void initView() {
		tv_address_tip = (TextView) findViewById(R.id.tv_address_tip);
		tv_receiver_persion = (TextView) findViewById(R.id.tv_receiver_persion);
		tv_receiver_mobile = (TextView) findViewById(R.id.tv_receiver_mobile);
		tv_receiver_default = (TextView) findViewById(R.id.tv_receiver_default);
		tv_receiver_address = (TextView) findViewById(R.id.tv_receiver_address);

		tv_buy_qty = (TextView) findViewById(R.id.tv_buy_qty);
		tv_invoice_info = (TextView) findViewById(R.id.tv_invoice_info);

		tv_prdouct_amount = (TextView) findViewById(R.id.tv_prdouct_amount);
		tv_disamount = (TextView) findViewById(R.id.tv_disamount);
		tv_redamount = (TextView) findViewById(R.id.tv_redamount);
		tv_fee = (TextView) findViewById(R.id.tv_fee);
		tv_payamount = (TextView) findViewById(R.id.tv_payamount);
		tv_sum = (TextView) findViewById(R.id.tv_sum);
		tv_qty = (TextView) findViewById(R.id.tv_qty);
		tv_integral_info = (TextView) findViewById(R.id.tv_integral_info);

		prr_enter = findViewById(R.id.prr_enter);
		invoice_enter = findViewById(R.id.invoice_enter);

		relative_receiver = (LinearLayout) findViewById(R.id.relative_receiver);
		linear_receiver = (LinearLayout) findViewById(R.id.linear_receiver);


		zfb_linear = (LinearLayout) findViewById(R.id.zfb_linear);
		wx_linear = (LinearLayout) findViewById(R.id.wx_linear);


		invoice_linear = (LinearLayout) findViewById(R.id.invoice_linear);
		// The invoice option panel starts collapsed; a tap on relative_invoice opens it through
		// onClick.
		invoice_linear.setVisibility(View.GONE);


		relative_invoice = (RelativeLayout) findViewById(R.id.relative_invoice);
		relative_integral = (RelativeLayout) findViewById(R.id.relative_integral);

		lv_shopping_product = (ListView) findViewById(R.id.lv_shopping_product);
		redElistView = (ExpandableListView) findViewById(R.id.redElistView);


		chek_no_invoice = (CheckBox) findViewById(R.id.chek_no_invoice);
		chek_single = (CheckBox) findViewById(R.id.chek_single);
		chek_comp = (CheckBox) findViewById(R.id.chek_comp);
		edit_comp_info = (EditText) findViewById(R.id.edit_comp_info);

		edit_remark_content = (EditText) findViewById(R.id.edit_remark_content);

		btnConfirm = (Button) findViewById(R.id.btnConfirm);
		// Listeners are attached here, after every view above is bound, because the checkbox
		// listeners refer to the other checkboxes and to edit_comp_info.
		setOnClickListener();

	}

	@Override
	public void pushActivity() {
		activityManager = ActivityPushManager.getInstance();
		activityManager.pushOneActivity(this);
	}

	@Override
	public void popActivity() {
		activityManager.popOneActivity(this);
	}

	@Override
	public void init() {
		// No order exists yet, so the first confirm tap will create one.
		isCreateOrderSuccess = false;
		productList = getIntent().getParcelableArrayListExtra("key_shoppingcart_list");
		// The amount arrives as a string and is parsed here; a missing or non-numeric extra throws
		// during onCreate.
		payAmount = Double.parseDouble(getIntent().getStringExtra("key_shopcart_amount"));
		// Defaults to true, so the voucher list, discount rows and points row are shown unless the
		// caller turns them off.
		isShowPromotionView = getIntent().getBooleanExtra("key_is_promotion", true);

		orderConfirmProductAdapter = new OrderConfirmProductAdapter(this);

		lv_shopping_product.setAdapter(orderConfirmProductAdapter);

		// redPackageAdapter exists only when promotions are shown; setUIDatas uses it only under
		// the same condition.
		if (isShowPromotionView) {
			redPackageAdapter = new FanPiaoListAdapter(this);
			redElistView.setAdapter(redPackageAdapter);
			redElistView.setOnChildClickListener(childClickListener);
		}

		redElistView.setVisibility(isShowPromotionView ? View.VISIBLE
				: View.GONE);
		findViewById(R.id.v_spit_red).setVisibility(
				isShowPromotionView ? View.VISIBLE : View.GONE);
		redPackageProdInfoList = new ArrayList<RedPackageProdInfo>();
		wxManager = WXManager.getInstance(this);
		pushActivity();
		orderConfirmProductAdapter.addDatas(productList);
		// Must run before the amount and quantity texts below, which read productSumPrice,
		// disAmount and sumProduct.
		setProductSumData();
		// A zero cart amount hides the invoice entry, so no invoice can be chosen for a free
		// order.
		relative_invoice.setVisibility(payAmount == 0 ? View.GONE
				: View.VISIBLE);
		findViewById(R.id.invoice_v).setVisibility(
				payAmount == 0 ? View.GONE : isExpandInvoice ? View.VISIBLE
						: View.GONE);
		tv_invoice_info.setText("不开发票");
		invoiceInfo = "不开发票";
		// The tag "1" matches the no-invoice choice in updateInvoiceInfo; checkDataInvalid and
		// showInvoiceBox read this tag rather than the text.
		tv_invoice_info.setTag("1");
		// 默认支付模式由BaseConfig.Default_Pay_Type决定
		zfb_linear
				.setBackgroundResource(BaseConfig.Default_Pay_Type
						.equalsIgnoreCase("ZFB") ? R.drawable.shape_rec_black_border
						: R.drawable.boder_23);
		wx_linear
				.setBackgroundResource(BaseConfig.Default_Pay_Type
						.equalsIgnoreCase("WX") ? R.drawable.shape_rec_black_border
						: R.drawable.boder_23);
		/**
		 * setTag--true表示当前选中该支付方式
		 */
		zfb_linear.setTag(BaseConfig.Default_Pay_Type
				.equalsIgnoreCase("ZFB") ? true : false);
		wx_linear.setTag(BaseConfig.Default_Pay_Type.equalsIgnoreCase("WX") ? true
				: false);
		// Any default other than "ZFB" (case ignored) makes payMent "WX", even when neither panel
		// was tagged as selected above.
		payMent = BaseConfig.Default_Pay_Type.equalsIgnoreCase("ZFB") ? "ZFB"
				: "WX";
		tv_prdouct_amount
				.setText(String.format("¥%s", CommonUtil.decimalFormat(productSumPrice)));
		tv_disamount.setText(String.format(CommonUtil.getFormatPriceType(disAmount),
				CommonUtil.decimalFormat(disAmount)));
		tv_redamount.setText(String.format("¥%s",
				CommonUtil.decimalFormat(0.00)));

		tv_buy_qty.setText(String.format("共%s件", sumProduct));
		tv_qty.setText(String.format("共%s件", sumProduct));

		findViewById(R.id.tv_disamount_lbl).setVisibility(isShowPromotionView ? View.VISIBLE
						: View.GONE);
		findViewById(R.id.tv_redAmount_lbl).setVisibility(isShowPromotionView ? View.VISIBLE
						: View.GONE);
		tv_disamount
				.setVisibility(isShowPromotionView ? View.VISIBLE : View.GONE);
		tv_redamount
				.setVisibility(isShowPromotionView ? View.VISIBLE : View.GONE);

		createLoadingDialog("加载中...", true);
		// The request runs asynchronously; setUIDatas or onFailure later closes the dialog created
		// just above.
		getDatasFromServer();
		// The list sits inside a ScrollView, so its height is set to fit all rows; this must
		// follow addDatas so the adapter count is current.
		setListViewHeightBasedOnChildren(lv_shopping_product);
		((ScrollView)findViewById(R.id.scrollview)).smoothScrollTo(0, 0);
	}

	private void setOnClickListener() {
		relative_invoice.setOnClickListener(this);
		relative_receiver.setOnClickListener(this);
		zfb_linear.setOnClickListener(this);
		wx_linear.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
		linear_receiver.setOnClickListener(this);
		// The three invoice checkboxes act as one radio group: checking one calls
		// updateInvoiceInfo, which unchecks the other two, and unchecking the last checked box
		// checks no-invoice again, so one box always stays checked.
		chek_no_invoice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					updateInvoiceInfo("1");
					edit_comp_info.setVisibility(View.GONE);
				} else {
					// When updateInvoiceInfo unchecks this box because another was just checked,
					// that other box is already checked, so this guard does nothing and no loop
					// starts.
					if (!(chek_comp.isChecked() || chek_single.isChecked())) {
						chek_no_invoice.setChecked(true);
					}
				}

			}
		});
		chek_single.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					updateInvoiceInfo("2");
					edit_comp_info.setVisibility(View.GONE);
				} else {
					if (!(chek_no_invoice.isChecked() || chek_comp.isChecked())) {
						chek_no_invoice.setChecked(true);
					}
				}
			}
		});
		chek_comp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					updateInvoiceInfo("3");
					// Only the company choice needs a name, which checkDataInvalid later copies
					// into invoiceInfo.
					edit_comp_info.setVisibility(View.VISIBLE);
				} else {
					if (!(chek_no_invoice.isChecked() || chek_single
							.isChecked())) {
						chek_no_invoice.setChecked(true);
					}
				}
			}
		});
	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1: // 支付宝支付回调
			// Message 1 is posted by startZfbPayThread after PayTask.pay returns; the button was
			// disabled when confirm was tapped and is enabled again for any outcome.
			btnConfirm.setEnabled(true);
			Result resultObj = new Result((String) msg.obj);
			String resultStatus = resultObj.getResultStatus();
			// 判断resultStatus 为“9000”则代表支付成功
			if (TextUtils.equals(resultStatus, "9000")) {
				OrderFactory.jumpToPaySuccessActivity(this, orderId);
				// 处理订单支付状态
				OrderFactory.updateOrderStatus(OrderStateManager.orderId);
				// 结束并清除本Activity
				popActivity();
			} else {// 支付失败啦
				// Any failure status goes to OrderFactory for handling; only the three statuses
				// listed next also leave this screen for the order list, while other failures stay
				// here so the user can pay again.
				OrderFactory.zfbOrderPayResultState(this, resultStatus);
				if (TextUtils.equals(resultStatus, "6001")
						|| TextUtils.equals(resultStatus, "4000")
						|| TextUtils.equals(resultStatus, "6002")) {
					OrderFactory.jumpToMyOrderActivity(this);
					popActivity();
				}
			}
			break;
		default:
			break;
		}
	}

	// 获取运费信息,优惠券信息
	private void getNewPriceInfofromServer() {
		// Requires couponProdUserVo to be set, which the voucher click listener does before
		// calling this.
		String code;
		// id为0X111表示不使用范票
		if (!couponProdUserVo.id.equals("0X111")) {
			// A real voucher sends its vouchers code and id; the "0X111" entry sends "0" for both,
			// so the server prices the order without a voucher.
			code = couponProdUserVo.vouchers;
		} else {
			code = "0";
		}
		OrderFactory.queryOrderDisInfo(code, couponProdUserVo.id.equals("0X111") ? "0"
						: couponProdUserVo.id, redPackageProdInfoList,
				new OrderFactory.QueryOrderDisInfo() {
					@Override
					public void queryResult(boolean isSuccess,
							List<OrderInCouponVo> orvo, String msg) {
						closeLoadingDialog();
						// Only the first result entry is read. On failure or a null list the views
						// keep their old prices, and only the loading dialog is closed.
						if (isSuccess && orvo != null) {
							allPrice = Double.parseDouble(orvo.get(0).price);
							// Voucher discount = server total discount minus the item discounts
							// already counted; for example dec_price 30 with disAmount 10 shows
							// 20.
							double redDisAmount = Double.parseDouble(orvo
									.get(0).dec_price) - disAmount;
							tv_redamount.setText(String.format(CommonUtil
									.getFormatPriceType(redDisAmount),
									CommonUtil.decimalFormat(redDisAmount)));
							tv_payamount.setText(String.format("¥%s",
									CommonUtil.decimalFormat(allPrice)));
							tv_sum.setText(String.format("¥%s",
									CommonUtil.decimalFormat(allPrice)));
							tv_fee.setText(String.format("¥%s",
									CommonUtil.decimalFormat(Double
											.parseDouble(orvo.get(0).trans_price))));
							// Amount left after shipping; for example price 15 with trans_price 15
							// gives 0, which hides the invoice entry and clears invoiceInfo so no
							// invoice text goes into the order.
							double dAmount = allPrice-Double.parseDouble(orvo.get(0).trans_price);
							relative_invoice.setVisibility(dAmount==0 ? View.GONE : View.VISIBLE);
							if (dAmount == 0) {
								invoiceInfo = "";
							}
							// The invoice detail views stay hidden when the entry is hidden, and
							// otherwise follow whether the panel was expanded.
							findViewById(R.id.invoice_v)
									.setVisibility(relative_invoice.getVisibility()==View.GONE ? View.GONE :!isExpandInvoice ? View.GONE
													: View.VISIBLE);
							invoice_linear.setVisibility(relative_invoice.getVisibility()==View.GONE ? View.GONE :!isExpandInvoice ? View.GONE
										: View.VISIBLE);
							updateIntegral(orvo.get(0).Integral);
						}
					}
				});
	}

	/**
	 * Adds each item's price times quantity, its discount and its quantity into the fields; for
	 * example two items of 12.5 × 2 and 5 × 1 give productSumPrice 30 and sumProduct 3. The fields
	 * are added to, not reset, so a second call would double them.
	 */
	private void setProductSumData() {
		double currentProductSumPrice = 0;
		for (ShoppingCartCreateDto shoppingCartCreateDto : productList) {
			// PRICE and QTY are strings; a non-numeric value throws here.
			currentProductSumPrice = Double
					.parseDouble(shoppingCartCreateDto.PRICE)
					* Integer.parseInt(shoppingCartCreateDto.QTY);
			productSumPrice += currentProductSumPrice;
			disAmount += shoppingCartCreateDto.dis_Amount;
			sumProduct += Integer.parseInt(shoppingCartCreateDto.QTY);
		}
	}

	/*
	 * 重新计算listview的高度
	 */
	private void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		// Each row is built and measured with unspecified size so its natural height can be
		// summed.
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
			// listAdapter.getCount()
			// 返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// 计算子项View 的宽高
			listItem.measure(0, 0);
			// 统计所有子项的总高度
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Rows plus the gaps between them; for example 3 rows of 100 px with a 2 px divider give
		// 300 + 2 × 2 = 304.
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes this screen from the ActivityPushManager registry when it is destroyed.
		popActivity();
	}

	/**
	 * Checks input, builds the order request from the screen state and sends it. On success it
	 * stores the order number and amounts, records the order with TalkingData, asks the cart to
	 * refresh and starts payment of the chosen type; on failure it enables the confirm button
	 * again and shows the server message.
	 */
	private void createOrder() {
		String resMsg = checkDataInvalid();
		// Any message means the order is not sent; confirm was disabled by onClick, so it is
		// enabled again here.
		if (!CommonUtil.isNull(resMsg)) {
			btnConfirm.setEnabled(true);
			CustomToast.createToast(this, resMsg, CustomToast.TOAST_FAIL).show();
			return;
		}
		final String remark = edit_remark_content.getText().toString();
		showLoadingDialog();
		CreatorOrderInfo creatorOrderInfo = new CreatorOrderInfo();
		creatorOrderInfo.setContext(OrderCreateActivity.this);
		creatorOrderInfo.setInvoiceInfo(invoiceInfo);
		creatorOrderInfo.setOrderRemark(remark);
		// checkDataInvalid has already confirmed receiverAddress is non-null, so these getters do
		// not run on a null address.
		creatorOrderInfo.setReceiver(receiverAddress.getName());
		creatorOrderInfo.setMobile(receiverAddress.getMobileno());
		creatorOrderInfo.setAddress(receiverAddress.getAddress());
		creatorOrderInfo.setCountry(receiverAddress.getCountry());
		creatorOrderInfo.setProvince(receiverAddress.getProvince());
		creatorOrderInfo.setCity(receiverAddress.getCity());
		creatorOrderInfo.setCounty(receiverAddress.getCounty());
		creatorOrderInfo.setPostCode(receiverAddress.getPostCode());
		creatorOrderInfo.setPayType(payMent);
		creatorOrderInfo.setShopCode("");
		creatorOrderInfo.setSellerid("");
		// allPrice at this point is the fee-rule or voucher-priced total; the server's waiting
		// amount replaces it in the callback.
		creatorOrderInfo.setAllPrice(allPrice);
		creatorOrderInfo.setProdList(productList);
		creatorOrderInfo.setProDis(null);
		creatorOrderInfo.setProFee(null);
		creatorOrderInfo.setCouponProdUserVo(couponProdUserVo);
		// 客户信息
		final String userId = BaseDbHelper.getInstall().getVo(
				UserVo.class, UserVo.class).getUserId();
		OrderFactory.createOrder(creatorOrderInfo,
				new OrderFactory.CreateOrder() {

					@Override
					public void createResult(boolean isSuccess, String orderId,
							String orderNo, double waitingPayAmount) {
						if (isSuccess) {
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("orderId", orderNo);
							map.put("payAmount", waitingPayAmount);
							map.put("userId", userId);
							map.put("orders submitted state", "success");
							// 下单
							Order tdOrder = Order
									.createOrder(orderNo, (int) (waitingPayAmount * 100),
											"CNY");
							TalkingDataAppCpa.onPlaceOrder(userId, tdOrder);
							// orderNo, not the callback's orderId, becomes the payment order
							// number used by ZFBPay and WXPay.
							OrderCreateActivity.this.orderId = orderNo;
							// From now on a confirm tap skips creation and retries payment for
							// this order.
							isCreateOrderSuccess = true;
							OrderStateManager.orderNum = orderNo;
							OrderStateManager.orderId = orderId;
							OrderStateManager.productSumPrice = Double
									.parseDouble(CommonUtil.decimalFormat2(waitingPayAmount));
							// allPrice is rounded through decimalFormat2 so both payment paths
							// charge the amount the server asks for.
							allPrice = Double.parseDouble(CommonUtil
									.decimalFormat2(waitingPayAmount));
							// 发送广播，重新刷新购物车页面信息
							ShopCartHelper.getInstance().sendBroadCast(
									OrderCreateActivity.this);
							// The loading dialog stays open here; the payment methods close it.
							if (payMent.equals("WX")) {
								WXPay();
							} else if (payMent.equals("ZFB")) {
								ZFBPay();
							}
						} else {
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("orderId", "");
							map.put("payAmount", waitingPayAmount);
							map.put("userId", userId);
							map.put("orders submitted state", "fail");
							closeLoadingDialog();
							btnConfirm.setEnabled(true);
							isCreateOrderSuccess = false;
							// On failure the orderNo argument carries the server's error text,
							// which is parsed into a message.
							String message = orderNo;
							if (!TextUtils.isEmpty(message)) {
								message = CommonUtil
										.parseMessageString(message);
								// The error type MSG_TYPE_ERROR_103 ends here without a toast.
								if (message.equals(String.valueOf(BaseErrorCode.MSG_TYPE_ERROR_103)))
									return;
							} else {
								message = "创建订单失败";
							}
							CustomToast.createToast(OrderCreateActivity.this,
									message, CustomToast.TOAST_FAIL).show();
						}
					}
				});
	}

	/**
	 * Returns an empty string when the order may be sent. Checks run in order and each one
	 * overwrites msg, so when several fail only the last message (no network) is shown.
	 */
	private String checkDataInvalid() {
		String msg = "";
		if (receiverAddress == null) {
			msg = "请编辑收货地址";
		}

		// The company name is required only when the invoice entry is visible and the tag is "3";
		// a valid name also replaces invoiceInfo, so the company name rather than the word for
		// company goes into the order.
		if (relative_invoice.getVisibility() == View.VISIBLE
				&& ((String) tv_invoice_info.getTag()).equals("3")) {
			if (CommonUtil.isNull(edit_comp_info.getText().toString())) {
				msg = "您还没有输入公司名称";
			} else {
				invoiceInfo = edit_comp_info.getText().toString();
			}
		}
		if (!CommonUtil.has3gOrWifi(this)) {
			msg = "网络连接已断开,请检查网络";
		}
		return msg;
	}

	private void getDatasFromServer() {
		// The shop summary is rebuilt from productList and kept for later voucher price queries.
		redPackageProdInfoList = OrderFactory.getShopList(productList);
		ShopAndOrderHttpClient.getUserOrderInfo(redPackageProdInfoList, new OnJsonResultListener<UserOrderInfoVo>() {

					@Override
					public void onSuccess(UserOrderInfoVo vo) {
						if (vo != null) {
							// A successful reply with a null body leaves the loading dialog open,
							// since only setUIDatas and onFailure close it.
							setUIDatas(vo);
						}
					}

					@Override
					public void onFailure(int errorCode, String msg) {
						closeLoadingDialog();// 加载不成功时也需要关闭
						// Without the server's order info there is no address or price data, so
						// confirm is disabled.
						btnConfirm.setEnabled(false);
					}
				});
	}

	// 请求成功后设置UI信息
	private void setUIDatas(UserOrderInfoVo userOrderInfoVo) {
		// The first receiver in the reply is used; with none, the tip prompting for an address is
		// shown instead.
		if (userOrderInfoVo.ReceiverFilter != null && userOrderInfoVo.ReceiverFilter.size() > 0) {
			updateAddress(userOrderInfoVo.ReceiverFilter.get(0), false);
		} else {
			tv_address_tip.setVisibility(View.VISIBLE);
			relative_receiver.setVisibility(View.GONE);
		}
		// 范票
		if (userOrderInfoVo.CanUseVochersList != null
				&& isShowPromotionView) {
			if (userOrderInfoVo.CanUseVochersList.size() > 0) {
				OrderCouponUserFilter orderCouponUserFilter = new OrderCouponUserFilter();
				orderCouponUserFilter.info = "不使用范票";
				orderCouponUserFilter.id = "0X111";
				// A "0X111" entry is appended only when real vouchers exist; it is the entry that
				// prices the order without a voucher.
				userOrderInfoVo.CanUseVochersList.add(orderCouponUserFilter);
			}
			FanPiaoObj fanPiaoObj = new FanPiaoObj();
			fanPiaoObj.name = "范票";
			// The count shown leaves out the appended entry, so it equals the number of real
			// vouchers.
			fanPiaoObj.fanPiaoQty = String.valueOf(userOrderInfoVo.CanUseVochersList.size() - 1);
			fanPiaoObj.couponUserFilters = userOrderInfoVo.CanUseVochersList;
			List<FanPiaoObj> fanPiaoObjs = new ArrayList<FanPiaoObj>();
			fanPiaoObjs.add(fanPiaoObj);
			// The "0X111" entry starts highlighted, with init set to true, until the user taps a
			// row.
			redPackageAdapter.setRedId("0X111");
			redPackageAdapter.setIsInit(true);
			redPackageAdapter.setData(fanPiaoObjs);
			if (userOrderInfoVo.CanUseVochersList.size() > 0) {
				redElistView.expandGroup(0);
			}
		}
		// 积分的布局显示和隐藏
		updateIntegral(userOrderInfoVo.Integral);
		setPriceInfo(userOrderInfoVo);
		// 关闭进度条
		closeLoadingDialog();
	}

	/**
	 * Hides the points row when the value is "0" or promotions are off; otherwise it shows the
	 * value as text. Both the initial reply and each voucher price query call this.
	 */
	private void updateIntegral(String integral) {
		if ("0".equals(integral) || !isShowPromotionView) {
			relative_integral.setVisibility(View.GONE);
			findViewById(R.id.v_spit_integral).setVisibility(View.GONE);
		} else {
			relative_integral.setVisibility(View.VISIBLE);
			tv_integral_info.setText(integral);
			findViewById(R.id.v_spit_integral).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Copies the receiver into receiverAddress and the address views. With isDelete true a null
	 * filter clears the texts and shows the address tip; with isDelete false the filter must be
	 * non-null, because each getter is called on it directly.
	 */
	private void updateAddress(ReceiverFilter receiverFilter, boolean isDelete) {
		receiverAddress = receiverFilter;
		tv_receiver_persion.setText(isDelete ? receiverFilter == null ? ""
				: receiverFilter.getName() : receiverFilter.getName());
		tv_receiver_mobile.setText(isDelete ? receiverFilter == null ? ""
				: receiverFilter.getMobileno() : receiverFilter.getMobileno());
		String address = isDelete ? receiverFilter == null ? ""
				: receiverFilter.getAddress() : receiverFilter.getAddress();
		String county = isDelete ? receiverFilter == null ? ""
				: receiverFilter.getCounty() : receiverFilter.getCounty();
		String country = isDelete ? receiverFilter == null ? ""
				: receiverFilter.getCountry() : receiverFilter.getCountry();
		String province = isDelete ? receiverFilter == null ? ""
				: receiverFilter.getProvince() : receiverFilter.getProvince();
		String city = isDelete ? receiverFilter == null ? ""
				: receiverFilter.getCity() : receiverFilter.getCity();
		String postcode = isDelete ? receiverFilter == null ? ""
				: receiverFilter.getPostCode() : receiverFilter.getPostCode();
		// The id is kept for onClick to pass to the address screen, so it can show which address
		// is selected.
		addressID = isDelete ? receiverFilter == null ? "" : receiverFilter
				.getId() : receiverFilter.getId();
		// The full address is shown as country, province, city, county and street, joined by
		// spaces.
		tv_receiver_address.setText(isDelete ? receiverFilter == null ? ""
				: "" + country + " " + province + " " + city + " " + county
						+ " " + address : ""+ country + " " + province + " " + city + " " + county + " " + address);
		tv_address_tip
				.setVisibility(isDelete ? receiverFilter == null ? View.VISIBLE
						: View.GONE
						: View.GONE);
		tv_receiver_default
				.setVisibility(isDelete ? receiverFilter == null ? View.GONE
						: receiverFilter.getIsdefault().equals("1") ? View.VISIBLE
								: View.GONE
						: receiverFilter.getIsdefault().equals("1") ? View.VISIBLE
								: View.GONE);
		// A deleted address hides the receiver block, and the address tip shown above takes its
		// place.
		relative_receiver.setVisibility(isDelete ? View.GONE : View.VISIBLE);
	}

	/**
	 * Sets invoiceInfo, the summary text and the "1"/"2"/"3" tag for the chosen type, then
	 * unchecks the other two boxes. Any other value changes nothing.
	 */
	private void updateInvoiceInfo(String checkType) {
		if (checkType.equals("1")) {
			invoiceInfo = "不开发票";
			tv_invoice_info.setText(invoiceInfo);
			tv_invoice_info.setTag("1");
			chek_single.setChecked(false);
			chek_comp.setChecked(false);
		} else if (checkType.equals("2")) {
			invoiceInfo = "个人";
			tv_invoice_info.setText(invoiceInfo);
			tv_invoice_info.setTag("2");
			chek_no_invoice.setChecked(false);
			chek_comp.setChecked(false);
		} else if (checkType.equals("3")) {
			invoiceInfo = "公司";
			tv_invoice_info.setText(invoiceInfo);
			tv_invoice_info.setTag("3");
			chek_no_invoice.setChecked(false);
			chek_single.setChecked(false);
		}
	}

	/**
	 * The fee rule is applied only when FeeCheck has an entry. A cart amount at or above the
	 * threshold ships free; below it, the fee from BSParamFilter is added. For example, threshold
	 * 99, amount 80 and fee 10 give allPrice 90.
	 */
	private void setPriceInfo(UserOrderInfoVo userOrderInfoVo) {
		if (userOrderInfoVo.FeeCheck !=null
				&& userOrderInfoVo.FeeCheck.size() > 0) {
			if (payAmount >= Double
					.parseDouble(userOrderInfoVo.FeeCheck.get(0).value)) {
				allPrice = payAmount;
				tv_fee.setText(String.format("¥%s", "0.00"));
			} else {
				// Assumes BSParamFilter has an entry whenever FeeCheck does and the amount is
				// below the threshold.
				productFee = Double
						.parseDouble(userOrderInfoVo.BSParamFilter.get(0).paraM_VALUE);
				allPrice = payAmount + productFee;
				tv_fee.setText(String.format("¥%s",
						CommonUtil.decimalFormat(productFee)));
			}
			tv_payamount.setText(String.format("¥%s",
					CommonUtil.decimalFormat(allPrice)));
			tv_sum.setText(String.format("¥%s",
					CommonUtil.decimalFormat(allPrice)));
		}
	}

	/**
	 * Builds the ZFB order data from orderId and allPrice and starts the pay thread; without a
	 * network it closes the dialog and enables confirm so the user can retry.
	 */
	@Override
	public void ZFBPay() {
		if (CommonUtil.has3gOrWifi(this)) {
			showLoadingDialog("支付中...");
			ZFBManager zfbManager = ZFBManager.getInstance();
			WXManager.GetPackageDatas getPackageDatas = new WXManager.GetPackageDatas();
			String body = "有范订单[" + orderId + "]";
			getPackageDatas.setOrderNo(orderId);
			// allPrice here is the rounded waiting amount set in the create callback, sent in yuan
			// as a decimal string.
			getPackageDatas.setTotalFee(String.valueOf(allPrice));
			getPackageDatas.setBody(body);
			getPackageDatas.setSubject("商品购买");
			startZfbPayThread(zfbManager.pay(getPackageDatas));
		} else {
			closeLoadingDialog();
			CommonUtil.showLongToast(this, "网络连接已断开,请检查网络");
			btnConfirm.setEnabled(true);
		}
	}

	/**
	 * PayTask.pay blocks until the payment flow ends, so it runs on a new thread and posts its
	 * result as message 1 to the activity's handler instead of touching views.
	 */
	private void startZfbPayThread(final String payInfo) {
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				// The loading dialog is closed before the blocking pay call begins.
				closeLoadingDialog();
				PayTask alipay = new PayTask(OrderCreateActivity.this);
				// 调用支付接口
				String result = alipay.pay(payInfo);
				Message msg = new Message();
				msg.what = 1;
				msg.obj = result;
				OrderCreateActivity.this.getHander().sendMessage(msg);
			}
		};
		// 必须异步调用
		new Thread(payRunnable).start();
	}

	/**
	 * 检查微信环境后发起微信预支付。
	 */
	@Override
	public void WXPay() {
		// Stops before any prepay request when the WX app is missing, too old for payment, or
		// there is no network, and enables confirm again.
		String relMsg = checkWXData();
		if (!CommonUtil.isNull(relMsg)) {
			closeLoadingDialog();
			btnConfirm.setEnabled(true);
			CustomToast.createToast(this, relMsg, CustomToast.TOAST_FAIL).show();
			return;
		}
		// The app is registered with WX before the prepay request starts.
		wxManager.registerApp();
		showLoadingDialog("支付中...");
		prePayFlowCreate(orderId);
	}

	/**
	 * 微信预支付
	 *
	 * @param orderID
	 *            订单编号
	 */
	private void prePayFlowCreate(final String orderID) {
		// The WX amount is in whole cents with no decimal part; for example allPrice 12.5 gives
		// 1250, and if decimalFormat returns "1250.00" the text from the dot on is cut off,
		// leaving "1250".
		String totalFee = CommonUtil.decimalFormat(allPrice * 100);
		if (totalFee.contains(".")) {
			totalFee = totalFee.substring(0, totalFee.indexOf("."));
		}
		String body = orderID;// 商品描述
		WXManager.GetPackageDatas getPackageDatas = new WXManager.GetPackageDatas();
		getPackageDatas.setOrderNo(orderID);
		getPackageDatas.setTotalFee(totalFee);
		getPackageDatas.setBody(body);
		OrderFactory.prePayFlowCreate(this, getPackageDatas, null,
				new OrderFactory.PrePayCreate() {
					@Override
					public void prePayCreateResult(boolean isSuccess) {
						// Both outcomes enable confirm and close the dialog; only failure shows a
						// toast and opens the order list.
						if (isSuccess) {
							btnConfirm.setEnabled(true);
							closeLoadingDialog();
						} else {
							btnConfirm.setEnabled(true);
							closeLoadingDialog();
							CommonUtil.showLongToast(OrderCreateActivity.this,
									"预支付失败");
							OrderFactory
									.jumpToMyOrderActivity(OrderCreateActivity.this);
						}
						// 结束并清除本Activity
						popActivity();
					}
				});
	}

	/**
	 * Returns an empty string when payment can start. The checks are nested, so only the first
	 * failing one (app installed, pay supported, network) gives the message.
	 */
	private String checkWXData() {
		String msg = "";
		if (wxManager.isWXAppInstalled()) {
			if (wxManager.isSupportPay()) {
				if (!CommonUtil.has3gOrWifi(this)) {
					msg = "网络连接已断开,请检查网络";
				}
			} else {
				msg = "请下载微信最新版本!";
			}
		} else {
			msg = "请下载微信客户端!";
		}
		return msg;
	}

	@TargetApi(16)
	@Override
	public void onClick(View v) {
		// Both receiver layouts open the address screen; its result comes back through
		// onActivityResult.
		if (v.getId() == R.id.relative_receiver
				|| v.getId() == R.id.linear_receiver) {
			// 点击选择收货人信息
			ShopAndOrderActivityProxy.gotoReceiverAddressActivity(this,
					addressID);
		} else if (v.getId() == R.id.relative_invoice) {
			// 点击打开or关闭发票列表
			if (!isExpandInvoice) {
				invoice_linear.setVisibility(View.VISIBLE);
				invoice_enter.setBackground(getResources().getDrawable(
						R.drawable.arrow_top));
				isExpandInvoice = true;
				findViewById(R.id.invoice_v).setVisibility(View.VISIBLE);
				showInvoiceBox();
			} else {
				invoice_linear.setVisibility(View.GONE);
				invoice_enter.setBackground(getResources().getDrawable(
						R.drawable.arrow_bottom));
				isExpandInvoice = false;
				findViewById(R.id.invoice_v).setVisibility(View.GONE);
			}
		} else if (v.getId() == R.id.zfb_linear) {
			// 支付模式为选择支付宝,zfb_linear.tag---true表示支付宝支付
			switchPayMent(v, "ZFB");
		} else if (v.getId() == R.id.wx_linear) {
			// 支付模式为微信,wx_linear.tag---true表示微信支付
			switchPayMent(v, "WX");
		} else if (v.getId() == R.id.btnConfirm) {
			// Disabled at once so a double tap cannot send two requests; each failure path enables
			// it again.
			btnConfirm.setEnabled(false);
			if (!isCreateOrderSuccess) {
				// 尚未生成订单,先创建订单再支付
				createOrder();
			} else {
				// 订单已生成但未付款完成,再次提交支付
				if (payMent.equals("WX")) {
					if (TextUtils.isEmpty(orderId)) {
						CommonUtil.showLongToast(this, "订单号不存在");
						btnConfirm.setEnabled(true);
						return;
					}
					WXPay();
				} else {
					if (TextUtils.isEmpty(orderId)) {
						CommonUtil.showLongToast(this, "订单号不存在");
						btnConfirm.setEnabled(true);
						return;
					}
					ZFBPay();
				}
			}
		}
	}

	/**
	 * Checks the box that matches the current tag so an opened panel shows the saved choice. It
	 * does nothing while collapsed or when no tag is set.
	 */
	private void showInvoiceBox() {
		if (isExpandInvoice) {
			if (tv_invoice_info.getTag() == null) {
				return;
			}
			String checkType = (String) tv_invoice_info.getTag();
			if (checkType.equals("1")) {
				chek_no_invoice.setChecked(true);
				chek_single.setChecked(false);
				chek_comp.setChecked(false);
			} else if (checkType.equals("2")) {
				chek_no_invoice.setChecked(false);
				chek_single.setChecked(true);
				chek_comp.setChecked(false);
			} else if (checkType.equals("3")) {
				chek_no_invoice.setChecked(false);
				chek_single.setChecked(false);
				chek_comp.setChecked(true);
			}
		}
	}

	/**
	 * Highlights the tapped panel, resets the other and sets payMent. A null tag counts as not
	 * selected; when the panel is already selected its looks stay the same, but payMent is still
	 * set.
	 */
	private void switchPayMent(View view, String payType) {
		if (payType.equals("ZFB")) {
			if (view.getTag() != null) {
				boolean isSelect = (Boolean) view.getTag();
				if (!isSelect) {
					wx_linear.setBackgroundResource(R.drawable.boder_23);
					zfb_linear
							.setBackgroundResource(R.drawable.shape_rec_black_border);
					zfb_linear.setTag(true);
					wx_linear.setTag(false);
				}
			} else {
				wx_linear.setBackgroundResource(R.drawable.boder_23);
				zfb_linear
						.setBackgroundResource(R.drawable.shape_rec_black_border);
				zfb_linear.setTag(true);
				wx_linear.setTag(false);
			}
			payMent = "ZFB";
		} else if (payType.equals("WX")) {
			if (view.getTag() != null) {
				boolean isSelect = (Boolean) view.getTag();
				if (!isSelect) {
					wx_linear
							.setBackgroundResource(R.drawable.shape_rec_black_border);
					zfb_linear.setBackgroundResource(R.drawable.boder_23);
					wx_linear.setTag(true);
					zfb_linear.setTag(false);
				}
			} else {
				wx_linear
						.setBackgroundResource(R.drawable.shape_rec_black_border);
				zfb_linear.setBackgroundResource(R.drawable.boder_23);
				wx_linear.setTag(true);
				zfb_linear.setTag(false);
			}
			payMent = "WX";
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK replies from the address screen are used; any other result code leaves
		// the current receiver unchanged.
		switch (resultCode) {
		case RESULT_OK:
			if (data != null) {
				Parcelable parcelableExtra = data
						.getParcelableExtra("key_receiver_data");
				boolean isDelete = data.getBooleanExtra("key_is_delete", false);
				// A delete flag clears the receiver even if an address was also returned, so the
				// next order attempt asks for an address.
				if (isDelete) {
					updateAddress(null, isDelete);
				} else {
					if (parcelableExtra != null) {
						// The returned parcelable is cast to ReceiverFilter, so the address screen
						// must return that type under key_receiver_data.
						ReceiverFilter rFilter = ((ReceiverFilter) parcelableExtra);
						updateAddress(rFilter, false);
					}
				}
			}
			break;

		default:
			break;
		}
	}

}
