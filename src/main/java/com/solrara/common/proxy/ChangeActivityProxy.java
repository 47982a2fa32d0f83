/*
 * Static helpers that build Intents and launch the support chat, web detail and image preview
 * screens. Support and login-gated web pages first check UserProxy.checkLogin() and send the user
 * to the login screen instead when it fails. The web detail overloads pass the caller's URL
 * unchanged as shareUrl, and pass as url a copy with the stored user's token and id appended; they
 * also record a TCAgent event. The image preview overloads funnel into one method that starts the
 * preview for a result.
 */
package com.solrara.common.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.solrara.common.BannerJump;
import com.solrara.common.BaseDbHelper;
import com.solrara.common.activity.CustomServiceActivity;
import com.solrara.common.base.ImagePreviewActivity;
import com.solrara.common.util.CommonUtil;
import com.solrara.common.vo.UserVo;
import com.solrara.common.web.BaseWebDetailActivity;
import com.solrara.lib.log.SolraraLogger;
import com.tendcloud.tenddata.TCAgent;

/**
 * 切换Activity调度类
 */
public class ChangeActivityProxy {
	public static final String TAG = ChangeActivityProxy.class.getSimpleName();

	/**
	 * 联系客服
	 * 
	 * @param mActivity
	 */
	public static void openContactSupport(Context mActivity) {
		// A user who is not logged in gets the login screen, and support is not opened afterwards
		// by this method.
		if (UserProxy.checkLogin()) {
			Intent intent = new Intent(mActivity, CustomServiceActivity.class);
			mActivity.startActivity(intent);
		} else {
			BannerJump.jump2Login(mActivity);
		}
	}

	/**
	 * 联系客服，并带上参数key_product_code
	 * 
	 * @param mActivity
	 * @param supportId
	 */
	public static void openContactSupport(Context mActivity, String supportId) {
		if (UserProxy.checkLogin()) {
			Intent intent = new Intent(mActivity, CustomServiceActivity.class);
			// Same flow as the one-argument version, but the id reaches the support screen under
			// key_product_code.
			intent.putExtra("key_product_code", supportId);
			mActivity.startActivity(intent);
		} else {
			BannerJump.jump2Login(mActivity);
		}
	}

	/**
	 * 打开Web详情页
	 * 
	 * @param context
	 * @param orginalURL
	 *            商品/搭配的Url
	 * @param name
	 *            商品/搭配 名称
	 * @param imageUrl
	 *            商品/搭配 图片Url
	 */
	public static void gotoWebDetailsActivity(Context context, String orginalURL, String name,
			String imageUrl) {
		// Flag 0 adds no Intent flags, because the five-argument version only adds flags greater
		// than zero.
		gotoWebDetailsActivity(context, orginalURL, name, imageUrl, 0);
	}

	/**
	 * 打开Web详情页
	 * 
	 * @param context
	 * @param orginalURL
	 *            商品/搭配的Url
	 * @param name
	 *            商品/搭配 名称
	 * @param imageUrl
	 *            商品/搭配 图片Url
	 * @param flag
	 *            大于0时添加到Intent的flags
	 */
	public static void gotoWebDetailsActivity(Context context, String orginalURL, String name,
			String imageUrl, int flag) {
		if (orginalURL != null) {
			Intent intent = new Intent(context, BaseWebDetailActivity.class);
			intent.putExtra("shareUrl", orginalURL);
			if (name != null) {
				intent.putExtra("name", name);
			}
			if (imageUrl != null) {
				intent.putExtra("imageUrl", imageUrl);
			}
			
			// The Intent is already built but not started, so when login is required and missing
			// the caller gets the login screen and no web page.
			if(checkLoginH5(context, orginalURL)) {
				SolraraLogger.d(TAG, "checkLoginH5 return");
				return;
			}

			// With no stored user the URL is passed on as given; otherwise, for example, page
			// becomes page?unico_token=T&userID=U, and page?a=1 becomes page?a=1&unico_token=T.
			UserVo vo = BaseDbHelper.getInstall().getVo(UserVo.class,
					UserVo.class);
			String url = orginalURL;
			if (vo != null) {
				// Chooses ? or & by whether the URL already has a query string; userID always
				// follows with & because a token was just added.
				if (url.indexOf("?") < 0)
					url = url + "?unico_token=" + vo.unico_token;
				else
					url = url + "&unico_token=" + vo.unico_token;
				if (vo.getUserId() != null) {
					url = url + "&userID=" + vo.getUserId();
				}
			}
			
			// The event text uses the URL before the token is added.
			TCAgent.onEvent(context, BaseWebDetailActivity.class.getSimpleName(), context.getClass().getSimpleName() + "url = " + orginalURL);
			intent.putExtra("url", url);
			// Zero or negative values leave the Intent's flags untouched.
			if(flag > 0) {
				intent.addFlags(flag);
			}
			context.startActivity(intent);
		}
	}

	protected static boolean checkLoginH5(Context context, String url) {
		// The URL is lowercased first, so isLogin=1 and ISLOGIN=1 both match; an empty or null URL
		// never requires login.
		if(!CommonUtil.isEmpty(url) && url.toLowerCase().contains("islogin=1")) {
			if(!UserProxy.checkLogin()) {
				BannerJump.jump2Login(context);
				return true;
			}
		}
		
		return false;
	}

	/**
	 * 打开Web详情页
	 * 
	 * @param context
	 * @param orginalURL
	 *            商品/搭配的Url
	 * @param name
	 *            商品/搭配 名称
	 * @param imageUrl
	 *            商品/搭配 图片Url
	 * @param flag
	 *            作为isorder传给详情页
	 */
	public static void gotoWebDetailsActivity(Context context, String orginalURL, String name,
			String imageUrl, boolean flag) {
		// Unlike the int-flag version, this one does not check for isLogin=1 and adds no Intent
		// flags; the boolean travels as the isorder extra.
		if (orginalURL != null) {
			Intent intent = new Intent(context, BaseWebDetailActivity.class);
			intent.putExtra("shareUrl", orginalURL);
			if (name != null) {
				intent.putExtra("name", name);
			}
			if (imageUrl != null) {
				intent.putExtra("imageUrl", imageUrl);
			}

			UserVo vo = BaseDbHelper.getInstall().getVo(UserVo.class,
					UserVo.class);
			String url = orginalURL;
			if (vo != null) {
				if (url.indexOf("?") < 0)
					url = url + "?unico_token=" + vo.unico_token;
				else
					url = url + "&unico_token=" + vo.unico_token;
				if (vo.getUserId() != null) {
					url = url + "&userID=" + vo.getUserId();
				}
			}
			intent.putExtra("url", url);
			intent.putExtra("isorder", flag);
			TCAgent.onEvent(context, BaseWebDetailActivity.class.getSimpleName(), context.getClass().getSimpleName() + "url = " + orginalURL + " isorder = " + flag);
			context.startActivity(intent);
		}
	}
	
	/**
	 * 打开图片预览界面
	 * 
	 * @param context
	 * @param orginalUrls
	 * @param activeIndex
	 * @param showTipIndicator
	 * @param optionType
	 * @param canDrag
	 */
	public static void gotoImagePreviewActivity(Activity context, String[] orginalUrls,
			int activeIndex, boolean showTipIndicator, int optionType, boolean canDrag) {

		Intent intent = new Intent(context, ImagePreviewActivity.class);
		intent.putExtra("key_preview_image_urls", orginalUrls);
		intent.putExtra("key_preview_image_position", activeIndex);
		intent.putExtra("key_show_image_indicator", showTipIndicator);
		intent.putExtra("key_show_drag_tip", canDrag);
		intent.putExtra("key_option_type", optionType);
		// The preview's result comes back to this Activity's onActivityResult under
		// REQUESTCODE_IMAGE_PREVIEW.
		context.startActivityForResult(intent, ImagePreviewActivity.REQUESTCODE_IMAGE_PREVIEW);
	}
	
	/**
	 * 打开图片预览界面，可缩放
	 * 
	 * @param context
	 * @param orginalURL
	 * @param canDrag
	 */
	public static void gotoImagePreviewActivity(Activity context, String orginalURL, boolean canDrag) {

		// Wraps the single URL in a one-element array shown at index 0, with the indicator off and
		// option type 1.
		gotoImagePreviewActivity(context, new String[] { orginalURL }, 0, false, 1, canDrag);
	}

	/**
	 * 打开图片预览界面，可缩放
	 * 
	 * @param context
	 * @param orginalURL
	 * @param optionType
	 * @param canDrag
	 */
	public static void gotoImagePreviewActivity(Activity context, String orginalURL, int optionType, boolean canDrag) {

		// Same as above, except the caller chooses the option type.
		gotoImagePreviewActivity(context, new String[] { orginalURL }, 0, false, optionType, canDrag);
	}
}
