/*
 * Runs a two-step password recovery screen. The user enters a phone number and requests a
 * verification code through getAuthCode, then submits the number and code through
 * onFindPasswordByPhone. Both steps check the phone locally with CommonUtil.phoneFormat before any
 * network call, show the shared pDialog while the request runs, and branch on the integer
 * "returncode" of the JSON reply, where 0 means success. A successful code request starts a
 * once-per-second countdown that keeps codeBtn disabled until it reaches zero. A successful
 * submission opens the login screen and closes this one.
 */
package com.solrara.login.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.devspark.appmsg.AppMsg;
import com.solrara.common.BaseConfig;
import com.solrara.common.BaseErrorCode;
import com.solrara.common.BaseHttpClient;
import com.solrara.common.base.BaseActivity;
import com.solrara.common.dialog.LoadingDialog;
import com.solrara.common.handler.OnJsonResultListener;
import com.solrara.common.interfaces.IInt;
import com.solrara.common.util.CommonUtil;
import com.solrara.common.widget.CustomToast;
import com.solrara.common.widget.TopTitleBarView;
import com.solrara.login.LoginActivityProxy;
import com.solrara.login.R;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view fields are bound in init, which onCreate calls after setContentView, so the listeners
 * and callbacks below can rely on them.
 */
public class UFindPassWordActivity extends BaseActivity implements IInt{

    /**
     * Both requests share this one dialog, and each of their result branches dismisses it.
     */
    private LoadingDialog pDialog;
    private EditText mUser,codeTxt;
    private String userId;
    /**
     * Holds this activity so the click handlers can cast it back to Activity for AppMsg.
     */
    private Context context;
    /**
     * A new Timer is created for each successful code request, and its own task cancels it when
     * the countdown hits zero.
     */
    private Timer timer;
    /**
     * codeBtn requests a verification code; registerTxt submits the phone and code.
     */
    private Button codeBtn,registerTxt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context must be set before init runs, because the click handlers it installs read
        // context.
        context=this;
        setContentView(R.layout.u_find_pw_main);
        intTopBar();
        init();
    }
    @Override
    public void intTopBar() {
        TopTitleBarView toptitlebarview=(TopTitleBarView)findViewById(R.id.toptitlebarview);
        toptitlebarview.setTtileTxt(getString(R.string.u_retrieve_password));
        // Hides action button 0 of the title bar so only the title shows.
        toptitlebarview.showActionBtn0(View.GONE);
    }

    @Override
    public void init() {
        pDialog =new LoadingDialog(this, getString(R.string.app_data_loading));
        pDialog.setCancelable(true);

        mUser = (EditText) findViewById(R.id.login_user_edit);
        codeTxt=(EditText) findViewById(R.id.codeTxt);
        codeBtn=(Button) findViewById(R.id.codeBtn);
        registerTxt=(Button) findViewById(R.id.registerTxt);

        // Both fields share one watcher, so an edit to either one re-evaluates the pair together.
        codeTxt.addTextChangedListener(textWatcher);
        mUser.addTextChangedListener(textWatcher);

        registerTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabling before validation blocks a double submit; onFindPasswordByPhone
                // re-enables the button on each local validation failure and on each failed server
                // reply.
                registerTxt.setEnabled(false);
                onFindPasswordByPhone();
            }
        });

        codeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled up front, and each failing branch below turns it back on.
                setCodeButton(false);

                // The phone stays "" if getText returns null, so the empty check below also covers
                // that case.
                String phone = "";
                if (null != mUser.getText()) {
                    phone = mUser.getText().toString();
                }
                if ("".equals(phone)) {
                    setCodeButton(true);
                    AppMsg.makeText((Activity) context,
                            context.getResources().getString(R.string.txt_input_account),
                            AppMsg.STYLE_ALERT).show();
                }
                else if(!CommonUtil.phoneFormat(phone)){
                    setCodeButton(true);
                    AppMsg.makeText((Activity) context,
                            context.getResources().getString(R.string.txt_input_account_error),
                            AppMsg.STYLE_ALERT).show();
                }
                else {
                    // The button stays disabled through the request, and on success through the
                    // whole countdown.
                    setCodeButton(false);
                    pDialog.setTitleText("正在发送验证码...");
                    pDialog.show();
                    getAuthCode(phone);
                }
            }

        });
    }

    @Override
    public void onBackPressed() {
        // Back goes through onFinish, so the caller gets result code 1006 rather than the default
        // cancel result.
        onFinish();
    }


    private void onFindPasswordByPhone() {
        // The checks run in order: empty phone, then phone format, then code length; only the
        // first failure is reported.
        String code = codeTxt.getText().toString();
        String phone = mUser.getText().toString();

        if ("".equals(phone)) {
            registerTxt.setEnabled(true);
            AppMsg.makeText((Activity) context,
                    context.getResources().getString(R.string.txt_input_account),
                    AppMsg.STYLE_ALERT).show();
        }
        else if(!CommonUtil.phoneFormat(phone)){
            registerTxt.setEnabled(true);
            AppMsg.makeText((Activity) context,
                    context.getResources().getString(R.string.txt_input_account_error),
                    AppMsg.STYLE_ALERT).show();
        }else if (code.length() < 4) {
            registerTxt.setEnabled(true);
            AppMsg.makeText((Activity) context,
                    context.getResources().getString(R.string.txt_error_code),
                    AppMsg.STYLE_ALERT).show();
        } else {
            pDialog.setTitleText(getString(R.string.app_data_loading));
            pDialog.show();
            // Submits the phone and code together; the listener below handles both the parsed
            // reply and transport failures.
            BaseHttpClient.findPassword(phone, code, new OnJsonResultListener<String>() {
                @Override
                public void onSuccess(String vo) {
                    if(TextUtils.isEmpty(vo)){
                        CustomToast.createToast(UFindPassWordActivity.this, "验证码发送失败!", CustomToast.TOAST_FAIL).show();
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(vo);
                        // optInt accepts the code whether the JSON holds it as a number or a
                        // string.
                        switch (jsonObject.optInt("returncode", -1)) {
                            // Only returncode 0 counts as success; any other value, including -1
                            // when the key is missing, takes the default branch.
                            case 0:
                                CustomToast.createToast(UFindPassWordActivity.this, "短信已发送,请注意查收!", CustomToast.TOAST_SUCCESS).show();
                                pDialog.dismiss();
                                // The login screen is opened first, then finish removes this
                                // screen so back does not return to it.
                                LoginActivityProxy.openLogin(context);
                                finish();
                                break;
                            default:
                                CustomToast.createToast(UFindPassWordActivity.this, "验证码错误", CustomToast.TOAST_FAIL).show();
                                registerTxt.setEnabled(true);
                                pDialog.dismiss();
                                break;

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        CustomToast.createToast(UFindPassWordActivity.this, "找回密码失败", CustomToast.TOAST_FAIL).show();
                        registerTxt.setEnabled(true);
                        pDialog.dismiss();
                    }
                }


                @Override
                public void onFailure(int errorCode, String msg) {
                    // A transport failure also re-enables submission so the user can retry.
                    CustomToast.createToast(UFindPassWordActivity.this, "找回密码失败", CustomToast.TOAST_FAIL).show();
                    registerTxt.setEnabled(true);
                    pDialog.dismiss();
                }
            });
        }
    }
    /*获取验证码*/
    private void getAuthCode(String phone) {
        // Passes the phone and the fixed value "2" to getCode; the reply is parsed the same way as
        // in onFindPasswordByPhone.
        BaseHttpClient.getCode(phone, "2",new OnJsonResultListener<String>() {
            @Override
            public void onSuccess(String vo) {
                if(TextUtils.isEmpty(vo)){
                    CustomToast.createToast(UFindPassWordActivity.this, "验证码发送失败!", CustomToast.TOAST_FAIL).show();
                    return;
                }

                try {
                    JSONObject jsonObject=new JSONObject(vo);
                    // A returncode of 0 starts the countdown and keeps codeBtn disabled. Codes 2
                    // and 6 get fixed messages, and any other code shows the server's "msg" field.
                    // Every non-zero path re-enables codeBtn.
                    switch (jsonObject.optInt("returncode", -1)) {
                        case 0:
                            smsCountDown();
                            CustomToast.createToast(UFindPassWordActivity.this, "验证码已发送!", CustomToast.TOAST_SUCCESS).show();
                            pDialog.dismiss();
                            break;
                        case 2:
                            CustomToast.createToast(UFindPassWordActivity.this, "账号不存在", CustomToast.TOAST_FAIL).show();
                            setCodeButton(true);
                            pDialog.dismiss();
                            break;
                        case 6:
                            CustomToast.createToast(UFindPassWordActivity.this, "今日验证码已发送超过3次，已超过当日发送最大数量，请明天重试!", CustomToast.TOAST_FAIL).show();
                            setCodeButton(true);
                            pDialog.dismiss();
                            break;
                        default:
                            // optString gives an empty string when "msg" is absent, so the toast
                            // text may be blank.
                            CustomToast.createToast(UFindPassWordActivity.this, "" + jsonObject.optString("msg"), CustomToast.TOAST_FAIL).show();
                            setCodeButton(true);
                            pDialog.dismiss();
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CustomToast.createToast(UFindPassWordActivity.this, "验证码发送失败!", CustomToast.TOAST_FAIL).show();
                    setCodeButton(true);
                    pDialog.dismiss();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // The shared error mapping runs first and a generic toast follows, so two messages
                // can appear for one failure.
                BaseErrorCode.showErrorMsg(context, errorCode, msg);
                CustomToast.createToast(UFindPassWordActivity.this, "验证码发送失败!", CustomToast.TOAST_FAIL).show();
                setCodeButton(true);
                pDialog.dismiss();
            }
        });
    }
    private void smsCountDown() {
        // A one-element array lets the anonymous Runnable change a value captured from this
        // method. For example, if smsAuthCodeTime is 60, the first tick shows 59, and after 60
        // ticks the count reaches 0 and the button is reset.
        final int[] secondsLeft={BaseConfig.smsAuthCodeTime};
        timer=new Timer();
        TimerTask task =new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on a background thread, so the button updates are posted to the
                // UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        secondsLeft[0]--;
                        codeBtn.setText(secondsLeft[0] + "秒后重新发送");
                        // Using <= 0 rather than == 0 also ends the countdown at once if the
                        // configured time is 0 or negative.
                        if(secondsLeft[0]<=0){
                            codeBtn.setText("获取验证码");
                            setCodeButton(true);
                            // Cancelling stops further ticks; the next successful request replaces
                            // the timer field with a fresh Timer.
                            timer.cancel();
                        }
                    }
                });
            }
        };
        // The first tick comes after a one-second delay, then one follows every second.
        timer.schedule(task, 1000, 1000);
    }

    //点击取消
    private void onFinish(){
        // Sets result code 1006 for whichever activity started this one for a result, then closes
        // the screen.
        setResult(1006);
        finish();
    }

    /**
     * Sets codeBtn's enabled state to match the flag.
     */
    private void setCodeButton(boolean isEnable){
        if(isEnable){
            codeBtn.setEnabled(true);
        }else{
            codeBtn.setEnabled(false);
        }

    }
    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                // Text made only of spaces still counts as non-empty here, since nothing is
                // trimmed.
                if (!TextUtils.isEmpty(codeTxt.getText().toString()) &&
                        !TextUtils.isEmpty(mUser.getText().toString())
                        ) {

                    // The dark background marks the enabled state, and the gray one below marks
                    // the disabled state.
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
}
