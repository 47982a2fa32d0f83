/*
 * Builds shopping-order requests, sends them through ShopAndOrderHttpClient, and reads the JSON
 * replies. Results go back to the caller through the small single-method callback interfaces
 * nested in this class, and callbacks get success flags, ids, counts or messages rather than raw
 * responses. The class also converts cart and order detail lists into the item lists the coupon
 * and cart calls need, decides whether appraise buttons show, and opens order, payment-result and
 * logistics screens. The user id comes from the UserVo stored in BaseDbHelper. WX payment works
 * through the WXManager singleton, which is given its package-data source before a pay flow is
 * created.
 */
package com.solrara.shopping.bussiness;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.solrara.common.BaseDbHelper;
import com.solrara.common.BaseErrorCode;
import com.solrara.common.BaseHttpClient;
import com.solrara.common.handler.OnExtendJsonResultListener;
import com.solrara.common.handler.OnJsonResultListener;
import com.solrara.common.manager.WXManager;
import com.solrara.common.proxy.UserProxy;
import com.solrara.common.util.CommonUtil;
import com.solrara.common.vo.PayModelVo;
import com.solrara.common.vo.UserVo;
import com.solrara.common.vo.shopping.OrderDetailFilterVo;
import com.solrara.common.vo.shopping.OrderFilterVo;
import com.solrara.common.vo.shopping.RedPackageProdInfo;
import com.solrara.common.vo.shopping.ShoppingCartCreateDto;
import com.solrara.lib.log.SolraraLogger;
import com.solrara.shopping.ShopAndOrderActivityProxy;
import com.solrara.shopping.ShopAndOrderHttpClient;
import com.solrara.shopping.bean.order.CreatorOrderInfo;
import com.solrara.shopping.bean.order.OrderCouponUserFilter;
import com.solrara.shopping.bean.order.OrderInCouponVo;
import com.solrara.shopping.bean.order.OrderInfoVo;
import com.solrara.shopping.bean.order.PromotionDisFeeCalcVo;
import com.solrara.shopping.event.PaySuccessEvent;
import com.solrara.shopping.ui.OrderActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderFactory {

	private static final String TAG = OrderFactory.class.getSimpleName();

	/**
	 * Coupon id meaning that no coupon was chosen; createOrder leaves out the voucher fields when
	 * the selected coupon carries this id.
	 */
	public static final String NON_USE_RED = "0X111";
	
	private static Object object = new Object();

	public static final String NO_INVOICE = "1";

	public static final String SINGLE_INVOICE = "2";

	public static final String COMPA_INVOICE = "3";

	/**
	 * Receives true only when WXManager returned a PayModelVo and the pay request was sent;
	 * otherwise it receives false.
	 */
	public static interface PrePayCreate {
		public void prePayCreateResult(boolean isSuccess);
	}


	/**
	 * 订单创建流程
	 *
	 * @param orderInfo
	 * @param createOrder
	 */
	public static void createOrder(CreatorOrderInfo orderInfo,
			final CreateOrder createOrder) {
		// 0:参数初始化
		String userId = BaseDbHelper.getInstall().getVo(UserVo.class,
				UserVo.class).getUserId();
		// Each map becomes one JSON object when Gson serializes the list, so these lists end up as
		// JSON arrays of flat string objects.
		ArrayList<Map<String, String>> jsonArray = new ArrayList<Map<String, String>>();
		ArrayList<Map<String, String>> jsPayMentArray = new ArrayList<Map<String, String>>();

		RequestParams reqParams = new RequestParams();
		// A null user id is sent as an empty string, so the parameter is still present in the
		// request.
		reqParams.put("userId", userId == null ? "" : userId);
		reqParams.put("token", UserProxy.getToken());
		reqParams.put("memo", orderInfo.getOrderRemark() == null ? ""
				: orderInfo.getOrderRemark());
		// Every order created here carries the fixed type "5".
		reqParams.put("type", "5");
		reqParams.put("receiver", orderInfo.getReceiver());
		reqParams.put("teL_PHONE", orderInfo.getMobile());
		reqParams.put("country", orderInfo.getCountry() == null ? ""
				: orderInfo.getCountry());
		reqParams.put("province", orderInfo.getProvince() == null ? ""
				: orderInfo.getProvince());
		reqParams.put("city", orderInfo.getCity() == null ? "" : orderInfo
				.getCity());
		reqParams.put("county", orderInfo.getCounty() == null ? "" : orderInfo
				.getCounty());
		reqParams.put("address", orderInfo.getAddress());
		reqParams.put("posT_CODE",
				orderInfo.getPostCode() == null ? "" : orderInfo.getPostCode());
		reqParams.put("senD_REQUIRE", orderInfo.getResquireInfo() == null ? ""
				: orderInfo.getResquireInfo());
		reqParams.put("invoicE_TITLE", orderInfo.getInvoiceInfo() == null ? ""
				: orderInfo.getInvoiceInfo());
		reqParams.put("SHOP_CODE", orderInfo.getShopCode());
		// A new unique id is made from the context on each call, so every createOrder request
		// carries a different value.
		reqParams.put("uniquesessionid",
				CommonUtil.createUniqueId(orderInfo.getContext()));

		// Holds exactly one online payment entry, with the total amount formatted by
		// CommonUtil.decimalFormat.
		Map<String, String> jsPayMentObject = new HashMap<String, String>();
		jsPayMentObject.put("payment", "ON_LINE");
		jsPayMentObject.put("paY_TYPE", orderInfo.getPayType());
		jsPayMentObject.put("makE_AMOUNT",
				CommonUtil.decimalFormat(orderInfo.getAllPrice()));
		jsPayMentArray.add(jsPayMentObject);

		// Sent as one JSON string, for example
		// [{"payment":"ON_LINE","paY_TYPE":...,"makE_AMOUNT":...}], because the request takes
		// string values.
		reqParams
				.put("paymentAry", new Gson().toJson(jsPayMentArray));

		// 1：购物车数组
		List<ShoppingCartCreateDto> prodList = orderInfo.getProdList();

		// When the product list is null or empty, the cartList parameter is left out entirely.
		if (prodList != null && prodList.size() > 0) {
			for (ShoppingCartCreateDto shopping_element : prodList) {
				// The try covers one cart item at a time: an exception is printed, that item is
				// skipped, and the remaining items are still added.
				try {
					// 2：购物车对应的单个商品参数
					Map<String, String> jsonCartObject = new HashMap<String, String>();
					String buyQuantity = shopping_element.QTY;
					String sellerID = shopping_element.shareSellerID;
					if (!TextUtils.isEmpty(orderInfo.getSellerid())) {
						sellerID = orderInfo.getSellerid();
					}
					jsonCartObject
							.put("cartId", shopping_element.id == null ? ""
									: shopping_element.id);
					jsonCartObject.put("barcode",
							shopping_element.barcode == null ? ""
									: shopping_element.barcode);
					// A null quantity is sent as "0".
					jsonCartObject.put("num",
							buyQuantity == null ? "0" : buyQuantity);
					jsonCartObject.put("cid",
							shopping_element.collocatioN_ID == null ? ""
									: shopping_element.collocatioN_ID);
					// Only an isVilad of "true" (in any letter case) sends the item's
					// PROMOTION_ID; null, empty or any other text sends "0".
					jsonCartObject
							.put("aid",
									(Boolean.parseBoolean(shopping_element.isVilad) && !TextUtils
											.isEmpty(shopping_element.isVilad)) ? shopping_element.PROMOTION_ID
											: "0");
					jsonArray.add(jsonCartObject);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			reqParams
					.put("cartList", new Gson().toJson(jsonArray));
		}

		// 优惠券相关
		OrderCouponUserFilter couponProdUserVo = orderInfo.getCouponProdUserVo();
		// A chosen coupon must have a non-null id, because equals is called on it; a null coupon
		// or the NON_USE_RED id sends no voucher fields.
		if (couponProdUserVo != null && !couponProdUserVo.id.equals(NON_USE_RED)) {
			reqParams.put("vouchers", couponProdUserVo.vouchers);
			reqParams.put("vouchersId", couponProdUserVo.id);
		}

		// 发送订单创建的后台请求
		ShopAndOrderHttpClient.createOrder(reqParams,
				new OnExtendJsonResultListener<OrderInfoVo>() {

					// Left empty because the outcome is read from the raw JSON in onExtendData
					// below.
					@Override
					public void onSuccess(OrderInfoVo vo) {

					}

					@Override
					public void onFailure(int errorCode, String msg) {
						// On transport failure the caller gets false, an empty order id and
						// message, and an amount of 0.
						createOrder.createResult(false, "", "", 0);
					}

					@Override
					public void onExtendData(JSONObject json) {
						// A reply with isSuccess of "true" or "1" counts as created;
						// waitingPayAmount comes from optDouble, so a missing value arrives as
						// NaN, not 0.
						if (json.has("isSuccess")) {
							String result = json.optString("isSuccess");
							if (result.equals("true") || result.equals("1")) {
								createOrder.createResult(true,
										json.optString("orderId"),
										json.optString("message"),
										json.optDouble("waitingPayAmount"));
							} else {
								createOrder.createResult(false, "",
										json.optString("message"), 0);
							}
						} else {
							// Without isSuccess, only a data field plus a status equal to
							// MSG_TYPE_ERROR_103 triggers a callback, with the code as text in the
							// message slot; other reply shapes produce no callback.
							if (json.has("data")) {
								try {
									if (BaseErrorCode.MSG_TYPE_ERROR_103 == json.getInt("status")) {
										createOrder.createResult(false, "",
												String.valueOf(BaseErrorCode.MSG_TYPE_ERROR_103), 0);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					}
				});
	}

	/**
	 * 支付流程前置创建方法
	 */
	public static void prePayFlowCreate(final Context context,
			WXManager.GetPackageDatas getPackageData, final List<PayModelVo> payModelList,
			final PrePayCreate prePayCreate) {
		// The same package-data source is stored on the singleton and then passed to
		// preWXPayCreate, so both steps use one object.
		WXManager.getInstance(context).setGetPackageDatas(getPackageData);

		WXManager.getInstance(context).preWXPayCreate(getPackageData,
				new WXManager.PreWXPayFlowCreate() {
					@Override
					public void preWXPayFlowCreate(PayModelVo payModelVo) {
						// A non-null model sends the pay request with two empty strings before
						// reporting true; a null model reports false and sends nothing.
						if (payModelVo != null) {
							WXManager.getInstance(context).sendPayReq(
									payModelVo, "", "");
							prePayCreate.prePayCreateResult(true);
						} else {
							if (payModelVo != null
									&& payModelList != null
									&& payModelList.size() == 1) {
							}
							prePayCreate.prePayCreateResult(false);
						}
					}
				});
	}

	/**
	 * 购物车列表转化为红包列表
	 *
	 * @param prodList
	 * @return
	 */
	public static List<RedPackageProdInfo> getShopList(
			List<ShoppingCartCreateDto> prodList) {
		// Makes one RedPackageProdInfo per cart item, in list order, with the barcode stored as
		// prodClsCode; a null list throws.
		List<RedPackageProdInfo> redPackageProdInfos = new ArrayList<RedPackageProdInfo>();
		for (ShoppingCartCreateDto shoppingCartCreateDto : prodList) {
			RedPackageProdInfo redPackageProdInfo = new RedPackageProdInfo();
			redPackageProdInfo.collocationId = shoppingCartCreateDto.collocatioN_ID;
			redPackageProdInfo.prodClsCode = shoppingCartCreateDto.barcode;
			redPackageProdInfo.qty = shoppingCartCreateDto.QTY;
			redPackageProdInfo.promotiodId = shoppingCartCreateDto.PROMOTION_ID;
			redPackageProdInfos.add(redPackageProdInfo);
		}
		return redPackageProdInfos;
	}

	/**
	 * 更新订单状态
	 *
	 * @param orderID
	 */
	public static void updateOrderStatus(String orderID) {
		// 调用服务端的接口
		ShopAndOrderHttpClient.updateOrderStatus(orderID,
				new OnJsonResultListener<String>() {
					@Override
					public void onSuccess(String vo) {

					}

					@Override
					public void onFailure(int errorCode, String msg) {

					}
				});

	}

	/**
	 * 查询订单
	 *
	 * @param index        订单状态Index
	 * @param currentIndex 分页使用字段
	 *
	 */
	public static void queryOrder(
			String index, int currentIndex, final QueryOrder queryOrder) {
		// The client takes the page index first and the state index second, which is the reverse
		// of this method's parameter order.
		ShopAndOrderHttpClient.queryOrder(currentIndex, index,
				new OnExtendJsonResultListener<List<OrderFilterVo>>() {

					@Override
					public void onSuccess(List<OrderFilterVo> vo) {

					}

					@Override
					public void onFailure(int errorCode, String msg) {
						// 封装好的数据回调至调用者
						queryOrder.queryOrderCollocation(false, errorCode,
								null);
					}

					@Override
					public void onExtendData(JSONObject json) {
						// A missing isSuccess gives an empty string from optString, which takes
						// the failure branch.
						String result = json.optString("isSuccess");
						if (result.equals("true") || result.equals("1")) {

							Gson gson = new Gson();
							int recordCount = json.optInt("total");
							JSONArray resultsArray = json.optJSONArray("results");
							// A null results array is parsed as "[]", so the success path hands
							// the caller an empty list rather than null.
							List<OrderFilterVo> orderFilterVoList = gson
									.fromJson(
											resultsArray == null ? "[]" : resultsArray
													.toString(),
											new TypeToken<List<OrderFilterVo>>() {
											}.getType());

							// For example, total 42 with 10 results reports 42 and the 10 orders;
							// an empty page reports 0 whatever total says.
							if (orderFilterVoList != null
									&& orderFilterVoList.size() > 0) {
								// 1:请求到数据
								queryOrder.queryOrderCollocation(true,
										recordCount, orderFilterVoList);
								return;
							}
							// 2:未请求到数据，记录数置为0
							queryOrder.queryOrderCollocation(true, 0,
									orderFilterVoList);
						} else {
							try {
								// The has check keeps getInt from throwing on a missing status; a
								// status that is not an int still throws and ends in the catch
								// below.
								if (json.has("status")
										&& BaseErrorCode.MSG_TYPE_ERROR_103 == json.getInt("status")) {
									queryOrder
											.queryOrderCollocation(false, BaseErrorCode.MSG_TYPE_ERROR_103,
													null);
								} else {
									queryOrder.queryOrderCollocation(false, 0,
											null);
								}
							} catch (JSONException e) {
								queryOrder.queryOrderCollocation(false, 0, null);
							}
						}
					}
				});
	}

	/**
	 * 点击打开订单详情页面
	 *
	 * @param orFilter 对应的订单数据model
	 */
	public static void openOrderDetail(Context context, OrderFilterVo orFilter) {
		ShopAndOrderActivityProxy.gotoOrderDetail(context, orFilter);
	}

	/**
	 * 确认收货接口
	 *
	 */
	public static void confirmReceiver(String orderId,
			final ConfirmReceiver confirmReceiver) {
		ShopAndOrderHttpClient.orderConfirmReceiver(orderId,
				new OnJsonResultListener<String>() {
					@Override
					public void onSuccess(String vo) {
						JSONObject jsonObject;
						try {
							// The reply text is parsed as a JSON array and its first object is
							// forwarded; a parse failure still reports true with a null object,
							// since the request itself succeeded.
							jsonObject = new JSONArray(vo).getJSONObject(0);
							confirmReceiver.confirmReceiver(true, jsonObject);
						} catch (JSONException e) {
							confirmReceiver.confirmReceiver(true, null);
						}
					}

					@Override
					public void onFailure(int errorCode, String msg) {
						confirmReceiver.confirmReceiver(false, null);
					}
				});
	}

	/**
	 * 取消订单的接口
	 *
	 */

	public static void cancelOrder(String orderId,
			final CancelOrder cancelOrder) {
		ShopAndOrderHttpClient.orderCancel(orderId,
				new OnJsonResultListener<String>() {
					@Override
					public void onSuccess(String vo) {
						// True only means the request succeeded; the response body is not read.
						cancelOrder.cancelResult(true);
					}

					@Override
					public void onFailure(int errorCode, String msg) {
						cancelOrder.cancelResult(false);

					}
				});
	}

	/**
	 * 删除订单的接口
	 */
	public static void deleteOrder(String orderId,
			final DeleteOrder deleteOrder) {
		// Uses the delete-or-redo client call with the "1" flag, and reports only whether the
		// request succeeded.
		ShopAndOrderHttpClient.deleteOrReDoOrder(orderId, "1",
				new OnJsonResultListener<String>() {
					@Override
					public void onSuccess(String vo) {
						deleteOrder.deleteResult(true);
					}

					@Override
					public void onFailure(int errorCode, String msg) {
						deleteOrder.deleteResult(false);
					}
				});
	}

	/**
	 * 买家对整个订单进行评价
	 *
	 * @param orderFilter
	 * @return : true 全部都评价过了 评价按钮不显示
	 */
	public static boolean isAppraiseAll(OrderFilterVo orderFilter) {
		boolean isAppraiseAll = false;
		// True only when the judge status equals the FINISHAPPRAISE value; a null judge status
		// throws here.
		if (orderFilter.getJudgeStatus().equals(
				OrderStateManager.OrderAppraiseState.FINISHAPPRAISE.getValue())) {
			isAppraiseAll = true;
		}
		return isAppraiseAll;
	}

	/**
	 * 对订单单个商品进行评价
	 *
	 * @return :true 该状态下 可显示 评价按钮
	 *        ；false 该状态下 不显示评价按钮
	 */
	public static boolean isShowAppraiseText(OrderFilterVo orderFilter) {
		// Start from "not fully appraised". When details exist, the button shows only if at least
		// one detail's operation code is "normal". Example: states mapping to [normal, other] give
		// count 1 and true; none normal give false; an empty detail list keeps true; an order
		// already fully appraised gives false.
		boolean isShow = !isAppraiseAll(orderFilter);
		if (!isAppraiseAll(orderFilter)) {
			List<OrderDetailFilterVo> orderDetailList = orderFilter
					.getOrderDetailList();
			if (orderDetailList.size() > 0) {
				int count = 0;
				for (OrderDetailFilterVo orderDetailFilter : orderDetailList) {
					// A detail whose getOrderDetailInfo is null throws here.
					String detailState = orderDetailFilter.getOrderDetailInfo()
							.getState();
					if (OrderRetrurnGoodsMoneyFactory.getOperationCode(
							detailState).equals("normal")) {
						isShow = true;
						count++;
					}
				}
				if (count == 0) {
					isShow = false;
				}
			}
		}
		return isShow;
	}

	public static interface QueryOrderStatusTotal {
	}

	public static void queryOrderStatusTotal(Context context,
			final QueryOrderStatusTotal queryOrderStatusTotal) {
		// Builds a parameter map keyed by the user id from the stored UserVo; no request is sent
		// and the callback is not invoked.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put(
				"UserId",
				BaseDbHelper.getInstall().getVo(UserVo.class,
						UserVo.class).getUserId());



	}

	public static interface QueryOrderCoupon {
		/**
		 * Success with a null list and a message means the request worked but no coupon applies.
		 */
		public void queryesult(boolean isSuccess,
				List<OrderCouponUserFilter> oredrCouponUserFilters,
				String message);
	}

	/**
	 * @param redPackageProdInfoList
	 */
	public static void queryOrderCoupon(
			List<RedPackageProdInfo> redPackageProdInfoList,
			final QueryOrderCoupon queryOrderCoupon) {
		ShopAndOrderHttpClient.getOrderRedPackageList(redPackageProdInfoList,
				new OnJsonResultListener<List<OrderCouponUserFilter>>() {

					@Override
					public void onSuccess(List<OrderCouponUserFilter> vo) {
						// A null or empty list is still reported as success, with a null list and
						// a message saying no coupon can be used.
						if (vo != null && vo.size() > 0) {
							queryOrderCoupon.queryesult(true, vo, "");
						} else {
							String message = "没有可使用的范票";
							queryOrderCoupon.queryesult(true, null, message);
						}

					}

					@Override
					public void onFailure(int errorCode, String msg) {
						queryOrderCoupon.queryesult(false, null, msg);
					}
				});
	}

	public static interface QueryOrderDisInfo {
		public void queryResult(boolean isSuccess,
				List<OrderInCouponVo> orderInCouponVos, String message);
	}

	public static interface QueryProductDisResult {
		public void queryResult(boolean isSuccess,
				List<PromotionDisFeeCalcVo> disFeeCalcVoList);
	}

	public static interface QueryProductFeeResult {
		public void queryResult(boolean isSuccess,
				List<PromotionDisFeeCalcVo> disFeeCalcVoList);
	}

	public static interface ConfirmReceiver {
		public void confirmReceiver(boolean isSuccess, JSONObject jsonObject);
	}

	public static interface CancelOrder {
		public void cancelResult(boolean isSuccess);
	}

	public static interface DeleteOrder {
		public void deleteResult(boolean isSuccess);
	}

	public static interface QueryOrder {
		/**
		 * The int holds the record count on success and an error code, or 0, on failure.
		 */
		public void queryOrderCollocation(boolean isSuccess,
				int isLoginInvalide, List<OrderFilterVo> orderFilterVoList);
	}

	public static interface CheckStockForPayResult {
		public void checkResult(boolean isSuccess, String message);
	}

	public static interface QueryProductPriceResult {

	}

	public static interface CreateOrder {
		/**
		 * nPrice is the waitingPayAmount from the reply on success, and 0 on every failure path.
		 */
		public void createResult(boolean isSuccess, String orderId,
				String message, double nPrice);
	}

	public static void queryOrderDisInfo(String couponCode,
			String vouchersId,
			List<RedPackageProdInfo> redPackageProdInfoList,
			final QueryOrderDisInfo queryOrderDisInfo) {
		ShopAndOrderHttpClient.getOrderCouponPlatFormInfo(couponCode,
				vouchersId, redPackageProdInfoList,
				new OnJsonResultListener<List<OrderInCouponVo>>() {

					@Override
					public void onSuccess(List<OrderInCouponVo> vos) {
						// A null or empty list is still reported as success, with a null list and
						// a poor-network message.
						if (vos != null && vos.size() > 0) {
							queryOrderDisInfo.queryResult(true, vos, "");
						} else {
							queryOrderDisInfo.queryResult(true, null, "网络欠佳");
						}

					}

					@Override
					public void onFailure(int errorCode, String msg) {
						queryOrderDisInfo.queryResult(false, null, msg);
					}
				});
	}

	public static List<ShoppingCartCreateDto> getShopCartDatas(
			List<OrderDetailFilterVo> orderDetailFilterVo) {
		// Only barcode (the product's prodNum) and QTY are filled in; for example, an order
		// quantity of 3 becomes "3", and the other fields keep their defaults.
		List<ShoppingCartCreateDto> list = new ArrayList<ShoppingCartCreateDto>();
		for (OrderDetailFilterVo obj : orderDetailFilterVo) {
			ShoppingCartCreateDto shoppingCartCreateDto = new ShoppingCartCreateDto();
			shoppingCartCreateDto.barcode = obj.getOrderProductCls()
					.getProductInfo().getProdNum();
			shoppingCartCreateDto.QTY = String.valueOf(obj
					.getOrderDetailInfo().getOrderQty());
			list.add(shoppingCartCreateDto);
		}
		return list;
	}

	/**
	 * 参数包装成字符串
	 *
	 * @param objects
	 * @return
	 */
	public static String getParmarmsList(List<Object> objects) {
		// Joins each element's string form with commas, for example [1, "a", null] gives
		// "1,a,null", and an empty list gives "".
		StringBuilder idString = new StringBuilder();
		for (Object clsid : objects) {
			idString.append(clsid).append(",");
		}
		String temps = idString.toString();
		// A comma is appended after every element, so the last comma is always the final
		// character; removing it leaves the joined text, and with no elements there is nothing to
		// remove.
		int index = idString.lastIndexOf(",");
		if (index < 0) {
			return temps;
		}
		temps = temps.substring(0, index);
		return temps;
	}

	/**
	 * 支付跳转页面
	 *
	 */

	public static void jumpToPaySuccessActivity(Context context,
			String orderID) {
		// The stored UserVo must be non-null, because its user id is read for the log line below.
		UserVo userVo = BaseDbHelper.getInstall().getVo(UserVo.class,
				UserVo.class);

		SolraraLogger.d("*************支付成功后跳转H5页面*************url="
				+ BaseHttpClient.HTML_ORDER_SUCCESS
				+ "?orderId="
				+ orderID
				+ "&userID="
				+ userVo.getUserId()
		);

		String bussinessUrl;
		// A base URL that already has a query gets "&orderId=…"; otherwise "?orderId=…" starts
		// one. The userID shown in the log is not added to the opened URL.
		if (BaseHttpClient.HTML_ORDER_SUCCESS.contains("?")) {
			bussinessUrl = BaseHttpClient.HTML_ORDER_SUCCESS + "&" + "orderId"
					+ "=" + orderID;
		} else {
			bussinessUrl = BaseHttpClient.HTML_ORDER_SUCCESS + "?" + "orderId"
					+ "=" + orderID;
		}
		// After the result page is opened, PaySuccessEvent(true) is posted on the default EventBus
		// so subscribers can react to the payment.
		ShopAndOrderActivityProxy.gotoH5Page(context, bussinessUrl,
				"交易结果");

		// 发送支付成功事件
		EventBus.getDefault().post(new PaySuccessEvent(true));
	}

	public static void jumpToMyOrderActivity(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, OrderActivity.class);
		// Opens the order list on its "WaitingPay" state through the key_order_state_index extra.
		intent.putExtra("key_order_state_index", "WaitingPay");
		context.startActivity(intent);
	}

	/**
	 * 获取订单商品总数量
	 *
	 * @param orderFilterVo
	 * @return
	 */
	public static int getOrderProductQty(OrderFilterVo orderFilterVo) {
		int productQty = 0;
		// Adds up getOrderQty across all details, for example 2 + 3 gives 5; an empty detail list
		// gives 0, and a null list throws.
		if (orderFilterVo.getOrderDetailList().size() > 0) {
			List<OrderDetailFilterVo> orderDetailFilterVoList = orderFilterVo
					.getOrderDetailList();
			for (OrderDetailFilterVo orderDetailFilterVo : orderDetailFilterVoList) {
				productQty += orderDetailFilterVo.getOrderDetailInfo()
						.getOrderQty();
			}
		}
		return productQty;
	}

	public static void zfbOrderPayResultState(Context context, String resultStatus) {
		// Each of the three known result codes shows its own toast; any other code, including null
		// (TextUtils.equals handles null), shows a general payment-failed toast, and every case is
		// then logged with OrderStateManager.orderId.
		if (TextUtils.equals(resultStatus, "8000")) {
			CommonUtil.showShortToast(context, "正在处理中");
		} else if (TextUtils.equals(resultStatus, "6001")) {
			CommonUtil.showShortToast(context, "您已取消支付");
		} else if (TextUtils.equals(resultStatus, "6002")) {
			CommonUtil.showShortToast(context, "网络连接出错");
		} else {
			CommonUtil.showShortToast(context, "支付失败");
		}
		SolraraLogger.e("@@@@@@@@@@@@@@@@@@@@@@@@zfb pay fail，orderid:" + OrderStateManager.orderId + "  errorcode:" + resultStatus);
	}

	public static void switchToTarget(Context context, OrderFilterVo object, String tag) {
		// Only the logistics and appraise button tags lead to a screen; any other tag does
		// nothing, and a null tag throws.
		if (tag.equals(OrderStateManager.StateButonTag.LOOKLOGISTICS.getValue())) {
            ShopAndOrderActivityProxy.gotoOrderLogisticsActivity(context, object);
		} else if (tag.equals(OrderStateManager.StateButonTag.APPARISEORDER.getValue())) {
            ShopAndOrderActivityProxy.gotoOrderAppraiseActivity(context, object);
		}
	}

}
