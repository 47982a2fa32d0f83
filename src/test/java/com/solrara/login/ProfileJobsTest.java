/*
 * Covers editing the logged-in user's profile. Each test logs in with loadConfigAndLogin, opens
 * UserSettingActivity through the proxy and waits until AddressManager holds the province list. It
 * then changes one field and checks both the server's record for user 1001 and what the profile
 * screen shows. Text fields go through editAndReturn, which saves on the field's own edit screen
 * and then resumes the profile screen so it redraws. Gender, birthday and region are set in
 * dialogs reached through ShadowDialog and clickInDialog, and the avatar path feeds the picker and
 * crop results back through ShadowActivity.
 */
package com.solrara.login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.solrara.common.BaseConfig;
import com.solrara.common.manager.AddressManager;
import com.solrara.login.activity.ULoginActivity;
import com.solrara.login.activity.user.ActMobilePhone;
import com.solrara.login.activity.user.ActNicknameModify;
import com.solrara.login.activity.user.ActUserRealName;
import com.solrara.login.activity.user.ChangPassWordActivity;
import com.solrara.login.activity.user.UserSettingActivity;
import com.solrara.news.activity.MainActivity;
import com.solrara.stubserver.Seed;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.security.MessageDigest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ProfileJobsTest extends LoginTestSupport {

    private UserSettingActivity profile() {
        loadConfigAndLogin();
        LoginActivityProxy.gotoUserSettingActivity(host);
        UserSettingActivity a = next(host, UserSettingActivity.class);
        // The region dialog and the address row depend on the province tree from the server, so
        // every test waits for it before touching the screen.
        waitFor(() -> !AddressManager.getInstance().getProvinceList().isEmpty());
        return a;
    }

    @Test
    public void avatarPickedCroppedUploadedAndSaved() throws Exception {
        byte[] bytes = uploadAvatar(profile());
        // The server is expected to key the upload by the lowercase hex SHA-1 of its bytes; each
        // digest byte becomes two hex digits, so a byte 0x0f appends "0f".
        StringBuilder hash = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(bytes)) {
            hash.append(String.format("%02x", b));
        }
        assertArrayEquals(bytes, server.file(hash.toString()));
        // The stored photo is QINIU_DOMAIN followed directly by that hex hash.
        assertEquals(BaseConfig.QINIU_DOMAIN + hash, server.user("1001").photo);
    }

    /** Picks a photo for the avatar, crops it and waits for the upload; gives the cropped bytes. */
    private byte[] uploadAvatar(UserSettingActivity a) throws Exception {
        click(a, R.id.head_click);
        ListView items = ShadowAlertDialog.getLatestAlertDialog().getListView();
        // Entry 1 of the avatar choice dialog is the one that starts a picker for result; the next
        // line would get null if it started nothing.
        items.getAdapter().getView(1, null, items).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        File photo = new File(a.getCacheDir(), "photo.jpg");
        // photo.jpg is never written; only its Uri is handed back as the picked image, and the
        // crop request that follows is built from it.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Receiving the pick result makes the screen start a crop for result, and that request's
        // EXTRA_OUTPUT names the file the screen reads afterwards.
        ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        // the crop screen writes the cropped picture where it was asked to
        byte[] bytes = {(byte) 0xff, (byte) 0xd8, 1, 2, 3, 4};
        // The same array is written to the crop output and returned, so the caller can compare the
        // server's stored bytes and hash against exactly what was uploaded.
        Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream o = new FileOutputStream(out.getPath())) {
            o.write(bytes);
        }
        // The crop result Intent is empty because the screen reads the cropped picture from the
        // output file it chose, not from the result data.
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        waitFor(() -> "头像上传成功".equals(toast()));
        return bytes;
    }

    @Test
    public void nicknameSavedAndShownOnReturn() {
        UserSettingActivity a = profile();
        editAndReturn(a, R.id.nickname_click, ActNicknameModify.class, R.id.et_nickname_modify, "大明");
        assertEquals("大明", server.user("1001").nickName);
        assertEquals("大明", text(a, R.id.nameTxt));
    }

    @Test
    public void genderChosenInDialogIsSaved() throws Exception {
        UserSettingActivity a = profile();
        click(a, R.id.sex_click);
        // The female choice is selected in the dialog first, and the dialog's confirm button then
        // sends it.
        ShadowDialog.getLatestDialog().findViewById(R.id.womanlly).performClick();
        clickInDialog("确定");
        waitFor(() -> "性别修改成功".equals(toast()));
        assertEquals("女", server.user("1001").sex);
        assertEquals("女", text(a, R.id.sexTxt));
        // a new avatar afterwards redraws the screen with the gender kept
        uploadAvatar(a);
        assertEquals("女", text(a, R.id.sexTxt));
    }

    @Test
    public void birthdayConfirmedOnceThenLocked() {
        UserSettingActivity a = profile();
        click(a, R.id.birthday_click);
        // Two confirmations are needed: the first confirms the date as the picker shows it, and
        // the second confirms again before sending; the untouched date is saved as 1990-01-01.
        clickInDialog("确定");
        clickInDialog("确定");
        waitFor(() -> "生日设置成功".equals(toast()));
        assertEquals("1990-01-01", server.user("1001").birthday);
        // Once set, the birthday row hides its arrow, marking it as no longer editable.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.birthday_arrow).getVisibility());
    }

    @Test
    public void mobileSavedAndShownMasked() {
        UserSettingActivity a = profile();
        editAndReturn(a, R.id.mobilephone_click, ActMobilePhone.class, R.id.user_phone, "13700000007");
        assertEquals("13700000007", server.user("1001").phone);
        // The screen masks the middle four digits: 13700000007 is shown as 137****0007.
        assertEquals("137****0007", text(a, R.id.mobilePhoneTxt));
    }

    @Test
    public void regionFromServerTreeIsSaved() {
        UserSettingActivity a = profile();
        click(a, R.id.address_click);
        // the picker starts at the stored region 广东省-深圳市-南山区; the user turns the county wheel
        ((NumberPicker) ShadowDialog.getLatestDialog().findViewById(R.id.widget_picker_county)).setValue(1);
        clickInDialog("确定");
        waitFor(() -> "地址更新成功".equals(toast()));
        Seed.User u = server.user("1001");
        assertEquals("广东省 深圳市 福田区", u.province + " " + u.city + " " + u.county);
        // The server keeps province, city and county as three fields, while the screen joins them
        // with hyphens.
        assertEquals("广东省-深圳市-福田区", text(a, R.id.addressTxt));
    }

    @Test
    public void realNameSavedAndShownOnReturn() {
        UserSettingActivity a = profile();
        editAndReturn(a, R.id.realname_click, ActUserRealName.class, R.id.et_nickname_modify, "王小明");
        assertEquals("王小明", server.user("1001").realName);
        assertEquals("王小明", text(a, R.id.realNameTxt));
    }

    @Test
    public void changedPasswordWorksOnNextLogin() {
        UserSettingActivity a = profile();
        open(MainActivity.class, null);
        click(a, R.id.password_click);
        final ChangPassWordActivity c = next(a, ChangPassWordActivity.class);
        type(c, R.id.ed_old_password, "123456");
        type(c, R.id.ed_new_password, "654321");
        type(c, R.id.ed_comfirm_password, "654321");
        click(c, R.id.btn_done);
        // The change screen finishes on success and starts the login screen, where the new
        // password must work against the server.
        waitFor(c::isFinishing);
        assertEquals("密码修改成功", toast());
        final ULoginActivity login = next(c, ULoginActivity.class);
        type(login, R.id.txtAcc, "13800000001");
        type(login, R.id.txtPwd, "654321");
        click(login, R.id.btnLogin);
        waitFor(login::isFinishing);
    }

    @Test
    public void profileChecksRefuseBadInputBeforeAnyRequest() {
        loadConfigAndLogin();
        ActNicknameModify n = open(ActNicknameModify.class, null);
        click(n, R.id.widget_title_action_txt);
        assertEquals("昵称不能为空", toast());
        // Nine characters trip the 16-character limit, so each Chinese character must count for
        // more than one toward it.
        type(n, R.id.et_nickname_modify, "一二三四五六七八九");
        click(n, R.id.widget_title_action_txt);
        assertEquals("昵称不能超过16个字符", toast());
        // The phone extra supplies the current number; the ten-digit 1380000001 is refused as
        // malformed.
        ActMobilePhone m = open(ActMobilePhone.class, new Intent().putExtra("phone", "13800000001"));
        type(m, R.id.user_phone, "1380000001");
        click(m, R.id.widget_title_action_txt);
        assertEquals("请输入正确的手机号码", toast());
        ActUserRealName r = open(ActUserRealName.class, null);
        // A name containing a digit is refused locally before any request.
        type(r, R.id.et_nickname_modify, "Tom2");
        click(r, R.id.widget_title_action_txt);
        assertEquals("请输入中英文的姓名", toast());
    }

    @Test
    public void wrongOldPasswordShowsServerMessage() {
        loadConfigAndLogin();
        final ChangPassWordActivity c = open(ChangPassWordActivity.class, null);
        type(c, R.id.ed_old_password, "000000");
        type(c, R.id.ed_new_password, "654321");
        type(c, R.id.ed_comfirm_password, "654321");
        click(c, R.id.btn_done);
        // A failed reply re-enables the done button, and the server's password stays at 123456.
        waitFor(() -> c.findViewById(R.id.btn_done).isEnabled());
        assertEquals("原密码错误", toast());
        assertEquals("123456", server.user("1001").password);
    }

    /** Opens a profile row's edit screen, types the value, saves it there and returns. */
    private void editAndReturn(UserSettingActivity a, int row, Class<? extends Activity> screen, int field,
            String value) {
        // Opens the edit screen for the given row. The value is typed into the field and saved
        // with the title bar action. Once that screen finishes, returnTo resumes the profile
        // screen so it reloads and shows the new value.
        click(a, row);
        final Activity edit = next(a, screen);
        type(edit, field, value);
        click(edit, R.id.widget_title_action_txt);
        waitFor(edit::isFinishing);
        returnTo(a);
    }
}
