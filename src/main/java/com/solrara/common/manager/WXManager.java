/*
 * Wraps the WeChat open SDK for one app. A lazily created shared instance holds the IWXAPI built
 * from the stored app id. Its methods ask the installed WeChat client what it supports, fetch
 * payment data through BaseHttpClient, or send pay and share requests. Payment runs in order:
 * preWXPayCreate asks the server for a prepared order, and the PayModelVo it hands back is what
 * sendPayReq turns into a PayReq. Sharing builds a webpage message from a ShareVo, remembers the
 * share and sets isShared before sending.
 */
package com.solrara.common.manager;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.solrara.common.BaseHttpClient;
import com.solrara.common.handler.OnJsonResultListener;
import com.solrara.common.util.CommonUtil;
import com.solrara.common.vo.PayModelVo;
import com.solrara.common.vo.ShareVo;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import cz.msebera.android.httpclient.NameValuePair;

import java.util.List;

public class WXManager {
	private static final String TAG = "WXManager";
	
	public static final String  WEIXIN_APPID = "YOUR_WEIXIN_APPID";
	public static final String  WEIXIN_SECRET = "YOUR_WEIXIN_SECRET";
	/**
	 * Filled only by a successful queryWXPayMentAccount; a failed query leaves it as it was, which
	 * is null until the first success.
	 */
	public static List<PayModelVo> payModels;
	
	/**
	 * Set to true only by sharedFriendCircle, just before a share request goes out; nothing here
	 * clears it, so callers reset it through setShared.
	 */
	private boolean isShared = false;
	
	public boolean isShared() {
		return isShared;
	}

	public void setShared(boolean isShared) {
		this.isShared = isShared;
	}

	private Context mContext;
	private static WXManager instance;
	/**
	 * Order fields handed as-is to BaseHttpClient.createWXPreOrder by preWXPayCreate; totalFee is
	 * kept as text, not as a number.
	 */
	public static final class GetPackageDatas {
		private String orderNo;
		private String body;
		private String totalFee;
		private String subject;

		public String getOrderNo() {
			return orderNo;
		}

		public void setOrderNo(String orderNo) {
			this.orderNo = orderNo;
		}

		public String getBody() {
			return body;
		}

		public void setBody(String body) {
			this.body = body;
		}

		public String getTotalFee() {
			return totalFee;
		}

		public void setTotalFee(String totalFee) {
			this.totalFee = totalFee;
		}

		public String getSubject() {
			return subject;
		}

		public void setSubject(String subject) {
			this.subject = subject;
		}

	}
	
	public interface PreWXPayFlowCreate{
		public void preWXPayFlowCreate(PayModelVo model);
	}
	
	public interface QueryWXPayMentAccount{
		public void queryWXPayMentAccountCallBack(List<PayModelVo> payModels);
	}
	
	private IWXAPI api;

	/**
	 * Only creates the SDK handle; registering with the client is a separate registerApp call.
	 */
	public WXManager(Context context) {
		mContext = context;
		api = WXAPIFactory.createWXAPI(mContext, WEIXIN_APPID, true);
	}

	/**
	 * Double-checked creation: only the Context given on the very first call is kept, and the
	 * argument of every later call is ignored.
	 */
	public static WXManager getInstance(Context c) {
		if (instance == null) {
			synchronized (WXManager.class) {
				if (instance == null) {
					instance = new WXManager(c);
				}
			}
		}
		return instance;
	}

	public boolean registerApp() {
		return api.registerApp(WEIXIN_APPID);
	}

	public boolean isWXAppInstalled() {
		return api.isWXAppInstalled();
	}

	/**
	 * Compares the client's reported support level with a fixed threshold and returns false when
	 * the installed client reports a lower value.
	 */
	public boolean isSupportShareFriend() {
		return api.getWXAppSupportAPI() >= 0x21020001;
	}

	/**
	 * Same test as isSupportShareFriend, against a different fixed threshold.
	 */
	public boolean isSupportPay() {
		return api.getWXAppSupportAPI() >= 570425345;
	}

	public IWXAPI getIWXAPI() {
		return api;
	}

	/**
	 * On success the list is cached in payModels before the callback runs; on failure the callback
	 * receives null, so callers must check for null.
	 */
	public void queryWXPayMentAccount(final QueryWXPayMentAccount queryWXPayMentAccount) {
		BaseHttpClient.queryWXPayAccountSecret( new OnJsonResultListener<List<PayModelVo>>() {
			@Override
			public void onSuccess(List<PayModelVo> vo) {
				payModels = vo;
				queryWXPayMentAccount.queryWXPayMentAccountCallBack(vo);
			}

			@Override
			public void onFailure(int errorCode, String msg) {
				queryWXPayMentAccount.queryWXPayMentAccountCallBack(null);
			}
		});
	}
	
	public void preWXPayCreate(GetPackageDatas getPackageDatas, final PreWXPayFlowCreate preWXPayFlowCreate) {
		
		// Both outcomes reach the callback: with the server's PayModelVo, or with null when the
		// response is empty or the request fails.
		BaseHttpClient.createWXPreOrder(getPackageDatas, new OnJsonResultListener<PayModelVo>() {
			@Override
			public void onSuccess(PayModelVo vo) {
				if (vo != null) {
					preWXPayFlowCreate.preWXPayFlowCreate(vo);
				}else{
					preWXPayFlowCreate.preWXPayFlowCreate(null);
				}
			}

			@Override
			public void onFailure(int errorCode, String msg) {
				preWXPayFlowCreate.preWXPayFlowCreate(null);
			}
		}); 
	}
	
	/**
	 * Copies the server-signed fields from model into a PayReq, so the sign comes from the server
	 * and is not computed here; model must be non-null.
	 */
	public void sendPayReq(PayModelVo model,  String parnerId,String paySingnKey) {
        PayReq req = new PayReq();
        req.appId = model.getAppID();
        req.partnerId = model.getParnerID();
        req.prepayId = model.getPrePayId();
        req.nonceStr = model.getNoncestr();
        // The numeric timestamp is sent as its decimal text, e.g. 1234 becomes "1234".
        req.timeStamp = String.valueOf(model.getTimestamp());
        req.packageValue = "Sign=WXPay";
        req.sign = model.getSign();
        Log.e("WXManager", "====server sign:"+model.getSign()+"appid:"+req.appId+"prepayid:"+req.prepayId);
        
        api.sendReq(req);
	}

	private String genSign(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();
		int i = 0;
		for (; i < params.size() - 1; i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		sb.append(params.get(i).getName());
		sb.append('=');
		sb.append(params.get(i).getValue());
		return CommonUtil.sha1(sb.toString());
	}
	
	private GetPackageDatas getPackageDatas;

	public GetPackageDatas getGetPackageDatas() {
		return getPackageDatas;
	}

	public void setGetPackageDatas(GetPackageDatas getPackageDatas) {
		this.getPackageDatas = getPackageDatas;
	}
	
	private ShareVo share;
	
	public ShareVo getShare() {
		return share;
	}

	public void setShare(ShareVo share) {
		this.share = share;
	}
	
	/**
	 * share must be non-null, because its URL, title and mode are read without a check; the scene
	 * is picked from share.getShareMode().
	 */
	public void sharedFriendCircle(Context context,ShareVo share) {
		//初始化一个WXWebpageObject对象
		WXWebpageObject webpage = new WXWebpageObject();
		//填写网页的url
		webpage.webpageUrl = share.getUrl();
		//用WXWebpageObject对象初始化一个WXMediaMessage对象
		final WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = share.getTitleName();
		msg.description = share.getDescription();
		//缩略图：png图片与其他图片使用不同的压缩方式
		if (share.getImageList() != null && !share.getImageList().isEmpty()) {
			// Only the first image URL decides the compression argument: a URL containing .png or
			// .PNG passes 1, and anything else, including mixed case such as .Png, passes 2. The
			// bitmap itself comes from share.getBitmap(), not from the URL.
			if(share.getImageList().get(0).contains(".png")||share.getImageList().get(0).contains(".PNG")){
				msg.thumbData = CommonUtil.bmpToByteArray(share.getBitmap(),true,1);
			}else{
				msg.thumbData = CommonUtil.bmpToByteArray(share.getBitmap(),true,2);
			}
			// The ShareVo is stored only when it has images; a share without images leaves the
			// previously stored one in place.
			setShare(share);
		}
		
		//根据分享方式设置req的scene：朋友圈或微信好友
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		ShareMode mode = share.getShareMode();
		// WECOLLECT, or a null mode, matches neither branch and leaves req.scene at the SDK
		// default.
		if( mode == ShareMode.FRIEND_CIRCLE){
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}else if(mode == ShareMode.WECHAT){
			req.scene = SendMessageToWX.Req.WXSceneSession;
		}
		setShared(true);
		api.sendReq(req);
	}
	
	/**
	 * Gives each request a distinct transaction id: for "webpage" it yields "webpage" followed by
	 * the current millisecond count, and a null type yields the count alone.
	 */
	private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
	
	private Handler mHandle ;

	public Handler getmHandle() {
		return mHandle;
	}

	public void setmHandle(Handler mHandle) {
		this.mHandle = mHandle;
	}

	public static enum ShareMode{
		FRIEND_CIRCLE,
		WECHAT,
		WECOLLECT;
	}
}
