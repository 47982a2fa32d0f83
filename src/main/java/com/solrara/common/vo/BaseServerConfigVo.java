/*
 * Takes the server's startup configuration reply and publishes it into the static settings of
 * BaseConfig and BaseHttpClient, then rebuilds the bottom tab bar from fixed local definitions.
 * copyToRestHttp drives the work; it needs config already filled and must run before code that
 * reads those statics. preLoadTabData runs last and always creates five TabDataVo entries in the
 * order home, category, inspiration, shopping bag and mine, each from one of the tab builder
 * methods.
 */
package com.solrara.common.vo;

import android.text.TextUtils;

import com.solrara.common.BaseConfig;
import com.solrara.common.BaseHttpClient;
import com.solrara.common.R;
import com.solrara.common.util.CommonUtil;
import com.google.gson.GsonBuilder;

/**
 * 运行初始化配置
 */
public class BaseServerConfigVo {

    public String code;
    public ServerFileConfigVo config; //跟服务器配置相对应的文件列表，整个config保持上层的变量命名，所有变量都存在这个实体类下，而不是Var


    /**
     * Fields are copied as they stand, so a null server value overwrites the static with null,
     * except where a guard below keeps the previous value. A null config throws
     * NullPointerException on the first line.
     */
    public void copyToRestHttp() {

        BaseConfig.BASE_URL = config.PHP_SERVER;

        BaseConfig.ACTIVITY_RULES_URL = config.ACTIVITY_RULES_URL;
        BaseConfig.RECOMMEND_SALE_URL = config.RECOMMEND_SALE_URL;
        BaseConfig.CART_SALES_TITLE = config.CART_SALES_TITLE;

        BaseConfig.splashUrl = config.SPLASH_VIDEO_URL;
        BaseConfig.QINIU_DOMAIN = config.QINIU_HEAD_URL;
        BaseConfig.IM_Default_Server = config.IM_Default_Server;
        BaseConfig.U_ORDER_RETURN_OPEN = config.U_ORDER_RETURN_OPEN;
        BaseConfig.MEMBER_URL = config.MEMBER_URL;
        BaseConfig.CUSTOM_PHONE = config.CUSTOM_PHONE;

        // Only a non-empty sidebar array replaces the current one; a null or empty array keeps
        // whatever BaseConfig.sidebar already held.
        if (config.SIDEBAR != null && config.SIDEBAR.length > 0) {
            BaseConfig.sidebar = config.SIDEBAR;
        }

        BaseConfig.shoopingbar = config.SHOOPINGBAR;
        BaseConfig.CART_WEB_URL = config.CART_WEB_URL;
        BaseConfig.Default_Pay_Type = config.DEFAULT_PAY_TYPE;
        BaseConfig.IS_SCAN_TV = config.IS_SCAN_TV;
        BaseConfig.SCAN_TITLE = config.SCAN_TITLE;

        // Falls back to "30" when CommonUtil.isNull reports the server value missing.
        BaseConfig.ORDER_TIME_OUT = CommonUtil.isNull(config.ORDER_TIME_OUT) ? "30" : config.ORDER_TIME_OUT;
        BaseConfig.ABOUT_ME_URL = config.ABOUT_ME_URL;
        BaseConfig.HELP_URL = config.HELP_URL;
        BaseConfig.ONLINE_SERVICE_URL = config.ONLINE_SERVICE_URL;
        BaseConfig.EXCHANGE_TICKET = config.EXCHANGE_TICKET;

        BaseConfig.sidebarNew = config.SIDEBAR_NEW;
        // Gson returns null for a null string. Malformed JSON throws here, leaving every
        // assignment below, including the tab rebuild, undone.
        BaseConfig.LAUNCH_BANNER = new GsonBuilder().create().fromJson(config.LAUNCH_BANNER, SplashBannerVo.class);

        BaseHttpClient.APP_ID = config.APP_ID;
        // Java string joining turns a null domain or path into the text "null", so these two
        // addresses are never null themselves.
        BaseHttpClient.HTTP_TOKEN = config.HTTP_DOMAIN + config.HTTP_TOKEN;
        BaseHttpClient.HTTPS_ADDRESS = config.HTTP_DOMAIN + config.HTTPS_ADDRESS;
        BaseHttpClient.SOA_SECRET = config.SOA_SECRET;
        BaseHttpClient.COLLOCAL_SHARE_URL = config.COLLOCAL_SHARE_URL;
        BaseHttpClient.PRODUCT_SHARE_URL = config.PRODUCT_SHARE_URL;
        BaseHttpClient.HTML5_MY_INVITATIONCCODE = config.HTML5_MY_INVITATIONCCODE;
        BaseHttpClient.HTML5_FRIEND_INVITATIONCCODE = config.HTML5_FRIEND_INVITATIONCCODE;
        BaseHttpClient.MDTG_URL = config.MDTG_URL;
        BaseHttpClient.HTML_ORDER_SUCCESS = config.HTML_ORDER_SUCCESS;
        BaseHttpClient.PartnerID = config.PartnerID;
        BaseHttpClient.SellerID = config.SellerID;
        BaseHttpClient.PartnerPrivKey = config.PartnerPrivKey;
        BaseHttpClient.ZFB_NOTIFY_URL = config.ZFB_NOTIFY_URL;
        BaseHttpClient.WX_APP_ID = config.WX_APP_ID;
        BaseHttpClient.WX_APY_SINGN_KEY = config.WX_APY_SINGN_KEY;
        BaseHttpClient.WX_PARNER_ID = config.WX_PARNER_ID;
        BaseHttpClient.WX_BEFORE_PAY_URL = config.WX_BEFORE_PAY_URL;


        // These payment settings keep their current value unless the server sends a non-empty one.
        // The BaseHttpClient payment fields above, by contrast, are overwritten unconditionally.
        if (!TextUtils.isEmpty(config.alipay_notify_url)) {
            BaseConfig.Alipay_notify_url = config.alipay_notify_url;
        }

        if (!TextUtils.isEmpty(config.alipay_partner_id)) {
            BaseConfig.Alipay_partner_id = config.alipay_partner_id;
        }

        if (!TextUtils.isEmpty(config.alipay_seller_id)) {
            BaseConfig.Alipay_seller_id = config.alipay_seller_id;
        }

        if (!TextUtils.isEmpty(config.alipay_public_key)) {
            BaseConfig.Alipay_public_key = config.alipay_public_key;
        }

        if (!TextUtils.isEmpty(config.alipay_partner_private_key)) {
            BaseConfig.Alipay_partner_private_key = config.alipay_partner_private_key;
        }
        if (!TextUtils.isEmpty(config.wechat_pre_order_url)) {
            BaseConfig.Wechat_pre_order_url = config.wechat_pre_order_url;
        }

        //目前新建立Tab数据，让发现和开张可以兼容
        preLoadTabData();

    }


    /**
     * Tab全是本地的数据
     */
    private void preLoadTabData() {
        // A new array replaces the old one on each call, so code holding the previous array still
        // sees its old entries.
        BaseConfig.tabs = new TabDataVo[5];
        for (int i = 0; i < 5; i++) {
            // Every index from 0 to 4 hits one branch, so this placeholder is always replaced.
            TabVo tab = new TabVo();
            if (i == 0) {

                tab = homeTab();

            } else if (i == 1) {

                tab = categoryTab();


            } else if (i == 2) {

                tab = inspirationTab();


            } else if (i == 3) {

                tab = shopCartTab();


            } else if (i == 4) {

                tab = mineTab();
            }
            TabDataVo dataVo = new TabDataVo(tab);
            dataVo.loadlocalImage();

            BaseConfig.tabs[i] = dataVo;
        }
    }

    /**
     * Built-in home tab. It is the only tab with a top image and a top size (40 by 27) and the
     * only one with bottom_type "1". Tab id and type diverge from the fourth tab on (ids 8 and 9
     * carry types 6 and 5), so they cannot be used for each other.
     */
    public TabVo homeTab() {
        TabVo tab = new TabVo();
        tab.id = 1;
        tab.name = "首页";
        tab.normall_res = R.drawable.tab_home_n;
        tab.selected_res = R.drawable.tab_home_s;
        tab.is_web = "0";
        tab.web_url = "http://m.shop.example/wx/?p=1001&a=";
        tab.top_img = "http://cdn.shop.example/dingbu_2.png";
        tab.top_jump_id = "0";
        tab.is_delete = "0";
        tab.create_time = "2015-06-15 17:18:39";
        tab.width = 66;
        tab.height = 50;
        tab.top_height = 27;
        tab.top_width = 40;
        tab.is_category = "0";
        tab.find_layout_ids = "[7,8,63,65,66,67,36,37,17,18,3,4,12,15,14,1]";
        tab.button_config = "{'left':[1],'right':[2]}";
        tab.type = 1;
        tab.bottom_type = "1";
        return tab;
    }

    /**
     * The only tab with is_category set to "1".
     */
    public TabVo categoryTab() {
        TabVo tab = new TabVo();
        tab.id = 2;
        tab.name = "分类";
        tab.normall_res = R.drawable.tab_search_n;
        tab.selected_res = R.drawable.tab_search_s;
        tab.is_web = "0";
        tab.web_url = "http://www.baidu.com";
        tab.top_img = "";
        tab.top_jump_id = "0";
        tab.is_delete = "0";
        tab.create_time = "2015-06-15 17:18:39";
        tab.width = 66;
        tab.height = 50;
        tab.top_height = 0;
        tab.top_width = 0;
        tab.is_category = "1";
        tab.find_layout_ids = "[39,40,41,42,43,44,45,46,47,48,49,50,51,52,53]";
        tab.button_config = "{'left':[1],'right':[2]}";
        tab.type = 2;
        tab.bottom_type = "0";
        return tab;
    }

    /**
     * Inspiration tab, with no top image and an empty layout id list.
     */
    public TabVo inspirationTab() {
        TabVo tab = new TabVo();
        tab.id = 3;
        tab.name = "灵感";
        tab.normall_res = R.drawable.tab_inspiration_n;
        tab.selected_res = R.drawable.tab_inspiration_s;
        tab.is_web = "0";
        tab.web_url = "http://cdn.shop.example/guoqing.png";
        tab.top_img = "";
        tab.top_jump_id = "0";
        tab.is_delete = "0";
        tab.create_time = "2015-06-15 17:18:39";
        tab.width = 66;
        tab.height = 50;
        tab.top_height = 0;
        tab.top_width = 0;
        tab.is_category = "0";
        tab.find_layout_ids = "";
        tab.button_config = "{'left':[1],'right':[2]}";
        tab.type = 3;
        tab.bottom_type = "0";
        return tab;
    }

    /**
     * Shopping bag tab: id 8 but type 6, and no web URL.
     */
    public TabVo shopCartTab() {
        TabVo tab = new TabVo();
        tab.id = 8;
        tab.name = "购物袋";
        tab.normall_res = R.drawable.tab_purchase_n;
        tab.selected_res = R.drawable.tab_purchase_s;
        tab.is_web = "0";
        tab.web_url = "";
        tab.top_img = "";
        tab.top_jump_id = "0";
        tab.is_delete = "0";
        tab.create_time = "2015-06-15 17:18:39";
        tab.width = 66;
        tab.height = 50;
        tab.top_height = 0;
        tab.top_width = 0;
        tab.is_category = "0";
        tab.find_layout_ids = "";
        tab.button_config = "{'left':[1],'right':[2]}";
        tab.type = 6;
        tab.bottom_type = "0";
        return tab;
    }

    /**
     * Mine tab; it is the only one whose button_config lists 6 and 7 instead of 1 and 2.
     */
    public TabVo mineTab() {
        TabVo tab = new TabVo();
        tab.id = 9;
        tab.name = "我的";
        tab.normall_res = R.drawable.tab_me_n;
        tab.selected_res = R.drawable.tab_me_s;
        tab.is_web = "0";
        tab.web_url = "";
        tab.top_img = "";
        tab.top_jump_id = "0";
        tab.is_delete = "0";
        tab.create_time = "2015-06-15 17:18:39";
        tab.width = 66;
        tab.height = 50;
        tab.top_height = 0;
        tab.top_width = 0;
        tab.is_category = "0";
        tab.find_layout_ids = "";
        tab.button_config = "{'left':[6],'right':[7]}";
        tab.type = 5;
        tab.bottom_type = "0";
        return tab;
    }

}
