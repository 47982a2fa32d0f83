/*
 * Shows one product's detail page: it fetches the product named by the "prcode" intent extra,
 * passes the result to an upper and a lower fragment stacked in a SlideLayout, and drives the
 * bottom bar (support, favorite, cart, buy or wishlist). onCreate runs intTopBar, then init, which
 * ends by calling getProductDetails; its success path calls setData, so the bottom-bar click
 * listeners exist only after data has arrived. The fragments report back through the activity's
 * handler, and handleMessage slides pages or re-fetches. The cart badge reads the shared static
 * BaseConfig.SHOPPING_CART_NUM in init, onResume and on ShopCartCountEvent, received through
 * EventBus between onCreate and onDestroy.
 */
package com.solrara.product;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.solrara.common.BannerJump;
import com.solrara.common.BaseConfig;
import com.solrara.common.BaseDbHelper;
import com.solrara.common.BaseErrorCode;
import com.solrara.common.BaseHttpClient;
import com.solrara.common.ClickGuard;
import com.solrara.common.animation.RotateAnimation;
import com.solrara.common.base.BaseFragmentActivity;
import com.solrara.common.base.ImagePreviewActivity;
import com.solrara.common.config.ApplicationInfo;
import com.solrara.common.dialog.BuyDialog;
import com.solrara.common.event.BaseEvent;
import com.solrara.common.event.ShopCartCountEvent;
import com.solrara.common.event.jump.ShopcartJumpEvent;
import com.solrara.common.handler.OnJsonResultListener;
import com.solrara.common.interfaces.IInt;
import com.solrara.common.proxy.BehaviorProxy;
import com.solrara.common.proxy.ChangeActivityProxy;
import com.solrara.common.proxy.ShareProxy;
import com.solrara.common.proxy.UserProxy;
import com.solrara.common.util.CommonUtil;
import com.solrara.common.vo.UserVo;
import com.solrara.common.vo.product.ProductDetailVo;
import com.solrara.common.vo.product.ProductDiscountVo;
import com.solrara.common.vo.shopping.ShoppingCartFilter;
import com.solrara.common.vo.shopping.ShoppingCartInfo;
import com.solrara.common.widget.BadgeView;
import com.solrara.common.widget.CustomToast;
import com.solrara.common.widget.TopTitleBarView;
import com.solrara.lib.log.SolraraLogger;
import com.solrara.lib.widget.verticalslide.SlideLayout;
import com.solrara.product.fragment.FragmentProductDetailBottom;
import com.solrara.product.fragment.FragmentProductDetailTop;
import com.solrara.product.view.EmptyView;
import com.tendcloud.tenddata.TCAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for the bottom bar and the reload button, and as the rotation
 * listener so the badge number can change partway through its flip.
 */
public class ProductDetailActivity extends BaseFragmentActivity implements IInt, View.OnClickListener, RotateAnimation.InterpolatedTimeListener {

    /**
     * Also used as the event id for the product-view analytics event sent from onCreate.
     */
    private static final String TAG = ProductDetailActivity.class.getSimpleName();

    /**
     * 顶层Fragment
     */
    private FragmentProductDetailTop mProductDetailTop;

    /**
     * 底层Fragment
     */
    private FragmentProductDetailBottom mProductDetailBottom;

    /**
     * Label inside gouwuche; setData rewrites it to the wishlist text when the product cannot be
     * bought.
     */
    private TextView goumaiVal;
    private ImageView share_img;
    /**
     * 加载错误
     */
    private EmptyView mErrorTip;
    /**
     * 点赞图标
     */
    private ImageView like_img;

    /**
     * 网络错误View
     */
    private View mNetworkErrorView;

    /**
     * 加载图像
     */
    private View mMainLoadingView;

    /**
     * 返回按钮
     */
    private ImageView back_img;

    /**
     * Null until the first successful fetch; the like_click and gouwuche branches of onClick
     * dereference it directly, relying on their listeners being attached only in setData, after
     * this is assigned.
     */
    private ProductDetailVo mProductDetailVo;
    /**
     * 拖动
     */
    private SlideLayout dragLayout;

    /**
     * 点赞
     */
    private ViewGroup like_click;

    /**
     * Hidden when the server returns no product, so no actions are offered for a missing item.
     */
    private ViewGroup bottomBar;

    /**
     * 购物车按钮 或者 询问价格按钮
     */
    private ViewGroup gouwuche;

    /**
     * Read from the "prcode" extra and sent as-is to the detail, favorite and buy requests.
     */
    private String productCode;

    /**
     * Made visible only after a successful load.
     */
    private View contentLayout;

    /**
     * Shown together with the network error view for error code MSG_TYPE_ERROR_2.
     */
    private View mReloadBtn;

    private FrameLayout linear_shopcart;
    private ViewGroup productdetai_linear;

    /**
     * 商城客服
     */
    private ViewGroup openContactSupport;

    /**
     * 详情是否去刷新
     */
    private boolean isRefresh;

    /**
     * 用户对象
     */
    private UserVo userVo;

    //购物车角标
    protected BadgeView badgeView;

    /**
     * Built by addActivityId from qualifying discount entries and passed to BuyDialog; stays null
     * when none qualify, and keeps its old value after a refresh that finds none.
     */
    private String activityId;

    private TopTitleBarView mTopTitleBarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);

        // A missing extra leaves this null, and the null is passed on to every request.
        productCode = getIntent().getStringExtra("prcode");

        // The locally stored user; when null (not logged in) no view event is recorded.
        userVo = BaseDbHelper.getInstall().getVo(UserVo.class, UserVo.class);
        if (userVo != null) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("userId", userVo.getUserId());
            map.put("productCode", productCode);
            TCAgent.onEvent(this, TAG, "info", map);
        }

        // Top bar first, then init, which starts the network fetch.
        intTopBar();

        init();
        // Registration needs the public onEventMainThread method below; it is undone in onDestroy.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-read on each resume because the shared count can change while another screen is in
        // front; unlike init, this also hides the badge when the count is zero.
        if (BaseConfig.SHOPPING_CART_NUM > 0) {
            badgeView.setVisibility(View.VISIBLE);
            badgeView.setBadgeCount(BaseConfig.SHOPPING_CART_NUM);
        } else {
            badgeView.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from delivering events to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void intTopBar() {
        // Both this image and the title bar's action button route to shareProduct.
        back_img = (ImageView) findViewById(R.id.img_back);
        share_img = (ImageView) findViewById(R.id.img_share);

        back_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        share_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareProduct();
            }
        });

        mTopTitleBarView = (TopTitleBarView) findViewById(R.id.toptitlebarview);
        mTopTitleBarView.setTtileTxt("单品详情");
        mTopTitleBarView.setActionBtn0(R.drawable.icon_share, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareProduct();
            }
        });
    }

    /**
     * Does nothing until the detail and its clsInfo are loaded, so taps during loading are
     * ignored.
     */
    private void shareProduct() {
        if (mProductDetailVo != null && mProductDetailVo.clsInfo != null) {
            ShareProxy.shareProduct(this,mProductDetailVo.clsInfo);
        }
    }

    @Override
    public void init() {
        dragLayout = (SlideLayout) findViewById(R.id.draglayout);
        contentLayout = findViewById(R.id.content_layout);

        mMainLoadingView = findViewById(R.id.view_main_loading);
        mErrorTip = (EmptyView) findViewById(R.id.view_error);
        mNetworkErrorView = findViewById(R.id.view_network_error);
        mReloadBtn = findViewById(R.id.reload_btn);
        mReloadBtn.setOnClickListener(this);
        productdetai_linear = (ViewGroup) findViewById(R.id.productdetai_linear);
        openContactSupport = (LinearLayout) findViewById(R.id.openContactSupport);
        linear_shopcart = (FrameLayout) findViewById(R.id.linear_shopcart);
        like_click = (LinearLayout) findViewById(R.id.like_click);
        gouwuche = (LinearLayout) findViewById(R.id.gouwuche);
        goumaiVal = (TextView) findViewById(R.id.goumaiVal);
        like_img = (ImageView) findViewById(R.id.like_img);
        bottomBar = (LinearLayout) findViewById(R.id.bottom_bar);

        // For the "youfannews" app the like button and its divider are hidden, so like_click never
        // becomes reachable.
        String appName = ApplicationInfo.getInstance().getAppName();
        if ("youfannews".equals(appName)) {
            findViewById(R.id.divider).setVisibility(View.GONE);
            like_click.setVisibility(View.GONE);
        }

        /*购物车*/
        badgeView = (BadgeView) findViewById(R.id.badge_view);

        // Only shows the badge; the zero case is left to onResume, which always runs after
        // onCreate.
        if (BaseConfig.SHOPPING_CART_NUM > 0) {
            badgeView.setVisibility(View.VISIBLE);
            badgeView.setBadgeCount(BaseConfig.SHOPPING_CART_NUM);
        }

        // Both fragments get the activity's handler so their messages arrive in handleMessage.
        mProductDetailTop = new FragmentProductDetailTop();
        mProductDetailTop.setCallHandler(getHandler());

        mProductDetailBottom = new FragmentProductDetailBottom();
        mProductDetailBottom.setCallHandler(getHandler());
        getSupportFragmentManager().beginTransaction().add(R.id.first, mProductDetailTop).add(R.id.second, mProductDetailBottom).commit();

        getProductDetails();
    }

    /**
     * 获取产品详情
     */
    private void getProductDetails() {
        // Clears both error views so a retry starts from a clean state.
        mErrorTip.setVisibility(View.GONE);
        mNetworkErrorView.setVisibility(View.GONE);
        // During a refresh (isRefresh, set by handler message 2) the full-screen loader is skipped
        // and the upper fragment's stopRefresh is called when the response comes back.
        if (!isRefresh) {
            mMainLoadingView.setVisibility(View.VISIBLE);
        }
        BaseHttpClient.getProductDetails(productCode, new OnJsonResultListener<ProductDetailVo>() {
            @Override
            public void onSuccess(ProductDetailVo vos) {
                // isRefresh is never cleared, so once a refresh happened every later fetch takes
                // this path.
                if (isRefresh) {
                    mProductDetailTop.stopRefresh();
                }
                // A null body is treated as a missing product: bottom bar hidden, empty tip shown.
                if (vos == null) {
                    bottomBar.setVisibility(View.GONE);
                    mMainLoadingView.setVisibility(View.GONE);
                    mErrorTip.setVisibility(View.VISIBLE);
                    return;
                }

                mProductDetailVo = vos;
                // Expects vos.activity to be non-null, since addActivityId iterates it directly.
                addActivityId(vos.activity);

                mProductDetailTop.setData(vos);
                mProductDetailBottom.setData(vos);
                contentLayout.setVisibility(View.VISIBLE);
                mMainLoadingView.setVisibility(View.GONE);
                // Runs after the fragments get the data; it parses clsInfo fields and wires the
                // bottom bar.
                setData();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // Called on every failure, not only during a refresh as in onSuccess.
                mProductDetailTop.stopRefresh();
                SolraraLogger.e("errorCode:" + errorCode + ", msg:" + msg);
                mMainLoadingView.setVisibility(View.GONE);
                // This error code gets the network error view, reload button and a message; any
                // other code shows msg in the empty tip.
                if (errorCode == BaseErrorCode.MSG_TYPE_ERROR_2) {
                    mReloadBtn.setVisibility(View.VISIBLE);
                    mNetworkErrorView.setVisibility(View.VISIBLE);
                    BaseErrorCode.showErrorMsg(ProductDetailActivity.this, errorCode, msg);
                } else {
                    mErrorTip.setVisibility(View.VISIBLE);
                    mErrorTip.setEmptyText(msg);
                }
            }
        });
    }

    /**
     * Keeps the json of entries whose aid is neither "-1" nor "0", whose type is "1" and whose
     * json is not null per CommonUtil.isNull, deduplicated in first-seen order. Example: (aid "5",
     * type "1", json "A"), (aid "0", type "1", json "B"), (aid "7", type "1", json "A"), (aid "8",
     * type "2", json "C") gives ["A"]. A null aid or type throws from equals.
     */
    private void addActivityId(List<ProductDiscountVo> act) {
        List<String> aidList = new ArrayList<String>();
        for (ProductDiscountVo prv : act) {
            if (!prv.aid.equals("-1") && !prv.aid.equals("0") && prv.type.equals("1") && !CommonUtil.isNull(prv.json)) {
                if (!aidList.contains(prv.json))
                    aidList.add(prv.json);
            }
        }
        // An empty list leaves activityId unchanged rather than clearing it.
        if (aidList.size() > 0) {
            activityId = CommonUtil.getStringBuilder(aidList);
        }
    }

    /**
     * 设置页面数据
     */
    private void setData() {
        // Attached here rather than in init so these actions only work once mProductDetailVo is
        // set.
        openContactSupport.setOnClickListener(this);
        linear_shopcart.setOnClickListener(this);
        like_click.setOnClickListener(this);
        ClickGuard.guard(openContactSupport);
        ClickGuard.guard(linear_shopcart);
        ClickGuard.guard(like_click);

        // Stock and status arrive as strings; a non-numeric value throws NumberFormatException.
        int stockCount = Integer.parseInt(mProductDetailVo.clsInfo.stockCount);/*库存数量*/

        // Buyable only when stock is positive and status is 2; for example stock "3" with status
        // "1" turns the button grey with the wishlist label.
        if (stockCount > 0 && Integer.parseInt(mProductDetailVo.clsInfo.status) == 2) { // 立即下单
            gouwuche.setOnClickListener(this);
        } else { /*无货状态，按钮变灰*/
            gouwuche.setBackgroundColor(getResources().getColor(R.color.c1));
            goumaiVal.setText("加入心愿单");
            goumaiVal.setTextColor(getResources().getColor(R.color.c3));

            // Both branches use the same listener; onClick re-checks the same rule to pick buy or
            // wishlist.
            gouwuche.setOnClickListener(this);
        }

        // Only the favorited icon is set; any other value keeps the layout's default icon.
        if ("1".equals(mProductDetailVo.isFavorite)) {
            like_img.setImageResource(R.drawable.icon_collect_pressed);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id.
        int i = v.getId();
        if (i == R.id.openContactSupport) {
            // Passes the product code to support when the detail is loaded, else opens support
            // without it.
            if (mProductDetailVo != null) {
                ChangeActivityProxy.openContactSupport(this, mProductDetailVo.clsInfo.code);
            } else {
                ChangeActivityProxy.openContactSupport(this);
            }

        } else if (i == R.id.like_click) {
            // Toggles on the current isFavorite value; that value changes only when the server
            // call succeeds.
            if (UserProxy.checkLogin()) {
                if ("1".equals(mProductDetailVo.isFavorite))
                    removeFavorite();
                else
                    addToFavorite();
            } else {
                BannerJump.jump2Login(this);
            }
        } else if (i == R.id.gouwuche) {
            // Same rule as setData, so the action matches the label the button shows.
            int stockCount = Integer.parseInt(mProductDetailVo.clsInfo.stockCount);/*库存数量*/

            if (stockCount > 0 && Integer.parseInt(mProductDetailVo.clsInfo.status) == 2) { // 立即购买
                // The dialog is anchored to the parent of productdetai_linear.
                BuyDialog buyDialog = new BuyDialog(ProductDetailActivity.this, (View) productdetai_linear.getParent(), false);
                buyDialog.setData(productCode,activityId, "", "", "", "");
                buyDialog.show();
            } else {
                if (UserProxy.checkLogin()) {
                    // Disabled until likeWish's callback re-enables it, so repeated taps cannot
                    // send duplicate requests.
                    v.setEnabled(false);
                    likeWish(mProductDetailVo.clsInfo.code, v);
                } else {
                    BannerJump.jump2Login(this);
                }
            }
        } else if (i == R.id.linear_shopcart) {
            // Only posts the event; the jump to the cart is handled by its subscriber.
            EventBus.getDefault().post(new ShopcartJumpEvent());
        } else if (i == R.id.reload_btn) {
        }

    }

    /**
     * 添加收藏
     */
    private void addToFavorite() {
        // The request is a one-item list: a filter wrapping cart info with this product code and
        // the current user id.
        ShoppingCartFilter shopp = new ShoppingCartFilter();
        ShoppingCartInfo cartInfo = new ShoppingCartInfo();
        cartInfo.productCode = productCode;
        cartInfo.userId = CommonUtil.isUserMe();
        shopp.cartInfo = cartInfo;

        List<ShoppingCartFilter> shopList = new ArrayList<ShoppingCartFilter>();
        shopList.add(shopp);

        BaseHttpClient.createFavoriteBy1(shopList,new OnJsonResultListener<String>() {
            @Override
            public void onSuccess(String vo) {
                Map<String, Object> map = new HashMap<>();
                map.put("productCode", productCode);
                map.put("collection_state", "collect success!");
                TCAgent.onEvent(ProductDetailActivity.this, ProductDetailActivity.class.getSimpleName(), BehaviorProxy.COLLECT_FAVORIT_COUNT_BEHAVIOR, map);
                BehaviorProxy.saveCollectionAction(productCode, "1", "1");

                // Local state is flipped only here, so the next tap on like_click calls
                // removeFavorite.
                mProductDetailVo.isFavorite = "1";
                like_img.setImageResource(R.drawable.icon_collect_pressed);
                CustomToast.createToast(ProductDetailActivity.this, "收藏成功", CustomToast.TOAST_SUCCESS).show();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                BaseErrorCode.showErrorMsg(ProductDetailActivity.this, errorCode, msg);
            }
        });
    }

    /**
     * 取消收藏
     */
    private void removeFavorite() {
        // Same request shape as addToFavorite, sent to the cancel endpoint.
        ShoppingCartFilter shopp = new ShoppingCartFilter();
        ShoppingCartInfo cartInfo = new ShoppingCartInfo();
        cartInfo.productCode = productCode;
        cartInfo.userId = CommonUtil.isUserMe();
        shopp.cartInfo = cartInfo;

        List<ShoppingCartFilter> shopList = new ArrayList<ShoppingCartFilter>();
        shopList.add(shopp);

        BaseHttpClient.cancelFavoriteBy1(shopList, new OnJsonResultListener<String>() {
            @Override
            public void onSuccess(String vo) {
                Map<String, Object> map = new HashMap<>();
                map.put("productCode", productCode);
                map.put("collection_state", "cancel the collection success!");
                TCAgent.onEvent(ProductDetailActivity.this, ProductDetailActivity.class.getSimpleName(), BehaviorProxy.COLLECT_FAVORIT_COUNT_BEHAVIOR, map);
                BehaviorProxy.saveCollectionAction(productCode, "2", "1");

                // Flips state back so the next tap calls addToFavorite.
                mProductDetailVo.isFavorite = "0";
                like_img.setImageResource(R.drawable.ico_collect);
                CustomToast.createToast(ProductDetailActivity.this, "取消收藏", CustomToast.TOAST_SUCCESS).show();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                BaseErrorCode.showErrorMsg(ProductDetailActivity.this, errorCode, msg);
            }
        });
    }

    /**
     * 添加心愿单
     */
    private void likeWish(String tempId, final View view) {
        // Result codes: 1 means newly added, -1 means already on the wishlist, anything else is
        // reported as a failure.
        BaseHttpClient.likeWish(tempId, new OnJsonResultListener<Integer>() {
            @Override
            public void onSuccess(Integer vo) {
                TCAgent.onEvent(ProductDetailActivity.this, this.getClass().getSimpleName(), BehaviorProxy.ADD_TO_SHOPPING_CART_BEHAVIOR);
                if (vo == 1) {
                    creatDialog("加入心愿单成功!\n此商品现已售罄,我们会尽快补货!");
                } else if (vo == -1) {
                    creatDialog("此商品已加入心愿单!");
                } else {
                    CommonUtil.showShortToast(ProductDetailActivity.this, "操作失败!");
                }
                // Re-enabled on every outcome, matching the setEnabled(false) in onClick.
                view.setEnabled(true);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                CommonUtil.showShortToast(ProductDetailActivity.this, "操作失败!");
                view.setEnabled(true);
            }
        });
    }

    /**
     * 取消添加心愿单
     */
    private void cancelLikeWish(String tempId) {
        BaseHttpClient.cancelLikeWish(tempId, new OnJsonResultListener<Integer>() {
            @Override
            public void onSuccess(Integer vo) {

            }

            @Override
            public void onFailure(int errorCode, String msg) {
            }
        });
    }

    /**
     * 消息对话框
     *
     * @param content 内容
     */
    private void creatDialog(String content) {
        // Single confirm button that only dismisses the dialog; no cancel button.
        new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE).setTitleText("系统消息").setContentText(content).setConfirmText("确认").showCancelButton(false).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismiss();
            }
        }).show();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Messages come from the fragments through the handler set in init: 1 slides to the lower
        // page, 2 re-fetches as a refresh, 10 scrolls the upper fragment to its top and slides
        // back up.
        switch (msg.what) {
            case 1: // 去下拉
                dragLayout.slideToBottom();
                break;
            case 2: // 刷新详情
                isRefresh = true;
                getProductDetails();
                break;
            case 10:
                mProductDetailTop.scrollToTop();
                dragLayout.slideToTop();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning from image preview with RESULT_OK moves to the lower page unless it is already
        // shown.
        if (requestCode == ImagePreviewActivity.REQUESTCODE_IMAGE_PREVIEW && resultCode == RESULT_OK) {
            if (!dragLayout.isInBottomView()) {
                dragLayout.slideToBottom();
            }
        }
    }



    /**
     * EventBus delivers every posted BaseEvent here on the main thread; only ShopCartCountEvent is
     * acted on.
     */
    public void onEventMainThread(BaseEvent event) {
        if (event instanceof ShopCartCountEvent) {

            // Visibility changes at once, but the number changes later, in interpolatedTime.
            badgeView.setVisibility(BaseConfig.SHOPPING_CART_NUM > 0 ? View.VISIBLE : View.GONE);
            // Pivot is the badge's centre; a badge not yet laid out (for example, previously GONE)
            // has zero size, so the pivot is 0,0.
            float cx = badgeView.getWidth() / 2f;
            float cy = badgeView.getHeight() / 2f;

            RotateAnimation rotateAnimation = new RotateAnimation(cx, cy, false);
            rotateAnimation.setInterpolatedTimeListener(this);

            badgeView.startAnimation(rotateAnimation);
        }
    }

    @Override
    public void interpolatedTime(float interpolatedTime) {
        // Called on each animation frame; past the halfway point the new count is set, so the
        // second half of the flip shows the new number.
        if (interpolatedTime > 0.5) {
            badgeView.setBadgeCount(BaseConfig.SHOPPING_CART_NUM);
        }
    }
}
