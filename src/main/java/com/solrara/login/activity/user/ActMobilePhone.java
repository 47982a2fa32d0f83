/*
 * Lets the user edit their phone number and save it to the server. onCreate loads the layout, then
 * init fills the field from the "phone" intent extra and wires a clear button whose visibility
 * follows the text, and intTopBar adds a save action that runs saveMobilePhone. Saving checks the
 * input for empty, unchanged and bad format before sending a profile update. On success it stores
 * the number locally, posts a refresh event and closes the screen.
 */
package com.solrara.login.activity.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.solrara.common.BaseHttpClient;
import com.solrara.common.base.BaseActivity;
import com.solrara.common.dialog.LoadingDialog;
import com.solrara.common.event.MineTabRefreshEvent;
import com.solrara.common.handler.OnJsonResultListener;
import com.solrara.common.interfaces.IInt;
import com.solrara.common.proxy.UserProxy;
import com.solrara.common.util.CommonUtil;
import com.solrara.common.widget.CustomToast;
import com.solrara.common.widget.TopTitleBarView;
import com.solrara.login.R;

import de.greenrobot.event.EventBus;

public class ActMobilePhone extends BaseActivity implements IInt {

    private TopTitleBarView titleBarView;
    private EditText user_phone;

    /**
     * Number passed in by the caller; saveMobilePhone compares against it to skip a request when
     * nothing changed, and it is null when the extra is absent.
     */
    private String mobile;
    private LoadingDialog pDialog;
    private View clearImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.u_modify_mobilephone_view);
        // Both calls look up views, so they must follow setContentView.
        init();
        intTopBar();
    }

    @Override
    public void intTopBar() {
        titleBarView = (TopTitleBarView) findViewById(R.id.ll_title_bar);
        titleBarView.showActionBtn1(View.GONE);
        titleBarView.showActionBtn0(View.GONE);
        titleBarView.showBack(View.VISIBLE);
        titleBarView.setTtileTxt("修改手机号");
        titleBarView.setActionTxt(getString(R.string.save_text), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveMobilePhone();
            }
        });
        
        
        // Prepares the dialog that saveMobilePhone shows before the request and closes in both
        // callbacks.
        createLoadingDialog(getString(R.string.txt_data_upload), true);
    }

    @Override
    public void init() {
        user_phone = (EditText) findViewById(R.id.user_phone);

        mobile = getIntent().getStringExtra("phone");
        user_phone.setText(mobile);

        clearImage = findViewById(R.id.iv_clear);

        // Sets the starting visibility from the prefilled number, because the watcher is only
        // attached afterwards and never sees this first setText.
        clearImage.setVisibility(CommonUtil.isNull(mobile) ? View.GONE : View.VISIBLE);
        clearImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                user_phone.setText("");
            }
        });
        user_phone.addTextChangedListener(new MyTextWatcher());
        
        
        // Puts the cursor after the prefilled number so typing continues at its end.
        Selection.setSelection(user_phone.getText(), user_phone.length());
        
    }

    class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Also fires for the clear button's setText(""), which hides the button again.
            clearImage.setVisibility(CommonUtil.isNull(s.toString()) ? View.GONE : View.VISIBLE);

        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }

    private void saveMobilePhone() {

        // Trimmed so surrounding spaces neither fail the checks nor get sent.
        final String phone = user_phone.getText().toString().trim();

        if (CommonUtil.isNull(phone)) {
            CustomToast.createToast(ActMobilePhone.this, "请输入手机号", CustomToast.TOAST_WARNING).show();
            return;
        }

        // An unchanged number returns silently: no toast, no request, and the screen stays open.
        if (phone.equals(mobile)) {
            return;
        }
        
        if (!CommonUtil.phoneFormat(phone)) {
            CustomToast.createToast(ActMobilePhone.this, getResources().getString(R.string.receiving_phone_err2), CustomToast.TOAST_WARNING).show();
            return;
        } 
  
        showLoadingDialog();
        // Every profile field except the fifth argument, the phone number, is passed as null.
        BaseHttpClient.userUpdateProfileNew(null, null, null, null, phone, null, null, null, null, null, null,
                new OnJsonResultListener<String>() {

                    @Override
                    public void onSuccess(String vo) {
                        closeLoadingDialog();
                        CustomToast.createToast(ActMobilePhone.this, "修改成功", CustomToast.TOAST_SUCCESS).show();
                        // Stores the trimmed number that was sent, not the raw field text.
                        UserProxy.saveData2UserVo("update_mobilephone", phone);
                        EventBus.getDefault().post(new MineTabRefreshEvent("tab_collocation_published"));
                        finish();
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        closeLoadingDialog();
                       
                        // The server's message is ignored here; the dialog closes and the screen
                        // stays open for another try.
                        CustomToast.createToast(ActMobilePhone.this, "修改失败", CustomToast.TOAST_FAIL).show();
                    }
                });
    }

}
