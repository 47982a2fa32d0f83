/*
 * Shows the image URLs passed in the launching Intent as a full-screen pager of gestural images,
 * opening at a chosen page with an entry animation. init reads the extras, builds the pager and
 * adapter, and waits for the first draw before jumping to the start page, because only then does
 * the adapter have a primary item. finish is intercepted: unless exactly one URL was passed, the
 * current image plays an exit animation and the animation listener performs the real finish. A
 * forward pull past the last page that reaches 0.2 also closes the screen and returns RESULT_OK.
 */
package com.solrara.common.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.solrara.common.BaseConfig;
import com.solrara.common.R;
import com.solrara.common.adapter.ImagePreviewAdapter;
import com.solrara.common.util.CommonUtil;
import com.solrara.lib.widget.FadingGestureImageView;
import com.solrara.lib.widget.ReboundViewPager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 
 * <p>
 * Title:ImagePreviewActivity
 * </p>
 * <p>
 * Description: 图片预览界面
 * </p>
 * 
 */
public class ImagePreviewActivity extends BaseActivity {

	public static final String KEY_IMAGE_URLS = "key_preview_image_urls";
	public static final String KEY_IMAGE_POSITION = "key_preview_image_position";
	public static final String KEY_SHOW_INDICATOR = "key_show_image_indicator";
	public static final String KEY_SHOW_DRAG_TIP = "key_show_drag_tip";

	/**
	 * Picks the DisplayImageOptions in init: 0 picks BaseConfig.userImgLoaderOptions, 2 picks
	 * aImgLoaderOptions2, and any other value, including the default 1, picks aImgLoaderOptions.
	 */
	public static final String KEY_OPTION_TYPE = "key_option_type";
	// 不同界面使用的图片加载器option配置
	private int optionType = 1;
	public static final int REQUESTCODE_IMAGE_PREVIEW = 1;
	
	/**
	 * Pixel distance the pager may be dragged past its edge, set in init to 200dp; onPull scales
	 * it by the pull distance to place the tip view.
	 */
	private static int mOverscrollTranslation;

	private ImagePreviewAdapter mAdatpter;
	private String[] mImageUrls;
	private ReboundViewPager mViewPager;
	/**
	 * The adapter's primary page view, refreshed by fixCurrentItem; entry and exit animations are
	 * played on it.
	 */
	private FadingGestureImageView mCurrentIem;
	private View mTipView;

	private int mPosition;

	private TextView mIndicatorView;
	private boolean mShowIndicator;

	private boolean mShowDragTip;
	/**
	 * Set just before a pull-release finish, so the animation listener or plain finish reports
	 * RESULT_OK.
	 */
	private boolean mPullRelease;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_preview_layout);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		init();
	}

	private void init() {
		mImageUrls = getIntent().getStringArrayExtra(KEY_IMAGE_URLS);
		// Without the URL extra only a toast is shown and every view field stays null, so finish
		// takes the plain path.
		if (mImageUrls == null) {
			CommonUtil.showShortToast(this, getString(R.string.empty_image_tip));
		} else {
			mOverscrollTranslation = CommonUtil.dip2px(this, 200f);
			mPosition = getIntent().getIntExtra(KEY_IMAGE_POSITION, 0);
			// The page counter is hidden for a single image even when the extra asks for it.
			mShowIndicator = getIntent().getBooleanExtra(KEY_SHOW_INDICATOR, true)
					&& mImageUrls.length > 1;
			mShowDragTip = getIntent().getBooleanExtra(KEY_SHOW_DRAG_TIP, false);
			optionType = getIntent().getIntExtra(KEY_OPTION_TYPE, 1);
	
			mViewPager = (ReboundViewPager) findViewById(R.id.vp_images);
			mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
			mViewPager.setOverscrollTranslation(mOverscrollTranslation);
			mIndicatorView = (TextView) findViewById(R.id.tv_pager_footer);
			mTipView = findViewById(R.id.view_tip);
	
			DisplayImageOptions options = BaseConfig.aImgLoaderOptions;
			if (optionType == 0) {
				options = BaseConfig.userImgLoaderOptions;
			} else if (optionType == 2) {
				options = BaseConfig.aImgLoaderOptions2;
			}
			
			mAdatpter = new ImagePreviewAdapter(mViewPager, mImageUrls, options, null);
			mViewPager.setAdapter(mAdatpter);
			// The start page and entry animation wait for the first pre-draw, when the pager is
			// laid out and has a primary item; the listener removes itself so this runs once, and
			// returning false skips that frame.
			mViewPager.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
				
				@Override
				public boolean onPreDraw() {
					mViewPager.getViewTreeObserver().removeOnPreDrawListener(this);
					mViewPager.setCurrentItem(mPosition, false);
					fixCurrentItem();
					mCurrentIem.animationIn();
					return false;
				}
			});
			mViewPager.setOnPageChangeListener(mOnPageChangeListener);
	
			if (mShowDragTip) {
				mViewPager.setOnReboundListener(mOnReboundListener);
			}
	
			if (mShowIndicator) {
				if (mImageUrls.length == 0) {
					mIndicatorView.setText("0/0");
				} else {
					// Shows the 1-based page, e.g. position 2 of 5 URLs reads "3/5".
					mIndicatorView.setText(mPosition + 1 + "/" + mImageUrls.length);
				}
				mIndicatorView.setVisibility(View.VISIBLE);
			} else {
				mIndicatorView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void finish() {
		// With zero or several URLs the exit animation runs and mAnimationListener finishes when
		// it completes; a single URL or no extras finishes at once with the exit transition.
		if (mImageUrls != null && mImageUrls.length != 1) {
			fixCurrentItem();
			mCurrentIem.animationOut();
		} else {
			if (mPullRelease) {
				setResult(Activity.RESULT_OK, new Intent());
			}
			super.finish();
			overridePendingTransition(0, R.anim.anim_preview_exit);
		}
	}

	private ReboundViewPager.OnReboundListener mOnReboundListener = new ReboundViewPager.OnReboundListener() {
		private float mDistance;

		@Override
		public void onPull(float distance) {
			mDistance = distance;
			// Only a positive pull on the last page moves the tip: with the pager at x 0, width
			// 1080, translation 600 and distance 0.5, the tip sits at 1080 - 300 = 780.
			if (mDistance > 0 && mViewPager.getCurrentItem() == mImageUrls.length - 1) {
				float translationX = mViewPager.getX() + mViewPager.getWidth() - mOverscrollTranslation * distance;
				mTipView.setX(translationX);
				mTipView.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onRelease() {
			// Only forward pulls close the screen; the finish waits for the rebound animation so
			// the page settles first.
			boolean pulled = Math.abs(mDistance) >= 0.2;
			if (mDistance > 0 && pulled) {
				fixCurrentItem();
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						mPullRelease = true;
						finish();
					}
				}, mViewPager.getOverscrollAnimationDuration());
			}
		}
	};

	private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			int picCount = mImageUrls.length;
			mIndicatorView.setText((position + 1) + "/" + picCount);
		}
	};

	private void fixCurrentItem() {
		// The listener is attached only when the primary item changed, so the same view is not
		// registered again.
		if(mCurrentIem != mAdatpter.getPrimaryItem()) {
			mCurrentIem = mAdatpter.getPrimaryItem();		
			mCurrentIem.setOnAnimationListener(mAnimationListener);
		}
	}

	// animation type 1: image animating in, 2: image animating out
	private FadingGestureImageView.AnimationListener mAnimationListener = new FadingGestureImageView.AnimationListener() {

		@Override
		public void onAnimationStart(int animationType) {
			// Type 2 is the exit: the backdrop turns transparent so the screen behind shows while
			// the image animates out.
			if (animationType == 2) {
				mViewPager.setBackgroundColor(getResources().getColor(
						android.R.color.transparent));
			}
		}

		@Override
		public void onAnimationComplete(int animationType) {
			// After the entry the pager gets a black backdrop; after the exit the activity calls
			// super.finish directly, skipping the overridden finish that would start another
			// animation.
			if (animationType == 1) {
				mViewPager.setBackgroundColor(getResources().getColor(R.color.c_000000));
			} else if (animationType == 2) {
				if(mPullRelease) {
					setResult(Activity.RESULT_OK, new Intent());
				}
				ImagePreviewActivity.super.finish();
				overridePendingTransition(0, 0);
			}
		}
	};

	@Override
	public void onBackPressed() {
		// Routed through finish so back also plays the exit animation.
		finish();
	}
}
