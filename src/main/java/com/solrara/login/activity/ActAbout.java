/*
 * Shows the about screen with the app name and version filled into a formatted string resource. It
 * also shows a background image loaded from a configured URL with Universal Image Loader. onCreate
 * inflates the layout, then findView binds the views and starts the image load, and setData fills
 * in the texts after that. A bundled drawable stands in for the image while it loads, for an empty
 * URI and on failure.
 */
package com.solrara.login.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrara.common.BaseConfig;
import com.solrara.common.base.BaseActivity;
import com.solrara.common.util.CommonUtil;
import com.solrara.common.widget.TopTitleBarView;
import com.solrara.lib.log.SolraraLogger;
import com.solrara.login.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

/**
 * 关于我们
 */

public class ActAbout extends BaseActivity{

	private static final String TAG = ActAbout.class.getSimpleName();

	private TopTitleBarView topTitleBarView;
	private TextView version;
	private ImageView imgbg;
	/**
	 * Options for the background load: RGB_565 takes 2 bytes per pixel instead of 4, and memory
	 * and disk caching let a reopened screen reuse the image without downloading it again.
	 */
	private DisplayImageOptions aImgLoaderOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565)//默认是Bitmap.Config.ARGB_8888
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)//设置图片的解码类型,防止不必要的内存分配
			.showImageOnLoading(R.drawable.pic_us)
			.showImageForEmptyUri(R.drawable.pic_us)
			.showImageOnFail(R.drawable.pic_us)
			.considerExifParams(true)
			.resetViewBeforeLoading(false)//加载前不清空控件原有的图片
			.displayer(new SimpleBitmapDisplayer())
			.build();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);

		findView();
		setData();
	}
	private void findView(){
		topTitleBarView = (TopTitleBarView) findViewById(R.id.toptitlebarview);
		// Hides the title bar's first action button; the title text itself is cleared later in
		// setData.
		topTitleBarView.showActionBtn0(View.GONE);
		version = (TextView)findViewById(R.id.settings_about_version);
		imgbg = (ImageView)findViewById(R.id.img_bg);
		loadBG();
	}
	private void setData(){
		// The format resource takes two arguments in this order: the app name, then the version
		// name from CommonUtil.
		version.setText(getResources().getString(R.string.settings_about_version,getString(R.string.app_name),CommonUtil.getVersionName(this)));
		topTitleBarView.setTtileTxt("");
	}

	/**
	 * 设置背景
	 */
	private void loadBG(){
		// With no configured URL nothing is loaded and the ImageView keeps what the layout gives
		// it; otherwise the load runs asynchronously with the placeholder shown until it finishes.
		if(BaseConfig.ABOUT_ME_URL!=null){
			SolraraLogger.d(TAG," loadBD url = "+BaseConfig.ABOUT_ME_URL);
			ImageLoader.getInstance().displayImage(BaseConfig.ABOUT_ME_URL,imgbg, aImgLoaderOptions);
		}
	}
}
