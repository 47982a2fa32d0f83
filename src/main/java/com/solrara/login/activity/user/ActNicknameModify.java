/*
 * Lets the user edit their nickname and save it to the server. init fills the field from the
 * "key_name" extra and keeps a clear button visible only while there is text, and intTopBar adds a
 * save action that calls saveNickname2Sever. Saving checks the name for emptiness, a character
 * rule and a weighted length of at most 16 before sending a profile update. On success it stores
 * the name locally, posts a refresh event and finishes. Fields and the save method are protected
 * so a subclass can reuse the screen with its own title and save rules.
 */
package com.solrara.login.activity.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.solrara.common.BaseHttpClient;
import com.solrara.common.base.BaseActivity;
import com.solrara.common.event.MineTabRefreshEvent;
import com.solrara.common.handler.OnJsonResultListener;
import com.solrara.common.interfaces.IInt;
import com.solrara.common.proxy.UserProxy;
import com.solrara.common.util.CommonUtil;
import com.solrara.common.widget.CustomToast;
import com.solrara.common.widget.LimitEmojiEditText;
import com.solrara.common.widget.TopTitleBarView;
import com.solrara.login.R;

import de.greenrobot.event.EventBus;

public class ActNicknameModify extends BaseActivity implements IInt {
    
    /**
     * Protected so a subclass can change the title and hints after super.onCreate has set these.
     */
    protected TopTitleBarView titleBarView;
    
    protected LimitEmojiEditText editText;

    protected View           clearImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nickname_modify);
        
        // The save action set up in intTopBar calls saveNickname2Sever through dynamic dispatch,
        // so a subclass override replaces the save logic without rewiring the listener.
        init();
        intTopBar();
    }

    @Override
    public void intTopBar() {
        titleBarView = (TopTitleBarView) findViewById(R.id.ll_title_bar);
        titleBarView.showActionBtn1(View.GONE);
        titleBarView.showActionBtn0(View.GONE);
        titleBarView.showBack(View.VISIBLE);
        titleBarView.setTtileTxt(getString(R.string.string_nickname));
        titleBarView.setActionTxt(getString(R.string.save_text), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveNickname2Sever();
            }
        });

        createLoadingDialog(getString(R.string.txt_data_upload), true);
    }

    @Override
    public void init() {

        editText = (LimitEmojiEditText) findViewById(R.id.et_nickname_modify);
        
        String nickName = getIntent().getStringExtra("key_name");
        editText.setText(nickName);
        
        clearImage = findViewById(R.id.iv_clear);
        clearImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
            }
        });
        // Sets the starting visibility here, since the watcher is added afterwards and does not
        // see the initial setText.
        clearImage.setVisibility(CommonUtil.isNull(nickName) ? View.GONE : View.VISIBLE);

        editText.addTextChangedListener(new MyTextWatcher());
        
        
        // Moves the cursor to the end of the prefilled name.
        Selection.setSelection(editText.getText(), editText.length());
    }

    class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Keeps the clear button in step with the field, including after the clear button
            // empties it.
            clearImage.setVisibility(CommonUtil.isNull(s.toString()) ? View.GONE : View.VISIBLE);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Rules run in order (empty, character rule, weighted length), so the toast names the first
     * rule that fails and no request is sent.
     */
    protected void saveNickname2Sever() {
        final String newNickName = editText.getText().toString().trim();
        
        if (TextUtils.isEmpty(newNickName)) {
            CustomToast.createToast(this, getResources().getString(R.string.error_nickname_empty), CustomToast.TOAST_WARNING).show();
            return;
        } else if (!CommonUtil.isValidNickName(newNickName)) {
            CustomToast.createToast(this, getResources().getString(R.string.error_nickname_invalid), CustomToast.TOAST_WARNING).show();
            return;
        }
        // Example: "张三abc" weighs 2+2+1+1+1 = 7 and passes; nine Chinese characters weigh 18 and
        // are rejected.
        int nickNameLength = getNickNameLength(newNickName);
        if (nickNameLength > 16) {
            CustomToast.createToast(this, getResources().getString(R.string.error_nickname_length), CustomToast.TOAST_WARNING).show();
            return;
        }
        
        showLoadingDialog();
        // The nickname goes in the first argument; every other profile field is null.
        BaseHttpClient.userUpdateProfileNew(newNickName, null, null, null, null, null, null, null, null, null, null, new OnJsonResultListener<String>() {

            @Override
            public void onSuccess(String vo) {
                closeLoadingDialog();
                CustomToast.createToast(ActNicknameModify.this,getResources().getString(R.string.success_update_nickname), CustomToast.TOAST_SUCCESS).show();
                // Writes the field's current text to the locally held user data under this key.
                UserProxy.saveData2UserVo("MB.MasterOfDesigner.NickName", editText.getText().toString());
                EventBus.getDefault().post(new MineTabRefreshEvent("tab_collocation_published"));
                finish();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                closeLoadingDialog();
                // Shows the server's message when it has one, otherwise a fixed failure text.
                CustomToast.createToast(ActNicknameModify.this, CommonUtil.isNull(msg)?"昵称修改失败" : msg, CustomToast.TOAST_FAIL).show();
            }
        });
    }
    
    // Chinese characters count as two, all others as one
    protected int getNickNameLength(String nickName){
        // Counts each UTF-16 unit separately, so a character stored as a surrogate pair adds at
        // least two.
        if(TextUtils.isEmpty(nickName))    return 0;
        
        int length = 0;
        for( char tmp : nickName.toCharArray()){
            if(CommonUtil.isChineseChar(String.valueOf(tmp))){
                length+=2;
            }else{
                length+=1;
            }
        }
        
        return length;
    }
}
