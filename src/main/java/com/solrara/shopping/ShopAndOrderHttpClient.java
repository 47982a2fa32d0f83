/*
 * Builds and sends the shopping cart, order, coupon, return, review and delivery-address requests
 * through the get and post helpers inherited from BaseHttpClient. Each method reads the signed-in
 * user from the stored UserVo, or a token from UserProxy, and puts the arguments into a loopj
 * RequestParams. Item lists are turned into a JSON array string with Gson and sent as a single
 * parameter. A response handler wraps the caller's listener and carries a Class or a Gson
 * TypeToken so the reply can be parsed into the listener's type. The class has no fields, so the
 * stored user record is the only state the calls share, and results arrive later through the
 * listener rather than as return values.
 */
package com.solrara.shopping;

import com.solrara.common.BaseDbHelper;
import com.solrara.common.BaseHttpClient;
import com.solrara.common.handler.MBAllResponseHandler;
import com.solrara.common.handler.MBAsyncHttpResponseHandler;
import com.solrara.common.handler.MyAsyncHttpResponseHandler;
import com.solrara.common.handler.OnExtendJsonResultListener;
import com.solrara.common.handler.OnJsonResultListener;
import com.solrara.common.proxy.UserProxy;
import com.solrara.common.util.CommonUtil;
import com.solrara.common.vo.UserVo;
import com.solrara.common.vo.shopping.CommentCreateDtoVo;
import com.solrara.common.vo.shopping.CommentListFilterVo;
import com.solrara.common.vo.shopping.OrderFilterVo;
import com.solrara.common.vo.shopping.RedPackageProdInfo;
import com.solrara.common.vo.shopping.ShoppingCartFilter;
import com.solrara.shopping.bean.order.ExpressFilterVo;
import com.solrara.shopping.bean.order.InvoiceFilterByOrderVo;
import com.solrara.shopping.bean.order.OrderCouponUserFilter;
import com.solrara.shopping.bean.order.OrderInCouponVo;
import com.solrara.shopping.bean.order.OrderInfoVo;
import com.solrara.shopping.bean.order.ReceiverFilter;
import com.solrara.shopping.bean.order.RefundGoodsDetailInfoVo;
import com.solrara.shopping.bean.order.UserOrderInfoVo;
import com.solrara.shopping.bean.shopcart.ActvitysProductionInfoVo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Holds only static request builders; every method returns void, so the caller learns the outcome
 * only through the listener it passes in. Only getShoppingCarList checks that a stored user exists
 * before reading it.
 */
public class ShopAndOrderHttpClient extends BaseHttpClient {

    /**
     * 将购物车中的商品批量加入收藏
     * 
     * @param scflist
     *            购物车商品列表
     * @param listener
     *            结果回调
     */
    public static void createFavoriteBy1(List<ShoppingCartFilter> scflist, final OnJsonResultListener<String> listener) {

        // The stored user supplies the nickname used as creatE_USER for every favorite entry, so
        // all entries in one call share the same creator.
        UserVo vo = BaseDbHelper.getInstall().getVo(UserVo.class, UserVo.class);
        // Each cart line becomes one map, and the whole list is later sent as one JSON array
        // rather than one request per item.
        ArrayList<Map<String, String>> jsonArray = new ArrayList<Map<String, String>>();
        RequestParams params = new RequestParams();
        for (ShoppingCartFilter shoppingCartFilter : scflist) {
            Map<String, String> jsonObject = new HashMap<String, String>();
            jsonObject.put("creatE_USER", vo.nickName);
            // When CommonUtil.isNull reports the cart entry's productCode as missing, the code
            // falls back to proD_CLS_NUM from proudctList.productInfo, so that path must be
            // populated for such entries.
            jsonObject.put("product_code",
                    CommonUtil.isNull(shoppingCartFilter.cartInfo.productCode) ? shoppingCartFilter.proudctList.productInfo.proD_CLS_NUM
                            : shoppingCartFilter.cartInfo.productCode);
            // sourcE_TYPE is the fixed text "1" for every favorite created here, whatever the cart
            // line holds.
            jsonObject.put("sourcE_TYPE", "1");
            // The userId comes from each cart line's cartInfo, not from the stored user, so each
            // entry carries its own owner id.
            jsonObject.put("userId", shoppingCartFilter.cartInfo.userId);
            jsonArray.add(jsonObject);
        }
        // Gson turns the list of maps into text such as [{"sourcE_TYPE":"1","userId":"u1",...}],
        // and HashMap leaves the key order inside each object unspecified. An empty scflist still
        // posts the text "[]".
        params.put("favoriteList", new Gson().toJson(jsonArray));
        // The String.class handler hands the raw reply text to the listener without mapping it to
        // a bean.
        post("m=Product&a=FavoriteCreateList", params, new MBAsyncHttpResponseHandler<String>(listener, String.class));

    }

    /**
     * 
     * 获取平台及各个店铺的优惠信息 (单个)
     * 
     * @param aid
     * @param prodInfos
     *            商品信息
     * @param listener
     *            <List<OrderInCouponVo>> 优惠信息
     */
    public static void getShopCartPlatFormInfo(String aid, List<ActvitysProductionInfoVo> prodInfos,
            final OnJsonResultListener<List<OrderInCouponVo>> listener) {
        // The user id is read from the stored record on every call rather than cached, so it
        // follows whichever user is currently saved.
        UserVo vo = BaseDbHelper.getInstall().getVo(UserVo.class, UserVo.class);
        RequestParams resp = new RequestParams();
        resp.put("userId", vo.getUserId());
        // The aid argument goes out at the top level, and each product also carries its own aid
        // inside cartList, so the two can differ.
        resp.put("aid", aid);
        // "cartList":[{"cid":"","aid":"","barcode":"","num":""},{},{}]
        ArrayList<Map<String, String>> jsonArry = new ArrayList<Map<String, String>>();
        // Each product becomes {cid, aid, barcode, num}, the same shape the coupon methods below
        // build from RedPackageProdInfo.
        for (ActvitysProductionInfoVo redPackageProdInfo : prodInfos) {
            // Hashtable throws NullPointerException on a null value, so collocation_Id, aid,
            // barcode and qty must all be set on every product before this call.
            Map<String, String> redMap = new Hashtable<String, String>();
            redMap.put("cid", redPackageProdInfo.collocation_Id);
            redMap.put("aid", redPackageProdInfo.aid);
            redMap.put("barcode", redPackageProdInfo.barcode);
            redMap.put("num", redPackageProdInfo.qty);
            jsonArry.add(redMap);
        }
        resp.put("cartList", new Gson().toJson(jsonArry));
        // The anonymous TypeToken subclass keeps the element type List<OrderInCouponVo> at
        // runtime, so Gson can build typed objects; a raw List.class would lose the element type.
        MBAsyncHttpResponseHandler<List<OrderInCouponVo>> mbAsyncHttpResponseHandler = new MBAsyncHttpResponseHandler<List<OrderInCouponVo>>(listener, new TypeToken<List<OrderInCouponVo>>() {
        }.getType());
        post("m=Promotion&a=PlatFormDisAmount", resp, mbAsyncHttpResponseHandler);
    }

    /**
     * 获取 购物车列表
     * 
     * @param listener
     *            <List<ShoppingCartFilter>> 购物车列表
     */
    public static void getShoppingCarList(final OnJsonResultListener<List<ShoppingCartFilter>> listener) {
        // Unlike the other methods, this one first checks for a stored user. If none exists, no
        // request is sent and the listener is never called.
        RequestParams requestParams = new RequestParams();
        UserVo vo = BaseDbHelper.getInstall().getVo(UserVo.class, UserVo.class);
        if (vo != null) {
            requestParams.put("userId", vo.getUserId());
            MBAsyncHttpResponseHandler<List<ShoppingCartFilter>> mbAsyncHttpResponseHandler = new MBAsyncHttpResponseHandler<List<ShoppingCartFilter>>(listener, new TypeToken<List<ShoppingCartFilter>>() {
            }.getType());
            get("m=Cart&a=ShoppingCartFilter", requestParams, mbAsyncHttpResponseHandler);
        }
    }

    /**
     * 删除购物车中多个商品
     * 
     * @param cartId
     *            购物车id
     * @param listener
     *            结果回调
     */
    public static void deleteShopCart(String cartId, final OnJsonResultListener<String> listener) {
        // IDS is sent exactly as passed, so a caller deleting several lines must already have
        // combined their ids into one string; this method does no joining.
        RequestParams requestParams = new RequestParams();
        UserVo vo = BaseDbHelper.getInstall().getVo(UserVo.class, UserVo.class);
        requestParams.put("IDS", cartId);
        requestParams.put("userId", vo.getUserId());
        get("m=Cart&a=ShoppingCartDeleteList", requestParams, new MBAsyncHttpResponseHandler<String>(listener, String.class));
    }

    /**
     * 更新购物车中商品的数量
     * 
     * @param shopCartid
     *            购物车id
     * @param qty
     *            数量
     * @param listener
     *            结果回调
     */
    public static void getShopCartQtyServer(String shopCartid, String qty, final OnJsonResultListener<String> listener) {
        // Both the cart line id and the quantity are passed through as strings without checks, so
        // any conversion or validation is up to the caller.
        RequestParams params = new RequestParams();
        UserVo vo = BaseDbHelper.getInstall().getVo(UserVo.class, UserVo.class);
        params.put("userId", vo.getUserId());
        params.put("ID", shopCartid);
        params.put("QTY", qty);
        get("m=Cart&a=ShoppingCartUpdate", params, new MBAsyncHttpResponseHandler<String>(listener, String.class));

    }

    /**
     * 
     * 创建订单
     * 
     * @param params
     *            订单参数
     * @param listener
     *            <OrderInfoVo> 订单信息
     */
    public static void createOrder(final RequestParams params, final OnExtendJsonResultListener<OrderInfoVo> listener) {

        // The caller builds every order field. This method only chooses the action and the
        // MBAllResponseHandler, which reports through the extended listener.
        post("m=Order&a=OrderCreate", params, new MBAllResponseHandler<OrderInfoVo>(listener, OrderInfoVo.class));
    }

    /**
     * 
     * 更新订单状态
     * 
     * @param orderId
     *            订单id
     * @param listener
     *            结果回调
     */
    public static void updateOrderStatus(String orderId, final OnJsonResultListener<String> listener) {
        // Only orderId is sent here, with no user id, unlike most order calls in this class.
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        get("m=Order&a=OrderPayStatus", params, new MBAsyncHttpResponseHandler<String>(listener, String.class));

    }

    // 分页查询订单
    public static void queryOrder(int pageIndex, String orderState, final OnExtendJsonResultListener<List<OrderFilterVo>> listener) {
        // Paging uses a fixed PageSize of "15" and passes pageIndex through unchanged. For
        // example, pageIndex 3 is sent as "3" together with PageSize "15".
        RequestParams params = new RequestParams();
        UserVo vo = BaseDbHelper.getInstall().getVo(UserVo.class, UserVo.class);
        params.put("userId", vo.getUserId());
        // orderState is forwarded as given to filter the listing. A null or empty value is not
        // replaced with a default here.
        params.put("status", orderState);
        params.put("PageIndex", String.valueOf(pageIndex)); // 页数
        params.put("PageSize", "15");
        get("m=Order&a=OrderCommonFilter", params, new MBAllResponseHandler<List<OrderFilterVo>>(listener, new TypeToken<List<OrderFilterVo>>() {
        }.getType()));
    }

    /**
     * 确认收货
     * 
     * @param orderId
     *            订单号
     */
    public static void orderConfirmReceiver(String orderId, final OnJsonResultListener<String> listener) {
        // The order id is joined straight onto the action string, so the params argument is null
        // and no form body fields are added.
        post("m=Order&a=OrderConfirm&orderId=" + orderId, null, new MBAsyncHttpResponseHandler<String>(listener, String.class));
    }

    /**
     * 取消订单
     * 
     * @param orderId
     *            订单号
     */
    public static void orderCancel(String orderId, final OnJsonResultListener<String> listener) {
        get("m=Order&a=OrderCancel&orderId=" + orderId, null, new MBAsyncHttpResponseHandler<String>(listener, String.class));
    }

    /**
     * 逻辑删除订单或者恢复逻辑删除的订单
     * 
     * @param orderId
     *            订单id
     * @param deleteType
     *            删除或恢复
     */
    public static void deleteOrReDoOrder(String orderId, String deleteType, final OnJsonResultListener<String> listener) {

        get("m=Order&a=OrderDelete&orderIds=" + orderId + "&isDelete=" + deleteType, null, new MyAsyncHttpResponseHandler<String>(listener, String.class));
    }

    /**
     * 取消退货或退款
     * 
     * @param reId
     *            退货单id
     */
    public static void cancelReturnMoneyOrGoods(String reId, final OnJsonResultListener<String> listener) {
        // The user id is read by calling straight through the stored record in one chain, with no
        // local UserVo kept.
        String userid = BaseDbHelper.getInstall().getVo(UserVo.class, UserVo.class).getUserId();
        RequestParams params = new RequestParams();
        // The return record is identified by id, and userId is sent along with it.
        params.put("id", reId);// 退货单id
        params.put("userId", userid);
        post("m=Order&a=OrderReturnCancel", params, new MBAsyncHttpResponseHandler<String>(listener, String.class));
    }

    /**
     * 
     * 匹配一组商品使用的红包
     * 
     * @param redPackageProdInfoList
     *            传入商品信息（方案id 商品id 品类code 数量)
     * @param listener
     *            <List<OrderCouponUserFilter>> 可用红包
     */
    public static void getOrderRedPackageList(List<RedPackageProdInfo> redPackageProdInfoList, final OnJsonResultListener<List<OrderCouponUserFilter>> listener) {
        // This body carries only cartList: no userId or token is added here, unlike
        // getOrderCouponPlatFormInfo and getUserOrderInfo.
        RequestParams resp = new RequestParams();
        // "cartList":[{"cid":"","aid":"","barcode":"","num":""},{},{}]
        ArrayList<Map<String, String>> jsonArry = new ArrayList<Map<String, String>>();

        // On a null or empty list nothing is posted and the listener is never called, so callers
        // should not wait for a reply in that case.
        if (redPackageProdInfoList != null && redPackageProdInfoList.size() > 0) {
            for (RedPackageProdInfo redPackageProdInfo : redPackageProdInfoList) {
                Map<String, String> redMap = new Hashtable<String, String>();
                // RedPackageProdInfo fields map onto the shared cartList keys: collocationId to
                // cid, promotiodId to aid, prodClsCode to barcode, qty to num. Each must be
                // non-null because of the Hashtable.
                redMap.put("cid", redPackageProdInfo.collocationId);
                redMap.put("aid", redPackageProdInfo.promotiodId);
                redMap.put("barcode", redPackageProdInfo.prodClsCode);
                redMap.put("num", redPackageProdInfo.qty);
                jsonArry.add(redMap);
            }
            resp.put("cartList", new Gson().toJson(jsonArry));
            // The reply is parsed into a List<OrderCouponUserFilter> of coupons matching the
            // products sent.
            post("m=Vouchers&a=getUserCanUseVochersList", resp,
                    new MBAsyncHttpResponseHandler<List<OrderCouponUserFilter>>(listener, new TypeToken<List<OrderCouponUserFilter>>() {
                    }.getType()));
        }
    }

    /**
     * 
     * @param couponCode
     *            传入的红包code
     * @param vid
     *            传入的红包id
     * @param redPackageProdInfoList
     *            传入的商品信息
     * @param listener
     *            <List<OrderInCouponVo>> 优惠信息
     */
    public static void getOrderCouponPlatFormInfo(String couponCode, String vid, List<RedPackageProdInfo> redPackageProdInfoList,
            final OnJsonResultListener<List<OrderInCouponVo>> listener) {
        // Both the coupon code and its id are sent beside the user id, so the server receives the
        // chosen coupon and the products together.
        String userId = BaseDbHelper.getInstall().getVo(UserVo.class, UserVo.class).getUserId();
        RequestParams resp = new RequestParams();
        resp.put("userId", userId);
        resp.put("voucher", couponCode);
        resp.put("vouchersId", vid);
        ArrayList<Map<String, String>> jsonArry = new ArrayList<Map<String, String>>();
        // Unlike getOrderRedPackageList, an empty or null product list does not stop the call. The
        // post at the end still goes out, only without cartList.
        if (redPackageProdInfoList != null && redPackageProdInfoList.size() > 0) {
            for (RedPackageProdInfo redPackageProdInfo : redPackageProdInfoList) {
                Map<String, String> redMap = new Hashtable<String, String>();
                redMap.put("cid", redPackageProdInfo.collocationId);
                redMap.put("aid", redPackageProdInfo.promotiodId);
                redMap.put("barcode", redPackageProdInfo.prodClsCode);
                redMap.put("num", redPackageProdInfo.qty);
                jsonArry.add(redMap);
            }
            resp.put("cartList", new Gson().toJson(jsonArry));
        }
        // This posts to the same kind of amount calculation as getShopCartPlatFormInfo, with the
        // coupon fields added, and is parsed into the same List<OrderInCouponVo> shape.
        post("m=Promotion&a=PlatFormVoucherAmount", resp, new MBAsyncHttpResponseHandler<List<OrderInCouponVo>>(listener, new TypeToken<List<OrderInCouponVo>>() {
        }.getType()));
    }

    /**
     * 
     * 创建订单获取用户的信息(优惠券 会员等级 )
     * 
     * @param redPackageProdInfoList
     *            商品信息
     * @param listener
     *            <UserOrderInfoVo> 用户信息
     */
    public static void getUserOrderInfo(List<RedPackageProdInfo> redPackageProdInfoList, final OnJsonResultListener<UserOrderInfoVo> listener) {
        // This request identifies the user by the UserProxy token rather than by the stored user
        // id.
        RequestParams resp = new RequestParams();
        resp.put("token", UserProxy.getToken());
        ArrayList<Map<String, String>> jsonArry = new ArrayList<Map<String, String>>();
        // The GET is sent only inside this branch, so with no products the listener is never
        // called. It is also the only method here that pairs MyAsyncHttpResponseHandler with a
        // single bean.
        if (redPackageProdInfoList != null && redPackageProdInfoList.size() > 0) {
            for (RedPackageProdInfo redPackageProdInfo : redPackageProdInfoList) {
                Map<String, String> redMap = new Hashtable<String, String>();
                redMap.put("cid", redPackageProdInfo.collocationId);
                redMap.put("aid", redPackageProdInfo.promotiodId);
                redMap.put("barcode", redPackageProdInfo.prodClsCode);
                redMap.put("num", redPackageProdInfo.qty);
                jsonArry.add(redMap);
            }
            // The cartList JSON is passed to get, so it is sent with the other parameters instead
            // of as a post body.
            resp.put("cartList", new Gson().toJson(jsonArry));
            get("m=Vouchers&a=getUserOrderInfo", resp, new MyAsyncHttpResponseHandler<UserOrderInfoVo>(listener, UserOrderInfoVo.class));
        }

    }

    /**
     * 
     * 申请退货 ,申请退款
     * 
     * @param orderNo
     *            订单号
     * @param reason
     *            退货原因
     * @param refundDescription
     *            退货描述
     * @param prid
     *            商品id
     * @param qty
     *            商品数量
     * @param isRefundMoney
     *            是否 退 true: 退款 false:退货
     * @param listener
     *            <String> 结果回调
     */
    public static void postApplyReturnGoodsMoney(String orderNo, String reason, String refundDescription, String prid, String qty, boolean isRefundMoney,
            final OnJsonResultListener<String> listener) {
        // No user id or token is added; the order number is the only owner reference in this
        // request.
        RequestParams params = new RequestParams();

        params.put("orderno", orderNo);
        params.put("reason", reason);
        // The boolean picks the type code: true sends "1" (refund) and false sends "2" (return).
        params.put("type", isRefundMoney ? "1" : "2");// 1 退款,2 退货
        params.put("remark", refundDescription);

        // A single product is still wrapped in a one-element array so the server receives the same
        // cartList shape as the cart-based calls. For example, prid "A1" and qty "2" give
        // [{"barcode":"A1","num":"2"}], with key order left unspecified by HashMap.
        ArrayList<Map<String, String>> jsonArray = new ArrayList<Map<String, String>>();
        Map<String, String> cartItem = new HashMap<String, String>();
        cartItem.put("barcode", prid);
        cartItem.put("num", qty);
        jsonArray.add(cartItem);
        params.put("cartList", new Gson().toJson(jsonArray));
        post("m=Order&a=OrderReturnCreate", params, new MBAsyncHttpResponseHandler<String>(listener, String.class));
    }

    /**
     * 
     * 获取评论详情
     * 
     * @param orderId
     *            订单id
     * @param listener 评论订单信息
     */
    public static void getOrderAppraise(String orderId, final OnJsonResultListener<List<CommentListFilterVo>> listener) {
        // Comments are fetched for one order, and the stored user's id is sent with it.
        RequestParams params = new RequestParams();
        UserVo userVo = BaseDbHelper.getInstall().getVo(UserVo.class, UserVo.class);
        params.put("orderId", orderId);
        params.put("userId", userVo.getUserId());
        get("m=Order&a=CommentListFilter", params, new MBAsyncHttpResponseHandler<List<CommentListFilterVo>>(listener, new TypeToken<List<CommentListFilterVo>>() {
        }.getType()));
    }

    /**
     * 
     * 提交订单评价列表
     * 
     * @param commentCreateDtoVos
     *            评论列表
     * @param listener
     *            <String> 结果回调
     */
    public static void postOrderAppraiseDatas(List<CommentCreateDtoVo> commentCreateDtoVos, final OnJsonResultListener<String> listener) {

        // The stored user and the UserProxy token are copied into every comment entry, not sent
        // once for the whole request.
        UserVo userVo = BaseDbHelper.getInstall().getVo(UserVo.class, UserVo.class);
        RequestParams requestParams = new RequestParams();

        ArrayList<Map<String, String>> jsonArray = new ArrayList<Map<String, String>>();
        // When the list is empty, commentCreateList is left out but the post below still runs, so
        // the server receives a request with no comments. A null list is not checked here and will
        // throw at size().
        if (commentCreateDtoVos.size() > 0) {
            for (CommentCreateDtoVo commentCreateDto : commentCreateDtoVos) {
                Map<String, String> paramss = new HashMap<String, String>();
                paramss.put("info", commentCreateDto.getContent());
                // The satisfaction index is cast to int before String.valueOf, so a fractional
                // rating such as 4.7 would be sent as "4".
                paramss.put("score", String.valueOf((int) commentCreateDto.getSatisfactionIndex()));
                paramss.put("userId", userVo.getUserId());
                paramss.put("token", UserProxy.getToken());
                // The comment's sourceId and sourceType go out as temp_id and type, and each entry
                // names its own orderId, so one request can cover items from different orders.
                paramss.put("temp_id", commentCreateDto.getSourceId());
                paramss.put("type", commentCreateDto.getSourceType());
                paramss.put("orderId", commentCreateDto.getOrderid());
                jsonArray.add(paramss);
            }
            requestParams.put("commentCreateList", new Gson().toJson(jsonArray));
        }
        post("m=Order&a=CommentCreateList", requestParams, new MBAsyncHttpResponseHandler<String>(listener, String.class));
    }

    /**
     * 
     * 
     * 根据订单id获取订单详情
     * 
     * @param orderId
     *            订单id
     * @param listener
     *            订单详情
     */
    public static void queryOrderDetail(String orderId, final OnJsonResultListener<List<OrderFilterVo>> listener) {
        // Even for one order id, the reply is parsed as a List<OrderFilterVo>, the same type used
        // by the paged queryOrder.
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        params.put("userId", BaseDbHelper.getInstall().getVo(UserVo.class, UserVo.class).getUserId());
        get("m=Order&a=OrderFilter", params, new MBAsyncHttpResponseHandler<List<OrderFilterVo>>(listener, new TypeToken<List<OrderFilterVo>>() {
        }.getType()));
    }

    /**
     * 
     * 提交创建快递单(为退货或者退款使用)
     * 
     * @param refunid
     *            退货单id
     * @param expressId
     *            物流公司id
     * @param expressNo
     *            快递单号
     * @param expressName
     *            物流公司名称
     * @param fee
     *            运费
     * @param date
     *            发货时间
     * @param desc
     *            备注
     * @param listener
     *            <String> 结果回调
     */
    public static void postCreateExpress(String refunid, String expressId, String expressNo, String expressName, String fee, String date, String desc,
            final OnJsonResultListener<String> listener) {
        // The keys are sent exactly as spelled here, mixed case included, and all values pass
        // through as strings without checks.
        RequestParams params = new RequestParams();
        params.put("returN_ID", refunid);
        params.put("expresS_ID", expressId);
        params.put("expresS_NO", expressNo);
        params.put("expressname", expressName);
        params.put("fee", fee);
        params.put("returN_TIME", date);
        params.put("returN_DESC", desc);
        // The stored user's id goes under the lowercase key userid, unlike the userId spelling
        // used elsewhere in this class.
        params.put("userid", BaseDbHelper.getInstall().getVo(UserVo.class, UserVo.class).getUserId());

        // This is the only post in this class that targets the WXSC_Order module. getExpressInfo
        // reads the company list from the same module, and its ids feed the expressId argument.
        post("m=WXSC_Order&a=ReturnRetailCreate", params, new MBAsyncHttpResponseHandler<String>(listener, String.class));

    }

    /**
     * 
     * 获取物流公司信息列表
     * 
     * @param listener
     *            物流公司列表
     */
    public static void getExpressInfo(final OnJsonResultListener<List<ExpressFilterVo>> listener) {
        get("m=WXSC_Order&a=ExpressFilter", null, new MBAsyncHttpResponseHandler<List<ExpressFilterVo>>(listener, new TypeToken<List<ExpressFilterVo>>() {
        }.getType()));
    }

    /**
     * 
     * 获取订单物流信息
     * 
     * @param orderId
     *            订单ID
     * @param listener 快递物流信息
     */
    public static void getLogisticsDatas(String orderId, final OnJsonResultListener<List<InvoiceFilterByOrderVo>> listener) {
        // type is put as the int 1. RequestParams stores it as the text "1", just like a string
        // value would be.
        RequestParams res = new RequestParams();
        res.put("orderId", orderId);
        res.put("type", 1);
        post("m=Order&a=InvoiceFilterByOrderId", res,
                new MBAsyncHttpResponseHandler<List<InvoiceFilterByOrderVo>>(listener, new TypeToken<List<InvoiceFilterByOrderVo>>() {
                }.getType()));
    }

    /**
     * 
     * 获取退款或退货原因列表
     * 
     * @param isRefundMoneyReason
     *            true: 退款原因 false: 退货原因
     * @param listener
     *            原因列表
     */
    public static void getOrderReason(boolean isRefundMoneyReason, final OnJsonResultListener<List<String>> listener) {
        // The flag picks the type code, "1" for refund reasons and "2" for return reasons, the
        // same codes postApplyReturnGoodsMoney sends as type.
        RequestParams requestParams = new RequestParams();
        if (isRefundMoneyReason) {
            requestParams.put("type", "1");
        } else {
            requestParams.put("type", "2");
        }
        get("m=Order&a=getOrderReturnReasonList", requestParams, new MBAsyncHttpResponseHandler<List<String>>(listener, new TypeToken<List<String>>() {
        }.getType()));
    }

    /**
     * 
     * 获取退货订单信息
     * 
     * @param type
     *            查询类型
     * @param pageIndex
     *            页数
     * @param listener
     *            <List<RefundGoodsDetailInfoVo>> 退货列表信息
     */
    public static void queryReturnMoneyOrGoodsDetail(String type, int pageIndex, final OnExtendJsonResultListener<List<RefundGoodsDetailInfoVo>> listener) {
        // This overload lists return records page by page through the extended listener. pageIndex
        // is put as an int, which RequestParams turns into text, and no page size is sent.
        RequestParams params = new RequestParams();
        params.put("userId", BaseDbHelper.getInstall().getVo(UserVo.class, UserVo.class).getUserId());
        params.put("type", type);
        params.put("pageIndex", pageIndex);
        get("m=Order&a=OrderReturnFilterList", params, new MBAllResponseHandler<List<RefundGoodsDetailInfoVo>>(listener, new TypeToken<List<RefundGoodsDetailInfoVo>>() {
        }.getType()));
    }

    /**
     * 
     * @param returnID
     *            退货单id
     * @param listener
     */
    public static void queryReturnMoneyOrGoodsDetail(String returnID, final OnJsonResultListener<List<RefundGoodsDetailInfoVo>> listener) {
        // This overload takes a return id instead of a page, sends it as id, and still parses the
        // reply as a list through the plain listener.
        RequestParams params = new RequestParams();
        params.put("userId", BaseDbHelper.getInstall().getVo(UserVo.class, UserVo.class).getUserId());
        params.put("id", returnID);
        get("m=Order&a=OrderReturnFilter", params, new MBAsyncHttpResponseHandler<List<RefundGoodsDetailInfoVo>>(listener, new TypeToken<List<RefundGoodsDetailInfoVo>>() {
        }.getType()));
    }

    /**
     * 
     * 获取收货地址列表
     * 
     * @param listener
     *            地址列表
     */
    public static void receviceAddress(final OnJsonResultListener<List<ReceiverFilter>> listener) {
        // Addresses are listed only for the stored user's id, and the reply is parsed into
        // List<ReceiverFilter>.
        RequestParams params = new RequestParams();
        params.put("userId", BaseDbHelper.getInstall().getVo(UserVo.class, UserVo.class).getUserId());
        get("m=Order&a=ReceiverFilter", params, new MBAsyncHttpResponseHandler<List<ReceiverFilter>>(listener, new TypeToken<List<ReceiverFilter>>() {
        }.getType()));
    }

    /**
     * 
     * 删除收货地址
     * 
     * @param receiverId
     *            收货地址ID
     * @param listener
     *            结果回调
     */
    public static void deleteReceviceArress(String receiverId, final OnJsonResultListener<String> listener) {
        // Only the address ID is sent. No user id is attached to the delete.
        RequestParams params = new RequestParams();
        params.put("ID", receiverId);
        post("m=Order&a=ReceiverDelete", params, new MBAsyncHttpResponseHandler<String>(listener, String.class));
    }

    /**
     * 
     * 更新收货地址
     * 
     * @param receiverFilter
     *            收货地址更新model
     * @param listener
     *            结果回调
     */
    public static void updateReceviceArress(ReceiverFilter receiverFilter, final OnJsonResultListener<String> listener) {

        // The stored user is looked up twice, once for the id and once for the nickname that is
        // sent as CREATE_USER.
        String userId = BaseDbHelper.getInstall().getVo(UserVo.class, UserVo.class).getUserId();
        String createUser = BaseDbHelper.getInstall().getVo(UserVo.class, UserVo.class).nickName;
        RequestParams params = new RequestParams();
        // Every field is copied from receiverFilter, with the same key names as addReceviceAddress
        // plus ID, account code and shop code, so the server can tell which record to change.
        params.put("ID", receiverFilter.getId());
        params.put("UserId", userId);
        params.put("ACCOUNT_ORIGINAL_CODE ", receiverFilter.getAccountOriginalCode());
        params.put("SHOP_CODE", receiverFilter.getShopCode());
        params.put("NAME", receiverFilter.getName());
        params.put("COUNTRY", receiverFilter.getCountry());
        params.put("PROVINCE", receiverFilter.getProvince());
        params.put("CITY", receiverFilter.getCity());
        params.put("COUNTY", receiverFilter.getCounty());
        params.put("ADDRESS", receiverFilter.getAddress());
        params.put("MOBILENO", receiverFilter.getMobileno());
        // PHONENO and EMAIL are always sent as empty strings, whatever the address record holds.
        params.put("PHONENO", "");
        params.put("EMAIL", "");
        params.put("ISDEFAULT", receiverFilter.getIsdefault());
        params.put("POST_CODE", receiverFilter.getPostCode());
        params.put("CREATE_USER", createUser);
        post("m=Order&a=ReceiverUpdate", params, new MBAsyncHttpResponseHandler<String>(listener, String.class));
    }

    /**
     * 
     * 新增收货地址
     * 
     * @param receviceName
     *            收货人名称
     * @param country
     *            国家
     * @param province
     *            省份
     * @param city
     *            城市
     * @param county
     *            地区
     * @param address
     *            详细地址
     * @param mobileNo
     *            手机号
     * @param code
     *            邮编
     * @param isDefaultAddrss
     *            是否默认地址
     * @param listener
     *            结果回调
     */
    public static void addReceviceAddress(String receviceName, String country, String province, String city, String county, String address, String mobileNo,
            String code, String isDefaultAddrss, final OnJsonResultListener<String> listener) {
        // A new address sends the same field set as the update, minus ID, account code and shop
        // code, with the creator taken from the stored user's nickname getter.
        UserVo vo = BaseDbHelper.getInstall().getVo(UserVo.class, UserVo.class);
        RequestParams params = new RequestParams();
        params.put("UserId", vo.getUserId());
        params.put("NAME", receviceName);
        params.put("COUNTRY", country);
        params.put("PROVINCE", province);
        params.put("CITY", city);
        params.put("COUNTY", county);
        params.put("ADDRESS", address);
        params.put("MOBILENO", mobileNo);
        params.put("PHONENO", "");
        params.put("EMAIL", "");
        // isDefaultAddrss is forwarded as given. This method does not clear the default flag on
        // other addresses.
        params.put("ISDEFAULT", isDefaultAddrss);
        params.put("POST_CODE", code);
        params.put("CREATE_USER", vo.getNickname());
        post("m=Order&a=ReceiverCreate", params, new MBAsyncHttpResponseHandler<String>(listener, String.class));
    }
}
