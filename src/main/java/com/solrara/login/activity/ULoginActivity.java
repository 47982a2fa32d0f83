/*
 * Signs a user in by one of two paths: account and password through BaseHttpClient.loginCheck, or
 * QQ or WeChat authorization through ShareSDK followed by
 * BaseHttpClient.loginWithRegisterExternal. Both paths store a UserVo through BaseDbHelper, set
 * the shared BaseConfig.SHOPPING_CART_NUM and post a LoginSuccessEvent. The activity subscribes to
 * that same event and only closes itself, through loginSuccess, once the event comes back.
 * Third-party results arrive in the PlatformActionListener callbacks and are handed on as
 * LOGIN_SUCCESS, LOGIN_FAIL or LOGIN_CANCEL messages to handleMessage, so otherLogin always reads
 * fields that onComplete filled first. The static conflict flag and openTime let other code ask
 * whether the page is open and hold off reopening it for two seconds.
 */
package com.solrara.login.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.sharesdk.framework.CustomPlatform;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.ShareCore;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.solrara.common.BaseConfig;
import com.solrara.common.BaseDbHelper;
import com.solrara.common.BaseErrorCode;
import com.solrara.common.BaseHttpClient;
import com.solrara.common.base.BaseActivity;
import com.solrara.common.event.LoginOutEvent;
import com.solrara.common.event.LoginSuccessEvent;
import com.solrara.common.event.MineTabRefreshEvent;
import com.solrara.common.event.ShopCartCountEvent;
import com.solrara.common.handler.OnJsonResultListener;
import com.solrara.common.interfaces.IInt;
import com.solrara.common.manager.WXManager;
import com.solrara.common.proxy.BehaviorProxy;
import com.solrara.common.proxy.UserProxy;
import com.solrara.common.util.CheckUtil;
import com.solrara.common.util.CommonUtil;
import com.solrara.common.vo.LoginWithRegisterExternal;
import com.solrara.common.vo.UserClaimsVo;
import com.solrara.common.vo.UserInfoCacheVo;
import com.solrara.common.vo.UserVo;
import com.solrara.common.widget.CustomToast;
import com.solrara.common.widget.TopTitleBarView;
import com.solrara.lib.log.SolraraLogger;
import com.solrara.login.R;
import com.google.gson.Gson;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.tendcloud.tenddata.TCAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each ShareSDK platform it authorizes uses this activity as its PlatformActionListener, so the QQ
 * and WeChat results land in onComplete, onError and onCancel below.
 */
public class ULoginActivity extends BaseActivity implements IInt, PlatformActionListener {
    private InputMethodManager imm;
    private Button btnLogin, btnReg, btnFindPassword;
    private ImageView imgWeixin, imgQQ;
    private EditText txtAcc, txtPwd;
    /**
     * showDialog resets this to false before every attempt; while it is true, onEventMainThread
     * ignores login results.
     */
    private boolean isBack = false;
    /**
     * Milliseconds at the last setLoginPageIsOpend call; it is never refreshed on close, so the
     * two-second window counts from the last open.
     */
    public static long openTime=0;//记录页面打开的事件
    private static final int LOGIN_SUCCESS = 100;
    private static final int LOGIN_FAIL = 101;
    private static final int LOGIN_CANCEL = 102;
    /**
     * Public and static, so one value is shared by every instance and the rest of the app; true
     * from setLoginPageIsOpend until setLoginPageIsClosed.
     */
    public static  boolean conflict=false;
    /**
     * Marks the page open and stamps openTime, which starts the window that checkNeedOpenLogin
     * enforces.
     */
    public static void setLoginPageIsOpend(){
        conflict= true;
        openTime= System.currentTimeMillis();//刷新时间 用于判断
    }
    public static void setLoginPageIsClosed(){
        conflict=false;
    }
    public static boolean getLoginPageIsOpend(){
        return  conflict;
    }
    public static boolean checkNeedOpenLogin(){
        SolraraLogger.d(TAG," checkNeedOpenLogin conflict = "+ String.valueOf(conflict)+String.valueOf(openTime) );
        // Allows a new login page only when none is flagged open and over 2000 ms have passed
        // since the last open; for example, with openTime 10,000, a call at 11,500 returns false
        // and a call at 12,001 returns true.
        return !conflict&&System.currentTimeMillis()-openTime>2000;
    }

    /**
     * A compile-time constant, so the static checkNeedOpenLogin above can use it even though it is
     * declared later.
     */
    private static final String TAG = "ULoginActivity";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.u_login_main);
        // init must run before anything touches the views or the loading dialog, since it looks
        // them all up and creates the dialog.
        init();
        intTopBar();
        initPlatformInfo();
        // Registration lets onEventMainThread receive the LoginSuccessEvent that both login paths
        // post; onDestroy unregisters to match.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // The back key takes the same route as the title-bar back button, so leaving always posts
        // LoginOutEvent and clears the static open flag.
        backNotLogin();
    }

    @Override
    public void intTopBar() {
        TopTitleBarView toptitlebarview = (TopTitleBarView) findViewById(R.id.toptitlebarview);
        toptitlebarview.setTtileTxt(getString(R.string.u_account_login));
        toptitlebarview.showActionBtn0(View.GONE);
        toptitlebarview.setBackListen(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backNotLogin();
            }
        });
    }

    @Override
    public void init() {
        createLoadingDialog(getString(R.string.u_loading), true);
        // The click handlers disabled the QQ and WeChat icons; cancelling the dialog turns them
        // back on so the user can try again. The listener only fires after init, by which time
        // imgQQ and imgWeixin are assigned.
        getpDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                imgQQ.setEnabled(true);
                imgWeixin.setEnabled(true);
            }
        });
        imgWeixin = (ImageView) findViewById(R.id.image_weixin);
        imgQQ = (ImageView) findViewById(R.id.image_qq);
        imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        txtAcc = (EditText) findViewById(R.id.txtAcc);
        txtPwd = (EditText) findViewById(R.id.txtPwd);
        btnLogin = (Button) findViewById(R.id.btnLogin);
        btnReg = (Button) findViewById(R.id.btnReg);
        btnFindPassword = (Button) findViewById(R.id.btnFindPassword);
        UserInfoCacheVo infoCacheVo = BaseDbHelper.getInstall().
                getVo(UserInfoCacheVo.class, UserInfoCacheVo.class);
        // Prefills the account field with the phone number that the last successful password login
        // saved.
        if (infoCacheVo != null) {
            txtAcc.setText(infoCacheVo.phoneNumber);
        }
        // Opening the page broadcasts a logged-out state to every subscriber.
        EventBus.getDefault().post(new LoginOutEvent());
        btnLogin.setOnClickListener(btnLoginClick);
        btnReg.setOnClickListener(btnRegisterClick);
        imgWeixin.setOnClickListener(weiXinLoginClick);
        imgQQ.setOnClickListener(qqLoginClick);
        btnFindPassword.setOnClickListener(findPasswordClick);
    }

    private View.OnClickListener btnLoginClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The button stays disabled while the request is in flight, which blocks double
            // submission; each completed outcome in loginWithPassword turns it back on.
            final boolean status = CheckUtil.checkInput(ULoginActivity.this, txtAcc, txtPwd);
            if (status) {// 登录操作
                btnLogin.setEnabled(false);
                imm.hideSoftInputFromWindow(txtAcc.getWindowToken(), 0);
                loginWithPassword();
            }
        }
    };
    private View.OnClickListener btnRegisterClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(v.getContext(), URegisterActivity.class);
            // Hands over the typed account so the next screen can start from it.
            intent.putExtra("phonenum",txtAcc.getText().toString());
            intent.putExtra("reopen",true);
            startActivity(intent);
        }
    };

    private View.OnClickListener findPasswordClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(v.getContext(), UFindPassWordActivity.class);
            intent.putExtra("phonenum",txtAcc.getText().toString());
            intent.putExtra("reopen",true);
            startActivity(intent);
        }
    };

    private View.OnClickListener weiXinLoginClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            boolean isInstall = WXManager.getInstance(ULoginActivity.this).isWXAppInstalled();
            if (!isInstall) {
                CommonUtil.showShortToast(ULoginActivity.this, "未安装微信客户端");
                return;
            }
            // The icon stays disabled until handleMessage reports failure or cancel, or until the
            // dialog is cancelled.
            v.setEnabled(false);
            showDialog();
            Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
            // Clearing the cached authorization makes showUser ask again, so the PlatformDb read
            // in onComplete belongs to the account just chosen.
            weixin.removeAccount();
            weixin.setPlatformActionListener(ULoginActivity.this);
            // A null target asks for the authorized user's own profile; the outcome comes back
            // through this activity's listener callbacks.
            weixin.showUser(null);
        }
    };
    private View.OnClickListener qqLoginClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Unlike WeChat, no installed-client check runs before the QQ flow starts.
            v.setEnabled(false);
            showDialog();
            Platform qq = ShareSDK.getPlatform(QQ.NAME);
            qq.removeAccount();
            qq.setPlatformActionListener(ULoginActivity.this);
            qq.showUser(null);
        }
    };

    private void loginWithPassword() {
        showDialog();
           /*验证密码*/
        BaseHttpClient.loginCheck(txtAcc.getText().toString(),txtPwd.getText().toString(), new OnJsonResultListener<String>() {
            @Override
            public void onSuccess(String vos) {
                String returncode;
                // A null body leaves the dialog showing and the button disabled, because no branch
                // runs.
                if (vos != null){
                    try {
                        JSONObject jsonObject = new JSONObject(vos);
                        // An empty returncode is treated as 2, the wrong-credentials case; a
                        // missing key makes getString throw, which the catch below handles.
                        if(TextUtils.isEmpty(jsonObject.getString("returncode"))){
                            returncode = "2";
                        }else{
                            returncode = jsonObject.getString("returncode");
                        }
                        // Codes map as follows: 2 means wrong account or password, 9999 means
                        // system error, any other non-zero value means a generic failure, and only
                        // 0 means success.
                        if (Integer.parseInt(returncode) == 2){
                            CommonUtil.showShortToast(ULoginActivity.this, "账号或密码错误!");
                            closeLoadingDialog();
                            btnLogin.setEnabled(true);
                        }else if(Integer.parseInt(returncode) == 9999){
                            CommonUtil.showShortToast(ULoginActivity.this, "系统错误!");
                            closeLoadingDialog();
                            btnLogin.setEnabled(true);
                        }else if(Integer.parseInt(returncode) != 0){
                            CommonUtil.showShortToast(ULoginActivity.this, "登录失败");
                            closeLoadingDialog();
                            btnLogin.setEnabled(true);
                        }else{
                            // On success the loading dialog is left open; it closes when the
                            // LoginSuccessEvent posted below reaches onEventMainThread and calls
                            // loginSuccess.
                            String info = jsonObject.getString("info");
                            UserVo userVo = new Gson().fromJson(info, UserVo.class);
                            UserProxy.saveUserVo(userVo);
                            btnLogin.setEnabled(true);
                            userVo.isOtherLogin = false;
                            // An empty token is stored as an empty string; a missing "token" or
                            // "cartNumber" key throws and goes to the catch.
                            userVo.unico_token =TextUtils.isEmpty(jsonObject.getString("token"))? "": jsonObject.getString("token");
                            BaseDbHelper.getInstall().saveVo(UserVo.class, userVo);
                            // The global cart count set here is what backNotLogin later broadcasts
                            // in a ShopCartCountEvent.
                            BaseConfig.SHOPPING_CART_NUM = jsonObject.getInt("cartNumber");
                            EventBus.getDefault().post(new LoginSuccessEvent(true));
                            UserInfoCacheVo infoCacheVo = new UserInfoCacheVo();
                            // This saved number is what init uses to prefill the account field
                            // next time.
                            infoCacheVo.phoneNumber = txtAcc.getText().toString();
                            BaseDbHelper.getInstall().saveVo(UserInfoCacheVo.class, infoCacheVo);
                            TalkingDataAppCpa.onLogin(userVo.id);
                            TCAgent.onEvent(ULoginActivity.this, "PLATFORM_TYPE_"+ BehaviorProxy.Login_Behavior, BehaviorProxy.Login_Behavior);
                        }

                    } catch (JSONException e) {
                        // Malformed JSON closes the dialog and re-enables the button without any
                        // message to the user.
                        e.printStackTrace();
                        closeLoadingDialog();
                        btnLogin.setEnabled(true);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                closeLoadingDialog();
                btnLogin.setEnabled(true);
                // Turns the error code and message into the message shown to the user.
                BaseErrorCode.showErrorMsg(ULoginActivity.this, errorCode, msg);
            }
        });

    }

    /*广播请求*/
    private void backNotLogin() {
        SolraraLogger.d("ULoginActivity backNotLogin ");
        // Leaving without logging in tells subscribers the user is logged out, broadcasts the
        // current cart count and clears the open flag before finishing.
        EventBus.getDefault().post(new LoginOutEvent());
        EventBus.getDefault().post(new ShopCartCountEvent(BaseConfig.SHOPPING_CART_NUM));
        setLoginPageIsClosed();
        finish();
    }


    /**
     * Reached only from onEventMainThread after a successful LoginSuccessEvent, so both login
     * paths end here.
     */
    private void loginSuccess() {
        closeLoadingDialog();
        setLoginPageIsClosed();
        EventBus.getDefault().post(new MineTabRefreshEvent("tab_collocation_published"));
        CustomToast.createToast(ULoginActivity.this, getString(R.string.txt_login_success), CustomToast.TOAST_SUCCESS).show();
        // Reports result code 1005 to an activity that started this one for a result.
        setResult(1005);
        finish();
    }

    private List<Platform> platforms;

    /**
     * Keeps the ShareSDK platforms that are not CustomPlatform and whose user info ShareCore says
     * can be fetched; a null platform array leaves the list empty.
     */
    private void initPlatformInfo() {
        Platform[] tmp = ShareSDK.getPlatformList();
        platforms = new ArrayList<Platform>();
        if (tmp != null) {
            for (Platform p : tmp) {
                String name = p.getName();
                /* 不加入自定义平台、导入的平台也不显示 */
                if (!(p instanceof CustomPlatform) &&
                        ShareCore.canGetUserInfo(p.getContext(), name)) {
                    platforms.add(p);
                }
            }
        }
    }


    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // Here LOGIN_SUCCESS means only that third-party authorization finished; the server
            // login still has to run in otherLogin.
            case LOGIN_SUCCESS:
                showLoadingDialog(getString(R.string.txt_login_loading));
                otherLogin();
                break;
            case LOGIN_FAIL:
                closeLoadingDialog();
                CommonUtil.showShortToast(this, getString(R.string.txt_login_fail));
                imgWeixin.setEnabled(true);
                imgQQ.setEnabled(true);
                break;
            case LOGIN_CANCEL:
                imgWeixin.setEnabled(true);
                imgQQ.setEnabled(true);
                closeLoadingDialog();
                CommonUtil.showShortToast(this, getString(R.string.txt_login_cancel));
                break;
            default:
                break;
        }

    }

    /**
     * Filled by onComplete and read by otherLogin; these fields carry the authorized identity
     * across the handler message.
     */
    private String plateformName;
    private String userId;
    private String userName;
    private String userIcon;

    private void otherLogin() {
        // Converts ShareSDK platform names into the domain strings sent to the server, and passes
        // any other name unchanged. Because the field is overwritten, a second call with the same
        // values would send the domain as it already is.
        if (plateformName.equals(QQ.NAME)) {
            plateformName = "www.qq.com";
        } else if (plateformName.equals(Wechat.NAME)) {
            plateformName = "weixin.qq.com";
        }
        BaseHttpClient.loginWithRegisterExternal(userId, userName, userIcon, plateformName, new OnJsonResultListener<List<LoginWithRegisterExternal>>() {
            @Override
            public void onSuccess(List<LoginWithRegisterExternal> vo) {
                // Starts from the stored UserVo so fields the server does not return are kept; a
                // new one is created if none is stored.
                Object obj = BaseDbHelper.getInstall().getVo(UserVo.class, UserVo.class);
                UserVo userVo = null;
                if (obj == null) {
                    userVo = new UserVo();
                } else {
                    userVo = (UserVo) obj;
                }
                // Only the first record is used; a null or empty list counts as a failed login.
                if (vo != null && !vo.isEmpty()) {
                    LoginWithRegisterExternal login = vo.get(0);
                    userVo.id = login.userId;
                    userVo.nickName = login.nickName;
                    userVo.nick_name = login.nickName;
                    userVo.account = login.userName;
                    userVo.userName = login.userName;
                    userVo.unico_token = login.token;
                    userVo.sex_id=login.sex_id;
                    userVo.birthday=login.birthday;
                    BaseConfig.SHOPPING_CART_NUM = login.cartNumber;
                    // A HeadPortrait claim fills both avatar fields and a UserSignature claim
                    // fills both signature fields; any other claim type is ignored.
                    for (UserClaimsVo claimsVo : login.userClaims) {
                        if (claimsVo.claimType.equals("MB.MasterOfDesigner.HeadPortrait")) {
                            userVo.headPortrait = claimsVo.claimValue;
                            userVo.head_img = claimsVo.claimValue;
                        } else if (claimsVo.claimType.equals("MB.MasterOfDesigner.UserSignature")) {
                            userVo.userSignature = claimsVo.claimValue;
                            userVo.self_desc = claimsVo.claimValue;
                        }
                    }
                    userVo.isOtherLogin = true;
                    BaseDbHelper.getInstall().saveVo(UserVo.class, userVo);
                    // As on the password path, the dialog is closed and the page finished when
                    // this event reaches onEventMainThread.
                    EventBus.getDefault().post(new LoginSuccessEvent(true));
                    TCAgent.onEvent(ULoginActivity.this, "PLATFORM_TYPE__"+ BehaviorProxy.Other_Login_Behavior, BehaviorProxy.Other_Login_Behavior);
                    TalkingDataAppCpa.onLogin(userVo.id);
                } else {
                    getHander().sendEmptyMessage(LOGIN_FAIL);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                getHander().sendEmptyMessage(LOGIN_FAIL);
            }
        });

    }

    /**
     * Resets isBack so that the result of this attempt is not ignored by onEventMainThread.
     */
    private void showDialog() {
        isBack = false;
        showLoadingDialog(getString(R.string.txt_login_loading));
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // ShareSDK fills PlatformDb once authorization and showUser succeed.
        PlatformDb platDB = platform.getDb();
        userName = platDB.getUserName();
        plateformName = platDB.getPlatformNname();
        if (plateformName.equals(QQ.NAME)) {
            userId = platDB.getUserId();
            // Every "/40" in the QQ icon URL becomes "/160"; for example, a URL ending in ".../40"
            // ends in ".../160".
            userIcon = platDB.getUserIcon().replace("/40", "/160");
        } else if (plateformName.equals(Wechat.NAME)) {
            // WeChat identifies the user by unionid, and an empty string is used when it is
            // absent.
            userId = platDB.get("unionid") == null ? "" : platDB.get("unionid").toString();
            userIcon = platDB.getUserIcon();
        }
        // Handing off through the handler means otherLogin and the dialog work run in
        // handleMessage, not inside the ShareSDK callback.
        getHander().sendEmptyMessage(LOGIN_SUCCESS);

    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        getHander().sendEmptyMessage(LOGIN_FAIL);

    }

    @Override
    public void onCancel(Platform platform, int i) {
        getHander().sendEmptyMessage(LOGIN_CANCEL);
    }

    /**
     * EventBus runs this on the main thread. A registration event only finishes the page;
     * otherwise the event is ignored while isBack is set, goes to loginSuccess when isSuccess is
     * true, and otherwise closes the dialog and shows a failure toast.
     */
    public void onEventMainThread(LoginSuccessEvent successEvent) {
        if (successEvent.isRegister) {
            finish();
        } else {
            if (isBack)
                return;
            if (successEvent.isSuccess) {
                loginSuccess();
            } else {
                closeLoadingDialog();
                CustomToast.createToast(this, "登录失败", CustomToast.TOAST_FAIL).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 1007 coming back from an activity started for a result closes this page too;
        // the request code is not checked.
        switch (resultCode) {
            case 1007:
                finish();
                break;
            default:
                break;
        }
    }
}
