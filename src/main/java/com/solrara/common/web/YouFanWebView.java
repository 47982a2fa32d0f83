/*
 * Configures a WebView for in-app pages and exposes a JsCallObject to page scripts as "android".
 * Scripts use it to drive the native title bar, sharing, navigation buttons, login state and image
 * picking. The share fields and resultName are shared state: page calls such as shareContent,
 * setTitle and isShareWithUserID write them, and showShare and the public getters read them. Most
 * bridge methods post their view work through mHandler, so setHandler must be called before the
 * page uses them. setTopBar and setChangeNavigationListener supply the views and callbacks those
 * posts update. Downloads open in an external viewer, and the chrome client forwards load
 * progress, turns alerts into toasts and sends file-chooser requests to a system picker.
 */
package com.solrara.common.web;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.solrara.common.BannerJump;
import com.solrara.common.BaseConfig;
import com.solrara.common.BaseDbHelper;
import com.solrara.common.event.LoginOutEvent;
import com.solrara.common.event.ShopCartCountEvent;
import com.solrara.common.event.jump.BuyJumpEvent;
import com.solrara.common.event.jump.GalleryJumpEvent;
import com.solrara.common.interfaces.JsCallObjectInterface;
import com.solrara.common.proxy.ShareProxy;
import com.solrara.common.proxy.UserProxy;
import com.solrara.common.util.CommonUtil;
import com.solrara.common.vo.BannerJumpVo;
import com.solrara.common.vo.UserVo;
import com.solrara.common.vo.setting.SettingVo;
import com.solrara.common.widget.TopTitleBarView;
import com.solrara.lib.log.SolraraLogger;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tendcloud.tenddata.TCAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class YouFanWebView extends WebView {
	private static final String TAG = YouFanWebView.class.getSimpleName();
	private String shareTitle;
	private String shareContent;
	private String imageUrl;
	private String shareUrl;
	/**
	 * Holds the success value a page passes to chooseSystemImage, uploadImage or shareContent;
	 * initShareData resets it to an empty string when the page sends none.
	 */
	private String resultName;
	private IProcessChange processChange;
	private Context context;
	private Handler mHandler;
	private TopTitleBarView topBar;
	/**
	 * Path returned by UploadImagesLevel.startCamera for the last camera request, exposed through
	 * getmCamerafilePath.
	 */
	private String mCamerafilePath;
	/**
	 * Size limit parsed from the page's sizeMax in chooseSystemImage and later passed to
	 * uploadMutilsFile; it stays 0 until a page has called chooseSystemImage.
	 */
	private int mMaxSize;
	private IChangeNavigationListener changeNavigationListener;
	/**
	 * Loaded once in init; showShare and isShareWithUserID reload it from the database before they
	 * use it.
	 */
	private UserVo userVo;
 
	public YouFanWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// With a null context, init is skipped, so the view gets no settings, bridge, download
		// listener or chrome client, and context stays null.
		if(null!=context){
			this.context = context;
			init();
		}
	}
	
	public YouFanWebView(Context context) {
		super(context);
		if(null!=context){
			this.context = context;
			init();
		}
	}
	
	public YouFanWebView(Context context,AttributeSet attrs) {
		super(context, attrs);
		if(null!=context){
			this.context = context;
			init();
		}
	}
	
	public void setProcessChange(IProcessChange processChange){
		this.processChange = processChange;
	}
	
	public void setChangeNavigationListener(IChangeNavigationListener changeNavigationListener){
		this.changeNavigationListener = changeNavigationListener;
	}
	
	/**
	 * Runs once from whichever constructor is used; the JELLY_BEAN target covers
	 * setAllowFileAccessFromFileURLs, which that level introduced.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void init(){
		WebSettings webSetting = this.getSettings();
		webSetting.setJavaScriptEnabled(true);
		webSetting.setDomStorageEnabled(true);
		webSetting.setAllowFileAccess(true);
		webSetting.setAppCacheEnabled(true);
		webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSetting.setAllowFileAccessFromFileURLs(true);
		// The app cache and the geolocation database both live in the app's cache directory.
		webSetting.setAppCachePath(context.getCacheDir().getAbsolutePath());
		webSetting.setDatabaseEnabled(true);
		webSetting.setGeolocationDatabasePath(context.getCacheDir()
				.getAbsolutePath());
		webSetting.setAllowContentAccess(true);
		setPageCacheCapacity(webSetting);
		// Level 19 is where setWebContentsDebuggingEnabled exists; it is a static switch that
		// affects every WebView in the process, not just this one.
		if (Build.VERSION.SDK_INT >= 19) {
			setWebContentsDebuggingEnabled(true);
		}
		userVo = BaseDbHelper.getInstall().getVo(UserVo.class,UserVo.class);
		// Page scripts reach the bridge as window.android; on API 17 and above only the methods
		// marked @JavascriptInterface are callable.
		this.addJavascriptInterface(new JsCallObject(), "android");
		this.setDownloadListener(new WebViewDownLoadListener());
		this.setWebChromeClient(new MyWebChromeClient());
	}

	/***
	 * 通过反射设置页面缓存容量
	 * 
	 * @param webSettings
	 */
	protected void setPageCacheCapacity(WebSettings webSettings){
		try {
			Class<?> classWebsettings = Class
					.forName("android.webkit.WebSettingsClassic");
			Method m1 = classWebsettings.getMethod(
					"setPageCacheCapacity", new Class[] { int.class });
			m1.invoke(webSettings, new Object[] { 5 });
		} catch (ClassNotFoundException cnfe) {
			System.out.println("No such class: " + cnfe);
		} catch (NoSuchMethodException nsme) {
			nsme.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each of the first four fields is replaced only when CommonUtil.isNull rejects the argument,
	 * so a partial update keeps the earlier values for the rest; resultName instead falls back to
	 * an empty string.
	 */
	public void initShareData(String title,String content,String imageUrl,String shareUrl,String resultName){
		SolraraLogger.d("initShareData  title = "+title + " content = "+content + " imageUrl = "+imageUrl+
				" shareUrl = "+shareUrl+" resultName = "+resultName);
		if(!CommonUtil.isNull(title))
		shareTitle = title;
		if(!CommonUtil.isNull(content))
		shareContent = content;
		if(!CommonUtil.isNull(imageUrl))
		this.imageUrl = imageUrl;
		if(!CommonUtil.isNull(shareUrl))
		this.shareUrl = shareUrl;
		if(!CommonUtil.isNull(resultName))
		this.resultName = resultName;
		else this.resultName="";
	
	}
	
	public String getShareTitle() {
		return shareTitle;
	}

	public String getShareContent() {
		return shareContent;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getShareUrl() {
		return shareUrl;
	}
	
	public void setResultName(String resultName){
		this.resultName = resultName;
	}
	
	public String getResultName(){
		return resultName;
	}
	
	public void setHandler(Handler _handler){
		this.mHandler  = _handler;
	}
	
	public void setTopBar(TopTitleBarView _topBar){
		this.topBar = _topBar;
	}
	
	public String getmCamerafilePath() {
		return mCamerafilePath;
	}

	/**
	 * WebView calls these methods on its own bridge thread rather than the main thread, which is
	 * why view changes are posted to mHandler.
	 */
	public class JsCallObject implements JsCallObjectInterface{
		
		private UploadImagesLevel mUploadImagesLevel;
		
		@JavascriptInterface
		public void onJsFinish(){
			SolraraLogger.d("============onJsFinish=============");
			// Finishing assumes the view was created with an Activity context, because the
			// runnable casts it.
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					((Activity)context).finish();
					
				}
			});
		}
		
		@JavascriptInterface
		public void setTitle(final String title){
			SolraraLogger.d("setTitle "+title);
			// The share title is set right away on the bridge thread, while the bar text changes
			// later when the handler runs the post.
			shareTitle = title;
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					if (topBar != null) {
						topBar.setTtileTxt(title);
					}
				}
			});
		}
		
		@JavascriptInterface
		public void showShare(){
			// The share sheet opens only when a stored user exists; otherwise the call does
			// nothing.
			userVo = BaseDbHelper.getInstall().getVo(UserVo.class,UserVo.class);
			if(userVo != null){
				ShareProxy.shareHtml((Activity)context,shareUrl,
						shareTitle,imageUrl,shareContent);
			}
		}

		@JavascriptInterface
		public void bannerJump(final String type, final String tid, final String id,
				final String is_h5, final String url, final String name,final boolean flag,final String imageUrl) {
			
			// Only the analytics log is posted; the jump below runs at once on the bridge thread,
			// so it may start before the log runs.
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					
					bannerJumplog();
				}
			});
			BannerJumpVo vo = new BannerJumpVo(type, tid, id, is_h5, url, name,flag,imageUrl);
			BannerJump.bannerJump(context, vo);
		}
		private void bannerJumplog() {
			if(YouFanWebView.this != null){
				String orginUrl = YouFanWebView.this.getUrl();
				SolraraLogger.d(TAG, " url = "+orginUrl);
				if(orginUrl.contains("p=")){
				String subString = orginUrl.substring(orginUrl.indexOf("p=") , orginUrl.length());
				int index = subString.indexOf("&");
				if(index == -1){
					index = subString.length();
					
				}
				String result = subString.substring(0, index);
				TCAgent.onEvent(getContext(), YouFanWebView.this.getClass().getSimpleName(), " 咨询跳转"+result);
			}
			}
			
		}
		
		@JavascriptInterface
		public void shareContent(final String title,final String content,final String imageUrl,
				final String url,final String  resultName) {
			
			SolraraLogger.d(TAG,"============shareContent＝＝＝＝＝＝＝＝＝＝title:"+title+";content:"+
					content+";imageUrl:"+imageUrl+";url="+url+";resultName="+resultName);
			// Posting the update keeps the share fields changing on the handler's thread, in the
			// order the page called.
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					initShareData(title, content,imageUrl, url, resultName);
					
				}
			});
			
		}
		
		
		@JavascriptInterface
		public void getTitleState(String isVisible){
			SolraraLogger.d("============getTitleState＝＝＝＝＝＝＝＝＝＝");
			
			if(topBar != null){
				if("1".equals(isVisible)){
					mHandler.post(new Runnable() {
						
						@Override
						public void run() {
							topBar.setVisibility(View.VISIBLE);
							
						}
					});
				}else if("0".equals(isVisible)){
					mHandler.post(new Runnable() {
						
						@Override
						public void run() {
							topBar.setVisibility(View.GONE);
							
						}
					});
				}
			}
			
		}
		
		@JavascriptInterface
		public void activityGoShopping(String isCollocation,String id,String activityId){
			// Only id and activityId travel with the event; a subscriber on the default EventBus
			// does the navigation.
			BuyJumpEvent event = new BuyJumpEvent(id, activityId);
			EventBus.getDefault().post(event);
			
		}
		
		@JavascriptInterface
		public void isShareWithUserID(String misUser){
			if("1".equals(misUser)){
				if (UserProxy.checkLogin()) {
					userVo = BaseDbHelper.getInstall().getVo(UserVo.class,UserVo.class);
				 	if(userVo != null && userVo.getUserId() != null && shareUrl != null) {
				 		if(shareUrl.contains("?")) {
				 			shareUrl = shareUrl+"&userID="+userVo.getUserId();
				 		} else {
				 			shareUrl = shareUrl+"?userID="+userVo.getUserId();
				 		}
				 	}
				} else {
					BannerJump.jump2Login(context);
				}
			}
		}
		
		@JavascriptInterface
		public void isShare(final String b) {
			SolraraLogger.d(TAG, " isShare ");
			if (topBar != null) {
				// Compares "1" or "0" to show or hide the first action button; other values change
				// nothing.
				if (b.equals("1")) {
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							topBar.showActionBtn0(View.VISIBLE);

						}
					});
				} else if (b.equals("0")) {
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							topBar.showActionBtn0(View.GONE);

						}
					});
				}
			}
		}
		
		@JavascriptInterface
		public void chooseSystemImage(String countMax, String sizeMax,String sourceType,String success) {
			String text = "countMax="+countMax+";sizeMax="+sizeMax+";sourceTYpe="+sourceType+";success="+success;
			SolraraLogger.d(text);
			resultName = success;
			// A non-numeric sizeMax throws NumberFormatException here, before the camera or
			// gallery is opened.
			mMaxSize = Integer.valueOf(sizeMax);
			if("camera".equals(sourceType)){
				// Only "camera" opens the camera; any other sourceType asks the gallery, through
				// an event, with the raw sizeMax string.
				mCamerafilePath = UploadImagesLevel.startCamera((Activity) context);
			}else{
				GalleryJumpEvent event = new GalleryJumpEvent(sizeMax);
				EventBus.getDefault().post(event);
			}
		}
		
		@JavascriptInterface
		public void uploadImage(String localId, String success) {
			String text = " localId= "+localId+";success= "+success;
			resultName = success;
			SolraraLogger.d(text);
			// One UploadImagesLevel is created lazily and then reused for every upload from this
			// bridge object.
			if(mUploadImagesLevel == null){
				mUploadImagesLevel = new UploadImagesLevel();
			}
			mUploadImagesLevel.uploadMutilsFile(resultName, localId,context.getApplicationContext(), YouFanWebView.this,mMaxSize);
			// resultName is cleared right after the hand-off, so a later call only sees a fresh
			// success value.
			resultName = "";
		}
		
		/***
		 * 设置导航栏位置
		 * @param postion "top" 或 "bottom"
		 *
		 */
		@JavascriptInterface
		public void setNavigationBarPosition(final String postion) {
			SolraraLogger.d(TAG, "setNavigationBarPosition postion = "+postion);
			// "top" and "bottom" map to the listener's constants; anything else is only logged as
			// an error.
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					if("top".equals(postion)){
						if(changeNavigationListener != null){
							changeNavigationListener.setNavigationBarPostion(IChangeNavigationListener.NAVIGATION_TOP);
						}
					}else if("bottom".equals(postion)){
						if(changeNavigationListener != null){
							changeNavigationListener.setNavigationBarPostion(IChangeNavigationListener.NAVIGATION_BOTTOM);
						}
					}else{
						SolraraLogger.e(TAG, "setNavigationBarPosition paramter is error");
					}
				}
			});
			
		}
		/***
		 * 获取用户信息. Only a page on the app's own server, the host of BASE_URL, gets the user's
		 * token and id; any other page gets the answer of a signed-out user.
		 */
		@JavascriptInterface
		public String getUserInfo() {
			SolraraLogger.d(TAG, " getUserInfo ");
			
			UserVo userVo = BaseDbHelper.getInstall().getVo(
					UserVo.class, UserVo.class);
			WebUserInfo webUserInfo = new WebUserInfo();
			String result = "";
			try {
				// The bridge runs on its own thread, and getUrl must be called on the main thread.
				FutureTask<String> pageUrl = new FutureTask<String>(new Callable<String>() {
					@Override
					public String call() {
						return getUrl();
					}
				});
				post(pageUrl);
				// String.valueOf turns a null URL into "null", which gives a null host, so such a
				// page gets the signed-out answer; for example, when BASE_URL and the page are
				// both on host h, the token and id are filled in.
				String pageHost = Uri.parse(String.valueOf(pageUrl.get())).getHost();

				if (userVo != null && pageHost != null && pageHost.equals(Uri.parse(BaseConfig.BASE_URL).getHost())) {
					webUserInfo.userToken = userVo.unico_token;
					webUserInfo.userId = userVo.getUserId();
				}
				Gson gson = new GsonBuilder().create();
				// Any failure, including an interrupted wait, falls to the catch, and the page
				// gets an empty string instead of JSON.
				result = gson.toJson(webUserInfo);
			} catch (Exception ex) {
				ex.printStackTrace();
				SolraraLogger.e(ex);
			}
			
			return result;
		}
		
		/***
		 * 获取app信息
		 *
		 */
		@JavascriptInterface
		public String getAppInfo(){
			// Runs directly on the bridge thread and returns whatever JSON CommonUtil builds from
			// the app context.
			String result = CommonUtil.getAppInfoJsonString(getContext());
			SolraraLogger.d(TAG, " getAppInfo result = "+result);
			return result;
		}
		
		/***
		 * 退出登录
		 *
		 */
		@JavascriptInterface
		public void setLogout(){
			SolraraLogger.d(TAG, " setLogout ");
			// Clears the stored user and settings, sets the cart count to 0 and announces it, then
			// clears the signed-in flag before posting the logout event.
			BaseDbHelper.getInstall().clearVo(UserVo.class);
			BaseDbHelper.getInstall().clearVo(SettingVo.class);
			BaseConfig.SHOPPING_CART_NUM = 0;
			EventBus.getDefault().post(new ShopCartCountEvent(BaseConfig.SHOPPING_CART_NUM));
			BaseConfig.isSign = false;
			EventBus.getDefault().post(new LoginOutEvent());
			
		}
		
		/***
		 * 改变导航栏
		 *
		 */
		@JavascriptInterface
		public void setNavigationRightButtonWithTitle(final String displayJson){
			SolraraLogger.d(TAG, " setNavigationRightButtonWithTitle displayJson = "+displayJson);
			
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					// The JSON is expected to be an array of WebDisplayButton; if it cannot be
					// parsed, the error is logged and the listener is not called.
					if (!CommonUtil.isEmpty(displayJson)) {
						try {
							Gson gson = new Gson();

							SolraraLogger
									.d(TAG,
											" setNavigationRightButtonWithTitle post jsonRes = "
													+ displayJson);
							WebDisplayButton[] parameterJump = gson.fromJson(
									displayJson, WebDisplayButton[].class);
							if (changeNavigationListener != null) {
								changeNavigationListener
										.setNavigationRightButtonWithTitle(parameterJump);
							}
						} catch (Exception ex) {
							SolraraLogger
									.e(TAG,
											" setNavigationRightButtonWithTitle parmater is error displayJson "
													+ displayJson, ex);
							ex.printStackTrace();
						}

					} else {
						SolraraLogger
								.e(TAG,
										" setNavigationRightButtonWithTitle parmater is error");
					}
				}
			});
		
		}
	}
	
	private class WebViewDownLoadListener implements DownloadListener{

		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			// Every download URL is handed to whatever app handles ACTION_VIEW for it; no file is
			// saved by this view.
			Uri uri=Uri.parse(url);
			Intent intent=new Intent(Intent.ACTION_VIEW,uri);
			context.startActivity(intent);
			
		}
		
	}
	
	private class MyWebChromeClient extends WebChromeClient{
		@Override  
		public boolean onConsoleMessage(ConsoleMessage cm) {
			SolraraLogger.d(TAG, cm.message() + " -- From line "  
	                + cm.lineNumber() + " of "  
	                + cm.sourceId() );  
	            // Returning true marks the console message as handled after logging it.
	            return true;  
	        }
	
		
		@Override  
		public boolean onJsAlert(WebView view, String url, String message,  
			JsResult result) {
			SolraraLogger.d(TAG,message);
			CommonUtil.showShortToast(context, message);
			// Confirming lets the page's alert() call return; returning true means WebView shows
			// no dialog of its own.
			result.confirm();
			return true;
		}
		
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			SolraraLogger.d(TAG, " onProgressChanged  pregress = "+String.valueOf(newProgress));
			// Progress is passed on only when a listener was set; the base handler still runs
			// afterwards.
			if (processChange != null) {
				processChange.onChange(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}
		
		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			SolraraLogger.d(TAG, " openFileChooser acceptType = ");
			 openFileChooserImpl(uploadMsg);  
		}
		
		public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
			SolraraLogger.d(TAG, " openFileChooser acceptType = "+acceptType);
			openFileChooserImpl(uploadMsg);
		}
		
		public void openFileChooser(ValueCallback<Uri> uploadMsg,
				String acceptType, String capture) {
			SolraraLogger.d(TAG, " openFileChooser acceptType = "+acceptType+" capture = "+capture);
			openFileChooserImpl(uploadMsg);
		}
		}
	
	public interface IProcessChange{
		void onChange(int process);
	}
	
	
	
	/**
	 * A non-null callback is stored through changeNavigationListener, so that listener must be set
	 * before a page opens a file input.
	 */
	private void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {  
		if (uploadMsg != null) {
           changeNavigationListener.uploadMessage(uploadMsg);  
        }  
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);  
        i.addCategory(Intent.CATEGORY_OPENABLE);  
        i.setType("image/*");  
        // The picker starts with request code 1, which identifies its result in the activity's
        // onActivityResult; a non-Activity context opens nothing.
        if (context != null && context instanceof Activity) {
        	((Activity)context).startActivityForResult(
        			Intent.createChooser(i, null), 1);  
		} 
	}  
	
	/* * 
	 * 递归删除文件或目录
	 */ 
	 public   void  deleteFile(File file){ 
	    SolraraLogger.d(TAG, "delete file path="+file.getAbsolutePath()); 
	     if (file.exists()){ 
	       if (file.isFile()){ 
	            file.delete(); 
	       }else   if (file.isDirectory()){ 
	          File files[] = file.listFiles(); 
	          for (int i   =   0 ; i  <  files.length; i ++ ){ 
	           deleteFile(files[i]); 
	         } 
	       } 
	       // For a directory this removes it after its children are gone; for a plain file it
	       // repeats the delete above and has nothing left to remove.
	       file.delete(); 
	     }else{ 
	       SolraraLogger.e(TAG,  "delete file no exists "   +   file.getAbsolutePath()); 
	     } 
	 } 

}
