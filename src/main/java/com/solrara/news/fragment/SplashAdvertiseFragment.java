/*
 * Shows a full-screen splash image panned by KenBurnsView with a zoom transition. The image is the
 * launch banner when ImageFileCache holds it, and the bundled welcome drawable otherwise. On the
 * first transition start, the pan pauses after 100 ms while a mask fades over 1500 ms, and then it
 * resumes. The end of the transition, or a tap on the countdown button, calls gotoNext, which
 * opens the main activity and finishes the host activity. gotoMainPage picks its target from a
 * "banner_jump" argument when one is present, and otherwise from the stored server config's
 * default launch page.
 */
package com.solrara.news.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;

import com.flaviofaria.kenburnsview.KenBurnsView;
import com.flaviofaria.kenburnsview.Transition;
import com.solrara.common.BaseConfig;
import com.solrara.common.BaseDbHelper;
import com.solrara.common.animation.ZoomTransitionGenerator;
import com.solrara.common.base.BaseFragment;
import com.solrara.common.cache.ImageFileCache;
import com.solrara.common.interfaces.IInt;
import com.solrara.common.vo.BannerJumpVo;
import com.solrara.common.vo.BaseServerConfigVo;
import com.solrara.news.R;
import com.solrara.news.proxy.NewsActivityProxy;

/**
 * 闪屏页广告
 */
public class SplashAdvertiseFragment extends BaseFragment implements IInt {

	private KenBurnsView mKenBurnsView;

	private Button mCountdownBtn;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}

	/**
	 * Set on the first transition start, so the pause and mask fade run only once even if more
	 * transitions start.
	 */
	private boolean mBreakThread;

	@Override
	protected int genRootViewResource() {

		return R.layout.fragment_splash_advertise;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		super.onViewCreated(view, savedInstanceState);
		// Hides the status bar while the splash is shown.
		view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
		mKenBurnsView = (KenBurnsView) view.findViewById(R.id.kenBurnsView);
		mKenBurnsView.setTransitionGenerator(new ZoomTransitionGenerator());

		mCountdownBtn = (Button) view.findViewById(R.id.btn_countdown);
		mCountdownBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Stops the pan before leaving the screen.
				mKenBurnsView.pause();
				gotoNext();
			}
		});
		mKenBurnsView.setTransitionListener(new KenBurnsView.TransitionListener() {

			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void onTransitionStart(Transition transition) {

				if (!mBreakThread) {

					mBreakThread = true;
					// postOnAnimationDelayed needs API level 16, which is why the TargetApi
					// annotation is there.
					mKenBurnsView.postOnAnimationDelayed(new Runnable() {

						@Override
						public void run() {

							// The pan stays still until the fade ends, when the end listener in
							// startAnimation resumes it.
							mKenBurnsView.pause();
							startAnimation();
						}
					}, 100);

				}
			}

			@Override
			public void onTransitionEnd(Transition transition) {

				gotoNext();
			}
		});
		// The banner image is used only when the config, the banner and a non-empty image key are
		// all present and ImageFileCache returns a bitmap for that key.
		if (BaseConfig.LAUNCH_BANNER != null && BaseConfig.LAUNCH_BANNER.banner != null && !TextUtils.isEmpty(BaseConfig.LAUNCH_BANNER.banner.img) && ImageFileCache.getInstale().getImage(BaseConfig.LAUNCH_BANNER.banner.img) != null) {
			mKenBurnsView.setImageBitmap(ImageFileCache.getInstale().getImage(BaseConfig.LAUNCH_BANNER.banner.img));
			mKenBurnsView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A tap leaves only when the banner has a non-empty url; gotoMainPage itself
					// reads the "banner_jump" argument, not this url.
					if(!TextUtils.isEmpty(BaseConfig.LAUNCH_BANNER.banner.url))
					{
						mKenBurnsView.pause();
						gotoMainPage();	
					}

				}
			});
			} else {
			mKenBurnsView
					.setImageDrawable(getActivity().getResources()
							.getDrawable(R.drawable.splash_welcome_bg));
		}  
	}

	@Override
	public void intTopBar() {

	}

	@Override
	public void init() {

	}

	private void gotoNext() {

		if (getActivity() != null) {
			String jump_type = null;
			String tid = null;
			if (getArguments() != null) {
				jump_type = getArguments().getString("jump_type");
				tid = getArguments().getString("tid");
			}
			gotoMainPage();

			getActivity().finish();
		}
	}

	private void startAnimation() {

		final View maskView = getView().findViewById(R.id.mask_layout);
		int colorFrom = getResources().getColor(R.color.c_b0000000);
		int colorTo = getResources().getColor(R.color.c_00000000);
		// ArgbEvaluator blends alpha, red, green and blue separately, so the mask colour moves
		// smoothly between the two resource colours.
		ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
		// AccelerateInterpolator makes the fade start slowly and speed up toward the end of its
		// 1500 ms.
		colorAnimation.setInterpolator(new AccelerateInterpolator());
		colorAnimation.setDuration(1500);
		colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onAnimationUpdate(ValueAnimator animator) {

				maskView.setBackgroundColor((Integer) animator.getAnimatedValue());
			}
		});
		colorAnimation.addListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationEnd(Animator animation) {

				// Hiding the mask takes it out of the way, and the pan then continues from where
				// it was paused.
				maskView.setVisibility(View.GONE);
				mKenBurnsView.resume();
			}
		});
		colorAnimation.start();
	}

	/**
	 * 前进主页面
	 */
	private void gotoMainPage() {

		BaseServerConfigVo configVo = BaseDbHelper.getInstall().getVo(BaseServerConfigVo.class, BaseServerConfigVo.class);
		// Stays 0 when no server config is stored.
		int type = 0;
		if (configVo != null) {
			// LAUNCH_DEFAULT_PAGE must be a decimal integer string, otherwise parseInt throws
			// NumberFormatException.
			type = Integer.parseInt(configVo.config.LAUNCH_DEFAULT_PAGE);
		}

		BannerJumpVo bannerJumpVo = null;
		if (getArguments() != null && getArguments().getSerializable("banner_jump") != null) {
			bannerJumpVo = (BannerJumpVo) getArguments().getSerializable("banner_jump");
		}
		// A banner jump passed in by the caller takes priority over the default page type.
		if (bannerJumpVo != null) {
			NewsActivityProxy.gotoMainActivity(getActivity(), bannerJumpVo);
		}
		else {
			NewsActivityProxy.gotoMainActivity(getActivity(), type);
		}
		getActivity().finish();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
	}
}
