/*
 * Static helpers that move the user between the shopping-cart, order, refund and address screens,
 * with each call building an explicit Intent, attaching the keys the target screen reads and
 * starting it. The cart, order-list and web-page helpers first check login or user data and enrich
 * the request. The address helpers start screens for a result, so the caller must be an Activity
 * that handles the reply. Extras are mostly Parcelable value objects, cast at the call site, and
 * all keys are string literals that the receiving screens must match exactly.
 */
package com.solrara.shopping;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.solrara.common.BannerJump;
import com.solrara.common.BaseConfig;
import com.solrara.common.BaseDbHelper;
import com.solrara.common.config.ApplicationInfo;
import com.solrara.common.proxy.ChangeActivityProxy;
import com.solrara.common.proxy.UserProxy;
import com.solrara.common.util.CommonUtil;
import com.solrara.common.vo.UserVo;
import com.solrara.common.vo.shopping.OrderDetailFilterVo;
import com.solrara.common.vo.shopping.OrderFilterVo;
import com.solrara.common.vo.shopping.ShoppingCartCreateDto;
import com.solrara.common.web.BaseWebDetailActivity;
import com.solrara.lib.log.SolraraLogger;
import com.solrara.shopping.bean.order.ReceiverFilter;
import com.solrara.shopping.bean.order.RefundGoodsDetailInfoVo;
import com.solrara.shopping.ui.AddReceviceAddressActivity;
import com.solrara.shopping.ui.OrderActivity;
import com.solrara.shopping.ui.OrderApplayReturnGoodsActivity;
import com.solrara.shopping.ui.OrderApplyReturnMoneyActivity;
import com.solrara.shopping.ui.OrderAppraiseActivity;
import com.solrara.shopping.ui.OrderCreateActivity;
import com.solrara.shopping.ui.OrderDetailsActivity;
import com.solrara.shopping.ui.OrderLogisticsActivity;
import com.solrara.shopping.ui.OrderReasonActivity;
import com.solrara.shopping.ui.ReceivingAddressActivity;
import com.solrara.shopping.ui.RefundMoneyGoodsActivity;
import com.solrara.shopping.ui.ReturnDetailGoodsActivity;
import com.solrara.shopping.ui.ReturnDetailMoneyActivity;
import com.solrara.shopping.ui.ShoppingCartActivity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物和订单 的跳转方法
 *
 */
public class ShopAndOrderActivityProxy extends ChangeActivityProxy {


    /**
     * Opens the cart only for a logged-in user and otherwise sends them to login, so the cart
     * screen never starts without a session.
     */
    public static void gotoShopCart(final Context mContext) {

        if (UserProxy.checkLogin()) {
            final Intent intent = new Intent(mContext, ShoppingCartActivity.class);
            // Only for the one app name checked here, the promotion flag is forced to false; for
            // every other app the extra is absent and the cart falls back to its own default.
            if ("youfannews".equals(ApplicationInfo.getInstance().getAppName())) {
                intent.putExtra("key_is_promotion", false);
            }
            mContext.startActivity(intent);
        } else {
            BannerJump.jump2Login(mContext);
        }

    }


    /**
     * 跳转到订单物流
     *
     * @param context
     * @param orFilter
     */
    public static void gotoOrderLogisticsActivity(final Context context, final OrderFilterVo orFilter) {
        final Intent intent = new Intent(context, OrderLogisticsActivity.class);
        // The filter is cast to Parcelable so the Parcelable overload of putExtra is chosen; a
        // filter that is not Parcelable fails here with a ClassCastException.
        intent.putExtra("key_order_tail", (Parcelable) orFilter);
        context.startActivity(intent);
    }

    public static void gotoOrderAppraiseActivity(final Context context, final OrderFilterVo orFilter) {
        final Intent intent = new Intent(context, OrderAppraiseActivity.class);
        intent.putExtra("key_order_tail", (Parcelable) orFilter);
        context.startActivity(intent);
    }

    /**
     * 跳转到收货地址选择页面
     *
     * @param context
     */
    public static void gotoReceiverAddressActivity(final Context context, final String id) {
        final Intent intent = new Intent(context, ReceivingAddressActivity.class);
        intent.putExtra("key_receiver_address_id", id);
        // Marks the address list as opened from an order so that it picks an address rather than
        // only managing them.
        intent.putExtra("key_is_order", true);
        ((Activity) context).startActivityForResult(intent, 100);
    }

    /**
     * 跳转到订单详情
     *
     * @param context
     * @param orFilter
     */
    public static void gotoOrderDetail(final Context context, final OrderFilterVo orFilter) {
        final Intent intent = new Intent(context, OrderDetailsActivity.class);
        intent.putExtra("key_order_tail", (Parcelable) orFilter);
        if ("youfannews".equals(ApplicationInfo.getInstance().getAppName())) {
            intent.putExtra("key_is_promotion", false);
        }
        context.startActivity(intent);
    }

    /**
     * 跳转到我的订单列表中
     *
     * @param context
     */
    public static void gotoMyOrder(final Context context, final String index) {

        // Same login gate as the cart, and an event naming the target and the calling screen is
        // recorded only when the order list is actually opened.
        if (UserProxy.checkLogin()) {
            final Intent intent = new Intent(context, OrderActivity.class);
            intent.putExtra("key_order_state_index", index);
            TCAgent.onEvent(context, OrderActivity.class.getSimpleName(), context.getClass().getSimpleName());
            context.startActivity(intent);
        } else {
            BannerJump.jump2Login(context);
        }

    }

    /**
     * 跳转到带有静态 h5的  集合
     *
     * @param context
     */
    public static void gotoH5Page(Context context, String url, String name) {
        // A null url makes the whole call a no-op, and a null name simply leaves the title extra
        // out.
        if (url != null) {
            Intent intent = new Intent(context, BaseWebDetailActivity.class);
            // The plain address is kept apart before url is enriched, so the share link, the log
            // line and the recorded event never carry the user's token.
            String shareUrl = url;
            intent.putExtra("shareUrl", shareUrl);
            if (name != null) {
                intent.putExtra("name", name);
            }
            UserVo userVo = BaseDbHelper.getInstall().getVo(UserVo.class, UserVo.class);
            if (userVo != null) {
                // The first parameter must be joined with '?' and later ones with '&'; userID is
                // always appended with '&' because a token has just been added.
                if (url.indexOf("?") < 0) {
                    url = url + "?unico_token=" + userVo.unico_token;
                } else {
                    url = url + "&unico_token=" + userVo.unico_token;
                }
                if (userVo.getUserId() != null) {
                    url = url + "&userID=" + userVo.getUserId();
                }
            }

            // With no stored user, /p becomes /p?unico_appinfo=J; with user T/U it becomes
            // /p?unico_token=T&userID=U&unico_appinfo=J.
            url = url + (url.indexOf("?") < 0 ? "?" : "&") + "unico_appinfo=" + CommonUtil.getAppInfoJsonString(context);

            // the full url carries the user token, so only the plain address is logged
            SolraraLogger.d("web url:" + shareUrl);
            intent.putExtra("url", url);

            // Flags the web screen as opened from the order flow, matching the isorder text in the
            // recorded event.
            intent.putExtra("isorder", true);
            TCAgent.onEvent(context, BaseWebDetailActivity.class.getSimpleName(), context.getClass().getSimpleName() + "url = "+shareUrl+" isorder = true");
            context.startActivity(intent);
        }
    }

    /**
     * 申请退货
     *
     * @param context
     */
    public static void gotoApplyReturnGoodsActivity(final Context context,String orderNo,OrderDetailFilterVo orDetailFilter ) {
        final Intent intent = new Intent(context, OrderApplayReturnGoodsActivity.class);
        intent.putExtra("key_order_tail", (Parcelable) orDetailFilter);
        intent.putExtra("key_order_number", orderNo);
        context.startActivity(intent);
    }

    /**
     * 申请退钱
     *
     * @param context
     */
    public static void gotoApplyReturnMoneyActivity(final Context context, final OrderFilterVo filter,
                                                    OrderDetailFilterVo orDetailFilter) {
        final Intent intent = new Intent(context, OrderApplyReturnMoneyActivity.class);
        intent.putExtra("key_order_tail", (Parcelable) orDetailFilter);
        // Order number and fee are copied out of the order filter as separate extras, so filter
        // must be non-null here, while orDetailFilter may be null and is then sent as a null
        // extra.
        intent.putExtra("key_order_number", filter.getOrderNo());
        intent.putExtra("key_order_fee", filter.getOrderFee());
        context.startActivity(intent);
    }

    /**
     * 退货， 订单 详情 页面
     *
     * @param context
     */
    public static void gotoReturnDetailGoodsActivity(final Context context, OrderFilterVo filter, OrderDetailFilterVo orDetailFilter) {
        final Intent intent = new Intent(context, ReturnDetailGoodsActivity.class);
        // The same detail screen is opened with the order and item filters here, and with a refund
        // record in the overload below; it tells the two apart by which keys are present.
        intent.putExtra("key_order_filter", (Parcelable) filter);
        intent.putExtra("key_order_tail", (Parcelable) orDetailFilter);
        context.startActivity(intent);
    }

    /**
     * 从 退货－－》订单 列表 跳转到 详情页面
     *
     * @param context
     * @param refundAppInfo 退货
     */
    public static void gotoReturnDetailGoodsActivity(final Context context, RefundGoodsDetailInfoVo refundAppInfo) {
        final Intent intent = new Intent(context, ReturnDetailGoodsActivity.class);
        intent.putExtra("key_refund_goods_money_detail", (Parcelable) refundAppInfo);
        context.startActivity(intent);
    }

    public static void gotoReturnDetailMoneyActivity(final Context context, OrderFilterVo filter, OrderDetailFilterVo orDetailFilter) {
        final Intent intent = new Intent(context, ReturnDetailMoneyActivity.class);
        intent.putExtra("key_order_filter", (Parcelable) filter);
        intent.putExtra("key_order_tail", (Parcelable) orDetailFilter);

        context.startActivity(intent);
    }

    public static void gotoReturnDetailMoneyActivity(final Context context, final Object reAppInfo) {
        final Intent intent = new Intent(context, ReturnDetailMoneyActivity.class);

        // Only a RefundGoodsDetailInfoVo is attached; any other object, including null, still
        // opens the screen but with no refund record.
        if (reAppInfo instanceof RefundGoodsDetailInfoVo) {
            intent.putExtra("key_refund_goods_money_detail", (Parcelable) reAppInfo);
        }
        context.startActivity(intent);
    }

    /**
     * 跳转到退款退货列表
     *
     * @param context
     */
    public static void gotoRefundMoneyGoodsActivity(final Context context) {
        final Intent intent = new Intent(context, RefundMoneyGoodsActivity.class);
        context.startActivity(intent);
    }

    /**
     * 由购物车 json 列表生成订单
     *
     * @param context
     */
    public static void gotoOrderCreate(final Context context, final String list, final String payAmount) {
        // A null list does nothing at all; malformed JSON makes fromJson throw, and the exception
        // propagates to the caller before any screen opens.
        final Gson gson = new GsonBuilder().create();
        List<ShoppingCartCreateDto> mShoppingCartList;
        if (list != null) {
            mShoppingCartList = gson.fromJson(list, new TypeToken<List<ShoppingCartCreateDto>>() {
            }.getType());
            final Intent intent = new Intent(context, OrderCreateActivity.class);
            // Gson builds a List target as an ArrayList, which is what lets this cast succeed for
            // putParcelableArrayListExtra.
            intent.putParcelableArrayListExtra("key_shoppingcart_list", (ArrayList<? extends Parcelable>) mShoppingCartList);

            // The amount is passed through as the caller's string and is not parsed or checked.
            intent.putExtra("key_shopcart_amount", payAmount);
            if ("youfannews".equals(ApplicationInfo.getInstance().getAppName())) {
                intent.putExtra("key_is_promotion", false);
            }
            TCAgent.onEvent(context, OrderCreateActivity.class.getSimpleName(), context.getClass().getSimpleName());
            context.startActivity(intent);
        }
    }


    public static void gotoMyMeMber(final Context context, String cid) {

        // With no member url configured the call does nothing; otherwise cid is joined with '?' or
        // '&' as for web pages.
        if(!CommonUtil.isNull(BaseConfig.MEMBER_URL)) {
            String url;
            if (BaseConfig.MEMBER_URL.indexOf("?") < 0) {
                // For example a base of /m gives /m?cid=7, and a base of /m?a=1 gives
                // /m?a=1&cid=7.
                url = BaseConfig.MEMBER_URL + "?cid=" + cid;
            } else {
                url = BaseConfig.MEMBER_URL + "&cid=" + cid;
            }
            // Opening is handed to the inherited web-detail helper, with the fixed title shown on
            // the page.
            gotoWebDetailsActivity(context, url, "我的会员", null);
        }
    }

    // 退换货理由
    public static void gotoOrderReasonActivity(final Context context, final boolean bool) {
        final Intent intent = new Intent(context, OrderReasonActivity.class);
        // True selects the reasons for a money-only refund; false selects the reasons for a goods
        // return.
        intent.putExtra("key_reason_is_money", bool);
        context.startActivity(intent);
    }

    /**
     * 新增收货地址
     *
     * @param context
     */
    public static void gotoAddReceiverAddress(final Context context, final int num) {
        final Intent intent = new Intent(context, AddReceviceAddressActivity.class);
        // Started for a result with request code 0, so the calling Activity's onActivityResult
        // receives the new address; a Context that is not an Activity fails the cast.
        intent.putExtra("num", num);
        ((Activity) context).startActivityForResult(intent, 0);
    }

    public static void gotoAddReceiverAddress(final Context context, ReceiverFilter receiverFilter, final int num) {
        final Intent intent = new Intent(context, AddReceviceAddressActivity.class);
        intent.putExtra("num", num);
        // This overload also sends an existing address under data, so the same screen serves both
        // editing and creating.
        intent.putExtra("data", receiverFilter);
        ((Activity) context).startActivityForResult(intent, 0);
    }


}
