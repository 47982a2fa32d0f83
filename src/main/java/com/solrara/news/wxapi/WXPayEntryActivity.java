/*
 * Receives a WeChat payment result and routes the user onward based on its error code. onCreate
 * and onNewIntent both pass the current intent to the IWXAPI, which calls back onResp. Each
 * handled outcome sends a TCAgent event with the prepay id and a result label, then pops the order
 * creation, order list and order details screens. It then opens either the pay-success screen or
 * the my-orders screen and finishes. Order identity is read from static fields of
 * OrderStateManager, not from the response.
 */
package com.solrara.news.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solrara.common.manager.ActivityPushManager;
import com.solrara.common.proxy.BehaviorProxy;
import com.solrara.common.util.CommonUtil;
import com.solrara.lib.log.SolraraLogger;
import com.solrara.shopping.bussiness.OrderFactory;
import com.solrara.shopping.bussiness.OrderStateManager;
import com.solrara.shopping.ui.OrderActivity;
import com.solrara.shopping.ui.OrderCreateActivity;
import com.solrara.shopping.ui.OrderDetailsActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	/**
	 * Created in onCreate and reused by onNewIntent for later intents delivered to this activity.
	 */
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return this newest intent instead of the one that first
		// created the activity.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	// 当微信终端处理完后切换回第三方应用时，微信终端会发送应答，
	// 第三方应用可以从onResp中获取执行结果，与微信进行交互。
	@Override
	public void onResp(final BaseResp resp) {
		// Error codes other than OK, user cancel, common failure and unsupported match no branch,
		// so no event is sent and the activity is not finished.
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			// A response that is not a PayResp makes this cast throw; the catch below only logs
			// it, so no branch runs.
			PayResp payResp = (PayResp) resp;
			map.put("prePayID", payResp.prepayId);
			if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
				// 保存微信支付 回调信息
				map.put("orderId", OrderStateManager.orderNum);
				map.put("result", "wx pay success");
				// The status update uses OrderStateManager.orderId, while the event map and the
				// success screen use OrderStateManager.orderNum.
				String orderId = OrderStateManager.orderId;
				// All four outcomes report under the same event id, "yybo_" plus
				// ORDER_CONFIRM_BEHAVIOR with label "wx", told apart only by the map's result
				// entry.
				TCAgent.onEvent(getApplicationContext(),
						"yybo_"
								+ BehaviorProxy.ORDER_CONFIRM_BEHAVIOR,
						"wx", map);

				// The three order screens are removed by class name through ActivityPushManager
				// before the next screen opens; every handled branch repeats these same three
				// pops.
				ActivityPushManager.getInstance().popOneActivity(
						OrderCreateActivity.class.getName());
				ActivityPushManager.getInstance().popOneActivity(
						OrderActivity.class.getName());
				ActivityPushManager.getInstance().popOneActivity(
						OrderDetailsActivity.class.getName());
				// updateOrderStatus runs before the success screen is opened.
				OrderFactory.updateOrderStatus(orderId);
				OrderFactory.jumpToPaySuccessActivity(this,
						OrderStateManager.orderNum);
				finish();

			} else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
				// 支付取消
				map.put("result", "wx pay cancel");
				TCAgent.onEvent(getApplicationContext(),
						"yybo_"
								+ BehaviorProxy.ORDER_CONFIRM_BEHAVIOR,
						"wx", map);
				// The cancel, failure and missing-app branches differ only in toast text and
				// result label, and all of them end on the my-orders screen.
				CommonUtil.showShortToast(this, "您已取消支付");
				ActivityPushManager.getInstance().popOneActivity(
						OrderCreateActivity.class.getName());
				ActivityPushManager.getInstance().popOneActivity(
						OrderActivity.class.getName());
				ActivityPushManager.getInstance().popOneActivity(
						OrderDetailsActivity.class.getName());
				OrderFactory.jumpToMyOrderActivity(this);
				finish();

			} else if (resp.errCode == BaseResp.ErrCode.ERR_COMM) {
				// 支付失败
				CommonUtil
						.showShortToast(
								this,
								"支付失败其原因可能有微信登录账号过期或其他原因");
				map.put("result", "wx pay fail");
				TCAgent.onEvent(getApplicationContext(),
						"yybo_"
								+ BehaviorProxy.ORDER_CONFIRM_BEHAVIOR,
						"wx", map);
				ActivityPushManager.getInstance().popOneActivity(
						OrderCreateActivity.class.getName());
				ActivityPushManager.getInstance().popOneActivity(
						OrderActivity.class.getName());
				ActivityPushManager.getInstance().popOneActivity(
						OrderDetailsActivity.class.getName());
				OrderFactory.jumpToMyOrderActivity(this);
				finish();

			} else if (resp.errCode == BaseResp.ErrCode.ERR_UNSUPPORT) {
				// 缺失微信apk
				map.put("result", "lack wx apk");
				TCAgent.onEvent(getApplicationContext(),
						"yybo_"
								+ BehaviorProxy.ORDER_CONFIRM_BEHAVIOR,
						"wx", map);

				CommonUtil.showShortToast(this, "请安装微信客户端");

				ActivityPushManager.getInstance().popOneActivity(
						OrderCreateActivity.class.getName());
				ActivityPushManager.getInstance().popOneActivity(
						OrderActivity.class.getName());
				ActivityPushManager.getInstance().popOneActivity(
						OrderDetailsActivity.class.getName());
				OrderFactory.jumpToMyOrderActivity(this);
				finish();

			}
		} catch (Exception e) {
			// An exception stops the branch where it occurs; steps that already ran, such as the
			// event or the pops, stay done, and finish may not be reached.
			SolraraLogger.e(e);
		}
	}
}
