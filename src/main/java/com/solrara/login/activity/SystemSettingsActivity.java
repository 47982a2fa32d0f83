/*
 * Runs the settings screen: sound and vibration switches stored together as one SettingVo through
 * BaseDbHelper, a cache size readout with a clear action, about and help links, and a confirmed
 * logout. onCreate sets up the title bar, then init binds the views, restores the switches,
 * attaches listeners and starts a background size count. onResume shows the logout entry only
 * while a user is logged in. Two static AsyncTasks reach the activity through a WeakReference and
 * touch its fields only while it is still reachable.
 */
package com.solrara.login.activity;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrara.common.BaseConfig;
import com.solrara.common.BaseDbHelper;
import com.solrara.common.base.BaseActivity;
import com.solrara.common.config.ApplicationInfo;
import com.solrara.common.dialog.LoadingDialog;
import com.solrara.common.event.LoginOutEvent;
import com.solrara.common.event.ShopCartCountEvent;
import com.solrara.common.interfaces.IInt;
import com.solrara.common.manager.DirManager;
import com.solrara.common.proxy.ChangeActivityProxy;
import com.solrara.common.proxy.UserProxy;
import com.solrara.common.util.CommonUtil;
import com.solrara.common.vo.UserVo;
import com.solrara.common.vo.setting.SettingVo;
import com.solrara.common.widget.TopTitleBarView;
import com.solrara.lib.dialog.GeneralDialog;
import com.solrara.lib.dialog.listener.OnBtnClickL;
import com.solrara.login.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 系统设置界面
 */
public class SystemSettingsActivity extends BaseActivity implements View.OnClickListener,IInt {
	private SwitchCompat sound_switch;
	private SwitchCompat varbe_switch;
	private LinearLayout ll_clear_cache;//清除缓存
	private LinearLayout ll_about_us; //关于我们
	private LinearLayout ll_help;//帮助
	private TextView tv_logout;//退出
	private TextView tv_version;//版本
	private TextView settings_cache_num;//缓存的大小
	/**
	 * Created by ClearStoreAsyncTask.onPreExecute and dismissed in its onPostExecute; it stays
	 * null until a clear starts.
	 */
	private LoadingDialog pDialog;
	/**
	 * Loaded in applySoundAndVibrationSettings and shared by both switch listeners, so every save
	 * writes both flags together; null when nothing was stored.
	 */
	private SettingVo settingVo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_setting);
		intTopBar();
		init();
	}

	@Override
	public void intTopBar() {
		TopTitleBarView toptitlebarview = (TopTitleBarView) findViewById(R.id.toptitlebarview);
		toptitlebarview.setTtileTxt(getString(R.string.string_system_setting));
		toptitlebarview.showActionBtn0(View.GONE);
		toptitlebarview.showActionBtn1(View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checked on every resume rather than once in init, so coming back after a login or logout
		// elsewhere updates the entry.
		if(UserProxy.checkLogin()){
			tv_logout.setVisibility(View.VISIBLE);
		} else {
			tv_logout.setVisibility(View.GONE);
		}
	}

	@Override
	public void init() {
		sound_switch = (SwitchCompat) findViewById(R.id.sound_switch_button);
		varbe_switch = (SwitchCompat) findViewById(R.id.varbe_switch_button);
		ll_clear_cache = (LinearLayout) findViewById(R.id.ll_clear_cache);
		ll_about_us = (LinearLayout) findViewById(R.id.ll_about_us);
		ll_help = (LinearLayout) findViewById(R.id.ll_help);
		tv_logout = (TextView) findViewById(R.id.tv_logout);
		tv_version = (TextView) findViewById(R.id.tv_version);
		settings_cache_num = (TextView) findViewById(R.id.settings_cache_num);
		tv_version.setText("版本" + CommonUtil.getVersionName(this));
		String appName = ApplicationInfo.getInstance().getAppName();
		// For this one app name the help row is hidden; its click listener is still attached but a
		// gone view gets no clicks.
		if( "youfannews".equals(appName)){
			ll_help.setVisibility(View.GONE);
		}
		// Must run before setListener, because setChecked fires any attached change listener and
		// would write the loaded values straight back to the database.
		applySoundAndVibrationSettings();
		setListener();
		getFileCashSize();
	}

	private void setListener() {
		ll_clear_cache.setOnClickListener(this);
		ll_about_us.setOnClickListener(this);
		ll_help.setOnClickListener(this);
		tv_logout.setOnClickListener(this);
		sound_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Created here when nothing was stored, so the other flag keeps SettingVo's
				// default until its own switch is toggled.
				if (settingVo == null) {
					settingVo = new SettingVo();
				}
				settingVo.openAudio = sound_switch.isChecked();
				BaseDbHelper.getInstall().saveVo(SettingVo.class,settingVo);
			}
		});
		varbe_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (settingVo == null) {
					settingVo = new SettingVo();
				}
				settingVo.openShock = varbe_switch.isChecked();
				BaseDbHelper.getInstall().saveVo(SettingVo.class,settingVo);
			}
		});
	}

	@Override
	public void onClick(View view) {
		int resId = view.getId();
		if (resId == R.id.ll_clear_cache) {
			cacheClear();
		}else if (resId == R.id.ll_about_us) {
			aboutUs();
		}else if (resId == R.id.ll_help) {
			help();
		}else if (resId == R.id.tv_logout) {
			loginOutDialog();
		}
	}

	//清除缓存
	private void cacheClear() {
		final GeneralDialog dialog = new GeneralDialog(this);
		dialog.isTitleShow(false);
		dialog.widthScale(0.85f);
		dialog.setContent("确定清除缓存吗？");

		dialog.setPositiveButton("确定", new OnBtnClickL() {
			@Override
			public void onBtnClick() {
				//执行缓存清除的操作
				ClearStoreAsyncTask clearStoreAsyncTask = new ClearStoreAsyncTask(SystemSettingsActivity.this);
				// execute runs the task's onPreExecute on this thread, so the loading dialog is
				// already showing when the confirm dialog is dismissed.
				clearStoreAsyncTask.execute();
				dialog.dismiss();
			}
		});
		dialog.setNegativeButton("取消", new OnBtnClickL() {
			@Override
			public void onBtnClick() {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	//关于我们
	private void aboutUs() {
		Intent intent = new Intent(this, ActAbout.class);
		startActivity(intent);
	}

	//帮助
	private void help(){
		ChangeActivityProxy.gotoWebDetailsActivity(this, BaseConfig.HELP_URL, getString(R.string.string_help),null);
	}

	//确定是否退出
	private void loginOutDialog() {
		final GeneralDialog dialog = new GeneralDialog(this);
		dialog.isTitleShow(false);
		dialog.widthScale(0.85f);
		dialog.setContent("确定要退出当前登录的账号吗?");

		dialog.setPositiveButton("确定", new OnBtnClickL() {
			@Override
			public void onBtnClick() {
				//执行退出登录的操作
				onLoginOut();
				dialog.dismiss();
			}
		});
		dialog.setNegativeButton("取消", new OnBtnClickL() {
			@Override
			public void onBtnClick() {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	/**
	 * 退出处理
	 */
	private void onLoginOut(){
		// The stored user and settings are cleared before the logout event is posted, so
		// subscribers that read the database already find no user.
		clearDB();
		// 处理退出操作
		//发送退出登录事件
		EventBus.getDefault().post(new LoginOutEvent());
		CommonUtil.showLongToast(this, "退出账号成功!");
		this.finish();
	}
	//得到文件的大小
	private void getFileCashSize() {
		// Placeholder text until LoadStoreAsyncTask sets the formatted size.
		settings_cache_num.setText(getString(R.string.u_loading));
		LoadStoreAsyncTask task = new LoadStoreAsyncTask(this);
		task.execute();
	}
	//判断声音和震动
	private void applySoundAndVibrationSettings(){
		settingVo = BaseDbHelper.getInstall().getVo(SettingVo.class,SettingVo.class);
		// With no stored settings both switches start off and the music stream gets muted below.
		boolean openAudio = settingVo == null ? false:settingVo.openAudio;
		boolean openShock = settingVo == null ? false:settingVo.openShock;
		sound_switch.setChecked(openAudio);
		varbe_switch.setChecked(openShock);
		//控制静音
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// The music stream is muted when openAudio is false. This runs only when the screen opens,
		// not when the switch is toggled.
		audioManager.setStreamMute(AudioManager.STREAM_MUSIC, !openAudio);
	}

	/**
	 * 清除数据库
	 */
	private void clearDB(){
		BaseDbHelper.getInstall().clearVo(UserVo.class);
		// This also resets the sound and vibration choices, while the settingVo field keeps the
		// old object until the screen is recreated.
		BaseDbHelper.getInstall().clearVo(SettingVo.class);
		// The cart count is zeroed and posted so subscribers to ShopCartCountEvent can show the
		// empty count.
		BaseConfig.SHOPPING_CART_NUM = 0;
		EventBus.getDefault().post(new ShopCartCountEvent(BaseConfig.SHOPPING_CART_NUM));
	}

	/**
	 * 清除缓存
	 */
	private static class ClearStoreAsyncTask extends AsyncTask<Integer, Integer, Boolean> {

		private WeakReference<SystemSettingsActivity> activityWeakReference;

		@Override
		protected void onPreExecute() {
			SystemSettingsActivity context = activityWeakReference.get();
			if (context != null) {
				// Stored in the activity's field so onPostExecute can dismiss the same dialog; not
				// cancelable, so it stays up while files are deleted.
				context.pDialog = new LoadingDialog(context, context.getString(R.string.string_cache));
				context.pDialog.setCancelable(false);
				context.pDialog.show();
			}
		}

		public ClearStoreAsyncTask(SystemSettingsActivity context) {
			activityWeakReference = new WeakReference<SystemSettingsActivity>(context);
		}

		@Override
		protected Boolean doInBackground(Integer... objects) {
			// When the activity is already gone nothing is deleted and false is returned;
			// onPostExecute does not read the result either way.
			if (activityWeakReference.get() != null) {
				DirManager dm = DirManager.getInstance();
                /* 清除图片Cache */
				CommonUtil.deleteDir(ImageLoader.getInstance().getDiskCache().getDirectory().getAbsoluteFile());
                /* 清除其他Cache */
				CommonUtil.deleteDir(new File(dm.getPath("youfan")));
				return true;
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			SystemSettingsActivity context = activityWeakReference.get();
			if (context != null) {
				// Sets zero directly instead of running the size count again.
				context.settings_cache_num.setText("0.00B");
				context.pDialog.dismiss();
			}
		}
	}

	/**
	 * 加载文件的大小
	 */
	private static class LoadStoreAsyncTask extends AsyncTask<Integer, Integer, Long> {
		private WeakReference<SystemSettingsActivity> activityWeakReference;

		public LoadStoreAsyncTask(SystemSettingsActivity context) {
			activityWeakReference = new WeakReference<SystemSettingsActivity>(context);
		}

		@Override
		protected Long doInBackground(Integer... objects) {
			// A collected activity yields 0 without touching the disk, and onPostExecute then
			// finds no activity to update.
			if (activityWeakReference.get() == null) {
				return 0L;
			} else {
				DirManager dm = DirManager.getInstance();
				long allSize = 0L;
				// If measuring either directory throws, allSize stays 0, because the sum is only
				// assigned once both sizes are known.
				try {
					// 其他路径的大小
					long fsize = CommonUtil.getFileSize(new File(dm.getPath("account_root")));
					// 图片缓存的大小
					long cacheSize = CommonUtil.getFileSize(ImageLoader.getInstance().getDiskCache().getDirectory().getAbsoluteFile() );
					// For example, 3000 bytes under the account root plus 2000 bytes of image
					// cache gives 5000.
					allSize = fsize + cacheSize;
				} catch (Exception e) {
					e.printStackTrace();
				}
				return allSize;
			}
		}

		@Override
		protected void onPostExecute(Long result) {
			String sizeString = CommonUtil.formatFileSize(result);
			// A ".00B" result from formatFileSize is shown as "0.00B", the same text
			// ClearStoreAsyncTask sets after a clear.
			if (sizeString.equals(".00B")) {
				sizeString = "0.00B";
			}
			SystemSettingsActivity context = activityWeakReference.get();
			if (context != null) {
				context.settings_cache_num.setText(sizeString);
			}
		}
	}
}
