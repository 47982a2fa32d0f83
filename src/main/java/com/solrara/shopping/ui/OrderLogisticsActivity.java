/*
 * Shows the shipment tracking for one order as one swipeable page per parcel. onCreate binds the
 * views and reads the order passed under "key_order_tail", sets up the title bar, then requests
 * logistics data for that order's id while a loading dialog is shown. A non-empty reply becomes
 * one FragmentLogisticsDetails per entry, each holding its entry under the "order" argument. These
 * pages are handed with their titles to LogisticsAdapter, which backs both the ViewPager and the
 * tab strip. An empty or null reply shows an empty-state view instead, and a failed request shows
 * a toast.
 */
package com.solrara.shopping.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solrara.common.base.BaseFragmentActivity;
import com.solrara.common.dialog.LoadingDialog;
import com.solrara.common.handler.OnJsonResultListener;
import com.solrara.common.interfaces.IInt;
import com.solrara.common.util.CommonUtil;
import com.solrara.common.vo.shopping.OrderFilterVo;
import com.solrara.common.widget.TopTitleBarView;
import com.solrara.common.widget.UDeletionView;
import com.solrara.lib.widget.tablayout.SmartTabLayout;
import com.solrara.shopping.R;
import com.solrara.shopping.ShopAndOrderHttpClient;
import com.solrara.shopping.bean.order.InvoiceFilterByOrderVo;
import com.solrara.shopping.ui.fragment.FragmentLogisticsDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * 物流详情
 */
public class OrderLogisticsActivity extends BaseFragmentActivity implements View.OnClickListener,IInt {
    private ViewPager viewPager;
    private LinearLayout tabLayout;// tab标题布局容器
    private SmartTabLayout smartTabLayout;// tab标题
    private List<Fragment> fragmentList;// fragment容器
    private List<String> titleList;// tab名称列表
    private TopTitleBarView toptitlebarview;
    protected LoadingDialog pLoadingDialog;
    private OrderFilterVo orderFilter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.u_order_logistics);
        // init must run before loadLogistics, because the request reads orderFilter and shows
        // pLoadingDialog, and both are created there.
        init();
        intTopBar();
        //加载物流数据
        loadLogistics();
    }
    @Override
    public void intTopBar() {
        toptitlebarview = (TopTitleBarView) findViewById(R.id.toptitlebarview);
        toptitlebarview.setTtileTxt("查看物流");
        toptitlebarview.showActionBtn0(View.GONE);
        toptitlebarview.showActionBtn1(View.GONE);
    }

    @Override
    public void init() {
        viewPager = (ViewPager)findViewById(R.id.viewPager);
        tabLayout = (LinearLayout)findViewById(R.id.tab_layout);
        smartTabLayout = (SmartTabLayout)findViewById(R.id.order_stick_header);
        pLoadingDialog = new LoadingDialog(this, getString(R.string.u_loading));
        // Read once here; loadLogistics calls getId() on it, so the launching intent is expected
        // to carry the order under this key.
        orderFilter = getIntent().getParcelableExtra("key_order_tail");
    }

    @Override
    public void onClick(View v) {
        
    }
    
    /**
     * 加载空视图
     * 
     * @param isShow
     */
    protected void setDeletion(boolean isShow) {
        String textName = "暂无物流信息";
        // The view is built with the window's decor view as its parent, and a new instance is
        // created on each call.
        UDeletionView uDeletionView = new UDeletionView(this, (ViewGroup) this.getWindow().getDecorView());
        uDeletionView.createDeletion(textName, R.drawable.ico_nologistics);
        uDeletionView.setVisible(isShow);
        uDeletionView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }
    
    /**
     * 物流
     */
    private void loadLogistics() {
        pLoadingDialog.show();
        ShopAndOrderHttpClient.getLogisticsDatas(orderFilter.getId(), new OnJsonResultListener<List<InvoiceFilterByOrderVo>>() {

            @Override
            public void onSuccess(List<InvoiceFilterByOrderVo> data) {
                pLoadingDialog.dismiss();
                // A null list and an empty list are both treated as having no logistics.
                if (data != null && data.size() > 0) {
                    initFragment(data);
                } else {
                    setDeletion(true);
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                pLoadingDialog.dismiss();
                CommonUtil.showShortToast(OrderLogisticsActivity.this, "网络连接超时，加载失败");
            }
        });
    }
    public void initFragment(List<InvoiceFilterByOrderVo> logisList) {
        this.fragmentList = new ArrayList<Fragment>();
        this.titleList = new ArrayList<String>();
        // Page titles use the 1-based position, so index 0 becomes "包裹1" and index 2 becomes
        // "包裹3".
        for (int i =0; logisList.size() > i;i++) {
            InvoiceFilterByOrderVo order = logisList.get(i);
            Bundle bun = new Bundle();
            FragmentLogisticsDetails fragment = new FragmentLogisticsDetails();
            bun.putParcelable("order", order);
            fragment.setArguments(bun);
            fragmentList.add(fragment);
            String title = "包裹"+(i+1);
            titleList.add(title);
        }
        // Only the tab container is hidden; the pager still shows its single page.
        if (this.fragmentList.size() == 1) {//只有一个包裹隐藏tab
            tabLayout.setVisibility(View.GONE);
        }
        LogisticsAdapter fragmentAdapter = new LogisticsAdapter(getSupportFragmentManager());
        // The lists must be set before setAdapter, because the pager asks getCount right away and
        // getCount reads fragmentList.
        fragmentAdapter.init(fragmentList, titleList);
        viewPager.setAdapter(fragmentAdapter);
        smartTabLayout.setViewPager(viewPager);
    }
    /**
     * Pages and titles come from two parallel lists passed in through init. getItem and
     * getPageTitle index them by the same position, so both lists must have the same length and be
     * set before the adapter is used.
     */
    public class LogisticsAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragmentList;
        private List<String> titleList;

        public LogisticsAdapter(FragmentManager fm) {
            super(fm);
        }

        public void init(List<Fragment> fragmentList, List<String> titleList) {
            this.fragmentList = fragmentList;
            this.titleList = titleList;
        }

        @Override
        public Fragment getItem(int i) {
            return fragmentList.get(i);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleList.get(position);
        }
    }
}
