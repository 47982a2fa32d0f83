/*
 * Holds the configuration as plain public fields, nearly all of them text: numbers, flags and
 * nested JSON arrive and stay as strings, and their readers parse them. A key missing from the
 * answer leaves its field null, and a field renamed in Java stops being filled. Gson also turns
 * JSON numbers and booleans into their text when it puts them in a String field.
 */
package com.solrara.common.vo;

/**
 * The "config" object of the server configuration answer. Gson fills the fields by their exact
 * names; BaseServerConfigVo.copyToRestHttp copies them into BaseConfig and BaseHttpClient.
 */
public class ServerFileConfigVo {

    /**
     * Base of every m=..&a=.. request; ends with "?".
     */
    public String PHP_SERVER;

    /**
     * JSON text mapping a module to its own server, e.g. {"Order":"http://.."}; "{}" for none.
     */
    public String PHP_SERVER_CONFIG_URLS;

    public String ACTIVITY_RULES_URL;
    public String RECOMMEND_SALE_URL;
    public String CART_SALES_TITLE;
    public String SPLASH_VIDEO_URL;
    public String QINIU_HEAD_URL;
    public String IM_Default_Server;

    /**
     * "0" turns refunds and returns off.
     */
    public String U_ORDER_RETURN_OPEN;
    public String MEMBER_URL;
    public String CUSTOM_PHONE;

    /**
     * SIDEBAR is the only array field: the answer must send it as a JSON array, or parsing of the
     * whole object fails.
     */
    public String[] SIDEBAR;
    public String SIDEBAR_NEW;
    public String SHOOPINGBAR;
    public String CART_WEB_URL;

    /**
     * "ZFB" or "WX"; must not be null.
     */
    public String DEFAULT_PAY_TYPE;
    public String IS_SCAN_TV;
    public String SCAN_TITLE;

    /**
     * Minutes an unpaid order stays open, as text.
     */
    public String ORDER_TIME_OUT;
    public String ABOUT_ME_URL;
    public String HELP_URL;
    public String ONLINE_SERVICE_URL;
    public String EXCHANGE_TICKET;

    /**
     * JSON text of a SplashBannerVo, or null.
     */
    public String LAUNCH_BANNER;

    /**
     * The main page type to open after the splash, an int as text.
     */
    public String LAUNCH_DEFAULT_PAGE;
    public String LINKED_CHAT_URL;

    public String APP_ID;
    public String HTTP_DOMAIN;
    public String HTTP_TOKEN;
    public String HTTPS_ADDRESS;
    public String SOA_SECRET;

    public String COLLOCAL_SHARE_URL;
    public String PRODUCT_SHARE_URL;
    public String U_SHARE_BRAND_URL;
    public String U_SHARE_TOPIC_URL;
    public String U_SHARE_USER_URL;
    public String HTML5_MY_INVITATIONCCODE;
    public String HTML5_FRIEND_INVITATIONCCODE;
    public String MDTG_URL;
    public String HTML_ORDER_SUCCESS;

    /**
     * Two sets of fields follow, with upper-case names here and lower-case names below; each field
     * fills only from its own exact key, so either set may be null while the other is set.
     */
    public String PartnerID;
    public String SellerID;
    public String PartnerPrivKey;
    public String ZFB_NOTIFY_URL;
    public String WX_APP_ID;
    public String WX_APY_SINGN_KEY;
    public String WX_PARNER_ID;
    public String WX_BEFORE_PAY_URL;

    public String alipay_notify_url;
    public String alipay_partner_id;
    public String alipay_seller_id;
    public String alipay_public_key;
    public String alipay_partner_private_key;
    public String wechat_pre_order_url;

}
