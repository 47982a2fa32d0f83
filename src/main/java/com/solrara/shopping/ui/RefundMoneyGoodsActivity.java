/*
 * Hosts the refund and goods-return lists as two fragment pages in a ViewPager, with a tab strip
 * placed in the title bar. onCreate builds the fragments in init() before setting the pager
 * adapter, and only then binds the tabs in intTopBar. Pages and titles match by index: page 0 is
 * the refund fragment titled tabData[0], page 1 the goods fragment titled tabData[1].
 */
package com.solrara.shopping.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.solrara.common.base.BaseFragmentActivity;
import com.solrara.common.interfaces.IInt;
import com.solrara.common.widget.TopTitleBarView;
import com.solrara.lib.widget.tablayout.SmartTabLayout;
import com.solrara.shopping.R;
import com.solrara.shopping.ui.fragment.FragmentRefundGoods;
import com.solrara.shopping.ui.fragment.FragmentRefundMoney;

import java.util.ArrayList;

/**
 * 退款/退货中心
 */
public class RefundMoneyGoodsActivity extends BaseFragmentActivity implements IInt {
    private static final String TAG = "RefundMoneyGoods";
    /**
     * Order sets page order and must match tabData index for index.
     */
    private ArrayList<Fragment> fragments;
    private ViewPager viewPager;
    private TopTitleBarView topTitleBarView;
    private String[] tabData = {"退款", "退货"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.u_order_return_money_goods);
        Log.d(TAG,"CREATE");
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        topTitleBarView = (TopTitleBarView) findViewById(R.id.toptitlebarview);
        // Must run before the adapter is set, since getCount and getItem read this list.
        init();
        viewPager.setAdapter(new MainFragmentPagerAdapter(getSupportFragmentManager()));
        // Runs after the adapter is set so the tabs can be built from the pager's pages and
        // titles.
        intTopBar();
    }

    @Override
    public void intTopBar() {
        View view = LayoutInflater.from(RefundMoneyGoodsActivity.this).inflate(R.layout.u_classification_title_layout, null);
        SmartTabLayout smartTabLayout = (SmartTabLayout) view.findViewById(R.id.smart_tab_layout);
        smartTabLayout.setViewPager(viewPager);
        topTitleBarView.addTitleLayout(view);

    }

    @Override
    public void init() {
        fragments = new ArrayList<>();
        FragmentRefundMoney fragmentRefundMoney = new FragmentRefundMoney();
        fragments.add(fragmentRefundMoney);
        FragmentRefundGoods fragmentRefundGoods = new FragmentRefundGoods();
        fragments.add(fragmentRefundGoods);

    }

    class MainFragmentPagerAdapter extends FragmentStatePagerAdapter {
        public MainFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }


        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // Valid only for positions below tabData's length, which equals the two pages getCount
            // reports.
            return tabData[position];
        }
    }

}
