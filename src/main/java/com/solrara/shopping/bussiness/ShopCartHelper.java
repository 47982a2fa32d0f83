/*
 * Lazily created singleton that sends its network calls through ShopAndOrderHttpClient and reports
 * each outcome to a caller-supplied interface, passing the server text on. clear and
 * getSelectProdPriceInPromid reset or read the state held by the ShopCartHelperV4 singleton. The
 * two notify methods post the bag count on the EventBus and send a refresh broadcast.
 */
package com.solrara.shopping.bussiness;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.solrara.common.BaseConfig;
import com.solrara.common.event.ShopCartCountEvent;
import com.solrara.common.handler.OnJsonResultListener;
import com.solrara.common.util.CommonUtil;
import com.solrara.common.vo.shopping.ShoppingCartFilter;
import com.solrara.shopping.ShopAndOrderHttpClient;
import com.solrara.shopping.bean.order.OrderInCouponVo;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The older bag helper, kept next to ShopCartHelperV4: the callback interfaces both use, adding to
 * favourites, changing a quantity and the bag notifications. The bag itself (cached list and
 * selection) lives in ShopCartHelperV4.
 */
public class ShopCartHelper {

    private static ShopCartHelper instance;

    /**
     * Checks again inside the class lock, so two threads that race on first use still build a
     * single instance.
     */
    public static ShopCartHelper getInstance() {
        if (instance == null) {
            synchronized (ShopCartHelper.class) {
                if (instance == null) {
                    instance = new ShopCartHelper();
                }
            }
        }
        return instance;
    }

    private ShopCartHelper() {
    }

    /**
     * Clears the bag state, which ShopCartHelperV4 holds.
     */
    public void clear() {
        ShopCartHelperV4.getInstance().clear();
    }

    /**
     * 加入收藏
     */
    public void createFavorite(List<ShoppingCartFilter> shoppingCartFilters, final FavoriteServer favoriteServer) {
        // Reports favoriteResult(true, null) on success; on failure only the server message is
        // passed on and errorCode is dropped.
        ShopAndOrderHttpClient.createFavoriteBy1(shoppingCartFilters, new OnJsonResultListener<String>() {
            @Override
            public void onSuccess(String vo) {
                favoriteServer.favoriteResult(true, null);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                favoriteServer.favoriteResult(false, msg);
            }
        });
    }

    /**
     * 修改购物车商品数量. The server's message is handed on in both cases.
     */
    public void modifyCartQty(int qty, String cartId, final ModifyQtyShopCartServer modifyQtyShopCartServer) {
        // The quantity is sent as its decimal string.
        ShopAndOrderHttpClient.getShopCartQtyServer(cartId, String.valueOf(qty), new OnJsonResultListener<String>() {
            @Override
            public void onSuccess(String vo) {
                modifyQtyShopCartServer.modifyResult(true, vo);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                modifyQtyShopCartServer.modifyResult(false, msg);
            }
        });
    }

    /**
     * The price of the selected items in the promotion group that groupHead heads: the selected
     * items whose platFormInfo.promotionId equals groupHead.prId, each priced as in
     * ShopCartHelperV4.getAllSelectProdPrice (totalPrice when set, else (salE_PRICE - dis_Price) * qty).
     */
    public double getSelectProdPriceInPromid(ShoppingCartFilter groupHead) {
        double allPrice = 0;
        for (ShoppingCartFilter sop : ShopCartHelperV4.getInstance().getAllChecked()) {
            // Items with no platFormInfo belong to no promotion and are skipped; groupHead.prId
            // must be non-null, or the equals call throws.
            if (sop.platFormInfo == null || !groupHead.prId.equals(sop.platFormInfo.promotionId)) {
                continue;
            }
            double sale;
            // Example: salE_PRICE "10.00", dis_Price 2 and qty 3 give (10 - 2) * 3 = 24.
            if (sop.proudctList.productInfo.totalPrice == null) {
                sale = Double.parseDouble(sop.proudctList.productInfo.salE_PRICE);
                sale = sale - sop.proudctList.productInfo.dis_Price;
                sale = (double) sop.cartInfo.qty * sale;
            } else {
                sale = Double.parseDouble(sop.proudctList.productInfo.totalPrice);
            }
            allPrice += sale;
        }
        // Rounds by formatting through CommonUtil.decimalFormat and parsing the text back, so the
        // result has that format's precision.
        return Double.parseDouble(CommonUtil.decimalFormat(allPrice));
    }

    /**
     * Tells the screens that show the bag count (BaseConfig.SHOPPING_CART_NUM, already updated by
     * the caller) that it changed.
     */
    public void sendMessage(Activity activity) {
        // The event carries the count as it stands when posted, and every EventBus subscriber to
        // ShopCartCountEvent receives it.
        EventBus.getDefault().post(new ShopCartCountEvent(BaseConfig.SHOPPING_CART_NUM));
    }

    /**
     * 发送广播，重新刷新购物车页面信息
     */
    public void sendBroadCast(Context context) {
        // The Intent carries only the action, so receivers registered for
        // BaseConfig.SHOPCART_REFLUSH_DATA_ACTION must reload the bag themselves.
        context.sendBroadcast(new Intent(BaseConfig.SHOPCART_REFLUSH_DATA_ACTION));
    }

    /**
     * Callbacks run from OnJsonResultListener's onSuccess or onFailure, so they arrive on whatever
     * thread ShopAndOrderHttpClient delivers those on.
     */
    public interface FavoriteServer {
        void favoriteResult(boolean isSuccess, String errorMsg);
    }

    /**
     * Reports a delete outcome as a flag alone, with no message.
     */
    public interface DeleteShopCartServer {
        void deleteResult(boolean isSuccess);
    }

    /**
     * Reports a promotion query with its list and the server message.
     */
    public interface QueryPromotionServer {
        void queryResult(boolean isSuccess, List<OrderInCouponVo> list, String msg);
    }

    public interface ModifyQtyShopCartServer {
        void modifyResult(boolean isSuccess, String msg);
    }

}
