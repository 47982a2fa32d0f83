/*
 * Checks the common layer from start-up through to the response handlers. The Rec listener and the
 * feed helpers push a body straight into a handler in synchronous mode, so the outcome is already
 * in rec.got when onSuccess returns and no server is involved. The other tests go through the
 * StubServer using JobTestSupport's loadConfig and login. Tests that change shared state, such as
 * the PHP mapping or the login page, restore it at the end.
 */
package com.solrara.common;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solrara.JobTestSupport;
import com.solrara.common.handler.MBAllResponseHandler;
import com.solrara.common.handler.MBAsyncHttpResponseHandler;
import com.solrara.common.handler.MyAsyncHttpResponseHandler;
import com.solrara.common.handler.OnExtendJsonResultListener;
import com.solrara.common.handler.OnJsonResultListener;
import com.solrara.common.manager.LoginManager;
import com.solrara.common.manager.PhpAddressManager;
import com.solrara.common.proxy.UserProxy;
import com.solrara.common.util.CommonUtil;
import com.solrara.common.vo.EntryType;
import com.solrara.common.vo.UserVo;
import com.solrara.common.vo.shopping.ShoppingCartNum;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cz.msebera.android.httpclient.client.protocol.ClientContext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Start-up, config, error codes and the rules the common layer's jobs rest on. */
public class CommonRulesTest extends JobTestSupport {

    /** Records what a handler reported: "ok:<value>", "fail:<code>:<msg>" and/or "ext". */
    static class Rec<T> implements OnJsonResultListener<T>, OnExtendJsonResultListener<T> {
        String got = "";
        /**
         * Makes onExtendData throw after recording "ext", to show how the handler reacts when a
         * listener fails.
         */
        boolean throwOnExtend;

        public void onSuccess(T vo) {
            // Arrays are printed as JSON, because an array's toString shows only its type and
            // hash. A ShoppingCartNum[] therefore appears as [{"count":3,...}].
            got += "ok:" + (vo instanceof Object[] ? new Gson().toJson(vo) : vo);
        }

        public void onExtendData(JSONObject body) {
            got += "ext";
            if (throwOnExtend) {
                throw new IllegalStateException("listener fault");
            }
        }

        public void onFailure(int code, String msg) {
            got += "fail:" + code + ":" + msg;
        }
    }

    /** Hands a 200 answer with this body to the handler, as the HTTP client does. */
    private static String feed(JsonHttpResponseHandler handler, Rec<?> rec, String body) {
        // Synchronous mode makes the handler call back on this thread instead of posting to a
        // looper, so rec.got is filled when this returns.
        handler.setUseSynchronousMode(true);
        // Status 200 with no headers: the handler sees only the body bytes.
        handler.onSuccess(200, null, body.getBytes());
        return rec.got;
    }

    private static String my(Class<?> type, String body) {
        Rec rec = new Rec();
        // type tells the handler what to decode the data part into.
        return feed(new MyAsyncHttpResponseHandler(rec, type), rec, body);
    }

    private static String mb(Class<?> type, String body) {
        Rec rec = new Rec();
        return feed(new MBAsyncHttpResponseHandler(rec, type), rec, body);
    }

    private static String all(boolean throwing, String body) {
        Rec rec = new Rec();
        rec.throwOnExtend = throwing;
        return feed(new MBAllResponseHandler(rec, String.class), rec, body);
    }

    @Test
    public void startUp_applicationSetsUpDeviceClientImagesStoreAndSqlite() {
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(CommonUtil.getUUid(app), BaseApplication.androidDeviceId);
        assertTrue(BaseHttpClient.getClient().getHttpContext().getAttribute(ClientContext.COOKIE_STORE)
                instanceof PersistentCookieStore);
        assertTrue(ImageLoader.getInstance().isInited());
        assertNotNull(BaseDbHelper.getInstall());
        // SQLite is expected to be open exactly when the is_open_sqlite resource reads true.
        assertEquals(Boolean.parseBoolean(app.getString(R.string.is_open_sqlite)), BaseApplication.mSqlite != null);
        assertTrue(BaseConfig.screenScale > 0);
    }

    @Test
    public void config_getConfigUrlReachesServerAndFillsBaseConfig() {
        loadConfig();
        // The base URLs in the config are built from the StubServer's address, so they point back
        // to that same server.
        assertEquals(server.address() + "api.php?", BaseConfig.BASE_URL);
        assertEquals(server.address() + "files/", BaseConfig.QINIU_DOMAIN);
        assertEquals(server.url("page/help.html"), BaseConfig.HELP_URL);
        assertEquals("30", BaseConfig.ORDER_TIME_OUT);
        assertNotNull(BaseConfig.LAUNCH_BANNER);
        assertEquals(5, BaseConfig.tabs.length);
        // a second start in the same process, with the base already set, loads it again
        BaseConfig.HELP_URL = null;
        loadConfig();
        assertEquals(server.url("page/help.html"), BaseConfig.HELP_URL);
    }

    @Test
    public void errorCode_sessionEndLogsOutAndServerMessageIsShown() {
        loadConfigAndLogin();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // After the server ends the sessions, an authenticated call (here, the cart count) logs
        // the user out. The wait is for the stored user to disappear.
        server.endSessions("1001");
        UserProxy.getShopCartNum(screen);
        waitFor(() -> BaseDbHelper.getInstall().getVo(UserVo.class, UserVo.class) == null);

        login("13800000001", "123456");
        // Code -101 logs the user out even when showErrorMsg is called directly. Codes 0 and -102
        // only show a message and keep the user, and with a null message -102 falls back to its
        // own text.
        BaseErrorCode.showErrorMsg(screen, -101, "登录已过期");
        assertEquals("登录已过期", ShadowToast.getTextOfLatestToast());
        assertNull(BaseDbHelper.getInstall().getVo(UserVo.class, UserVo.class));
        login("13800000001", "123456");
        BaseErrorCode.showErrorMsg(screen, 0, "商品不存在");
        assertEquals("商品不存在", ShadowToast.getTextOfLatestToast());
        BaseErrorCode.showErrorMsg(screen, -102, null);
        assertEquals("验证码验证错误!", ShadowToast.getTextOfLatestToast());
        assertNotNull(BaseDbHelper.getInstall().getVo(UserVo.class, UserVo.class));
        // Clears the login-page state so that it does not carry over into later tests.
        LoginManager.setLoginPageIsClosed();
    }

    @Test
    public void dbHelper_roundTripsThroughStorageIncludingEnum() {
        BaseDbHelper db = BaseDbHelper.getInstall();
        UserVo user = new UserVo();
        user.id = "7";
        user.unico_token = "t7";
        db.saveVo(UserVo.class, user);
        db.saveVo(EntryType.class, EntryType.WOMEN);

        // Re-initialising the helper acts as an app restart. The user and the enum must survive
        // it, and a cleared user must stay cleared across it.
        BaseDbHelper.init(RuntimeEnvironment.getApplication());
        db = BaseDbHelper.getInstall();
        assertEquals("t7", db.getVo(UserVo.class, UserVo.class).unico_token);
        assertEquals(EntryType.WOMEN, db.getVo(EntryType.class, EntryType.class));
        db.clearVo(UserVo.class);
        assertNull(db.getVo(UserVo.class, UserVo.class));
        BaseDbHelper.init(RuntimeEnvironment.getApplication());
        assertNull(BaseDbHelper.getInstall().getVo(UserVo.class, UserVo.class));
        assertEquals(EntryType.WOMEN, BaseDbHelper.getInstall().getVo(EntryType.class, EntryType.class));
    }

    @Test
    public void phpAddress_mappedModuleGoesToItsServerOthersToBaseUrl() {
        loadConfig();
        PhpAddressManager php = PhpAddressManager.getInstance();
        // Media maps to the server and logcart to an unreachable .invalid host. A mapped name
        // matches whether it appears as the m value or the a value.
        php.setPhpAddressMapping("{\"Media\":\"" + server.url("api.php") + "\",\"logcart\":\"http://log.invalid/x.php?\"}");
        // BASE_URL points at a closed local port, so the token call can only succeed if it really
        // goes to the mapped Media server.
        BaseConfig.BASE_URL = "http://127.0.0.1:9/closed.php?";
        try {
            // A mapped address without a trailing ? gets one appended; an address that already
            // ends in ? is returned unchanged. Unmapped or unparsable queries fall back to
            // BASE_URL.
            assertEquals(server.url("api.php") + "?", php.getPhpBaseUrl("m=Media&a=getQiniuToken"));
            assertEquals("http://log.invalid/x.php?", php.getPhpBaseUrl("a=logcart&m=Log"));
            assertEquals(BaseConfig.BASE_URL, php.getPhpBaseUrl("m=Order&a=OrderCreate"));
            assertEquals(BaseConfig.BASE_URL, php.getPhpBaseUrl("plain"));
            final String[] token = new String[1];
            BaseHttpClient.refreshQiniuToken(new OnJsonResultListener<String>() {
                public void onSuccess(String vo) {
                    token[0] = vo;
                }

                public void onFailure(int code, String msg) {
                    token[0] = "fail " + code;
                }
            });
            waitFor(() -> token[0] != null);
            assertTrue(token[0], token[0].startsWith("qiniu-"));
        } finally {
            // Restores an empty mapping and reloads the config so BASE_URL is correct again for
            // later tests.
            php.setPhpAddressMapping("{}");
            loadConfig();
        }
    }

    @Test
    public void handlers_successFailureAndSessionExpiredBodies() {
        // status/data
        assertEquals("ok:{\"a\":1}", my(String.class, "{\"status\":1,\"data\":{\"a\":1}}"));
        // status may be the number 1 or the string "1", and data is decoded into the requested
        // type.
        assertEquals("ok:5", my(Integer.class, "{\"status\":\"1\",\"data\":5}"));
        // On status 0 the failure text comes from info, not message.
        assertEquals("fail:0:why", my(String.class, "{\"status\":0,\"data\":\"\",\"message\":\"m\",\"info\":\"why\"}"));
        assertEquals("fail:-103:", my(String.class, "{\"status\":-103,\"data\":\"\"}"));
        // A success status with no data gives -1, and text that is not JSON gives -2.
        assertEquals("fail:-1:", my(String.class, "{\"status\":1}"));
        assertEquals("fail:-2:", my(String.class, "not json"));
        // isSuccess/results
        assertEquals("ok:[{\"count\":3,\"userId\":\"1\"}]ext",
                mb(ShoppingCartNum[].class, "{\"isSuccess\":true,\"results\":[{\"count\":3,\"userId\":\"1\"}]}"));
        // "1" counts as true, and an empty results array is reported as success with null.
        assertEquals("ok:null", mb(ShoppingCartNum[].class, "{\"isSuccess\":\"1\",\"results\":[]}"));
        assertEquals("fail:-1:no", mb(String.class, "{\"isSuccess\":false,\"message\":\"no\"}"));
        // isSuccess false gives -1 with the message, while isSuccess "0" gives -2.
        assertEquals("fail:-2:", mb(String.class, "{\"isSuccess\":\"0\"}"));
        assertEquals("fail:-103:", mb(String.class, "{\"status\":-103}"));
        // A body that is not pure JSON but contains errcode 40004 still reports -103, with the
        // timeout text.
        assertEquals("fail:-103:登录已超时，请稍后再重试!", mb(String.class, "x{\"errcode\":40004}"));
        // A body with returncode "0" is passed whole as the success value. An empty object
        // succeeds with null, and info on its own fails with -1.
        assertEquals("ok:{\"returncode\":\"0\",\"n\":1}", mb(String.class, "{\"returncode\":\"0\",\"n\":1}"));
        assertEquals("ok:null", mb(String.class, "{}"));
        assertEquals("fail:-1:bad", mb(String.class, "{\"info\":\"bad\"}"));
        // raw body
        assertEquals("ext", all(false, "{\"isSuccess\":true,\"results\":[]}"));
        // MBAllResponseHandler hands even a -103 body to onExtendData, without reporting a
        // failure.
        assertEquals("ext", all(false, "{\"status\":-103}"));
        // When onExtendData throws, the handler reports -1 after "ext" has already been recorded.
        assertEquals("extfail:-1:", all(true, "{\"isSuccess\":false}"));
        assertEquals("fail:-2:", all(false, "oops"));
    }

    @Test
    public void commonUtil_loginScreenChecks() {
        // Exactly 11 digits with a leading 1 pass. Ten or twelve digits, a leading 2, a letter, or
        // null fail.
        assertTrue(CommonUtil.phoneFormat("13800000001"));
        assertFalse(CommonUtil.phoneFormat("1380000000"));
        assertFalse(CommonUtil.phoneFormat("138000000012"));
        assertFalse(CommonUtil.phoneFormat("23800000001"));
        assertFalse(CommonUtil.phoneFormat("1380000000a"));
        assertFalse(CommonUtil.phoneFormat(null));
        // isNull treats null, blank text and the literal "null" as empty, but not a letter with
        // spaces around it.
        assertTrue(CommonUtil.isNull(null));
        assertTrue(CommonUtil.isNull("  "));
        assertTrue(CommonUtil.isNull("null"));
        assertFalse(CommonUtil.isNull(" a "));
        // Chinese characters, digits and an underscore pass; a space or an exclamation mark fails.
        assertTrue(CommonUtil.isValidNickName("小明_01"));
        assertFalse(CommonUtil.isValidNickName("小 明!"));
    }
}
