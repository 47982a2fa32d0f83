/*
 * Shows a ViewPager of plain coloured pages with a row of dots that showPage keeps in step with
 * it. On the enter or skip button, it opens the main activity and finishes the host activity.
 * onViewCreated wires the views, builds one dot for each entry of PAGE_COLORS and marks page 0.
 * gotoMainPage takes the start page from the stored server config, unless the arguments carry a
 * BannerJumpVo.
 */
package com.solrara.news.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solrara.common.BaseDbHelper;
import com.solrara.common.vo.BannerJumpVo;
import com.solrara.common.vo.BaseServerConfigVo;
import com.solrara.news.R;
import com.solrara.news.proxy.NewsActivityProxy;

/**
 * 欢迎页: the guide pages shown on the first run and after an upgrade, with a dot per page. The
 * button on the last page, or skip, opens the main screen the same way SplashAdvertiseFragment
 * does.
 */
public class SplashBanerPageFragment extends Fragment {

    /**
     * One solid-colour page each.
     */
    private static final int[] PAGE_COLORS = {0xFFE8553E, 0xFF3E8EE8, 0xFF45B866};

    /**
     * Colour for the current page's dot; DOT_NORMAL is for the other dots, both applied by
     * showPage.
     */
    private static final int DOT_SELECTED = 0xFFFFFFFF;

    private static final int DOT_NORMAL = 0x80000000;

    private ViewPager mViewPager;

    private LinearLayout mDotsLayout;

    private View mEnterBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_splash_banner_page, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hides the status bar, as the advertising splash does.
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        mViewPager = (ViewPager) view.findViewById(R.id.vp_splash_banner);
        mDotsLayout = (LinearLayout) view.findViewById(R.id.ll_splash_dots);
        mEnterBtn = view.findViewById(R.id.btn_splash_enter);

        // One listener serves both buttons, so skip and enter leave the same way.
        View.OnClickListener gotoMain = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoMainPage();
            }
        };
        mEnterBtn.setOnClickListener(gotoMain);
        view.findViewById(R.id.btn_splash_skip).setOnClickListener(gotoMain);

        // Dots are 8dp squares with 4dp on each side: at density 2 that makes 16 px dots 16 px
        // apart.
        int dotSize = (int) (8 * getResources().getDisplayMetrics().density);
        // One dot per page, so dot i lines up with page i in showPage.
        for (int i = 0; i < PAGE_COLORS.length; i++) {
            View dot = new View(getActivity());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dotSize, dotSize);
            lp.leftMargin = dotSize / 2;
            lp.rightMargin = dotSize / 2;
            mDotsLayout.addView(dot, lp);
        }
        mViewPager.setAdapter(new GuidePagerAdapter());
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        // ViewPager does not report its starting page through onPageSelected, so page 0 is marked
        // here.
        showPage(0);
    }

    /**
     * Marks the page's dot; the enter button shows only on the last page.
     */
    private void showPage(int position) {
        // Relies on the dots being the layout's only children, added in page order, so a child's
        // index is its page.
        for (int i = 0; i < mDotsLayout.getChildCount(); i++) {
            mDotsLayout.getChildAt(i).setBackgroundColor(i == position ? DOT_SELECTED : DOT_NORMAL);
        }
        // With three pages, only position 2 shows the button.
        mEnterBtn.setVisibility(position == PAGE_COLORS.length - 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * 前进主页面: the "banner_jump" argument wins over the stored config's LAUNCH_DEFAULT_PAGE
     * (0 when no config is stored).
     */
    private void gotoMainPage() {
        BaseServerConfigVo configVo = BaseDbHelper.getInstall().getVo(BaseServerConfigVo.class, BaseServerConfigVo.class);
        int type = 0;
        if (configVo != null) {
            // The stored value is text; a non-numeric value throws NumberFormatException here.
            type = Integer.parseInt(configVo.config.LAUNCH_DEFAULT_PAGE);
        }

        BannerJumpVo bannerJumpVo = null;
        // The null check on the key keeps the cast below from running on a missing argument.
        if (getArguments() != null && getArguments().getSerializable("banner_jump") != null) {
            bannerJumpVo = (BannerJumpVo) getArguments().getSerializable("banner_jump");
        }
        if (bannerJumpVo != null) {
            NewsActivityProxy.gotoMainActivity(getActivity(), bannerJumpVo);
        } else {
            NewsActivityProxy.gotoMainActivity(getActivity(), type);
        }
        // Finishes the host activity, so pressing back from the main screen does not return to the
        // guide.
        getActivity().finish();
    }

    /**
     * Each page is a plain View created on demand and removed when the pager drops it; the view
     * itself is the key object, hence the identity check in isViewFromObject.
     */
    private class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return PAGE_COLORS.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = new View(container.getContext());
            page.setBackgroundColor(PAGE_COLORS[position]);
            container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

}
