/*
 * Builds and shows a ShareSDK one-key share dialog for products, collocations, brands, user pages,
 * topics and web pages. Each public share method reads BaseServerConfigVo from BaseDbHelper,
 * appends an id query parameter to the configured share URL, and records a TCAgent event under
 * BehaviorProxy.SHARE_BEHAVIOR. It then hands the URL, title, image and text to sharedInfo.
 * sharedInfo fills the single static OnekeyShare and installs a callback that rewrites the title
 * for each platform and ShareType before the dialog opens. init must run before any share call,
 * because sharedInfo uses onekeyShare without a null check.
 */
package com.solrara.common.proxy;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.solrara.common.BaseDbHelper;
import com.solrara.common.R;
import com.solrara.common.util.CommonUtil;
import com.solrara.common.vo.BaseServerConfigVo;
import com.solrara.common.vo.MBFunTempTopic;
import com.solrara.common.vo.UserVo;
import com.solrara.common.vo.brand.AppBrandDetailVo;
import com.solrara.common.vo.brand.BrandDetailVo;
import com.solrara.common.vo.collocation.MBFunTempBannerVo;
import com.solrara.common.vo.product.ProductClsInfo;
import com.solrara.lib.log.SolraraLogger;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

public class ShareProxy {


	/**
	 * One instance is shared by every share call; each sharedInfo call resets its title, text,
	 * URLs, image and callback on this same object.
	 */
	private static OnekeyShare onekeyShare;
	/**
	 * ShareSDK is initialized on every call, but the OnekeyShare is created only once, so repeated
	 * calls keep the same instance.
	 */
	public static void init(Context context){
		ShareSDK.initSDK(context);
		if(onekeyShare==null){
            onekeyShare = new OnekeyShare();
        }

	}
	/**
	 * Selects which title rule the customize callback in sharedInfo applies.
	 */
	private enum ShareType{
		PRODUCT,
		COLLOCATION,
		BRAND,
		USERCENTER,
		TOPIC,
		HTML,
	}

	/**
	 * The one sharedUrl serves as the title link, the shared link and the site URL; the title
	 * doubles as the comment, and the site name is the app_name resource.
	 */
	private static void sharedInfo(final Context context,String sharedUrl,
                                   final String title, String img_url, String content, final ShareType shareType) {
		onekeyShare.disableSSOWhenAuthorize();
		onekeyShare.setTitle(title);
		onekeyShare.setTitleUrl(sharedUrl);
		// A null content becomes an empty string; it is held in a final local so the callback can
		// read it when the user picks a platform.
		final String localContent = content==null ? "" : content;
		onekeyShare.setText(localContent);
		onekeyShare.setUrl(sharedUrl);
		onekeyShare.setComment(title);
		onekeyShare.setSite(context.getString(R.string.app_name));
		onekeyShare.setSiteUrl(sharedUrl);
		// A null or empty image (as judged by CommonUtil.isNull) is replaced with a fixed
		// launcher-icon URL, so the dialog always has an image.
		img_url = CommonUtil.isNull(img_url) ? "http://images.example/ic_launcher.png" : img_url;
		onekeyShare.setImageUrl(img_url);
		// Adjusts title and text per target platform and share type
		onekeyShare.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				// The platform's name picks the branch below; only the QZONE, WECHATMOMENTS and
				// SINA flags are read by the switch.
				String name=platform.getName();
				boolean QZONE = "QZone".equals(name);
				boolean WECHAT = "Wechat".equals(name);
				boolean WECHATMOMENTS = "WechatMoments".equals(name);
				boolean QQ = "QQ".equals(name);
				boolean SINA = "SinaWeibo".endsWith(name);
				switch (shareType){
					// Both product title templates are formatted with the raw title, one for Sina
					// Weibo and one for every other platform.
					case PRODUCT:
						if(SINA){
							paramsToShare.setTitle(context.getString(R.string.share_title_sinaweibo,title));
						}else{
							paramsToShare.setTitle(context.getString(R.string.share_product_title, title));
						}
						break;
					case COLLOCATION:
						if(SINA){
							paramsToShare.setTitle(context.getString(R.string.share_title_sinaweibo,title));
						}else{
							// An empty collocation title falls back to the default text resource
							// unformatted, so the template never receives an empty name.
							if(TextUtils.isEmpty(title)){
								paramsToShare.setTitle(context
										.getString(R.string.share_default_text));
							}else{
								paramsToShare.setTitle(context
										.getString(R.string.share_collocation_title, title));
							}
						}
						break;
					case BRAND:
						paramsToShare.setTitle(context
								.getString(R.string.share_brand_title, title));
						break;
					case USERCENTER:
						paramsToShare.setTitle(context
								.getString(R.string.share_usercenter_title,title));
						break;
					case TOPIC:
						paramsToShare.setTitle(context
								.getString(R.string.share_topic_title,title));
						break;
					case HTML:
						// For web pages, QZone or an empty title gets the fixed HTML title and the
						// text is set again. WeChat Moments uses the content as its title when
						// there is content. Other platforms keep the title set before the dialog
						// opened.
						if(QZONE||CommonUtil.isEmpty(title)){
							paramsToShare.setTitle(context
									.getString(R.string.share_html_title));
							paramsToShare.setText(localContent);
						}else if(WECHATMOMENTS){
							if(!CommonUtil.isEmpty(localContent))
							{
								paramsToShare.setTitle(localContent);
							}
						}
						break;
					default:
						break;
				}
			}
		});

		// Shown only after every setter and the callback are in place; the callback runs later,
		// once for the platform the user chooses.
		onekeyShare.show(context);
	}

	/**
	 * 分享商品
	 *
	 * @param activity
	 * @param productClsInfo
	 */
	public static void shareProduct(Context activity, ProductClsInfo productClsInfo) {
		// A null product only shows the share_data_error toast; nothing is shared or logged.
		if (productClsInfo != null) {
			String img_url = productClsInfo.mainImage;
			String code = productClsInfo.code;
			// The config vo and its config field are used without null checks, so the server
			// config must already be stored.
			BaseServerConfigVo baseServerConfigVo = BaseDbHelper
					.getInstall().getVo(BaseServerConfigVo.class,
							BaseServerConfigVo.class);
			if(null != img_url){
				// Adds a 50x50 thumbnail suffix, e.g. "a.jpg" becomes
				// "a.jpg?imageView2/1/w/50/h/50". A null image stays null and gets the default in
				// sharedInfo.
				img_url=img_url+"?imageView2/1/w/50"+"/h/50";
			}
			if (baseServerConfigVo.config.PRODUCT_SHARE_URL.indexOf("?") < 0) {
				baseServerConfigVo.config.PRODUCT_SHARE_URL = baseServerConfigVo.config.PRODUCT_SHARE_URL
						+ "?productID=" + code;
			} else {
				baseServerConfigVo.config.PRODUCT_SHARE_URL = baseServerConfigVo.config.PRODUCT_SHARE_URL
						+ "&productID=" + code;
			}
			String title = productClsInfo.name;
			String content = productClsInfo.description;
			// An empty description falls back to the default share text.
			if(TextUtils.isEmpty(content)){
				content  = activity.getString(R.string.share_default_text);
			}
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("productID", code);
			// The analytics event is recorded before the dialog opens, keyed by the product code.
			TCAgent.onEvent(activity, BehaviorProxy.SHARE_BEHAVIOR, "product share", map);

			sharedInfo(activity,baseServerConfigVo.config.PRODUCT_SHARE_URL,title,img_url,content,ShareType.PRODUCT);
		} else {
			CommonUtil.showShortToast(activity,activity.getString(R.string.share_data_error));
		}
	}

	/**
	 * 分享搭配
	 *
	 * @param activity
	 * @param collocation
	 */
	public static void shareCollocation(Context activity,
			MBFunTempBannerVo collocation) {

		// The config is read before the null check here, unlike in shareProduct.
		BaseServerConfigVo baseServerConfigVo = BaseDbHelper
				.getInstall().getVo(BaseServerConfigVo.class,
						BaseServerConfigVo.class);
		if (collocation != null) {
			String img_url = collocation.img;
			// When the collocation has no image, the method ends silently: no toast, no event and
			// no share.
			if (!CommonUtil.isNull(img_url)) {
				// When the searched marker is found, the URL is cut there and the resize suffix is
				// added; otherwise the image URL is passed on unchanged.
				int index = img_url.lastIndexOf("\\?");
				if(index!=-1){
					img_url = img_url.substring(0,
							index);
					img_url = img_url + "imageView2/1/w/50"
							+ "/h/50";
				}

				if (baseServerConfigVo.config.COLLOCAL_SHARE_URL.indexOf("?") < 0) {
					baseServerConfigVo.config.COLLOCAL_SHARE_URL = baseServerConfigVo.config.COLLOCAL_SHARE_URL
							+ "?collocalID=" + collocation.id;
				} else {
					baseServerConfigVo.config.COLLOCAL_SHARE_URL = baseServerConfigVo.config.COLLOCAL_SHARE_URL
							+ "&collocalID=" + collocation.id;
				}
				// The title is the collocation's content_info; the text is always the fixed
				// collocation content resource.
				String title = collocation.content_info;
				String content = activity.getString(R.string.share_collocation_content);
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("collocationID", collocation.id);
				TCAgent.onEvent(activity, BehaviorProxy.SHARE_BEHAVIOR, "collocation share", map);

				sharedInfo(activity,baseServerConfigVo.config.COLLOCAL_SHARE_URL,title,img_url,content,ShareType.COLLOCATION);
			}
		} else {
			CommonUtil.showShortToast(activity,activity.getString(R.string.share_data_error));
		}
	}

	/**
	 * 分享品牌信息
	 *
	 * @param activity
	 * @param brandDetailVo
	 */
	public static void shareBrand(Context activity, BrandDetailVo brandDetailVo) {
		BaseServerConfigVo baseServerConfigVo = BaseDbHelper
				.getInstall().getVo(BaseServerConfigVo.class,
						BaseServerConfigVo.class);
		if (brandDetailVo != null) {
			// Same "?"/"&" rule as for products, with brandCode; the result is stored back into
			// U_SHARE_BRAND_URL.
			if (baseServerConfigVo.config.U_SHARE_BRAND_URL.indexOf("?") < 0) {
				baseServerConfigVo.config.U_SHARE_BRAND_URL = baseServerConfigVo.config.U_SHARE_BRAND_URL
						+ "?brandCode=" + brandDetailVo.brand_code;
			} else {
				baseServerConfigVo.config.U_SHARE_BRAND_URL = baseServerConfigVo.config.U_SHARE_BRAND_URL
						+ "&brandCode=" + brandDetailVo.brand_code;
			}
			String title =  brandDetailVo.english_name;
			String content = activity.getString(R.string.share_brand_content);

			Map<String, Object> map = new HashMap<String, Object>();
			map.put("brandCode", brandDetailVo.brand_code);
			TCAgent.onEvent(activity, BehaviorProxy.SHARE_BEHAVIOR, "brand share", map);

			// The logo is passed without a resize suffix; a missing logo gets the default image in
			// sharedInfo.
			sharedInfo(activity,baseServerConfigVo.config.U_SHARE_BRAND_URL,title,brandDetailVo.logo_img,content,ShareType.BRAND);

		} else {

			CommonUtil.showShortToast(activity,activity.getString(R.string.share_data_error));

		}
	}

	/**
	 * 分享品牌信息
	 *
	 * @param activity
	 * @param brandDetailVo
	 */
	public static void shareBrand(Context activity, AppBrandDetailVo brandDetailVo) {
		// Overload for AppBrandDetailVo that repeats the BrandDetailVo steps on the same-named
		// fields, config URL and event label.
		BaseServerConfigVo baseServerConfigVo = BaseDbHelper
				.getInstall().getVo(BaseServerConfigVo.class,
						BaseServerConfigVo.class);
		if (brandDetailVo != null) {
			if (baseServerConfigVo.config.U_SHARE_BRAND_URL.indexOf("?") < 0) {
				baseServerConfigVo.config.U_SHARE_BRAND_URL = baseServerConfigVo.config.U_SHARE_BRAND_URL
						+ "?brandCode=" + brandDetailVo.brand_code;
			} else {
				baseServerConfigVo.config.U_SHARE_BRAND_URL = baseServerConfigVo.config.U_SHARE_BRAND_URL
						+ "&brandCode=" + brandDetailVo.brand_code;
			}
			String title =  brandDetailVo.english_name;
			String content = activity.getString(R.string.share_brand_content);

			Map<String, Object> map = new HashMap<String, Object>();
			map.put("brandCode", brandDetailVo.brand_code);
			TCAgent.onEvent(activity, BehaviorProxy.SHARE_BEHAVIOR, "brand share", map);

			sharedInfo(activity,baseServerConfigVo.config.U_SHARE_BRAND_URL,title,brandDetailVo.logo_img,content,ShareType.BRAND);

		} else {
			CommonUtil.showShortToast(activity,activity.getString(R.string.share_data_error));
		}
	}

	/**
	 * 分享个人动态
	 *
	 * @param activity
	 */
	public static void shareUserCenter(Context activity,UserVo userVo) {
		BaseServerConfigVo baseServerConfigVo = BaseDbHelper
				.getInstall().getVo(BaseServerConfigVo.class,
						BaseServerConfigVo.class);
		if (userVo != null) {
			// Appends userID with the same "?"/"&" rule; the nickname becomes the title and the
			// head image URL the picture.
			if (baseServerConfigVo.config.U_SHARE_USER_URL.indexOf("?") < 0) {
				baseServerConfigVo.config.U_SHARE_USER_URL = baseServerConfigVo.config.U_SHARE_USER_URL
						+ "?userID=" + userVo.getUserId();
			} else {
				baseServerConfigVo.config.U_SHARE_USER_URL = baseServerConfigVo.config.U_SHARE_USER_URL
						+ "&userID=" + userVo.getUserId();
			}
			String content = userVo.getUserSignature();
			// An empty signature falls back to the default share text.
			if(TextUtils.isEmpty(content)){
				content  = activity.getString(R.string.share_default_text);
			}
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("userID", userVo.getUserId());
			TCAgent.onEvent(activity, BehaviorProxy.SHARE_BEHAVIOR, "userCenter share", map);

			sharedInfo(activity,baseServerConfigVo.config.U_SHARE_USER_URL,userVo.getNickname(),userVo.getHeadUrl(),content,ShareType.USERCENTER);

		} else {
			CommonUtil.showShortToast(activity,activity.getString(R.string.share_data_error));
		}
	}
	/**
	 * 分享专题
	 *
	 * @param activity
	 */
	public static void shareTopic(Context activity,MBFunTempTopic mbFunTempTopic) {
		BaseServerConfigVo baseServerConfigVo = BaseDbHelper
				.getInstall().getVo(BaseServerConfigVo.class,
						BaseServerConfigVo.class);
		if (mbFunTempTopic != null) {
			// Appends topicID; the topic's info is passed as the text, and sharedInfo turns a null
			// info into an empty string.
			if (baseServerConfigVo.config.U_SHARE_TOPIC_URL.indexOf("?") < 0) {
				baseServerConfigVo.config.U_SHARE_TOPIC_URL = baseServerConfigVo.config.U_SHARE_TOPIC_URL
						+ "?topicID=" + mbFunTempTopic.id;
			} else {
				baseServerConfigVo.config.U_SHARE_TOPIC_URL = baseServerConfigVo.config.U_SHARE_TOPIC_URL
						+ "&topicID=" + mbFunTempTopic.id;
			}

			Map<String, Object> map = new HashMap<String, Object>();
			map.put("topic", mbFunTempTopic.id);
			TCAgent.onEvent(activity, BehaviorProxy.SHARE_BEHAVIOR, "topic share", map);


			sharedInfo(activity,baseServerConfigVo.config.U_SHARE_TOPIC_URL,mbFunTempTopic.name,mbFunTempTopic.big_img,mbFunTempTopic.info,ShareType.TOPIC);

		} else {
			CommonUtil.showShortToast(activity,activity.getString(R.string.share_data_error));
		}
	}
	/**
	 * 分享h5页面
	 *
	 * @param activity
	 * @param url
	 * @param title
	 */
	public static void shareHtml(Activity activity,String url,String title,String img,String content) {
		// The URL is logged and shared as given, with no id parameter added and no config lookup.
		SolraraLogger.d(url);
		// A title judged null by CommonUtil.isNull becomes the app name before it reaches the HTML
		// title rules.
		title = CommonUtil.isNull(title) ? activity.getString(R.string.app_name) : title;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("html", url);
		TCAgent.onEvent(activity, BehaviorProxy.SHARE_BEHAVIOR, "html share", map);

		sharedInfo(activity,url,title,img,content,ShareType.HTML);
	}
}
