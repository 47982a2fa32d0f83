/*
 * Runs the sign-up screen: the user enters a phone number, password, nickname, SMS code and an
 * optional invitation code. Input is checked locally before anything is sent. The code button
 * requests an SMS code and starts a one-second countdown that keeps the button disabled. The
 * register button submits the registration and, on returncode 0, logs in with the same phone and
 * password, stores the user, posts a LoginSuccessEvent and closes the screen. The enabled states
 * of the two buttons and the single non-cancelable loading dialog are shared by the text watcher,
 * the click handlers and every network callback, and each callback path closes or resets them
 * itself.
 */
package com.solrara.login.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.devspark.appmsg.AppMsg;
import com.solrara.common.BaseConfig;
import com.solrara.common.BaseErrorCode;
import com.solrara.common.BaseHttpClient;
import com.solrara.common.base.BaseActivity;
import com.solrara.common.dialog.LoadingDialog;
import com.solrara.common.event.LoginSuccessEvent;
import com.solrara.common.handler.OnJsonResultListener;
import com.solrara.common.interfaces.IInt;
import com.solrara.common.proxy.BehaviorProxy;
import com.solrara.common.proxy.UserProxy;
import com.solrara.common.util.CommonUtil;
import com.solrara.common.vo.UserVo;
import com.solrara.common.widget.CustomToast;
import com.solrara.common.widget.LimitEmojiEditText;
import com.solrara.common.widget.TopTitleBarView;
import com.solrara.login.R;
import com.google.gson.Gson;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.tendcloud.tenddata.TCAgent;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * onCreate calls the init and intTopBar methods from IInt once, after the layout is set, so both
 * can look up their views.
 */
public class URegisterActivity extends BaseActivity implements IInt {
    /**
     * Created anew by each successful code request in smsCountDown and cancelled by its own task
     * when the countdown reaches zero.
     */
    private Timer timer;
    /**
     * Holds this activity; the validation branches cast it back to Activity because AppMsg needs
     * one.
     */
    private Context context;

    private EditText mUser;
    private LimitEmojiEditText txtNickName;
    private EditText loginPasswordEdit;
    private EditText codeTxt, invitationCodeTxt; // 验证码和邀请码
    private Button codeBtn, registerTxt;
    private TextView txtLink;
    /**
     * One dialog serves the code request, the registration and the follow-up login; its title is
     * changed for each step rather than making a new dialog.
     */
    private LoadingDialog pDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.u_register_main);
        context = this;
        // init must run after setContentView, otherwise every findViewById lookup in it would
        // return null.
        init();
        intTopBar();

    }

    @Override
    public void intTopBar() {
        TopTitleBarView ttbv = (TopTitleBarView) findViewById(R.id.toptitlebarview);
        ttbv.setTtileTxt(getString(R.string.u_fast_registration));
        ttbv.showActionBtn0(View.GONE);
    }

    @Override
    public void init() {
        pDialog = new LoadingDialog(this, getString(R.string.u_loading));
        pDialog.setCancelable(false);
        mUser = (EditText) findViewById(R.id.login_user_edit);
        txtNickName = (LimitEmojiEditText) findViewById(R.id.txtNickName);
        loginPasswordEdit = (EditText) findViewById(R.id.loginPasswordEdit);
        codeTxt = (EditText) findViewById(R.id.codeTxt);
        invitationCodeTxt = (EditText) findViewById(R.id.invitationCodeTxt);
        codeBtn = (Button) findViewById(R.id.codeBtn);
        registerTxt = (Button) findViewById(R.id.registerTxt);
        txtLink = (TextView) findViewById(R.id.txtLink);

        // Only these four fields are watched, so the invitation code may stay empty without
        // affecting the register button.
        mUser.addTextChangedListener(textWatcher);
        txtNickName.addTextChangedListener(textWatcher);
        loginPasswordEdit.addTextChangedListener(textWatcher);
        codeTxt.addTextChangedListener(textWatcher);

        registerTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabling first blocks a second tap while a request is running; every validation
                // return and failure callback turns the button back on, but after a successful
                // registration it stays off through the login.
                registerTxt.setEnabled(false);
                onRegister();
            }
        });
        codeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The code button stays off until the request fails or the countdown started by a
                // successful send runs out.
                setCodeButton(false);
                getAuthCode();
            }
        });
        txtLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(URegisterActivity.this, ActProtocol.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back reports result code 1005 to the caller instead of the default result, then closes.
        setResult(1005);
        finish();
    }

    /**
     * Runs the checks in a fixed order, and the first one that fails shows its message, turns the
     * register button back on and returns, so only one error is shown at a time. Null field text
     * is read as an empty string.
     */
    private void onRegister() {
        String smscode = codeTxt.getText() == null ? "" : codeTxt.getText().toString(); // 验证码
        String username = mUser.getText() == null ? "" : mUser.getText().toString(); // 用户名
        String password = loginPasswordEdit.getText() == null ? "" : loginPasswordEdit.getText().toString(); // 密码
        String nickname = txtNickName.getText() == null ? "" : txtNickName.getText().toString(); // 昵称
        String invitationCode = invitationCodeTxt.getText() == null ? "" : invitationCodeTxt.getText().toString(); // 邀请码


        if ("".equals(username)) {
            registerTxt.setEnabled(true);
            AppMsg.makeText((Activity) context, context.getResources().getString(R.string.txt_input_account), AppMsg.STYLE_ALERT).show();
            return;
        } else if (!CommonUtil.phoneFormat(username)) {
            registerTxt.setEnabled(true);
            AppMsg.makeText((Activity) context, context.getResources().getString(R.string.txt_input_account_error), AppMsg.STYLE_ALERT).show();
            return;
        } else if ("".equals(password)) {
            registerTxt.setEnabled(true);
            AppMsg.makeText((Activity) context, context.getResources().getString(R.string.txt_input_password), AppMsg.STYLE_ALERT).show();
            return;
        } else if (password.length() < 6 || password.length() > 12) {
            registerTxt.setEnabled(true);
            AppMsg.makeText((Activity) context, context.getResources().getString(R.string.txt_input_password_error), AppMsg.STYLE_ALERT).show();
            return;
        } else {
            //校验密码是否包含中文
            for (char c : password.toCharArray()) {
                if (CommonUtil.isChineseByBlock(c)) {
                    AppMsg.makeText((Activity) context, "密码不能有中文!", AppMsg.STYLE_ALERT).show();
                    registerTxt.setEnabled(true);
                    return;
                }
            }

            if ("".equals(nickname)) {
                registerTxt.setEnabled(true);
                AppMsg.makeText((Activity) context, context.getResources().getString(R.string.error_nickname_empty), AppMsg.STYLE_ALERT).show();
                return;
            }

            if (!CommonUtil.isValidNickName(nickname)) {
                registerTxt.setEnabled(true);
                AppMsg.makeText((Activity) context, context.getResources().getString(R.string.error_nickname_invalid), AppMsg.STYLE_ALERT).show();
                return;
            }


            // Chinese characters count as 2 toward the limit of 16: eight Chinese characters give
            // 16 and pass, nine give 18 and fail, and five Chinese plus seven Latin letters give
            // 17 and fail.
            if (getNickNameLength(nickname) > 16) {
                registerTxt.setEnabled(true);
                AppMsg.makeText((Activity) context, context.getResources().getString(R.string.error_nickname_length), AppMsg.STYLE_ALERT).show();
                return;
            }

            // Only a minimum length of 4 is checked here; the content of the code is left to the
            // server.
            if (smscode.length() < 4) {
                registerTxt.setEnabled(true);
                AppMsg.makeText((Activity) context, context.getResources().getString(R.string.txt_error_code), AppMsg.STYLE_ALERT).show();
                return;
            }

            //检查邀请码是否包含中文
            for (char c : invitationCode.toCharArray()) {
                if (CommonUtil.isChineseByBlock(c)) {
                    AppMsg.makeText((Activity) context, "邀请码不能为中文!", AppMsg.STYLE_ALERT).show();
                    registerTxt.setEnabled(true);
                    return;
                }
            }

            pDialog.setTitleText("正在注册账号,请稍后...");
            pDialog.show();
            // Final copies so the callback can reuse the submitted credentials for the automatic
            // login.
            final String reg_username = username;
            final String reg_password = password;
            BaseHttpClient.registerUserInfo(username, password, invitationCode, nickname, smscode, new OnJsonResultListener<String>() {
                @Override
                public void onSuccess(String result) {
                    // An empty response body is handled like a failed registration: toast, dialog
                    // closed, button re-enabled.
                    if (TextUtils.isEmpty(result)) {
                        CustomToast.createToast(URegisterActivity.this, "注册失败!", CustomToast.TOAST_FAIL).show();
                        pDialog.dismiss();
                        registerTxt.setEnabled(true);
                        return;
                    } else {
                        try {
                            JSONObject resultJson = new JSONObject(result);
                            // A missing or non-numeric returncode gives -1 and so falls through to
                            // the default failure branch.
                            switch (resultJson.optInt("returncode", -1)) {
                                case 0:
                                    CustomToast.createToast(URegisterActivity.this, getResources().getString(R.string.txt_register_success), CustomToast.TOAST_SUCCESS).show();
                                    pDialog.setTitleText(getResources().getString(R.string.txt_login_loading));
                                    // 统计注册次数
                                    TCAgent.onEvent(URegisterActivity.this, "PLATFORM_TYPE_" + BehaviorProxy.Register_Behavior, BehaviorProxy.Register_Behavior);
                                    TalkingDataAppCpa.onRegister(reg_username);
                                    // The dialog stays open with the login title;
                                    // loginWithPassword is what closes it.
                                    loginWithPassword(reg_username, reg_password);
                                    break;
                                default:
                                    // The server's msg field is shown when present, otherwise a
                                    // generic failure text.
                                    String msg = resultJson.opt("msg") == null ? "注册失败!" : resultJson.opt("msg").toString();
                                    CustomToast.createToast(URegisterActivity.this, msg, CustomToast.TOAST_FAIL).show();
                                    pDialog.dismiss();
                                    registerTxt.setEnabled(true);
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            CustomToast.createToast(URegisterActivity.this, "注册失败!", CustomToast.TOAST_FAIL).show();
                            pDialog.dismiss();
                            registerTxt.setEnabled(true);
                        }
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    CustomToast.createToast(URegisterActivity.this, TextUtils.isEmpty(errorMsg) ? "注册失败!" : errorMsg, CustomToast.TOAST_FAIL).show();
                    pDialog.dismiss();
                    registerTxt.setEnabled(true);
                }
            });
        }
    }

    /**
     * Checks only that the phone field is filled and passes phoneFormat before requesting a code,
     * and re-enables the code button when either check fails.
     */
    private void getAuthCode() {
        setCodeButton(false);
        String username = mUser.getText() == null ? "" : mUser.getText().toString(); // 用户名
        if ("".equals(username)) {
            setCodeButton(true);
            AppMsg.makeText((Activity) context, context.getResources().getString(R.string.txt_input_account), AppMsg.STYLE_ALERT).show();
            return;
        } else if (!CommonUtil.phoneFormat(username)) {
            setCodeButton(true);
            AppMsg.makeText((Activity) context, context.getResources().getString(R.string.txt_input_account_error), AppMsg.STYLE_ALERT).show();
            return;
        } else {
            setCodeButton(false);
            // 发送验证码
            pDialog.show();
            pDialog.setTitleText(getString(R.string.app_data_get_code_loading));
            // The request passes the entered phone number and the fixed argument "1"; the outcome
            // is decided by returncode in the response.
            BaseHttpClient.getCode(username, "1", new OnJsonResultListener<String>() {
                @Override
                public void onSuccess(String result) {
                    if (TextUtils.isEmpty(result)) {
                        CustomToast.createToast(URegisterActivity.this, "验证码发送失败!", CustomToast.TOAST_FAIL).show();
                        setCodeButton(true);
                        pDialog.dismiss();
                    } else {
                        try {
                            JSONObject resultJson = new JSONObject(result);
                            switch (resultJson.optInt("returncode", -1)) {
                                case 0:
                                    // Only a successful send starts the countdown, which leaves
                                    // the code button disabled; every other branch re-enables it
                                    // at once.
                                    smsCountDown();
                                    CustomToast.createToast(URegisterActivity.this, "验证码已发送!", CustomToast.TOAST_SUCCESS).show();
                                    pDialog.dismiss();
                                    break;
                                case 6: // 今日短信发送已超过3次
                                    CustomToast.createToast(URegisterActivity.this, "今日验证码已发送超过3次,已超过当日发送最大数量,请明天重试!", CustomToast.TOAST_FAIL).show();
                                    setCodeButton(true);
                                    pDialog.dismiss();
                                    break;
                                case 2: // 手机号已注册
                                    CustomToast.createToast(URegisterActivity.this, "手机号已注册,请直接登陆!", CustomToast.TOAST_FAIL).show();
                                    setCodeButton(true);
                                    pDialog.dismiss();
                                    break;
                                default:
                                    CustomToast.createToast(URegisterActivity.this, resultJson.optString("msg", "验证码发送失败!"), CustomToast.TOAST_FAIL).show();
                                    setCodeButton(true);
                                    pDialog.dismiss();
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            CustomToast.createToast(URegisterActivity.this, "验证码发送失败!", CustomToast.TOAST_FAIL).show();
                            setCodeButton(true);
                            pDialog.dismiss();
                        }
                    }
                }

                // Network or server errors are shown through BaseErrorCode and release the button
                // and the dialog.
                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    setCodeButton(true);
                    pDialog.dismiss();
                    BaseErrorCode.showErrorMsg(context, errorCode, errorMsg);
                }
            });

        }

    }

    /**
     * The counter is a one-element array so the anonymous tasks can change it. It starts at
     * BaseConfig.smsAuthCodeTime and drops by one each second: with a start of 60, the button
     * shows 59 after one second and goes back to its normal text, enabled, after sixty.
     */
    private void smsCountDown() {
        final int[] count = {BaseConfig.smsAuthCodeTime};

        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's background thread, so the button update is posted
                // to the UI thread, where Android requires view changes to happen.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        count[0]--;
                        codeBtn.setText(count[0] + "秒后重新发送");
                        // Uses <= so the countdown still stops if the start value is zero or
                        // negative, and cancelling the timer ends the repeating schedule.
                        if (count[0] <= 0) {
                            codeBtn.setText("获取验证码");
                            setCodeButton(true);
                            timer.cancel();
                        }
                    }
                });
            }
        };
        // First tick after one second, then one tick every second.
        timer.schedule(task, 1000, 1000);
    }

    /**
     * After any edit to the four watched fields, the register button is enabled and styled dark
     * only when all four are non-empty, and greyed out and disabled otherwise.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                if (!TextUtils.isEmpty(codeTxt.getText().toString())
                        && !TextUtils.isEmpty(mUser.getText().toString())
                        && !TextUtils.isEmpty(loginPasswordEdit.getText().toString())
                        && !TextUtils.isEmpty(txtNickName.getText().toString())) {
                    registerTxt.setBackgroundResource(R.drawable.u_style_black_corner);
                    registerTxt.setEnabled(true);
                } else {
                    registerTxt.setBackgroundResource(R.drawable.gray_round_button);
                    registerTxt.setEnabled(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                registerTxt.setBackgroundResource(R.drawable.gray_round_button);
                registerTxt.setEnabled(false);
            }
        }
    };

    /**
     * Logs in with the credentials that were just registered. It reads the user from the
     * response's "info" JSON via Gson, attaches the token, updates the cart count, stores the
     * user, broadcasts the login and closes the screen.
     */
    private void loginWithPassword(String username, String password) {
        BaseHttpClient.loginCheck(username, password, new OnJsonResultListener<String>() {
            @Override
            public void onSuccess(String jsonObject) {
                // A null response is ignored, so nothing further happens on this path.
                if (jsonObject != null) {
                    try {
                        JSONObject jObj = new JSONObject(jsonObject);
                        // getString throws when "info" is absent, which sends control to the catch
                        // below.
                        String infoStr = jObj.getString("info");
                        UserVo userVo = new Gson().fromJson(infoStr, UserVo.class);
                        // A missing token becomes an empty string, never null.
                        String token = TextUtils.isEmpty(jObj.optString("token")) ? "" : jObj.optString("token");
                        // If cartNumber is absent, the count kept in BaseConfig stays unchanged.
                        BaseConfig.SHOPPING_CART_NUM = jObj.optInt("cartNumber", BaseConfig.SHOPPING_CART_NUM); // 购物车数量
                        userVo.unico_token = token;
                        pDialog.dismiss();
                        // The user is stored before the event is posted and the screen finishes,
                        // so the broadcast follows the save.
                        UserProxy.saveUserVo(userVo);
                        EventBus.getDefault().post(new LoginSuccessEvent(true, true));
                        finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                pDialog.dismiss();
                BaseErrorCode.showErrorMsg(URegisterActivity.this, errorCode, errorMsg);
            }
        });
    }

    /**
     * Copies the flag directly onto the code button's enabled state.
     */
    private void setCodeButton(boolean status) {
        if (status) {
            codeBtn.setEnabled(true);
        } else {
            codeBtn.setEnabled(false);
        }
    }

    /**
     * Counts the nickname length in the units that onRegister compares with 16: each Chinese
     * character counts 2 and any other character counts 1. For example, "小明abc" gives 2+2+1+1+1 =
     * 7, and null or empty input gives 0.
     */
    private int getNickNameLength(String nickName) {
        int length = 0;
        if (!TextUtils.isEmpty(nickName)) {
            char[] chars = nickName.toCharArray();
            for (char c : chars) {
                if (CommonUtil.isChineseChar(String.valueOf(c))) length += 2;
                else length++;
            }
        }
        return length;
    }
}
