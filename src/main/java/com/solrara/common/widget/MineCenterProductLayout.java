/*
 * A product strip that stays hidden until data arrives, then fills its container with one image
 * per product from a recommendation request keyed by type. requstServer fetches once after 500 ms.
 * startService instead schedules a daemon Timer that posts a message every minute to a Handler,
 * which repeats the fetch. Each successful response replaces all images, and an empty or null list
 * hides the whole view. setType and showSpitView take effect on the next fetch, since type is read
 * when the request is built and the divider flag when images are added.
 */
package com.solrara.common.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrara.common.BaseConfig;
import com.solrara.common.BaseHttpClient;
import com.solrara.common.R;
import com.solrara.common.handler.OnJsonResultListener;
import com.solrara.common.interfaces.IData;
import com.solrara.common.util.CommonUtil;
import com.solrara.common.vo.collocation.FavoriteProductVo;
import com.solrara.common.vo.collocation.MBFunTempBannerVo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MineCenterProductLayout extends LinearLayout implements IData {

	private TextView titleView;
	private String type = "1";
	private LinearLayout linearLayout;
	private int imageWith;
	private int imageHeight;
	private int topLength;
	private int leftLength;
	private boolean serviceStopped = false;
	private Timer timer;
	private MyHander myHander;
	private static final int MSG_REFRESH = 110;
	/**
	 * Refresh period in milliseconds: 1000 * 60 = 60000, one minute, used as both the first delay
	 * and the repeat interval.
	 */
	private long time = 1000 * 60;
	private boolean isShowSpilt = false;

	public MineCenterProductLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.mine_center_product_layout, this);
		setVisibility(View.GONE);
		init();
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setTitle(String title) {

		if (titleView != null) {
			titleView.setText(title);
		}
	}

	public void requstServer() {
		// A Handler made here binds to the calling thread's Looper, so this must run on a thread
		// that has one, and the delayed fetch runs there.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				getProductInfo();
			}
		}, 500);
	}

	public void startService() {
		serviceStopped = false;

		// Cancelling the old timer first keeps repeated calls from stacking refresh loops; a
		// cancelled Timer cannot be rescheduled, so a new one is made.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		timer = new Timer(true);
		timer.schedule(new ProductService(), time, time);
	}

	public void stopService() {
		if (timer != null) {
			// The flag is also checked in ProductService, so a task already running when cancel
			// happens posts no refresh.
			serviceStopped = true;
			timer.cancel();
			timer = null;
		}
	}

	public void showSpitView(boolean isShowSpilt) {
		this.isShowSpilt = isShowSpilt;
	}

	private void init() {
		titleView = (TextView) findViewById(R.id.tv_title);
		linearLayout = (LinearLayout) findViewById(R.id.bannerViewPage);
		imageWith = CommonUtil.dip2px(getContext(), 141);
		imageHeight = CommonUtil.dip2px(getContext(), 188);
		topLength = CommonUtil.dip2px(getContext(), 10);
		leftLength = CommonUtil.dip2px(getContext(), 5);
		myHander = new MyHander();
		timer = new Timer(true);
	}

	private void getProductInfo() {
		BaseHttpClient.getRecommedProductListNew(type, new OnJsonResultListener<MBFunTempBannerVo>() {

			@Override
			public void onSuccess(MBFunTempBannerVo vo) {
				if (vo != null) {
					List<FavoriteProductVo> productList = vo.productList;
					addView(productList);
				}
			}

			@Override
			public void onFailure(int erroCode, String msg) {

			}
		});

	}

	private void addView(List<FavoriteProductVo> productList) {
		linearLayout.removeAllViews();
		if (productList != null && productList.size() > 0) {

			int len = productList.size();

			for (int i = 0; i < len; i++) {
				ImageView imageView = new ImageView(getContext());
				imageView.setAdjustViewBounds(true);
				// 给ImageView添加布局属性
				LayoutParams ly = new LayoutParams(imageWith, imageHeight);
				ly.setMargins(leftLength, topLength, leftLength, topLength);
				imageView.setLayoutParams(ly);
				linearLayout.addView(imageView);

				imageView.setScaleType(ScaleType.CENTER_CROP);
				ImageLoader.getInstance().displayImage(productList.get(i).product_url, imageView, BaseConfig.aImgLoaderOptions);
				// The product object is kept as the tag so a click can recover it from the view.
				imageView.setTag(productList.get(i));

				imageView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						FavoriteProductVo tag = (FavoriteProductVo) v.getTag();
					}
				});
			}

			setVisibility(View.VISIBLE);
			findViewById(R.id.spit_v).setVisibility(isShowSpilt ? View.VISIBLE : View.GONE);
		} else {
			setVisibility(View.GONE);
		}

	}

	@Override
	public void setData(Object data) {
	}

	@Override
	public void setCallHandler(Handler handler) {

	}

	class ProductService extends TimerTask {

		@Override
		public void run() {
			// TimerTask runs on the Timer's background thread, so it only posts a message; the
			// fetch runs on the thread that built this view.
			if (!serviceStopped) {
				myHander.sendEmptyMessage(MSG_REFRESH);
			}

		}

	}

	class MyHander extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_REFRESH:
				// 请求数据
				getProductInfo();
				break;

			default:
				break;
			}
		}
	}

}
