/*
 * Shows orders in five tabs: a ViewPager of fragments linked to a SmartTabLayout, with the first
 * tab chosen from the intent extra "key_order_state_index". onCreate calls init, which registers
 * the activity with ActivityPushManager and binds the views, then builds the top bar, then runs
 * initFragment. initFragment needs the pager and tab views that init binds. onDestroy removes the
 * activity from the manager again. onResume sends a "refreshData" broadcast when isActive is
 * false.
 */
package com.solrara.shopping.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.solrara.common.base.BaseFragmentActivity;
import com.solrara.common.config.ApplicationInfo;
import com.solrara.common.interfaces.IInt;
import com.solrara.common.manager.ActivityPushManager;
import com.solrara.common.widget.TopTitleBarView;
import com.solrara.lib.widget.tablayout.SmartTabLayout;
import com.solrara.shopping.R;
import com.solrara.shopping.ShopAndOrderActivityProxy;
import com.solrara.shopping.businterface.IPushActivity;
import com.solrara.shopping.ui.fragment.FragmentALLOrder;
import com.solrara.shopping.ui.fragment.FragmentWaitEvaluateOrder;
import com.solrara.shopping.ui.fragment.FragmentWaitPayOrder;
import com.solrara.shopping.ui.fragment.FragmentWaitReceiveOrder;
import com.solrara.shopping.ui.fragment.FragmentWaitSendOrder;

/**
 * description: 订单界面
 */

public class OrderActivity extends BaseFragmentActivity implements View.OnClickListener, IInt, IPushActivity{
    private static final String TAG = "MyOrderAct";
    /**
     * Set in pushActivity during init and used again by popActivity in onDestroy.
     */
    protected ActivityPushManager activityManager;

    private LinearLayout tabLayout;//tablayout包裹容器

    private SmartTabLayout smartTabLayout;

    private ViewPager viewPager;
    private TopTitleBarView toptitlebarview;

    private MyViewPagerAdapter myViewPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "create");
        setContentView(R.layout.activity_order);
        init();
        // init must come before initFragment, which uses viewPager and smartTabLayout bound there.
        intTopBar();
        initFragment();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // isActive is not declared here. When it is false, one "refreshData" broadcast is sent and
        // the flag is set true, so later resumes send nothing while it stays true.
        if (isActive == false) {
            Intent intent = new Intent("refreshData");//action
            sendBroadcast(intent);
            isActive = true;
            Log.e("e", "isActive=" + isActive);
        }

    }


    @Override
    public void intTopBar() {
        toptitlebarview = (TopTitleBarView) this.findViewById(R.id.toptitlebarview);
        toptitlebarview.setTtileTxt(getString(R.string.u_my_order));
        toptitlebarview.showActionBtn0(View.GONE);
        toptitlebarview.showActionBtn1(View.GONE);
        // The after-sales action opens the refund screen through the shopping proxy.
        toptitlebarview.setActionTxt("售后", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopAndOrderActivityProxy.gotoRefundMoneyGoodsActivity(OrderActivity.this);
            }
        });
    }

    @Override
    public void init() {
        pushActivity();
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (LinearLayout) findViewById(R.id.tab_layout);
        smartTabLayout = (SmartTabLayout) findViewById(R.id.order_stick_header);
    }

    @Override
    public void pushActivity() {
        activityManager = ActivityPushManager.getInstance();
        activityManager.pushOneActivity(OrderActivity.this);
    }

    @Override
    public void popActivity() {
        // The null check covers popActivity running when pushActivity never set the manager.
        if (activityManager != null) {
            activityManager.popOneActivity(OrderActivity.this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        popActivity();
    }

    private void initFragment() {

        myViewPagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(myViewPagerAdapter);
        // The adapter is set before setViewPager so the tab strip is built from the adapter's page
        // titles.
        smartTabLayout.setViewPager(viewPager);

        // 根据传入的订单状态选中对应标签
        String index = getIntent().getStringExtra("key_order_state_index");
        if (TextUtils.isEmpty(index) || index.equals("ALL")) {
            viewPager.setCurrentItem(0);
        } else if (index.equals("WaitingPay")) {
            viewPager.setCurrentItem(1);
        } else if (index.equals("WaitingSend")) {
            viewPager.setCurrentItem(2);
        } else if (index.equals("WaitingConfirm")) {
            viewPager.setCurrentItem(3);
        } else if (index.equals("WaitingJudge")) {
            viewPager.setCurrentItem(4);
        }
    }

    @Override
    public void onClick(View v) {
    }

    public class MyViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * Parallel arrays: title i names the fragment class at index i. getCount uses
         * fragments.length, so the two arrays must stay the same length.
         */
        private String[] tabTitle = {"全部", "待付款", "待发货", "待收货", "待评价"};
        private String[] fragments = {FragmentALLOrder.class.getName(), FragmentWaitPayOrder.class.getName(),
                FragmentWaitSendOrder.class.getName(), FragmentWaitReceiveOrder.class.getName(), FragmentWaitEvaluateOrder.class.getName()};

        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int p) {
            // Created by class name. FragmentPagerAdapter calls getItem only when no fragment
            // exists yet for that position.
            Fragment fragment = Fragment.instantiate(OrderActivity.this, fragments[p]);
            Bundle bundle = new Bundle();
            // Only for the app name "youfannews" is key_is_promotion set to false; otherwise each
            // fragment gets an empty bundle.
            if ("youfannews".equals(ApplicationInfo.getInstance().getAppName())) {
                bundle.putBoolean("key_is_promotion", false);//不显示推广
            }

            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return fragments.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitle[position];
        }
    }


}
