/*
 * Reuses the nickname screen to edit the user's real name. onCreate lets the parent build the
 * layout, fields and save action, then retitles the bar and replaces both hints. The overridden
 * save method is what the parent's save button calls; it applies name rules with a weighted limit
 * of 12 and sends the value in the real-name slot of the profile update. Success stores the name
 * locally, posts the same refresh event and finishes.
 */
package com.solrara.login.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.solrara.common.BaseHttpClient;
import com.solrara.common.event.MineTabRefreshEvent;
import com.solrara.common.handler.OnJsonResultListener;
import com.solrara.common.proxy.UserProxy;
import com.solrara.common.util.CommonUtil;
import com.solrara.common.widget.CustomToast;
import com.solrara.login.R;

import de.greenrobot.event.EventBus;

public class ActUserRealName extends ActNicknameModify {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate, which sets titleBarView and editText through init and
        // intTopBar.
        titleBarView.setTtileTxt("真实姓名");
        editText.setHint("请输入新的真实姓名");
        TextView tvHint = (TextView)findViewById(R.id.tv_hint);
        tvHint.setText("请输入6个汉字或12个英文以内的姓名.");
    }
    
    @Override
    protected void saveNickname2Sever() {
        final String realName = editText.getText().toString().trim();
        
        if (TextUtils.isEmpty(realName)) {
            CustomToast.createToast(this, "请输入姓名", CustomToast.TOAST_WARNING).show();
            return;
        } else if (!CommonUtil.isValidReceiverName(realName)) {
            CustomToast.createToast(this, "请输入中英文的姓名", CustomToast.TOAST_WARNING).show();
            return;
        }
        // Reuses the parent's weighting: six Chinese characters weigh 12 and pass, seven weigh 14
        // and fail, twelve Latin letters weigh 12 and pass.
        int nameLength = getNickNameLength(realName);
        if (nameLength > 12) {
            CustomToast.createToast(this, "请输入6个汉字或12个英文以内的姓名", CustomToast.TOAST_WARNING).show();
            return;
        }
        
        showLoadingDialog();
        // The real name is the tenth argument; every other profile field is null.
        BaseHttpClient.userUpdateProfileNew(null, null, null, null, null, null, null, null, null, realName, null, new OnJsonResultListener<String>() {

            @Override
            public void onSuccess(String vo) {
                closeLoadingDialog();
                CustomToast.createToast(ActUserRealName.this, "保存成功", CustomToast.TOAST_SUCCESS).show();
                // Stores the trimmed name that was sent.
                UserProxy.saveData2UserVo("update_realname", realName);
                EventBus.getDefault().post(new MineTabRefreshEvent("tab_collocation_published"));
                finish();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                closeLoadingDialog();
                CustomToast.createToast(ActUserRealName.this, "保存失败", CustomToast.TOAST_FAIL).show();
            }
        });
    }
    
}
