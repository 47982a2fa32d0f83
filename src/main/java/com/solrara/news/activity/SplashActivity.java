/*
 * Shows the launch screen, loads the server configuration and then hands off to the transition
 * screen. onCreate reads the locally cached config and starts a network fetch. A fetched config,
 * or the cached one if the fetch fails, goes to initData, which saves it, sets the dynamic address
 * mapping, registers push, pre-caches the launch banner images and finishes. The jump target
 * handed on is taken in onStart from a tapped push's custom content, or else from the query
 * parameters of the launching intent's URI. If neither the network nor the cache yields a config,
 * an error is shown and the screen stays.
 */
package com.solrara.news.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.solrara.common.BaseConfig;
import com.solrara.common.BaseDbHelper;
import com.solrara.common.BaseErrorCode;
import com.solrara.common.BaseHttpClient;
import com.solrara.common.base.BaseActivity;
import com.solrara.common.cache.ImageFileCache;
import com.solrara.common.handler.OnJsonResultListener;
import com.solrara.common.manager.PhpAddressManager;
import com.solrara.common.vo.BannerJumpVo;
import com.solrara.common.vo.BaseServerConfigVo;
import com.solrara.common.vo.UserVo;
import com.solrara.lib.log.SolraraLogger;
import com.solrara.news.R;
import com.solrara.news.proxy.NewsActivityProxy;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;

/**
 * 启动页
 *
 */
public class SplashActivity extends BaseActivity {
	/**
	 * Config cached in the local database and read in init. It is the fallback when the network
	 * fetch fails, and it is null when nothing has been saved yet.
	 */
	private BaseServerConfigVo config;
    /**
     * Target to open after the splash, set in onStart. It stays null when neither a push nor a URI
     * supplies one, and is passed on as it is.
     */
    private BannerJumpVo bannerJumpVo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the launch uses no enter animation and fades out the
        // screen being left.
        overridePendingTransition(0, android.R.anim.fade_out);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		init();
	}
	
	@Override
    protected void onStart() {
        super.onStart();
        // A non-null result means the activity was opened by tapping a push. Its custom content,
        // when non-empty, wins, and the intent URI is not read at all.
        XGPushClickedResult result =  XGPushManager.onActivityStarted(this);
        if(result!=null){
            String customObj = result.getCustomContent();
            if(customObj != null && customObj.length() > 0){
                bannerJumpVo = BannerJumpVo.parse(result.getCustomContent());
                return;
            }
        }
        parseJumpData();
    }
	
	@Override
    protected void onStop() {
        super.onStop();
        XGPushManager.onActivityStoped(this);
    }
	
	/**
	 * Builds the jump target from the launching intent's data URI. For example,
	 * ?is_h5=1&jump_type=2&tid=7 gives "1", null, "2", "7", because an absent parameter comes back
	 * as null. Without a URI, bannerJumpVo is left unchanged.
	 */
	private void parseJumpData() {
        Intent intent = getIntent();
        Uri uri = intent.getData();
        if(uri != null){
            String isWeb = uri.getQueryParameter("is_h5");
            String url = uri.getQueryParameter("url");
            String jumpType = uri.getQueryParameter("jump_type");
            String tid = uri.getQueryParameter("tid");
            bannerJumpVo = new BannerJumpVo(isWeb,url,jumpType,tid);
        }
    }

	@Override
	public void onResume() {
		super.onResume();
		// Stores a push's raw custom content in the shared BaseConfig.XG_PUSH_VALUE. Null or empty
		// content leaves any earlier value in place.
		XGPushClickedResult click = XGPushManager.onActivityStarted(this);
		if(click != null){
		    String customObj = click.getCustomContent();
		    if(customObj != null && customObj.length() > 0){
		        BaseConfig.XG_PUSH_VALUE = customObj;
		    }
		}
	}

	/**
	 * The layout must be set before the logo views are looked up. The cached config is read before
	 * the fetch starts, so onFailure can fall back to it.
	 */
	private void init() {
		onSplashLogo();
		//读取本地配置
		config = BaseDbHelper.getInstall().getVo(BaseServerConfigVo.class, BaseServerConfigVo.class);
		//网络加载后台配置
		loadConfig();
	}
	
	// 按渠道显示首发logo
	private void onSplashLogo(){
		if("yybo".equals("qq")){
		    ImageView logoImg = (ImageView) findViewById(R.id.splash_logo_qq);
            logoImg.setVisibility(View.VISIBLE);
		}else if("yybo".equals("qihoo")){
		    ImageView logoImg = (ImageView) findViewById(R.id.splash_logo_qihoo);
            logoImg.setVisibility(View.VISIBLE);
		}else if("yybo".equals("uc")){
		    ImageView logoImg = (ImageView) findViewById(R.id.splash_logo_uc);
            logoImg.setVisibility(View.VISIBLE);
		}else if("yybo".equals("huawei")){
		    ImageView logoImg = (ImageView) findViewById(R.id.splash_logo_huawei);
            logoImg.setVisibility(View.VISIBLE);
		}else if("yybo".equals("ppzs")){
		    ImageView logoImg = (ImageView) findViewById(R.id.splash_logo_ppzs);
            logoImg.setVisibility(View.VISIBLE);
		}else if("yybo".equals("jrtt")){
		    ImageView logoImg = (ImageView) findViewById(R.id.splash_logo_jinli);
            logoImg.setVisibility(View.VISIBLE);
		}else if("yybo".equals("bdsz")){
		    ImageView logoImg = (ImageView) findViewById(R.id.splash_logo_bdsz);
            logoImg.setVisibility(View.VISIBLE);
		}else if("yybo".equals("sg")){
		    ImageView logoImg = (ImageView) findViewById(R.id.splash_logo_sg);
            logoImg.setVisibility(View.VISIBLE);
		}
	}
	
	private void loadConfig() {
		BaseHttpClient.getConfigUrl(new OnJsonResultListener<BaseServerConfigVo>() {

			@Override
			public void onSuccess(BaseServerConfigVo vo) {
				initData(vo);
			}

			@Override
			public void onFailure(int errorCode, String msg) {
			    //若无配置则以本地缓存为主 若无缓存 则提示错误
				if(config != null){
                    initData(config);
                }else{
                    BaseErrorCode.showErrorMsg(SplashActivity.this, errorCode, msg);
                }
			}
		});
	}
	
	/**
	 * On both the success and the fallback path, the config is saved back so the next launch has a
	 * cache. Push is registered before the hand-off, and finish() removes the splash so Back does
	 * not return to it.
	 */
	private void initData(BaseServerConfigVo vo){
		vo.copyToRestHttp();
		BaseDbHelper.getInstall().saveVo(BaseServerConfigVo.class, vo);
		// 初始化动态域名
		PhpAddressManager.getInstance().setPhpAddressMapping(vo.config.PHP_SERVER_CONFIG_URLS);
		//启动信鸽
        xgStart();
		//缓存图片
		if(BaseConfig.LAUNCH_BANNER != null){
			// Each image URL is cached only when its holder exists and the URL is non-empty. The
			// banner is read from BaseConfig.LAUNCH_BANNER, not from vo.
			if(BaseConfig.LAUNCH_BANNER.banner != null && !TextUtils.isEmpty(BaseConfig.LAUNCH_BANNER.banner.img)){
				ImageFileCache.getInstale().saveImageUrl(BaseConfig.LAUNCH_BANNER.banner.img);
			}
			if(BaseConfig.LAUNCH_BANNER.picture != null && !TextUtils.isEmpty(BaseConfig.LAUNCH_BANNER.picture.img)){
				ImageFileCache.getInstale().saveImageUrl(BaseConfig.LAUNCH_BANNER.picture.img);
			}
		}
		// bannerJumpVo may be null here when no push or URI supplied a target.
		NewsActivityProxy.gotoSplashTransitionActivity(this,bannerJumpVo);
		finish();
	}
	
    /**
     * Binds push to the stored user id when a user with a non-empty id exists, and otherwise
     * registers without an account. The outcome is only logged through xGIOperateCallback. The
     * push service is then started explicitly from the application context.
     */
    private void xgStart(){
        XGPushConfig.enableDebug(getApplicationContext(), false);
        String token = XGPushConfig.getToken(getApplicationContext());
        UserVo userVo = BaseDbHelper.getInstall().getVo(UserVo.class, UserVo.class);
        String userid = "";
        if(userVo != null && !TextUtils.isEmpty(userVo.getUserId())){
            userid = userVo.getUserId();
            XGPushManager.registerPush(this,userid,xGIOperateCallback);
        }else{
            XGPushManager.registerPush(this,xGIOperateCallback);
        }
        SolraraLogger.d("bind account userid:"+userid+",信鸽token:"+token);
        Context context=getApplicationContext();
        Intent service = new Intent(context, XGPushService.class);
        context.startService(service);
    }
    
    /**
     * Set at construction, so it is ready before xgStart uses it even though it is declared later.
     * It only logs, so a failed registration does not stop the launch.
     */
    private XGIOperateCallback xGIOperateCallback = new XGIOperateCallback() {

        @Override
        public void onSuccess(Object data, int flag) {
            SolraraLogger.d("信鸽注册成功!");
        }

        @Override
        public void onFail(Object data, int errCode, String msg) {
            SolraraLogger.e("信鸽注册失败 errorCode:"+errCode+", s:"+msg);
        }
    };
	
}
