/*
 * Checks three ways the app is entered from outside: a tapped push notification, a WeChat Pay
 * result, and a message handed over by WeChat. Each test sends the outside event in (a
 * package-scoped broadcast, a pay request through WXAPIFactory, or an Intent to WXEntryActivity),
 * then pops the started Intents in order with nextStarted() and checks screens, extras and toasts.
 * WXAPIFactory keeps its installed flag and pay error code in static state shared by every test,
 * so the @After method puts both back after each test. The order number and id the pay flow reads
 * also sit in static OrderStateManager fields.
 */
package com.solrara.news;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.solrara.common.web.BaseWebDetailActivity;
import com.solrara.news.activity.MainActivity;
import com.solrara.news.activity.NewsProductDetailActivity;
import com.solrara.news.activity.SplashActivity;
import com.solrara.news.wxapi.WXEntryActivity;
import com.solrara.shopping.bussiness.OrderStateManager;
import com.solrara.shopping.ui.OrderActivity;
import com.solrara.stubserver.OrderRoutes;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A tapped push message, the WeChat Pay result, and WeChat handing the app a message.
 */
public class PushAndWeChatTest extends NewsTestSupport {

    /**
     * The custom content a push carries, with jump type "1", tid 100101 and is_h5 "0"; both push
     * tests expect it to end on the product screen with extra "prcode" set to 100101.
     */
    private static final String PRODUCT_JUMP = "{\"jump\":{\"type\":\"1\",\"tid\":\"100101\",\"is_h5\":\"0\"}}";

    /**
     * The installed flag and pay error code are static, so without this reset a test that installs
     * WeChat or sets ERR_OK would change what the next test sees; the defaults are not installed
     * and user-cancelled.
     */
    @After
    public void noWeChat() {
        WXAPIFactory.setWXAppInstalled(false);
        WXAPIFactory.setPayErrCode(BaseResp.ErrCode.ERR_USER_CANCEL);
    }

    @Test
    public void tappedPushOpensItsTargetInTheRunningApp() {
        loadConfig();
        openMain();
        // A running task whose base activity is MainActivity makes the push look like it reached a
        // live app; the restart test leaves the task list empty and gets SplashActivity instead.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(RuntimeEnvironment.getApplication(), MainActivity.class);
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        tapPush(PRODUCT_JUMP);
        // Two starts are expected, in this order: the product screen, then MainActivity under it.
        Intent target = nextStarted();
        assertEquals(NewsProductDetailActivity.class.getName(), target.getComponent().getClassName());
        assertEquals("100101", target.getStringExtra("prcode"));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void tappedPushRestartsTheClosedApp() {
        tapPush(PRODUCT_JUMP);
        Intent launch = nextStarted();
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        // A start from a broadcast receiver's non-Activity context needs FLAG_ACTIVITY_NEW_TASK,
        // so the flag is checked along with the target.
        assertTrue((launch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertOpensProduct100101(launch);
    }

    @Test
    public void weChatPayResultPaidCancelledFailed() {
        loadConfigAndLogin();
        // The pay flow reads these static fields: the order number goes into the success page's
        // URL and the id names the order whose status the stub server changes.
        OrderStateManager.orderId = "3001";
        OrderStateManager.orderNum = "SO202403150001";
        WXAPIFactory.setWXAppInstalled(true);

        // ERR_OK starts a web detail page for the order and finishes the pay screen. The status
        // report to the server is asynchronous, so the test waits until order 3001 reads 1.
        Activity paid = payWithWeChat(BaseResp.ErrCode.ERR_OK);
        Intent success = nextStarted();
        assertEquals(BaseWebDetailActivity.class.getName(), success.getComponent().getClassName());
        assertTrue(success.getStringExtra("url").contains("orderId=SO202403150001"));
        assertTrue(paid.isFinishing());
        waitFor(() -> OrderRoutes.of(server).orderStatus("3001") == 1);

        // Cancelled and failed payments each show their own toast and then open the order list on
        // its "WaitingPay" tab.
        payWithWeChat(BaseResp.ErrCode.ERR_USER_CANCEL);
        assertEquals("您已取消支付", ShadowToast.getTextOfLatestToast());
        assertEquals("WaitingPay", nextOrderList());

        payWithWeChat(BaseResp.ErrCode.ERR_COMM);
        assertEquals("支付失败其原因可能有微信登录账号过期或其他原因", ShadowToast.getTextOfLatestToast());
        assertEquals("WaitingPay", nextOrderList());
    }

    @Test
    public void weChatMessageLaunchesTheApp() {
        // The extra-info string WeChat hands over is shown back as a toast once the app has
        // started SplashActivity.
        Intent fromWeChat = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
                .putExtra(WechatHandlerActivity.EXTRA_EXT_INFO, "来自微信");
        launch(fromWeChat);
        assertEquals(SplashActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("来自微信", ShadowToast.getTextOfLatestToast());
    }

    /** The push stand-in delivers a tapped notification to the app's receiver. */
    private static void tapPush(String customContent) {
        // The action and feedback-type extra match what XGPushBaseReceiver handles. Setting the
        // package limits delivery to this app's receivers.
        Intent click = new Intent(XGPushBaseReceiver.ACTION_FEEDBACK)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra(XGPushBaseReceiver.EXTRA_FEEDBACK_TYPE, XGPushBaseReceiver.FEEDBACK_NOTIFACTION_CLICKED)
                .putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, customContent);
        RuntimeEnvironment.getApplication().sendBroadcast(click);
        // Runs the receiver on the main looper before the caller reads the started Intents.
        ShadowLooper.idleMainLooper();
    }

    /** WeChat answers a pay request with errCode through the app's WXPayEntryActivity. */
    private Activity payWithWeChat(int errCode) {
        WXAPIFactory.setPayErrCode(errCode);
        // The error code must be set before sendReq, because the answer comes back through the
        // app's pay entry activity; follow() builds that started screen and returns it so the
        // caller can check it finished.
        WXAPIFactory.createWXAPI(RuntimeEnvironment.getApplication(), "app").sendReq(new PayReq());
        return follow();
    }

    private static String nextOrderList() {
        // Pops the next started Intent, checks that it opens OrderActivity, and returns the tab it
        // asks for.
        Intent list = nextStarted();
        assertEquals(OrderActivity.class.getName(), list.getComponent().getClassName());
        return list.getStringExtra("key_order_state_index");
    }
}
