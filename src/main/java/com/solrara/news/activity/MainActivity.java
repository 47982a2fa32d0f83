/*
 * Hosts the news home screen: a tabbed pager of NewsFragment pages whose titles come from the
 * special-list request or a file cache, plus a side drawer for user and shop navigation. onCreate
 * checks for updates, registers with EventBus (undone in onDestroy), follows any banner_jump
 * extra, then init wires the views and calls getNewsTitle. Drawer and header choices are only
 * stored in mSelectedItemId and carried out in onDrawerClosed, once the drawer has shut.
 * Main-thread events refresh the drawer header after login or logout and route jump events to the
 * index, product, order and login screens.
 */
package com.solrara.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrara.common.BannerJump;
import com.solrara.common.BaseConfig;
import com.solrara.common.BaseDbHelper;
import com.solrara.common.BaseErrorCode;
import com.solrara.common.base.BaseFragmentActivity;
import com.solrara.common.event.BaseEvent;
import com.solrara.common.event.LoginOutEvent;
import com.solrara.common.event.LoginSuccessEvent;
import com.solrara.common.event.jump.IndexJumpEvent;
import com.solrara.common.event.jump.LoginJumpEvent;
import com.solrara.common.event.jump.OrderDetailJumpToProductDetailEvent;
import com.solrara.common.event.jump.OrderJumpEvent;
import com.solrara.common.event.jump.ProductDetailJumpEvent;
import com.solrara.common.handler.OnJsonResultListener;
import com.solrara.common.manager.ActivityPushManager;
import com.solrara.common.proxy.ChangeActivityProxy;
import com.solrara.common.proxy.UserProxy;
import com.solrara.common.util.CommonUtil;
import com.solrara.common.vo.BannerJumpVo;
import com.solrara.common.vo.UserVo;
import com.solrara.common.web.BaseWebDetailActivity;
import com.solrara.common.widget.CircleUserHeadView;
import com.solrara.common.widget.InterceptRelativeLayout;
import com.solrara.common.widget.TopTitleBarView;
import com.solrara.common.widget.UDeletionView;
import com.solrara.lib.widget.tablayout.SmartTabLayout;
import com.solrara.lib.widget.tablayout.adapter.v4.FragmentPagerItemAdapter;
import com.solrara.lib.widget.tablayout.adapter.v4.FragmentPagerItems;
import com.solrara.login.LoginActivityProxy;
import com.solrara.news.NewsHttpClient;
import com.solrara.news.R;
import com.solrara.news.cache.FileCache;
import com.solrara.news.fragment.NewsFragment;
import com.solrara.news.proxy.NewsActivityProxy;
import com.solrara.news.vo.InformationTitleVo;
import com.solrara.news.vo.SpecialListForInspVo;
import com.solrara.shopping.ShopAndOrderActivityProxy;
import com.github.snowdream.android.app.UpdateManager;
import com.nineoldandroids.view.ViewHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseFragmentActivity implements NavigationView.OnNavigationItemSelectedListener,View.OnClickListener{


    private ViewPager mViewPager;
    private SmartTabLayout mTabLayout;
    private DrawerLayout mDrawerLayout;
    private NavigationView mNavigationView;


    /**
     * Created the first time setNoNetWork runs; later failures only make it visible again.
     */
    private UDeletionView mDeletionView;

    private View mNavHeaderView;

    /**
     * Shown while titles load and hidden again on success, on failure and on the cache path.
     */
    private View mLoadingView;

    private TopTitleBarView mTopBar;

    private View mContentView;
    /**
     * Touch interception on this layout is switched on when the drawer opens and off when it
     * closes; it is also the parent of the no-network view.
     */
    private InterceptRelativeLayout mMainContent;



    /**
     * No pending drawer action; -1 cannot match a menu item, because Android resource ids are
     * positive.
     */
    private static final int NAV_SELECTED_ITEM_NONE = -1;

    /**
     * Marks a tap on the drawer header or avatar, kept apart from the menu item ids.
     */
    private static final int NAV_SELECTED_ITEM_HEAD = 0;


    /**
     * The drawer choice waiting for onDrawerClosed, which resets it to NONE after every close.
     */
    private int mSelectedItemId = NAV_SELECTED_ITEM_NONE;


    /**
     * Time of the last back press that showed the exit hint; starting at 0 means the first press
     * always shows the hint.
     */
    private long mExitTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // 版本检测更新
        UpdateManager manager = new UpdateManager(this);
        manager.check(this, false, false);

        // Paired with the unregister in onDestroy; events arrive in onEventMainThread.
        EventBus.getDefault().register(this);
        //获取购物车数量
        UserProxy.getShopCartNum(this);

        // A banner_jump extra on the launching intent is forwarded to BannerJump before the screen
        // is built.
        if(getIntent().getSerializableExtra("banner_jump")!= null){
            BannerJumpVo bannerJump = (BannerJumpVo)getIntent().getSerializableExtra(
                    "banner_jump");
            BannerJump.bannerJump(this, bannerJump);
        }

        init();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent current, but banner_jump is read only in onCreate, so a new intent does
        // not trigger a banner jump.
        setIntent(intent);
    }


    private void init() {
        mLoadingView = findViewById(R.id.view_loading);

        mTopBar = (TopTitleBarView) findViewById(R.id.title_bar_view);
        mTopBar.setTtileTxt(getResources().getString(R.string.app_name));
        mTopBar.setOnArrowClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.openDrawer(Gravity.START);
            }
        });

        mContentView = findViewById(R.id.contentView);

        mNavigationView = (NavigationView) findViewById(R.id.leftContent);
        mNavigationView.setNavigationItemSelectedListener(this);

        mNavHeaderView = mNavigationView.inflateHeaderView(R.layout.view_nav_header);

        mTabLayout = (SmartTabLayout) findViewById(R.id.tabLayout);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);


        // Must be assigned before setDrawerLayoutEnable and before any arrow tap, because both use
        // mDrawerLayout.
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerLayout.setDrawerListener(mDrawerListener);

        // 设置DrawerLayout为可用状态
        setDrawerLayoutEnable(true);

        mMainContent = (InterceptRelativeLayout) findViewById(R.id.mainContent);
        // Needs mNavHeaderView, which was inflated into the navigation view above.
        setupNavigationView();

        // Runs last, because the loading path uses the loading view, content view, pager, tab
        // layout and mMainContent found above.
        getNewsTitle();
    }

    // 设置DrawlayoutLayout是否可用状态

    private void setDrawerLayoutEnable(boolean enable) {
        View navView = findViewById(R.id.leftContent);
        ViewGroup.LayoutParams params = navView.getLayoutParams();
        // The drawer is made 3/4 of BaseConfig.screenWidth wide; for example, 1080 px gives (int)
        // 810.0 = 810 px.
        params.width = (int) (BaseConfig.screenWidth * 0.75); // 占整个screen的3/4
        navView.setLayoutParams(params);// 设置拉出菜单的长度
        // When enabled, the drawer can be swiped open; when disabled, it is locked closed.
        mDrawerLayout.setDrawerLockMode(enable ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    /**
     * @Description 设置侧边栏头部的用户信息
     */

    private void setupNavigationView() {
        CircleUserHeadView circleUserHeadView = (CircleUserHeadView)mNavHeaderView.findViewById(R.id.user_head);
        circleUserHeadView.setHeadBorder(0);
        TextView name  = (TextView)mNavHeaderView.findViewById(R.id.tv_username);
        //从数据库中获取个人信息
        UserVo vo = BaseDbHelper.getInstall().getVo(UserVo.class,
                UserVo.class);

        // vo is read only in the logged-in branch; a logged-out user sees the login prompt and the
        // default avatar.
        if (!UserProxy.checkLogin()) {
            name.setText(R.string.login_now);
            circleUserHeadView.setHeadImg(R.drawable.default_header_image);
        } else {
            // 设置头像和图片
            circleUserHeadView.setHeadImg(vo.getUserId(), vo.getHeadUrl(), vo.nick_name, vo.head_v_type);
            name.setText(vo.getNickname());
        }
        // Clicks on the header and on the avatar both go to onClick, which queues the HEAD action.
        mNavHeaderView.setOnClickListener(this);
        circleUserHeadView.setOnClickListener(this);
    }

    /**
     * Checks the event type in order: login or logout rebuilds the drawer header. Most jumps open
     * screens using the context the event carries. An order jump instead uses this activity and
     * then pops BaseWebDetailActivity through ActivityPushManager.
     */
    public void onEventMainThread(BaseEvent event) {
        if (event instanceof LoginOutEvent||  event instanceof LoginSuccessEvent) {
            setupNavigationView();
        }else if(event instanceof  IndexJumpEvent){
            NewsActivityProxy.gotoIndex(((IndexJumpEvent)event).getContext());
        }else if(event instanceof OrderDetailJumpToProductDetailEvent){
            OrderDetailJumpToProductDetailEvent jumpEvent = (OrderDetailJumpToProductDetailEvent) event;
            NewsActivityProxy.gotoProductDetailActivity(jumpEvent.getContext(), jumpEvent.getProductcode());
        }else if(event instanceof ProductDetailJumpEvent){
            ProductDetailJumpEvent jumpEvent = (ProductDetailJumpEvent)event;
            NewsActivityProxy.gotoProductDetailActivity(jumpEvent.getContext(), jumpEvent.getCode(), jumpEvent.getFlags());
        } else if(event instanceof  OrderJumpEvent){
            ShopAndOrderActivityProxy.gotoMyOrder(this, "ALL");
            ActivityPushManager activityManager = ActivityPushManager.getInstance();
            activityManager.popOneActivity(BaseWebDetailActivity.class.getName());
        } else if(event instanceof LoginJumpEvent){//登陆的跳转界面
            LoginJumpEvent jumpEvent = (LoginJumpEvent)event;
            LoginActivityProxy.openLogin(jumpEvent.getContext());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Only records the item and closes the drawer; onDrawerClosed acts on it, and returning
        // true marks the item as selected.
        mSelectedItemId = menuItem.getItemId();
        mDrawerLayout.closeDrawer(Gravity.START);
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_header:
            case R.id.user_head:
                // Reuses the drawer-close path, with the HEAD marker in place of a menu item id.
                mSelectedItemId = NAV_SELECTED_ITEM_HEAD;
                mDrawerLayout.closeDrawers();
                break;
            default:
                break;
        }
    }

    /**
     * Moves the main content along with the drawer, toggles touch interception, and runs the
     * pending navigation once the drawer has closed.
     */
    private DrawerLayout.DrawerListener mDrawerListener = new DrawerLayout.DrawerListener() {

        @Override
        public void onDrawerSlide(View view, float v) {
            // Takes the DrawerLayout's first child as the content to shift.
            View content = mDrawerLayout.getChildAt(0);
            View menu = view;
            float scale = 1 - v;
            // Because scale is 1 - v, the shift is menu width × v; with an 810 px drawer half open
            // (v = 0.5), the content moves 405 px right.
            ViewHelper.setTranslationX(content, menu.getMeasuredWidth() * (1 - scale));
            ViewHelper.setPivotX(content, 0);
            ViewHelper.setPivotY(content, content.getMeasuredHeight() / 2);
            content.invalidate();
        }

        @Override
        public void onDrawerOpened(View view) {
            mMainContent.setInterceptTouchEvent(true);
        }

        @Override
        public void onDrawerClosed(View view) {
            mMainContent.setInterceptTouchEvent(false);
            // Settings opens whether or not the user is logged in; every other choice requires a
            // login and otherwise opens the login screen.
            if (R.id.nav_settings == mSelectedItemId) {
                mSelectedItemId = NAV_SELECTED_ITEM_NONE;
                LoginActivityProxy.gotoSystemSettingsActivity(MainActivity.this);
            } else if (NAV_SELECTED_ITEM_NONE != mSelectedItemId) {

                if (UserProxy.checkLogin()) {
                    switch (mSelectedItemId) {
                        case NAV_SELECTED_ITEM_HEAD:
                            LoginActivityProxy.gotoUserSettingActivity(MainActivity.this);
                            break;
                        case R.id.nav_my_shopcart:
                            NewsActivityProxy.gotoShopCart(MainActivity.this);
                            break;
                        case R.id.nav_my_order:
                            ShopAndOrderActivityProxy.gotoMyOrder(MainActivity.this, "ALL");
                            break;
                        case R.id.nav_online_custom_service://在线客服
                            ChangeActivityProxy.openContactSupport(MainActivity.this);
                            break;
                        default:
                            break;
                    }
                } else {
                    LoginActivityProxy.openLogin(MainActivity.this);
                }
            }
            // Cleared after every close, so a close with no choice, or with an unmatched id, does
            // nothing.
            mSelectedItemId = NAV_SELECTED_ITEM_NONE;
        }

        @Override
        public void onDrawerStateChanged(int i) {
        }
    };

    /**
     * Chooses the network when FileCache reports a connection or isCacheDataFailure returns true
     * for the title key; otherwise the titles are read from the cache under that key.
     */
    private void getNewsTitle() {
        final FileCache cache = new FileCache(this);
        if (cache.isNetworkConnected() || cache.isCacheDataFailure("cache_solrara_news_title")) {
            NewsHttpClient.getSpecialListForInsp(null, 0, new OnJsonResultListener<SpecialListForInspVo>() {
                @Override
                public void onSuccess(SpecialListForInspVo vo) {
                    mLoadingView.setVisibility(View.GONE);
                    mContentView.setVisibility(View.VISIBLE);
                    if (vo != null) {
                        ArrayList<InformationTitleVo> list = vo.attr;
                        // Only a non-empty list is cached and shown; a null vo or an empty attr
                        // leaves the content visible but with no pages.
                        if (list != null && list.size() != 0) {
                            cache.saveObject(list, "cache_solrara_news_title");
                            initFragment(list);
                            // The tab strip is bound only after initFragment has given the pager
                            // its adapter.
                            mTabLayout.setViewPager(mViewPager);
                        }
                    }
                }

                @Override
                public void onFailure(int error, String msg) {
                    mLoadingView.setVisibility(View.GONE);
                    mContentView.setVisibility(View.GONE);
                    // A failed request hides both views and shows the no-network view with its
                    // reload button.
                    setNoNetWork();
                    BaseErrorCode.showErrorMsg(MainActivity.this, error, msg);
                }
            });
        } else {
            // The cast relies on the cache key holding the ArrayList written by saveObject in
            // onSuccess.
            ArrayList<InformationTitleVo> list = (ArrayList<InformationTitleVo>) cache.readObject("cache_solrara_news_title");
            mLoadingView.setVisibility(View.GONE);
            if (list != null && list.size() > 0) {
                mContentView.setVisibility(View.VISIBLE);
                initFragment(list);
                mTabLayout.setViewPager(mViewPager);
            } else {
                mLoadingView.setVisibility(View.GONE);
                mContentView.setVisibility(View.GONE);
                setNoNetWork();
            }
            // On the offline path this error message is shown even when cached titles were
            // displayed.
            BaseErrorCode.showErrorMsg(this, BaseErrorCode.getCodeMsg(BaseErrorCode.MSG_TYPE_ERROR_2));
        }
    }

    private void initFragment(List<InformationTitleVo> list) {
        int size = list.size();
        FragmentPagerItems.Creator creator = FragmentPagerItems.with(this);
        String id;
        Bundle bundle;
        // Creates one page per title, in list order; each NewsFragment gets the title's id under
        // key_id and uses the title's name as its tab label.
        for (int i = 0; i < size; i++) {
            id = list.get(i).id;
            bundle = new Bundle();
            bundle.putString("key_id", id);
            creator.add(list.get(i).name, NewsFragment.class, bundle);
        }
        // Each call sets a new adapter, so a reload after a retry replaces the pages from the
        // earlier load.
        FragmentPagerItemAdapter pagerItemAdapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), creator.create());
        mViewPager.setAdapter(pagerItemAdapter);
    }

    private void setNoNetWork() {
        // The reload button hides this view, shows the loading view and calls getNewsTitle again.
        if (mDeletionView == null) {
            mDeletionView = new UDeletionView(this, mMainContent);
            mDeletionView.reload_btn.setVisibility(View.VISIBLE);
            mDeletionView.showNoNetworkConnections(new UDeletionView.UDeletionInterface() {
                @Override
                public void onClick(View view) {
                    mLoadingView.setVisibility(View.VISIBLE);
                    mDeletionView.setVisibility(View.GONE);
                    getNewsTitle();
                }
            });
        } else {
            mDeletionView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawers();
        } else {
            // Two presses within 2000 ms exit: a first press at t followed by one at t+1500 exits,
            // while one at t+2500 only shows the hint again.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                CommonUtil.showShortToast(this, "再按一次退出程序");
                mExitTime = System.currentTimeMillis();
            } else {
                // Sends the user to the home screen and then kills this process, instead of just
                // finishing the activity.
                Intent home = new Intent(Intent.ACTION_MAIN);
                home.addCategory(Intent.CATEGORY_HOME);
                home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(home);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }
    }
}
