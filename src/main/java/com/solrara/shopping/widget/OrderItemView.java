/*
 * Shows one order as a list row and turns its action buttons into messages for a Handler. The
 * caller sets the row position and the handler, then calls setData with an OrderFilterVo. setData
 * fills the header and totals, runs the unpaid countdown, and builds a row for each product: the
 * first five always show and the rest go into a foldable area. It then picks the action buttons
 * for the order status. Each button's tag holds the row position and an action tag; a click sends
 * the mapped action code with that array. Fold state is kept in tags on linear_more and in
 * boundDetail, so it survives when the same view is bound again.
 */
package com.solrara.shopping.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrara.common.BaseConfig;
import com.solrara.common.config.ApplicationInfo;
import com.solrara.common.interfaces.IData;
import com.solrara.common.util.CommonUtil;
import com.solrara.common.vo.shopping.OrderDetailFilterVo;
import com.solrara.common.vo.shopping.OrderFilterVo;
import com.solrara.common.vo.shopping.PaymentFilterListVo;
import com.solrara.shopping.R;
import com.solrara.shopping.bussiness.OrderFactory;
import com.solrara.shopping.bussiness.OrderStateManager.StateButonTag;
import com.solrara.shopping.bussiness.OrderStateManager.StateText;
import com.solrara.shopping.bussiness.OrderStateManager.StateValue;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class OrderItemView extends LinearLayout implements IData,
		OnClickListener {

	protected LayoutInflater inflater;
	protected TextView txtOrderNumber;
	protected TextView txtOrderState;
	protected TextView tv_pay;// 应付或者实付
	protected TextView tv_product_sum_qty;
	protected TextView tv_product_all_prices;
	protected TextView tv_product_fee;
	protected TextView tv_outtime;
	protected Button btnLeft;
	protected Button btnRight;
	protected Button btnMiddle;
	protected RelativeLayout linear_more;
	protected LinearLayout linear_product;// 前5个产品
	protected LinearLayout linear_more_product;// 超出5个其他全部数量
	protected LinearLayout linearbuttom;// 按钮所在布局
	protected TextView tv_mb2c_expand_more;// 点击显示其余产品
	protected ImageView img_more;
	/**
	 * Compared by reference, not by content, in loadProductLayout to tell a new order's product
	 * list from the same list bound again.
	 */
	private List<OrderDetailFilterVo> boundDetail;// 上次绑定的产品列表
	protected RelativeLayout order_relative;
	protected LinearLayout linear_btn;
	protected RelativeLayout refund_relative;
	protected Button btnRefundLeft;
	protected Button btnRefundRight;

	/**
	 * When null, button clicks send nothing and a timed-out order removes no pending message.
	 */
	protected Handler mHandle;

	/**
	 * Becomes the first element of every button tag array, so it must be set before setData to
	 * point at the right row.
	 */
	protected int itemPosition;

	public int getItemPosition() {
		return itemPosition;
	}

	public void setItemPosition(int itemPosition) {
		this.itemPosition = itemPosition;
	}

	/**
	 * The layout is inflated into this view before init runs, because init finds every child view
	 * by id inside that layout.
	 */
	public OrderItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(getContext()).inflate(R.layout.u_order_item_view,
				this);
		this.inflater = LayoutInflater.from(context);
		init();

	}

	protected List<TextView> textViewList;

	// 初始化控件
	public void init() {
		// buttom_spilt is declared lower in the class but is assigned here with the other views.
		txtOrderNumber = (TextView) findViewById(R.id.tv_order_number);
		txtOrderState = (TextView) findViewById(R.id.tv_order_state);

		tv_product_sum_qty = (TextView) findViewById(R.id.tv_product_sum_qty);
		tv_product_all_prices = (TextView) findViewById(R.id.tv_product_all_prices);
		tv_product_fee = (TextView) findViewById(R.id.tv_product_fee);
		tv_pay = (TextView) findViewById(R.id.tv_pay);
		tv_outtime = (TextView) findViewById(R.id.tv_outtime);
		btnLeft = (Button) findViewById(R.id.btnLeft);
		btnRight = (Button) findViewById(R.id.btnRight);
		btnMiddle = (Button) findViewById(R.id.btnMiddle);
		linear_more = (RelativeLayout) findViewById(R.id.linear_more);
		order_relative = (RelativeLayout) findViewById(R.id.order_relative);
		linear_product = (LinearLayout) findViewById(R.id.linear_product);
		linear_more_product = (LinearLayout) findViewById(R.id.linear_more_product);
		linearbuttom = (LinearLayout) findViewById(R.id.linearbuttom);
		buttom_spilt = findViewById(R.id.buttom_spilt);
		tv_mb2c_expand_more = (TextView) findViewById(R.id.tv_mb2c_expand_more);
		img_more = (ImageView) findViewById(R.id.img_more);

		textViewList = new ArrayList<TextView>();

	}

	/**
	 * Clicks and the timeout cleanup go through this handler, so it should be set before the row
	 * is shown.
	 */
	@Override
	public void setCallHandler(Handler handle) {
		this.mHandle = handle;
	}

	/**
	 * Requires at least one payment record. The first record's status "0" gives the label 应付, and
	 * any other status gives 实付. This step runs outside the try block below.
	 */
	@Override
	public void setData(Object modelData) {
		final OrderFilterVo orderVo = (OrderFilterVo) modelData;
		tv_pay.setText(((PaymentFilterListVo) orderVo.getPaymentFilterLists().get(0)).getStatus()
				.equals("0") ? "应付:" : "实付:");
		// The big price line shows the order total, while tv_product_fee shows only the fee.
		final double payAmount = orderVo.getOrderTotalPrice();

		txtOrderState.setText(orderVo.getStatusName());

		txtOrderNumber.setText(orderVo.getOrderNo());
		tv_product_fee.setText(String.format("￥%s",
				CommonUtil.showPrice(String.valueOf(orderVo.getOrderFee()))));

		tv_product_sum_qty.setText(String.format("共%s件商品", OrderFactory
				.getOrderProductQty(orderVo)));
		tv_product_all_prices.setText(String.format("￥%s",
				CommonUtil.showPrice(String.valueOf(payAmount))));
		// Status is compared as an int parsed from the StateValue string, and the countdown line
		// shows only for the unpaid state.
		final boolean isShowTime = orderVo.getStatus() == Integer
				.parseInt(StateValue.UNPAY.getValue());
		tv_outtime.setVisibility(isShowTime ? View.VISIBLE : View.GONE);
		if (isShowTime) {// 当前状态是未付款时
			// Elapsed time since the order was created, compared below against endTime, which is
			// in seconds.
			long outTime = CommonUtil.getCoustDownMilsTime(orderVo
					.getCreateDate());
			// Example: ORDER_TIME_OUT "30" gives 1800 seconds.
			final long endTime = Long.parseLong(BaseConfig.ORDER_TIME_OUT) * 60;// 将分钟转换成秒
			// Once time runs out, the order is marked closed (status 9) on the passed object
			// itself. Any pending handler message with what 3000 is removed.
			if (outTime >= endTime) {// 当到了设置的时间后，设置当前状态为超时关闭
				tv_outtime.setVisibility(View.GONE);
				orderVo.setStatus(9);
				orderVo.setStatusName("交易关闭");
				txtOrderState.setText(orderVo.getStatusName());
				if (null != mHandle) {
					mHandle.removeMessages(3000);
				}
			} else {
				// 显示剩余的分秒
				final long lltime = endTime - outTime;
				orderVo.time = lltime;

				tv_outtime.setText(String.format("%s分%s秒后 关闭",
						(lltime / 60) % 60, lltime % 60));
			}
		}
		// Replaced on every bind. The listener reads everything from the tags that
		// loadProductLayout puts on linear_more, so with five or fewer products the more_item_data
		// tag is null and a click does nothing. Collapsing rebuilds the "显示其余N款" text from the
		// count stored under show_other_view.
		linear_more.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LinearLayout liLayout = (LinearLayout) v
						.getTag(R.id.more_item_data);
				if (liLayout != null) {
					TextView textView = (TextView) v
							.getTag(R.id.show_other_textview);
					ImageView imageView = (ImageView) v
							.getTag(R.id.show_other_iamgeview);
					Boolean isexpand = (Boolean) v.getTag(R.id.is_expand_view);
					if (isexpand)// 收缩
					{
						int othNum = (Integer) v.getTag(R.id.show_other_view);
						textView.setText(String.format("显示其余%s款", othNum));
						imageView.setImageResource(R.drawable.arrow_bottom);
						liLayout.setVisibility(View.GONE);
						v.setTag(R.id.is_expand_view, false);
					} else// 展开
					{
						v.setTag(R.id.is_expand_view, true);
						textView.setText("收起");
						imageView.setImageResource(R.drawable.arrow_top);
						liLayout.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		// Any exception while building rows or buttons is dropped. An empty detail list clears the
		// rows and still sets the buttons for the order status.
		try {
			// A null detail list skips both steps, so the product rows and buttons from the
			// previous bind stay on screen.
			if (null != orderVo.getOrderDetailList()) {
				List<OrderDetailFilterVo> productDetail = orderVo
						.getOrderDetailList();
				loadProductLayout(productDetail, itemPosition);
				forOrderStatusShowBtn(orderVo, itemPosition);
			}
		} catch (Exception ex) {

		}
	}

	// 加载订单中的产品列表，超过5个的放入可折叠区域
	private void loadProductLayout(List<OrderDetailFilterVo> productDetail,
			int positon) {
		// Both containers are emptied first, so a reused view does not stack rows from an earlier
		// order.
		linear_product.removeAllViews();
		linear_more_product.removeAllViews();
		// Exactly five products fit without folding. Example: seven products leave two in the
		// folded area, with the text "显示其余2款".
		if (productDetail.size() <= 5) {
			linear_more.setVisibility(View.GONE);
		} else {
			linear_more.setVisibility(View.VISIBLE);
			// The tags are written again when another order's products are bound, so the expand
			// flag starts collapsed and the hidden count matches this order.
			if (productDetail != boundDetail) {
				linear_more.setTag(R.id.more_item_data, null);
			}
			// A null tag means the fold state has not been built for this list. It starts
			// collapsed, with the folded view, text, arrow and hidden count stored for the click
			// listener.
			if (null == linear_more.getTag(R.id.more_item_data)) {
				img_more.setImageResource(R.drawable.arrow_bottom);
				tv_mb2c_expand_more.setText(String.format("显示其余%s款",
						productDetail.size() - 5));
				linear_more.setTag(R.id.is_expand_view, false);
				linear_more.setTag(R.id.more_item_data, linear_more_product);
				linear_more.setTag(R.id.show_other_textview,
						tv_mb2c_expand_more);
				linear_more.setTag(R.id.show_other_iamgeview, img_more);
				linear_more.setTag(R.id.show_other_view,
						productDetail.size() - 5);
			}
			// The folded area follows the stored expand flag, so the same order bound again keeps
			// its expanded or collapsed state.
			if ((Boolean) linear_more.getTag(R.id.is_expand_view)) {
				linear_more_product.setVisibility(View.VISIBLE);
			} else {
				linear_more_product.setVisibility(View.GONE);
			}
		}
		// Saved after the check above, so the next bind can tell whether the list changed.
		boundDetail = productDetail;
		// Row index within this order. It decides the container and whether the separator shows.
		int count = 0;
		for (final OrderDetailFilterVo orderDetailFilter : productDetail) {
			// Each product gets a freshly inflated row, because the containers were cleared above.
			View orderProduct = inflater.inflate(R.layout.u_orderproduct_item,
					null);
			ImageView productImg = (ImageView) orderProduct
					.findViewById(R.id.commodityImg);
			ImageView img_collocation = (ImageView) orderProduct
					.findViewById(R.id.img_collocation);

			TextView productName = (TextView) orderProduct
					.findViewById(R.id.txtProductName);
			TextView productCount = (TextView) orderProduct
					.findViewById(R.id.txtProductNum);
			TextView productColor = (TextView) orderProduct
					.findViewById(R.id.txtProductColor);
			TextView productSize = (TextView) orderProduct
					.findViewById(R.id.txtProductSize);
			TextView productAmount = (TextView) orderProduct
					.findViewById(R.id.txtProductPrice);
			final TextView tv_brandname = (TextView) orderProduct
					.findViewById(R.id.tv_brandname);

			View view_spilt = orderProduct.findViewById(R.id.view_spilt);
			// Assumes each detail has its product class and product info set, since none of these
			// getters are null-checked; an exception here is dropped by setData's try block.
			productName.setText(orderDetailFilter.getOrderProductCls()
					.getProductInfo().getProdName());
			productCount.setText(String.format("×%s", orderDetailFilter
					.getOrderDetailInfo().getOrderQty()));
			productColor.setText(CommonUtil.getColorOrSizeFormat(
					orderDetailFilter.getOrderProductCls().getProductInfo()
							.getColorName(), true));
			productSize.setText(CommonUtil.getColorOrSizeFormat(orderDetailFilter
					.getOrderProductCls().getProductInfo().getSpecName(),
					false));
			String salePrice = String.valueOf(orderDetailFilter
					.getOrderProductCls().getProductInfo().getSalePrice());
			productAmount.setText(String.format("￥%s",
					CommonUtil.showPrice(salePrice)));
			// The brand label is hidden when CommonUtil.isNull reports no brand name, but the text
			// is set either way.
			tv_brandname.setVisibility(CommonUtil.isNull(orderDetailFilter
					.getOrderProductCls().getProductInfo().getBrand_name()) ? View.GONE
					: View.VISIBLE);
			tv_brandname.setText(orderDetailFilter.getOrderProductCls()
					.getProductInfo().getBrand_name());
			int loadOtherView = 5;
			// Indices 0 to 4 go to linear_product and index 5 onward to the folded area. Example:
			// the sixth product (count 5) is the first folded row.
			if (count >= loadOtherView) {// 第五个之后的产品放入折叠区域
				linear_more_product.addView(orderProduct);
			} else {
				linear_product.addView(orderProduct);
			}
			// Only the first row overall hides its separator, so the first folded row still shows
			// one.
			if (count == 0) {
				view_spilt.setVisibility(View.GONE);
			} else {
				view_spilt.setVisibility(View.VISIBLE);
			}
			count++;
			// The thumbnail URL is built from the product's colour image path at 120 by 120.
			String url = CommonUtil
					.getSoaThumUrl(orderDetailFilter.getOrderProductCls()
							.getProductInfo().getColorFilePath(), 120, 120);
			ImageLoader.getInstance().displayImage(url, productImg,
					BaseConfig.aImgLoaderOptions);
			// 是否将此隐藏作为活动标志 start
			if (CommonUtil.isNull(orderDetailFilter.getOrderProductCls()
					.getProductInfo().getActivity_icon())
					|| "youfannews".equals(ApplicationInfo.getInstance().getAppName())) {
				// The activity icon is hidden when the product has none, or when the app name is
				// "youfannews".
				img_collocation.setVisibility(View.GONE);
			} else {
				img_collocation.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
						orderDetailFilter.getOrderProductCls().getProductInfo()
								.getActivity_icon(), img_collocation,
						BaseConfig.aImgLoaderOptions);
			}
			// end
		}
	}

	/**
	 * Set to GONE in every branch of forOrderStatusShowBtn.
	 */
	protected View buttom_spilt;

	// 根据订单状态显示对应的操作按钮
	private void forOrderStatusShowBtn(final OrderFilterVo orderFilter,
			int position) {
		// Each branch sets visibility, text, a tag array of [position, action tag] and this view
		// as listener for the buttons it shows. A status that matches no branch hides the button
		// bar and the left and right buttons.
		if (orderFilter.getStatus() == Integer.parseInt(StateValue.UNPAY
				.getValue())) {// 待付款 取消订单 去付款
			btnLeft.setVisibility(View.VISIBLE);
			btnRight.setVisibility(View.VISIBLE);
			btnMiddle.setVisibility(View.GONE);
			linearbuttom.setVisibility(View.VISIBLE);
			buttom_spilt.setVisibility(View.GONE);
			btnRight.setText(StateText.GOPAYMENT.getValue());
			btnLeft.setText(StateText.CANCELORDERTEXT.getValue());
			btnRight.setTag(new Object[] { position,
					StateButonTag.PAYMENT.getValue() });
			btnLeft.setTag(new Object[] { position,
					StateButonTag.CANCELORDER.getValue() });
			btnRight.setOnClickListener(this);
			btnLeft.setOnClickListener(this);
		} else if (orderFilter.getStatus() == Integer
				.parseInt(StateValue.CONFIRMED.getValue())
				|| orderFilter.getStatus() == Integer.parseInt(StateValue.AUDITED
						.getValue())
				|| orderFilter.getStatus() == Integer
						.parseInt(StateValue.ASSIGNED.getValue())
				|| orderFilter.getStatus() == Integer
						.parseInt(StateValue.PICKING.getValue()))// 已确认
		{
			// 联系卖家
			btnLeft.setVisibility(View.GONE);
			// Confirmed, audited, assigned and picking orders get only the contact button, and the
			// bar container is hidden.
			btnRight.setVisibility(View.VISIBLE);
			linearbuttom.setVisibility(View.GONE);
			buttom_spilt.setVisibility(View.GONE);
			btnRight.setText(StateText.CONTACTCUSTOMERTEXT.getValue());
			btnRight.setTag(new Object[] { position,
					StateButonTag.CONTACTCUSTOMER.getValue() });
			btnRight.setOnClickListener(this);
		} else if (orderFilter.getStatus() == Integer
				.parseInt(StateValue.SENDING.getValue())) {// 配送中 确认收货 查看物流
			// For an order being delivered, the right button confirms receipt and the left one
			// shows logistics.
			btnLeft.setVisibility(View.VISIBLE);
			btnRight.setVisibility(View.VISIBLE);
			btnMiddle.setVisibility(View.GONE);
			linearbuttom.setVisibility(View.VISIBLE);
			buttom_spilt.setVisibility(View.GONE);
			btnRight.setText(StateText.CONFIRMRECEIVERTEXT.getValue());
			btnLeft.setText(StateText.LOOKLOGICSTICSTEXT.getValue());
			btnRight.setTag(new Object[] { position,
					StateButonTag.CONFIRMRECEIVER.getValue() });
			btnLeft.setTag(new Object[] { position,
					StateButonTag.LOOKLOGISTICS.getValue() });
			btnRight.setOnClickListener(this);
			btnLeft.setOnClickListener(this);
		} else if (orderFilter.getStatus() == Integer.parseInt(StateValue.RECEIVERED.getValue()) || orderFilter.getStatus() == Integer.parseInt(StateValue.FINISH.getValue())) {
			// 已收货或已完成 删除订单 查看物流 评价
			boolean isAllAppraise = OrderFactory.isAppraiseAll(orderFilter);
			// Only the right button's text depends on whether every item has been appraised. Its
			// tag is APPARISEORDER either way, so a click on it maps to action 2005.
			if (!isAllAppraise) {
				btnRight.setText(StateText.APPARISEORDERTEXT.getValue());
			} else {
				btnRight.setText(StateText.LOOKAPPRAISETEXT.getValue());
			}
			btnLeft.setVisibility(View.VISIBLE);
			btnRight.setVisibility(View.VISIBLE);
			btnMiddle.setVisibility(View.VISIBLE);
			linearbuttom.setVisibility(View.VISIBLE);
			buttom_spilt.setVisibility(View.GONE);
			btnLeft.setText(StateText.DELETEORDERTEXT.getValue());
			btnMiddle.setText(StateText.LOOKLOGICSTICSTEXT.getValue());
			btnLeft.setTag(new Object[] { position,
					StateButonTag.DELETEORDER.getValue() });
			btnRight.setTag(new Object[] { position,
					StateButonTag.APPARISEORDER.getValue() });
			btnMiddle.setTag(new Object[] { position,
					StateButonTag.LOOKLOGISTICS.getValue() });

			btnRight.setOnClickListener(this);
			btnLeft.setOnClickListener(this);
			btnMiddle.setOnClickListener(this);
		} else if (orderFilter.getStatus() == Integer
				.parseInt(StateValue.CLOSED.getValue()))// 交易关闭 删除订单
		{
			// A closed order shows only the delete button on the left.
			btnLeft.setVisibility(View.VISIBLE);
			btnRight.setVisibility(View.GONE);
			btnMiddle.setVisibility(View.GONE);
			linearbuttom.setVisibility(View.VISIBLE);
			buttom_spilt.setVisibility(View.GONE);
			btnLeft.setText(StateText.DELETEORDERTEXT.getValue());
			btnLeft.setTag(new Object[] { position,
					StateButonTag.DELETEORDER.getValue() });
			btnLeft.setOnClickListener(this);
		} else {
			linearbuttom.setVisibility(View.GONE);
			buttom_spilt.setVisibility(View.GONE);
			btnLeft.setVisibility(View.GONE);
			btnRight.setVisibility(View.GONE);
		}
	}

	/**
	 * All three buttons go through the same steps. The tag array is passed as message.obj, so the
	 * receiver gets the row position at index 0 and the action tag at index 1. Any other view id,
	 * or a null handler, sends nothing.
	 */
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btnLeft) {
			if (null != mHandle) {
				Object[] object = (Object[]) view.getTag();
				final String btnTag = (String) object[1];
				final int msgType = getOrderAction(btnTag);
				Message message = Message.obtain();
				message.what = msgType;
				message.obj = object;
				mHandle.sendMessage(message);
			}
		} else if (view.getId() == R.id.btnRight) {
			if (null != mHandle) {
				Object[] object = (Object[]) view.getTag();
				final String btnTag = (String) object[1];
				final int msgType = getOrderAction(btnTag);
				Message message = Message.obtain();
				message.what = msgType;
				message.obj = object;
				mHandle.sendMessage(message);
			}
		} else if (view.getId() == R.id.btnMiddle) {
			if (null != mHandle) {
				Object[] object = (Object[]) view.getTag();
				final String btnTag = (String) object[1];
				final int msgType = getOrderAction(btnTag);
				Message message = Message.obtain();
				message.what = msgType;
				message.obj = object;
				mHandle.sendMessage(message);
			}
		}
	}

	/**
	 * Tags are matched with equals against the StateButonTag values. Tags with no matching branch,
	 * such as CONTACTCUSTOMER, LOOKLOGISTICS and APPARISEORDER, all give 2005. A receiver that
	 * must tell those apart has to read obj[1]. Example: DELETEORDER gives 2010 and PAYMENT gives
	 * 2003.
	 */
	private int getOrderAction(String btnTag) {
		int action;
		if (btnTag.equals(StateButonTag.CANCELORDER.getValue())) {
			action = 2000;// 取消订单
		} else if (btnTag.equals(StateButonTag.APPLYREFUNDMONEY.getValue())) {
			action = 2001;// 申请退款
		} else if (btnTag.equals(StateButonTag.APPLYREFUNDGOODS.getValue())) {
			action = 2002;// 申请退货退款
		} else if (btnTag.equals(StateButonTag.PAYMENT.getValue())) {
			action = 2003;// 去付款
		} else if (btnTag.equals(StateButonTag.CONFIRMRECEIVER.getValue())) {
			action = 2004;// 确认收货
		} else if (btnTag.equals(StateButonTag.DELETEORDER.getValue())) {
			action = 2010;// 删除订单
		} else {
			action = 2005;
		}
		return action;

	}
}
