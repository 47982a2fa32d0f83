/*
 * Stand-in for the old WeChat SDK's WXAPIFactory, which may not be used here. There is no
 * WeChat app here: it counts as not installed, and a pay request (once a test has made WeChat
 * count as installed) answers "cancelled" through the app's own <package>.wxapi.WXPayEntryActivity,
 * as WeChat would. Only a test's own call changes either.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

/**
 * Makes the app's {@link IWXAPI}.
 */
public class WXAPIFactory {

    /** The API level an installed WeChat app reports unless a test sets another. */
    private static final int DEFAULT_SUPPORT_API = 0x22000001;

    private static volatile boolean installed = false;
    private static volatile int supportApi = DEFAULT_SUPPORT_API;
    private static volatile int payErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new WXApi(context);
    }

    /**
     * The appId and checkSignature are ignored; the old WeChat SDK keeps the appId and, when
     * checkSignature is true, checks the WeChat app's signature.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new WXApi(context);
    }

    /** Only tests call this: whether the WeChat app counts as installed (default false). */
    public static void setWXAppInstalled(boolean isInstalled) {
        installed = isInstalled;
    }

    /**
     * Only tests call this: the API level an installed WeChat app reports (default 0x22000001,
     * enough for pay).
     */
    public static void setWXAppSupportAPI(int api) {
        supportApi = api;
    }

    /**
     * Only tests call this: the errCode every later pay request answers with, one of
     * {@link BaseResp.ErrCode} (default ERR_USER_CANCEL).
     */
    public static void setPayErrCode(int errCode) {
        payErrCode = errCode;
    }

    /**
     * The link to the absent WeChat app. A pay answer travels as Intent extras to the app's
     * WXPayEntryActivity, started in a new task from the application as WeChat would, which
     * hands its Intent back to {@link #handleIntent}.
     */
    private static class WXApi implements IWXAPI {

        private static final String EXTRA_ERR_CODE = "wxapi_resp_errcode";
        private static final String EXTRA_PREPAY_ID = "wxapi_resp_prepayid";

        private final Context context;

        WXApi(Context context) {
            this.context = context.getApplicationContext();
        }

        @Override
        public boolean registerApp(String appId) {
            return installed;
        }

        @Override
        public boolean isWXAppInstalled() {
            return installed;
        }

        @Override
        public int getWXAppSupportAPI() {
            return installed ? supportApi : 0;
        }

        /** Only pay requests are answered; nothing here takes a message to send. */
        @Override
        public boolean sendReq(BaseReq req) {
            // No field of the PayReq is checked here; the old WeChat SDK's sendReq answers false
            // when the request's checkArgs finds a field such as appId or sign empty.
            if (!installed || !(req instanceof PayReq)) {
                return false;
            }
            Intent intent = new Intent();
            intent.setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
            intent.putExtra(EXTRA_ERR_CODE, payErrCode);
            intent.putExtra(EXTRA_PREPAY_ID, ((PayReq) req).prepayId);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                return false;
            }
            // Every answer here is a PayResp, while the old WeChat SDK builds the response type
            // that the Intent names, such as SendMessageToWX.Resp.
            PayResp resp = new PayResp();
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
            resp.prepayId = intent.getStringExtra(EXTRA_PREPAY_ID);
            handler.onResp(resp);
            return true;
        }
    }
}
