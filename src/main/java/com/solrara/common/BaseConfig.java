/*
 * Holds the app's process-wide settings as static fields that any class reads and writes directly,
 * with no accessors or locking. The three config urls are built once, when the class loads, from
 * the SERVER property. The other strings start null, or with the defaults shown, and keep whatever
 * value was assigned last. The cart fields, the sign-in flag and the screen size are plain
 * run-time state. The three DisplayImageOptions are built once and shared by every image load, so
 * a change to one of them reaches every screen that uses it.
 */
package com.solrara.common;

import android.graphics.Bitmap;

import com.solrara.common.vo.SplashBannerVo;
import com.solrara.common.vo.TabDataVo;
import com.solrara.common.vo.shopping.ShoppingCartFilter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局配置
 *
 * Static values shared by the whole app. The config urls are fixed here; most other values are
 * filled from the server config by BaseServerConfigVo.copyToRestHttp, or set at run time.
 */
public class BaseConfig {

    /**
     * When true, BaseErrorCode shows the raw error detail.
     */
    public static boolean DEBUG = false;

    /**
     * Address of the server that answers the config request, read from the system property
     * "solrara.server" (default the server on this machine). It always ends in "/".
     */
    private static final String SERVER = System.getProperty("solrara.server", "http://127.0.0.1:8090/");

    /**
     * 配置接口地址, chosen by the switchenvironment string (RELEASE / TEST / anything else).
     * BaseHttpClient.getConfigUrl appends "&imei=...".
     */
    public static String CONFIG_RELEASE_URL = SERVER + "api.php?m=Config&a=getConfig";
    /**
     * Built from the same SERVER value as the release url, so with the values shown all three
     * environments ask the same server for config. Pointing one environment elsewhere means
     * changing only its own field.
     */
    public static String CONFIG_TEST_URL = SERVER + "api.php?m=Config&a=getConfig";
    public static String CONFIG_DEV_URL = SERVER + "api.php?m=Config&a=getConfig";

    /**
     * Base of every "m=..&a=.." request, set from config PHP_SERVER (it ends in "?"). It starts
     * empty until the config answer sets it.
     */
    public static String BASE_URL = "";

    /**
     * Like the other uninitialised String fields below, this is null until it is assigned at run
     * time. Any reader that runs before that must allow for null.
     */
    public static String ACTIVITY_RULES_URL;
    public static String RECOMMEND_SALE_URL;
    /** 购物袋促销标题 */
    public static String CART_SALES_TITLE;
    public static String splashUrl;
    /** 七牛文件地址前缀, an uploaded file is QINIU_DOMAIN + hash */
    public static String QINIU_DOMAIN;
    /** 七牛上传token */
    public static String QINIU_TOKEN;
    /**
     * Starts as an empty string rather than null, so a reader before assignment gets a string
     * object instead of null.
     */
    public static String IM_Default_Server = "";
    /** "0" turns returns off */
    public static String U_ORDER_RETURN_OPEN;
    public static String MEMBER_URL;
    /** 客服电话 */
    public static String CUSTOM_PHONE;
    /**
     * Null until assigned, and its length is whatever the assigned array has. Code that indexes it
     * has to check for null and for length first.
     */
    public static String[] sidebar;
    public static String shoopingbar;
    public static String CART_WEB_URL;
    /** 默认支付方式, "ZFB" or "WX" */
    public static String Default_Pay_Type = "ZFB";
    public static String IS_SCAN_TV;
    public static String SCAN_TITLE;
    /** 订单超时时间 in minutes */
    public static String ORDER_TIME_OUT = "30";
    public static String ABOUT_ME_URL;
    public static String HELP_URL;
    public static String ONLINE_SERVICE_URL;
    public static String EXCHANGE_TICKET;
    public static String sidebarNew;
    /** 启动页广告 */
    public static SplashBannerVo LAUNCH_BANNER;
    /** custom content of the last push message the app was opened from */
    public static String XG_PUSH_VALUE;

    /** 支付宝 */
    public static String Alipay_notify_url;
    /**
     * Payment settings kept in plain static fields. Any class can read them, and a new assignment
     * replaces the value for every reader. They are null until set.
     */
    public static String Alipay_partner_id;
    public static String Alipay_seller_id;
    public static String Alipay_public_key;
    public static String Alipay_partner_private_key;
    /** 微信预支付 */
    public static String Wechat_pre_order_url;

    /** 底部tab */
    public static TabDataVo[] tabs;

    /**
     * Broadcast that makes the shopping bag reload.
     */
    public static final String SHOPCART_REFLUSH_DATA_ACTION = "com.solrara.shopcart.REFLUSH_DATA";

    /** 购物袋数量 */
    public static int SHOPPING_CART_NUM = 0;
    /** 购物袋本地数据 */
    public static List<ShoppingCartFilter> localCashShopList = new ArrayList<ShoppingCartFilter>();

    /** 是否已签到 */
    public static boolean isSign;

    /** 短信验证码倒计时 (seconds) */
    public static int smsAuthCodeTime = 60;

    /** set in BaseApplication; screenScale is screenWidth / 750 */
    public static int screenWidth;
    public static int screenHeight;
    /**
     * A float, so the ratio keeps its fraction. A screenWidth of 1080 gives 1080 / 750 = 1.44, and
     * a width of 750 gives exactly 1.0.
     */
    public static float screenScale;

    /**
     * 图片加载参数: general images, cached in memory and on disk.
     */
    public static DisplayImageOptions aImgLoaderOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /**
     * Full-quality images (preview, brand logos): same caching, ARGB_8888 and exact scaling.
     */
    public static DisplayImageOptions aImgLoaderOptions2 = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .build();

    /**
     * User heads: default_header_image while loading, for an empty url and on failure.
     */
    public static DisplayImageOptions userImgLoaderOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_header_image)
            .showImageForEmptyUri(R.drawable.default_header_image)
            .showImageOnFail(R.drawable.default_header_image)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
}
