/*
 * Receives WeChat callbacks through WechatHandlerActivity and brings this app forward with its own
 * launcher intent. A get-message request always relaunches the app. A show-message request
 * relaunches it only when the media object is a WXAppExtendObject, then toasts that object's
 * extInfo.
 */
package com.solrara.news.wxapi;

import android.content.Intent;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.solrara.common.util.CommonUtil;

/**
 * 微信回调界面
 */
public class WXEntryActivity extends WechatHandlerActivity {
	
	@Override
	public void onGetMessageFromWXReq(WXMediaMessage msg) {
		System.out.println("进入微信回调activity+GET");
		Intent iLaunchMyself = getPackageManager()
				.getLaunchIntentForPackage(getPackageName());
		startActivity(iLaunchMyself);
	}
	
	@Override
	public void onShowMessageFromWXReq(WXMediaMessage msg) {
		System.out.println("进入微信回调activity+SHOW");
		if (msg != null && msg.mediaObject != null
				&& (msg.mediaObject instanceof WXAppExtendObject)) {
			Intent iLaunchMyself = getPackageManager()
					.getLaunchIntentForPackage(getPackageName());
			startActivity(iLaunchMyself);
			WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
			CommonUtil.showShortToast(this, obj.extInfo);
		}
	}

}
