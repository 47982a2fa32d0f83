/*
 * Builds the app's server API calls on one shared asynchronous HTTP client. Each public method
 * fills a RequestParams or a query string, names an endpoint as "m=...&a=..." text, and passes a
 * handler that parses the JSON reply into the listener's type. Most calls go through get or post.
 * Those two report a failure at once when the network is down; otherwise they add the token,
 * version and device fields and resolve the relative url against a base. The two createWXPreOrder
 * overloads call the client directly and skip all of that. init must run before any request, and
 * the empty static fields below must be assigned before getSoaToken reads them.
 */
package com.solrara.common;

import android.content.Context;
import android.os.Build;

import com.solrara.common.config.ApplicationInfo;
import com.solrara.common.exception.NetworkUnavailableException;
import com.solrara.common.handler.MBAllResponseHandler;
import com.solrara.common.handler.MBAsyncHttpResponseHandler;
import com.solrara.common.handler.MyAsyncHttpResponseHandler;
import com.solrara.common.handler.OnExtendJsonResultListener;
import com.solrara.common.handler.OnJsonResultListener;
import com.solrara.common.manager.PhpAddressManager;
import com.solrara.common.manager.WXManager;
import com.solrara.common.proxy.UserProxy;
import com.solrara.common.util.CommonUtil;

import com.solrara.common.vo.BaseServerConfigVo;
import com.solrara.common.vo.EntryType;
import com.solrara.common.vo.LoginWithRegisterExternal;
import com.solrara.common.vo.PayModelVo;
import com.solrara.common.vo.RegionVo;
import com.solrara.common.vo.TokenVo;
import com.solrara.common.vo.UserVo;
import com.solrara.common.vo.collocation.CommentInfo;
import com.solrara.common.vo.collocation.MBFunTempBannerVo;
import com.solrara.common.vo.login.SignInfoVo;
import com.solrara.common.vo.product.ProductDetailVo;
import com.solrara.common.vo.product.ProductInfo;
import com.solrara.common.vo.shopping.ShoppingCartCreateDto;
import com.solrara.common.vo.shopping.ShoppingCartFilter;
import com.solrara.common.vo.shopping.ShoppingCartNum;
import com.solrara.lib.log.SolraraLogger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory;

public class BaseHttpClient {
    private static final String TAG = BaseHttpClient.class.getSimpleName();
    /**
     * One client instance serves every request in this class; init and ssl change its settings in
     * place, so each setting applies to all later calls.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();

    /**
     * These names are compared with the switchenvironment string resource in getConfigUrl, and any
     * value other than RELEASE or TEST falls through to the dev branch.
     */
    public static String SERVER_DEV = "DEV";
    public static String
            SERVER_TEST = "TEST";
    public static String SERVER_RELEASE = "RELEASE";

    /**
     * Both fields start as null, unlike the empty-string fields further down.
     */
    public static String HTML_ORDER_SUCCESS;
    public static String MDTG_URL;

    public static AsyncHttpClient getClient() {
        return client;
    }

    /**
     * Call once at startup, before any request. Cookies are kept in a PersistentCookieStore bound
     * to the context, so they survive app restarts, and the timeout of 10 * 1000 gives 10000 ms,
     * that is 10 seconds. Calling init again replaces the cookie store on the shared client.
     */
    public static void init(Context context) {
        PersistentCookieStore cookieStore = new PersistentCookieStore(context);
        client.setCookieStore(cookieStore);
        client.setTimeout(10 * 1000);
        ssl(context);
    }

    public static void ssl(Context context) {
        context.getResources().getString(R.string.switchenvironment);
        // The library's default SSL socket factory gets the browser-compatible hostname verifier
        // and is installed on the shared client, so every HTTPS request made here goes through it.
        SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
        sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
        client.setSSLSocketFactory(sf);
    }

    public static String GET = "GET";
    public static String POST = "POST";

    /**
     * Only when the network is down and a handler is present does this fail at once. It calls
     * onFailure with MSG_TYPE_ERROR_2, null headers and that code's message bytes as the body, and
     * sends nothing. When the network is down but the handler is null, it falls into the send
     * branch anyway. Caller params are reused, or a new set is made, and the common fields are put
     * into them, replacing any caller values under the same keys.
     */
    protected static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        if (!CommonUtil.isNetworkAvailable(BaseApplication.mainContext) && responseHandler != null) {
            int errorCode = BaseErrorCode.MSG_TYPE_ERROR_2;
            byte[] appData = BaseErrorCode.getCodeMsg(errorCode).getBytes();
            responseHandler.onFailure(errorCode, null, appData, new NetworkUnavailableException());
        } else {
            // This is an empty string when no user is stored, so the token key is always sent,
            // possibly empty.
            String token = getUserToken();

            if (params == null) {
                params = new RequestParams();
            }
            params.put("token", token);
            params.put("version", CommonUtil.getVersionName(BaseApplication.mainContext));
            params.put("source", "android");
            params.put("appName", ApplicationInfo.getInstance().getAppName());
            params.put("deviceId", BaseApplication.androidDeviceId);
            params.put("osVersion", Build.VERSION.SDK_INT + "");
            params.put("osName", Build.MODEL);
            params.put("osCode", "android");
            // The cid is added only when the url text lacks "&cid=" and the params lack a cid key.
            // For example, "m=Product&a=x&cid=5" gets no cid param, while "m=Product&a=x" gets the
            // stored EntryType value, or "0" when none is stored.
            if (!url.contains("&cid=")) {
                if (!params.has("cid")) {
                    EntryType entryType = BaseDbHelper.getInstall().getVo(EntryType.class, EntryType.class);
                    params.put("cid", entryType == null ? "0" : entryType.getValue());
                }
            }
            // getAbsoluteUrl runs twice here, once for the log and once for the request, and each
            // call looks up the base again.
            SolraraLogger.d("请求[GET] " + getAbsoluteUrl(url));
            client.get(getAbsoluteUrl(url), params, responseHandler);
        }
    }

    /**
     * Same gate and common fields as get, but no cid is ever added for POST requests.
     */
    protected static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        if (!CommonUtil.isNetworkAvailable(BaseApplication.mainContext)
                && responseHandler != null) {
            int errorCode = BaseErrorCode.MSG_TYPE_ERROR_2;
            byte[] appData = BaseErrorCode.getCodeMsg(errorCode).getBytes();
            responseHandler.onFailure(errorCode, null, appData, new NetworkUnavailableException());
        } else {
            String token = getUserToken();
            if (params == null) {
                params = new RequestParams();
            }
            params.put("token", token);
            params.put("version", CommonUtil.getVersionName(BaseApplication.mainContext));
            params.put("source", "android");
            params.put("appName", ApplicationInfo.getInstance().getAppName());
            params.put("deviceId", BaseApplication.androidDeviceId);
            params.put("osVersion", Build.VERSION.SDK_INT + "");
            params.put("osName", Build.MODEL);
            params.put("osCode", "android");
            SolraraLogger.d("请求[POST] " + getAbsoluteUrl(url));
            client.post(getAbsoluteUrl(url), params, responseHandler);
        }
    }


    /**
     * Unlike get and post, this does no network check and adds no common params; only the url is
     * resolved.
     */
    private static void delete(String url, AsyncHttpResponseHandler responseHandler) {
        SolraraLogger.d("******请求[DELETE] " + getAbsoluteUrl(url));
        client.delete(getAbsoluteUrl(url), responseHandler);
    }

    private static String getAbsoluteUrl(String relativeUrl) {
        // The base is looked up for each relative url, so different endpoints may resolve to
        // different hosts. The relative part is appended unchanged, and an absolute url, as the
        // config url is, comes back as it is.
        if (relativeUrl.startsWith("http")) {
            return relativeUrl;
        }
        return PhpAddressManager.getInstance().getPhpBaseUrl(relativeUrl) + relativeUrl;
    }

    private static String getPhpAbsoluteUrl(String relativeUrl) {
        String robotUrl = "";
        if (BaseConfig.IM_Default_Server.contains("http://")) {
            robotUrl = BaseConfig.IM_Default_Server;
        } else {
            robotUrl = "http://" + BaseConfig.IM_Default_Server;
        }
        SolraraLogger.d("******请求[POST] " + robotUrl + relativeUrl);
        return robotUrl + relativeUrl;
    }

    /**
     * Picks the config endpoint from the switchenvironment resource, appends "&imei=" with the
     * device IMEI from CommonUtil, and fetches it through get. get still adds the network check
     * and common fields. Whether get also adds a cid param depends on whether the configured url
     * already contains "&cid=".
     */
    public static void getConfigUrl(final OnJsonResultListener<BaseServerConfigVo> listener) {
        String server = null;
        String environment = BaseApplication.mainContext.getResources().getString(R.string.switchenvironment);
        if (environment.equals(SERVER_RELEASE)) {
            server = BaseConfig.CONFIG_RELEASE_URL + "&imei=" + CommonUtil.getImeiNo(BaseApplication.mainContext);
            SolraraLogger.d("******请求[GET] " + BaseConfig.CONFIG_RELEASE_URL + "&imei=" + Build.MODEL);
        } else if (environment.equals(SERVER_TEST)) {
            server = BaseConfig.CONFIG_TEST_URL + "&imei=" + CommonUtil.getImeiNo(BaseApplication.mainContext);
            SolraraLogger.d("******请求[GET] " + BaseConfig.CONFIG_TEST_URL);
        } else {
            server = BaseConfig.CONFIG_DEV_URL + "&imei=" + CommonUtil.getImeiNo(BaseApplication.mainContext);
            SolraraLogger.d("******请求[GET] " + BaseConfig.CONFIG_DEV_URL);
        }
        // get puts token, version and osCode again with the same values, so these three puts do
        // not change what is sent.
        String token = getUserToken();
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("version", CommonUtil.getVersionName(BaseApplication.mainContext));
        params.put("osCode", "android");

        get(server, params, new MyAsyncHttpResponseHandler<BaseServerConfigVo>(listener, BaseServerConfigVo.class));
    }

    /**
     * These start empty and must be assigned elsewhere before use. getSoaToken posts APP_ID and
     * SOA_SECRET to the url held in HTTP_TOKEN.
     */
    public static String APP_ID = "";
    public static String HTTP_TOKEN = "";
    public static String HTTPS_ADDRESS = "";
    public static String SOA_SECRET = "";
    public static String HTML5_MY_INVITATIONCCODE = "";
    public static String HTML5_FRIEND_INVITATIONCCODE = "";
    public static String COLLOCAL_SHARE_URL = "";
    public static String PRODUCT_SHARE_URL = "";
    public static String PartnerID = "";
    public static String SellerID = "";
    public static String PartnerPrivKey = "";
    public static String ZFB_NOTIFY_URL = "";
    public static String WX_APY_SINGN_KEY = "";
    public static String WX_APP_ID = "";
    public static String WX_PARNER_ID = "";
    public static String WX_BEFORE_PAY_URL = "";

    /**
     * 获取令牌
     *
     * @param listener
     */
    public static void getSoaToken(final OnJsonResultListener<String> listener) {

        // HTTP_TOKEN is used as the request url. When it starts with "http" it is sent as it is;
        // otherwise it is resolved like any other relative endpoint.
        RequestParams requestParams = new RequestParams();
        requestParams.put("AppId", APP_ID);
        requestParams.put("Secret", SOA_SECRET);
        SolraraLogger.d("******请求[POST] " + HTTP_TOKEN);
        post(HTTP_TOKEN, requestParams, new MBAsyncHttpResponseHandler<String>(listener, String.class));
    }

    /**
     * 账号登陆
     *
     * @param account   账号
     * @param pwd       密码
     * @param listener  监听
     */
    public static void login(String account, String pwd, String sign, String versionName, String json, final OnJsonResultListener<String> listener) {

        // _platform is put as the int 2; post then adds the token and device fields on top of
        // these.
        RequestParams requestParams = new RequestParams();
        requestParams.put("account", account);
        requestParams.put("pwd", pwd);
        requestParams.put("sign", sign);
        requestParams.put("json", json);
        requestParams.put("_platform", 2);
        requestParams.put("versionName", versionName);

        post("m=User" + "&a=" + "login", requestParams,
                new MyAsyncHttpResponseHandler<String>(listener, String.class));
    }

    /**
     * 获取筛选属性
     *
     * @param prodClsIdList
     * @param listener
     */
    public static void getItemFilter(String prodClsIdList, final OnJsonResultListener<List<ProductInfo>> listener) {
        // The anonymous TypeToken subclass keeps the List<ProductInfo> generic type at runtime, so
        // Gson can build ProductInfo elements instead of plain maps.
        RequestParams requestParams = new RequestParams();
        requestParams.put("prodClsIdList", prodClsIdList);
        get("m=" + "Product" + "&a=" + "ProductFilter", requestParams,
                new MBAsyncHttpResponseHandler<List<ProductInfo>>(listener, new TypeToken<List<ProductInfo>>() {
                }.getType()));
    }


    /**
     * 属性的总结合
     *
     * @param userId     Id
     * @param listener
     */
    public static void getShoppingCartStaticFilter(String userId, final OnJsonResultListener<ShoppingCartNum[]> listener) {
        // An array class keeps its element type at runtime, so ShoppingCartNum[].class is enough
        // here without a TypeToken.
        RequestParams requestParams = new RequestParams();
        requestParams.put("userId", userId);
        get("m=" + "Cart" + "&a=" + "ShoppingCartStaticFilter", requestParams,
                new MBAsyncHttpResponseHandler<ShoppingCartNum[]>(listener, ShoppingCartNum[].class));
    }

    /**
     * 轮播图(新)
     */
    public static void getRecommedProductListNew(String type, final OnJsonResultListener<MBFunTempBannerVo> listener) {
        get("m=Product&a=getRecommedProductListNew&type=" + type, null,
                new MyAsyncHttpResponseHandler<MBFunTempBannerVo>(listener, MBFunTempBannerVo.class));
    }

    /**
     * 判断是否签到成功
     *
     *
     * @param listener
     */
    public static void queryIsSignIn(final OnJsonResultListener<SignInfoVo> listener) {
        get("m=Mine&a=getGlobalInfo", null,
                new MyAsyncHttpResponseHandler<SignInfoVo>(listener, SignInfoVo.class));

    }



    /**
     * 修改用户的头像
     *
     * @param token     未使用
     * @param file      图片地址
     * @param listener
     */
    public static void upDateHeadImage(String token, String file, final OnJsonResultListener<String> listener) {
        // The token argument is not sent; get adds the stored user token instead. newImg goes as a
        // text value in the GET query, not as a file upload.
        RequestParams requestParams = new RequestParams();
        requestParams.put("newImg", file);
        get("m=" + "User" + "&a=" + "updateUserImg", requestParams,
                new MyAsyncHttpResponseHandler<String>(listener, String.class));
    }

    /**
     * 修改用户的名称
     *
     * @param token     未使用
     * @param userName  名称
     * @param listener
     */
    public static void updateUserNickname(String token, String userName, final OnJsonResultListener<String> listener) {
        // As in upDateHeadImage, the token argument is ignored and the stored token is sent by
        // get.
        RequestParams requestParams = new RequestParams();
        requestParams.put("newName", userName);
        get("m=" + "User" + "&a=" + "updateUserNickname", requestParams,
                new MyAsyncHttpResponseHandler<String>(listener, String.class));
    }
    /**
     * 获取验证码
     *
     * @param account 手机号
     * @param from    验证码类型
     */
    public static void getCode(String account, String from, final OnJsonResultListener<String> listener) {

        // TypeToken<String> resolves to the same type as String.class, so this parses exactly as
        // the String.class handlers elsewhere do.
        RequestParams requestParams = new RequestParams();
        requestParams.put("account", account);
        requestParams.put("from", from);
        post("m=" + "User" + "&a=" + "getcode", requestParams,
                new MBAsyncHttpResponseHandler<String>(listener, new TypeToken<String>() {
                }.getType()));
    }

    public static void findPassword(String account, String code, final OnJsonResultListener<String> listener) {

        // Both values go in the POST body alongside the common fields that post adds.
        RequestParams requestParams = new RequestParams();
        requestParams.put("account", account);
        requestParams.put("code", code);
        post("m=" + "User" + "&a=" + "findpassword", requestParams,
                new MBAsyncHttpResponseHandler<String>(listener, new TypeToken<String>() {
                }.getType()));
    }

    /**
     * 修改密码
     *
     * @param userId
     * @param oldPw
     * @param newPw
     * @param listener
     */
    public static void changePassWord(String userId, String oldPw, String newPw, final OnJsonResultListener<String> listener) {
        // newPw is sent under both passwordHash and repeatPasswordHash, so the two values always
        // match.
        RequestParams requestParams = new RequestParams();
        requestParams.put("id", userId);
        requestParams.put("oldPasswordHash", oldPw);
        requestParams.put("passwordHash", newPw);
        requestParams.put("repeatPasswordHash", newPw);
        post("m=" + "User" + "&a=" + "UserPasswordReset", requestParams,
                new MBAsyncHttpResponseHandler<String>(listener, String.class));
    }

    /**
     * 注册
     */
    public static void registerUserInfo(String mobile_num, String mobile_pwd, String invitation_code, String nick_name, String active_code, final OnJsonResultListener<String> listener) {

        // Unlike login, the version here is read from the app context, not passed in by the
        // caller.
        RequestParams requestParams = new RequestParams();
        requestParams.put("mobile_num", mobile_num);
        requestParams.put("mobile_pwd", mobile_pwd);
        requestParams.put("invitation_code", invitation_code);
        requestParams.put("nick_name", nick_name);
        requestParams.put("active_code", active_code);
        requestParams.put("_platform", 2);
        requestParams.put("version_name", CommonUtil.getVersionName(BaseApplication.mainContext));
        post("m=" + "User" + "&a=" + "mobilenumactive", requestParams,
                new MBAsyncHttpResponseHandler<String>(listener, new TypeToken<String>() {
                }.getType()));
    }

    /**
     * 用于第三方登陆
     *
     * @param providerLoginKey 用户 Id
     * @param nick_name        昵称
     * @param loginProviderName 登陆名称
     * @param portrait           头像
     * @param listener
     */
    public static void loginWithRegisterExternal(String providerLoginKey, String nick_name, String portrait, String loginProviderName, final OnJsonResultListener<List<LoginWithRegisterExternal>> listener) {
        // The declared order is providerLoginKey, nick_name, portrait, loginProviderName, which
        // differs from the javadoc order, so callers must pass the portrait third and the provider
        // name fourth.
        RequestParams requestParams = new RequestParams();
        requestParams.put("ProviderLoginKey", providerLoginKey);
        requestParams.put("nickName", nick_name);
        requestParams.put("LoginProviderName", loginProviderName);
        requestParams.put("headPortrait", portrait);
        requestParams.put("_platform", 2);
        requestParams.put("channeCode", CommonUtil.getChannelCode(BaseApplication.mainContext));
        requestParams.put("version_name", CommonUtil.getVersionName(BaseApplication.mainContext));
        post("m=" + "User" + "&a=" + "LoginWithRegisterExternal", requestParams,
                new MBAsyncHttpResponseHandler<List<LoginWithRegisterExternal>>(listener, new TypeToken<List<LoginWithRegisterExternal>>() {
                }.getType()));
    }


    /**
     * 登陆判断手机号
     * @param loginAccount  手机号
     * @param password      密码
     * @param listener
     */
    public static void loginCheck(String loginAccount, String password, final OnJsonResultListener<String> listener) {
        // datascope "all" and isNewVersion "1" are fixed text values, while _platform is the int
        // 2, matching login and registerUserInfo.
        RequestParams requestParams = new RequestParams();
        requestParams.put("login_account", loginAccount);
        requestParams.put("password", password);
        requestParams.put("datascope", "all");
        requestParams.put("isNewVersion", "1");
        requestParams.put("_platform", 2);
        requestParams.put("channeCode", CommonUtil.getChannelCode(BaseApplication.mainContext));
        requestParams.put("version_name", CommonUtil.getVersionName(BaseApplication.mainContext));
        post("m=" + "User" + "&a=" + "logincheck", requestParams,
                new MBAsyncHttpResponseHandler<String>(listener, new TypeToken<String>() {
                }.getType()));

    }

    /**
     * 微信微信预支付
     */
    public static void createWXPreOrder(WXManager.GetPackageDatas data, final OnExtendJsonResultListener<PayModelVo> listener) {
        // This posts straight through the client to BaseConfig.Wechat_pre_order_url. It skips the
        // network gate, the common fields and url resolution, so that url must already be
        // absolute. The token comes from UserProxy, not getUserToken. A stored UserVo is required,
        // or the getUserId call throws NullPointerException.
        RequestParams params = new RequestParams();
        UserVo userVo = BaseDbHelper.getInstall().getVo(UserVo.class, UserVo.class);
        params.put("out_trade_no", data.getOrderNo());
        try {
            // If the charset change throws, the stack trace is printed and the request still goes
            // out without a body param.
            params.put("body", CommonUtil.changeCharset(data.getBody(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.put("token", UserProxy.getToken());
        params.put("total_fee", data.getTotalFee());
        params.put("userId", userVo.getUserId());
        String ip = CommonUtil.getLocalIpAddress();
        params.put("spbill_create_ip", ip);
        params.put("creatE_USER", userVo.nickName);
        client.post(BaseConfig.Wechat_pre_order_url, params, new MBAllResponseHandler(listener, PayModelVo.class));

    }
    /**
     * 微信微信预支付
     */
    public static void createWXPreOrder(WXManager.GetPackageDatas data, final OnJsonResultListener<PayModelVo> listener) {
        // Overload resolution picks this one for a plain OnJsonResultListener. It sends order_no
        // instead of out_trade_no and the body text unconverted, and it is parsed by
        // MyAsyncHttpResponseHandler.
        RequestParams params = new RequestParams();
        UserVo userVo = BaseDbHelper.getInstall().getVo(UserVo.class, UserVo.class);
        params.put("order_no", data.getOrderNo());
        params.put("body", data.getBody());
        params.put("token", UserProxy.getToken());
        params.put("total_fee", data.getTotalFee());
        params.put("userId", userVo.getUserId());
        String ip = CommonUtil.getLocalIpAddress();
        params.put("spbill_create_ip", ip);
        params.put("creatE_USER", userVo.nickName);
        client.post(BaseConfig.Wechat_pre_order_url, params, new MyAsyncHttpResponseHandler(listener, PayModelVo.class));

    }


    /**
     * 添加购物车
      * @param rec_Id    ids
     * @param list
     * @param listener
     */
    public static void addShoppingCartCreateList(String rec_Id, List<ShoppingCartCreateDto> list, final OnJsonResultListener<String> listener) {
        // Every entry copies product, quantity, price and cid from list.get(0) only, so list must
        // hold at least one element and later elements are ignored. A stored UserVo is required
        // for getUserId.
        String userId = BaseDbHelper.getInstall().getVo(UserVo.class, UserVo.class).getUserId();
        List<String> strs = new ArrayList<>();
        ArrayList<Map<String, String>> list2 = new ArrayList<Map<String, String>>();
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        // rec_Id "12,34" gives two maps that differ only in aid, 12 and 34. A null or empty
        // rec_Id, as judged by CommonUtil.isNull, gives one map with aid "0".
        if (!CommonUtil.isNull(rec_Id)) {
            if (rec_Id.contains(",")) {
                String[] str = rec_Id.split(",");
                for (String c : str) {
                    strs.add(c);
                }
            } else {
                strs.add(rec_Id);
            }
        } else {
            strs.add("0");
        }
        // This guard matters only when the split yields nothing. For example, rec_Id "," splits to
        // an empty array, strs stays empty, and lstCreateDto is sent as "[]".
        if (strs.size() > 0) {
            for (String aid : strs) {
                Map<String, String> map = new HashMap<>();
                map.put("barcode", list.get(0).productCode);
                map.put("Qty", list.get(0).QTY);
                map.put("Price", list.get(0).PRICE);
                map.put("cid", list.get(0).collocatioN_ID);
                map.put("aid", aid);
                list2.add(map);
            }
        }
        params.put("lstCreateDto", new Gson().toJson(list2));
        post("m=Cart&a=ShoppingCartCreateList", params,
                new MBAsyncHttpResponseHandler<String>(listener, String.class));
    }

    /**
     * 修改购物车商品数量
     *
     * @param cartId
     * @param number
     * @param listener
     */
    public static void getShopCartSkuServer(String cartId, int number, List<ShoppingCartCreateDto> list, final OnJsonResultListener<String> listener) {
        // One map is built per dto, and each carries the same number and cartId. An empty list
        // sends productAry as "[]".
        RequestParams params = new RequestParams();
        ArrayList<Map<String, String>> list2 = new ArrayList<Map<String, String>>();
        for (ShoppingCartCreateDto dto : list) {
            Map<String, String> map = new HashMap<>();
            map.put("barcode", dto.productCode);
            map.put("num", String.valueOf(number));
            map.put("id", cartId);
            list2.add(map);
        }
        params.put("productAry", new Gson().toJson(list2));
        post("m=Cart&a=updateProductFromCartV2", params,
                new MBAsyncHttpResponseHandler<String>(listener, String.class));
    }

    /**
     * 查询微信的支付账号
     *
     * @param listener
     */
    public static void queryWXPayAccountSecret(final OnJsonResultListener<List<PayModelVo>> listener) {
        RequestParams params = new RequestParams();
        // The apP_ID value is a fixed literal sent as it is, not read from WX_APP_ID.
        params.put("apP_ID", "YOUR_WX_APP_ID");
        get("m=" + "WXSC_Order" + "&a=" + "PaymentAccountFilter", params,
                new MBAsyncHttpResponseHandler<List<PayModelVo>>(listener, new TypeToken<List<PayModelVo>>() {
                }.getType()));

    }

    /**
     * 登录成功记录
     *
     * @param userId
     */
    public static void saveLoginAction(String userId) {
        get("a=loglogin&m=Log&usercode=" + userId + "&address=" + CommonUtil.getLocalIpAddress(), null,
                new MyAsyncHttpResponseHandler<String>(null, String.class));
    }


    /**
     * 注册成功记录
     *
     * @param userId 用户ID
     */
    public static void saveRegisterAction(String userId) {
        get("a=logregister&m=Log&usercode=" + userId + "&address=" + CommonUtil.getLocalIpAddress(), null,
                new MyAsyncHttpResponseHandler<String>(null, String.class));
    }

    /**
     * 商品和创意浏览记录
     * @param userId
     * @param code
     * @param type
     */
    public static void saveBrowseAction(String userId, String code, String type) {
        get("a=logbrowse&m=Log&usercode=" + userId + "&code=" + code + "&type=" + type, null,
                new MyAsyncHttpResponseHandler<String>(null, String.class));
    }

    /**
     * 收藏(包括取消收藏)
     *
     * @param userId
     * @param code
     * @param type
     */
    public static void saveCollectionAction(String userId, String code, String ctype, String type) {
        get("a=logcollection&m=Log&usercode=" + userId + "&code=" + code + "&ctype=" + ctype + "&type=" + type, null,
                new MyAsyncHttpResponseHandler<String>(null, String.class));
    }

    /**
     * 收藏区创意形象(包括取消)
     * @param userId     用户ID
     * @param code       图片ID
     */
    public static void saveFormationAction(String userId, String code) {
        get("a=logformation&m=Log&usercode=" + userId + "&code=" + code, null,
                new MyAsyncHttpResponseHandler<String>(null, String.class));
    }

    /**
     * 关注
     *
     * @param userId
     * @param code
     * @param type
     */
    public static void saveFocusAction(String userId, String code, String type) {
        get("a=logfocus&m=Log&usercode=" + userId + "&code=" + code + "&type=" + type, null,
                new MyAsyncHttpResponseHandler<String>(null, String.class));
    }

    /**
     * 购物车
     *
     * @param userId
     * @param code
     * @param type
     */
    public static void saveCartAction(String userId, String code, String type) {
        get("a=logcart&m=Log&usercode=" + userId + "&code=" + code + "&type=" + type, null,
                new MyAsyncHttpResponseHandler<String>(null, String.class));
    }

    /**
     * 分享动作
     *
     * @param userId
     * @param code
     * @param channel
     * @param type
     */
    public static void saveShareAction(String userId, String code, String channel, String type) {
        get("a=logshare&m=Log&usercode=" + userId + "&code=" + code + "&channel=" + channel + "&type=" + type, null,
                new MyAsyncHttpResponseHandler<String>(null, String.class));
    }

    /**
     * 被分享链接后打开
     *
     * @param userId
     * @param code
     * @param channel
     * @param type
     */
    public static void saveBrowseShareAction(String userId, String code, String channel, String type) {
        get("a=logbrowseshare&m=Log&usercode=" + userId + "&code=" + code + "&channel=" + channel + "&type=" + type, null,
                new MyAsyncHttpResponseHandler<String>(null, String.class));
    }

    /**
     * 订单提交创建
     *
     * @param userId     用户Id
     * @param code       条码
     * @param items      商品数量
     * @param type
     */
    public static void saveOrderAction(String userId, String code, String items, String type) {
        get("a=logorder&m=Log&usercode=" + userId + "&code=" + code + "&items=" + items + "&type=" + type, null,
                new MyAsyncHttpResponseHandler<String>(null, String.class));
    }


    /**
     * 获取省市区
     *
     * @param listener
     */
    public static void getAddress(final OnJsonResultListener<List<RegionVo>> listener) {
        // type "2" is a fixed filter value sent with every call.
        RequestParams requestParams = new RequestParams();
        requestParams.put("type", "2");
        get("m=" + "Order" + "&a=" + "RegionFilter", requestParams,
                new MBAsyncHttpResponseHandler<List<RegionVo>>(listener, new TypeToken<List<RegionVo>>() {
                }.getType()));

    }

    /**
     * 获取七牛上传图片Token
     *
     * @param listener
     */
    public static void refreshQiniuToken(final OnJsonResultListener<String> listener) {
        get("m=Media&a=getQiniuToken", null, new MyAsyncHttpResponseHandler<String>(listener, String.class));
    }

    /**
     * 修改个人资料
     *
     * @param nickName      用户昵称
     * @param userSignature 用户签名
     * @param headPortrait  头像
     * @param birthday      出生日期
     * @param mobile        手机号
     * @param country       国家
     * @param province      省份
     * @param city          市
     * @param county        区
     * @param realName      真实姓名
     * @param gender        性别
     * @param listener
     */
    public static void userUpdateProfileNew(String nickName, String userSignature, String headPortrait, String birthday, String mobile, String country, String province, String city, String county, String realName, String gender, final OnJsonResultListener<String> listener) {

        // The mobile argument is sent under the key "phone", and device is the int 2. All fields
        // are sent even when null or empty.
        RequestParams requestParams = new RequestParams();
        requestParams.put("NickName", nickName);
        requestParams.put("UserSignature", userSignature);
        requestParams.put("HeadPortrait", headPortrait);
        requestParams.put("Birthday", birthday);
        requestParams.put("real_name", realName);
        requestParams.put("country", country);
        requestParams.put("province", province);
        requestParams.put("city", city);
        requestParams.put("county", county);
        requestParams.put("phone", mobile);
        requestParams.put("Gender", gender);
        requestParams.put("device", 2);

        post("m=User&a=UserUpdateProfile", requestParams,
                new MyAsyncHttpResponseHandler<String>(listener, String.class));
    }




    /**
     * Returns null when no TokenVo is stored; otherwise it returns that record's access_token.
     */
    private static String getLocalMbToken() {
        TokenVo vo = BaseDbHelper.getInstall().getVo(TokenVo.class, TokenVo.class);
        return vo == null ? null : vo.access_token;
    }

    /**
     * 获取当前登陆用户token
     *
     * @return
     */
    public static String getUserToken() {
        // Returns "" when no UserVo is stored. When a user exists, the stored unico_token is
        // returned as it is, which may itself be null.
        UserVo userVo = BaseDbHelper.getInstall().getVo(UserVo.class, UserVo.class);
        String unico_token = "";
        if (userVo != null) {
            unico_token = userVo.unico_token;
        }
        return unico_token;
    }

    /**
     * 评论列表接口
     * @param tid
     * @param type
     * @param page 页码
     * @param listener
     */
    public static void getCommentList(String tid, String type, int page, final OnJsonResultListener<CommentInfo[]> listener) {
        get("m=Comment&a=getCommentList&tid=" + tid + "&type=" + type + "&page=" + page, null, new MyAsyncHttpResponseHandler<CommentInfo[]>(listener, CommentInfo[].class));
    }

    public static void getProductDetails(String productCode, final OnJsonResultListener<ProductDetailVo> listener) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("code", productCode);
        // deviceToken is taken from CommonUtil.getUUid, separate from the deviceId field that get
        // adds.
        requestParams.put("deviceToken", CommonUtil.getUUid(BaseApplication.mainContext));
        get("m=Product&a=getProductDetails", requestParams, new MyAsyncHttpResponseHandler<ProductDetailVo>(listener, ProductDetailVo.class));
    }

    /**
     * 添加心愿单
     * @param tempId  创意ID
     * @param listener
     */
    public static void likeWish(String tempId,final OnJsonResultListener<Integer> listener){
        get("m=Wish&a=likeWish&tempId=" + tempId +"&type=1", null, new MyAsyncHttpResponseHandler<Integer>(listener, Integer.class));
    }

    /**
     * 取消心愿单
     * @param tempId
     * @param listener
     */
    public static void cancelLikeWish(String tempId,final OnJsonResultListener<Integer> listener){
        get("m=Wish&a=delLikeWish&tempId=" + tempId +"&type=1", null, new MyAsyncHttpResponseHandler<Integer>(listener, Integer.class));
    }

    /**
     * 添加心收藏
     * @param scflist
     * @param listener
     */
    public static void createFavoriteBy1(List<ShoppingCartFilter> scflist,final OnJsonResultListener<String> listener){
        // Each entry's creatE_USER is the stored user's nickName, while userId comes from that
        // entry's cartInfo. A stored UserVo is required.
        UserVo userVo = BaseDbHelper.getInstall().getVo(UserVo.class, UserVo.class);
        ArrayList<Map<String, String>> list2 = new ArrayList< Map < String, String >>();
        RequestParams params = new RequestParams();
        for(ShoppingCartFilter shoppingCartFilter:scflist){
            Map<String, String> map = new HashMap<>();
            map.put("creatE_USER", userVo.nickName);
            // When CommonUtil.isNull reports the cart product code as empty, proD_CLS_NUM from the
            // product info is used instead.
            map.put("product_code", CommonUtil.isNull(shoppingCartFilter.cartInfo.productCode)?shoppingCartFilter.proudctList.productInfo.proD_CLS_NUM:shoppingCartFilter.cartInfo.productCode);
            map.put("sourcE_TYPE", "1");
            map.put("userId", shoppingCartFilter.cartInfo.userId);
            list2.add(map);
        }
        params.put("favoriteList", new Gson().toJson(list2));
        post("m=Product&a=FavoriteCreateList", params,
                new MBAsyncHttpResponseHandler<String>(listener, String.class));
    }

    /**
     * 取消收藏
     * @param scflist
     * @param listener
     */
    public static void cancelFavoriteBy1(List<ShoppingCartFilter> scflist,final OnJsonResultListener<String> listener){
        UserVo userVo = BaseDbHelper.getInstall().getVo(UserVo.class, UserVo.class);
        ArrayList<Map<String, String>> list2 = new ArrayList< Map < String, String >>();
        RequestParams params = new RequestParams();
        for(ShoppingCartFilter shoppingCartFilter:scflist){
            Map<String, String> map = new HashMap<>();
            map.put("creatE_USER", userVo.nickName);
            // Unlike createFavoriteBy1, there is no fallback here: product_code is always the cart
            // entry's productCode.
            map.put("product_code", shoppingCartFilter.cartInfo.productCode);
            map.put("sourcE_TYPE", "1");
            map.put("userId", shoppingCartFilter.cartInfo.userId);
            list2.add(map);
        }
        params.put("favoriteList", new Gson().toJson(list2));
        post("m=Product&a=FavoriteDelete", params,
                new MBAsyncHttpResponseHandler<String>(listener, String.class));
    }
}
