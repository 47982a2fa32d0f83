/*
 * Drives the login-package screens from end to end against the server the tests run with. Each
 * test opens the login, register or password-recovery screen, either through LoginActivityProxy
 * from the host or directly. It then types into fields by id, clicks, and waits for the
 * asynchronous reply before checking the toast, whether the screen finished, the UserVo stored
 * through BaseDbHelper and the server's own records. Tests that expect a request call loadConfig
 * first. The base class closes every screen opened here after each test.
 */
package com.solrara.login;

import android.view.View;

import com.solrara.common.BaseDbHelper;
import com.solrara.common.vo.UserVo;
import com.solrara.login.activity.ActProtocol;
import com.solrara.login.activity.UFindPassWordActivity;
import com.solrara.login.activity.ULoginActivity;
import com.solrara.login.activity.URegisterActivity;
import com.solrara.stubserver.Seed;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LoginJobsTest extends LoginTestSupport {

    /**
     * loadConfig must run before the proxy starts the login screen, and next then builds
     * ULoginActivity from the Intent the host started; if nothing was started, the assertion
     * inside next fails.
     */
    private ULoginActivity loginScreen() {
        loadConfig();
        LoginActivityProxy.openLogin(host);
        return next(host, ULoginActivity.class);
    }

    /**
     * The app keeps a single stored UserVo for the logged-in user, so null here means nobody is
     * logged in, which the failure tests assert.
     */
    private static UserVo storedUser() {
        return (UserVo) BaseDbHelper.getInstall().getVo(UserVo.class, UserVo.class);
    }

    @Test
    public void passwordLoginStoresUserAndCloses() {
        final ULoginActivity a = loginScreen();
        type(a, R.id.txtAcc, "13800000001");
        type(a, R.id.txtPwd, "123456");
        click(a, R.id.btnLogin);
        // The login reply is asynchronous, so the screen finishing is the signal that the request
        // completed and the user was stored.
        waitFor(() -> a.isFinishing());
        // 1001 is the id the server's seed gives account 13800000001, the same user the profile
        // tests read as server.user("1001").
        assertEquals("1001", storedUser().getUserId());
        assertEquals("登录成功", toast());
    }

    @Test
    public void wrongPasswordShowsMessageAndStays() {
        final ULoginActivity a = loginScreen();
        type(a, R.id.txtAcc, "13800000001");
        type(a, R.id.txtPwd, "wrong1");
        click(a, R.id.btnLogin);
        // A failed reply re-enables the login button, so its enabled state marks the point where
        // the error toast has been shown while the screen stays open.
        waitFor(() -> a.findViewById(R.id.btnLogin).isEnabled());
        assertEquals("账号或密码错误!", toast());
        assertFalse(a.isFinishing());
        assertNull(storedUser());
    }

    @Test
    public void emptyOrMalformedAccountRefusedBeforeRequest() {
        ULoginActivity a = loginScreen();
        type(a, R.id.txtPwd, "123456");
        click(a, R.id.btnLogin);
        assertEquals("请输入手机号", toast());
        // Ten digits, one short of a mobile number, passes the empty check but fails the format
        // check, so the second toast differs from the first.
        type(a, R.id.txtAcc, "1380000000");
        click(a, R.id.btnLogin);
        assertEquals("账号不正确", toast());
        // the button is disabled only once a request goes out
        assertTrue(a.findViewById(R.id.btnLogin).isEnabled());
    }

    @Test
    public void weChatAndQqRunTheAppsUnavailableAndCancelBranches() {
        ULoginActivity a = loginScreen();
        // The expected toast is the not-installed message, so the WeChat branch answers at once;
        // the QQ branch is asynchronous, so the test waits for its button to be enabled again
        // before reading the cancel toast.
        click(a, R.id.image_weixin);
        assertEquals("未安装微信客户端", toast());
        View qq = a.findViewById(R.id.image_qq);
        qq.performClick();
        waitFor(() -> qq.isEnabled());
        assertEquals("已取消登录", toast());
        assertNull(storedUser());
    }

    @Test
    public void registerWithSmsCodeCreatesAccountAndLogsIn() {
        final ULoginActivity login = loginScreen();
        click(login, R.id.btnReg);
        final URegisterActivity a = next(login, URegisterActivity.class);
        type(a, R.id.login_user_edit, "13900000009");
        click(a, R.id.codeBtn);
        // Only the server knows the code it sent, so the test waits until the server has recorded
        // one for this number and then types that same code back.
        waitFor(() -> server.smsCode("13900000009") != null);
        type(a, R.id.codeTxt, server.smsCode("13900000009"));
        type(a, R.id.txtNickName, "新人");
        type(a, R.id.loginPasswordEdit, "pass1234");
        click(a, R.id.registerTxt);
        // A completed registration closes the register screen and also the login screen that
        // opened it.
        waitFor(() -> a.isFinishing() && login.isFinishing());
        Seed.User u = server.userByMobile("13900000009");
        assertEquals("新人", u.nickName);
        assertEquals(u.id, storedUser().getUserId());
    }

    @Test
    public void registeredMobileIsRefused() {
        // This screen is opened without the proxy, and loadConfig runs after the screen is up but
        // before the code request that needs it.
        URegisterActivity a = open(URegisterActivity.class, null);
        loadConfig();
        type(a, R.id.login_user_edit, "13800000002");
        final View codeBtn = a.findViewById(R.id.codeBtn);
        codeBtn.performClick();
        waitFor(() -> codeBtn.isEnabled());
        assertEquals("手机号已注册,请直接登陆!", toast());
        // The refusal happens before any SMS is sent, so the server holds no code for the
        // already-registered number.
        assertNull(server.smsCode("13800000002"));
    }

    @Test
    public void agreementOpensFromRegister() {
        URegisterActivity a = open(URegisterActivity.class, null);
        click(a, R.id.txtLink);
        ActProtocol p = next(a, ActProtocol.class);
        assertEquals(a.getString(R.string.txt_mobilereg_protocol_text),
                text(p, R.id.txtProtocol));
    }

    @Test
    public void retrievePasswordBySmsCode() {
        ULoginActivity login = loginScreen();
        click(login, R.id.btnFindPassword);
        final UFindPassWordActivity a = next(login, UFindPassWordActivity.class);
        type(a, R.id.login_user_edit, "13800000003");
        click(a, R.id.codeBtn);
        waitFor(() -> server.smsCode("13800000003") != null);
        type(a, R.id.codeTxt, server.smsCode("13800000003"));
        click(a, R.id.registerTxt);
        waitFor(() -> a.isFinishing());
        // On success the recovery screen finishes and starts the login screen; next fails if that
        // Intent is missing.
        next(a, ULoginActivity.class);
        // The seeded password for this account is 888888, as wrongCodeIsRefusedByServer asserts.
        // Recovery must replace it and send the new password inside the SMS text.
        String password = server.userByMobile("13800000003").password;
        assertNotEquals("888888", password);
        assertTrue(server.lastSms("13800000003").contains(password));
    }

    @Test
    public void registerChecksRefuseBadInputBeforeAnyRequest() {
        URegisterActivity a = open(URegisterActivity.class, null);
        type(a, R.id.login_user_edit, "13900000009");
        type(a, R.id.txtNickName, "新人");
        // The order of checks is shown by the toasts: the Chinese characters in the password are
        // refused first, and once the password is fixed, the three-digit code is refused. The
        // submit button stays enabled because no request went out.
        type(a, R.id.codeTxt, "123");
        type(a, R.id.loginPasswordEdit, "pass中文1");
        click(a, R.id.registerTxt);
        assertEquals("密码不能有中文!", toast());
        type(a, R.id.loginPasswordEdit, "pass1234");
        click(a, R.id.registerTxt);
        assertEquals("请输入正确的验证码", toast());
        assertTrue(a.findViewById(R.id.registerTxt).isEnabled());
    }

    @Test
    public void wrongCodeIsRefusedByServer() {
        loadConfig();
        final UFindPassWordActivity a = open(UFindPassWordActivity.class, null);
        type(a, R.id.login_user_edit, "13800000003");
        // 0000 passes the screen's own checks, so the refusal comes from the server, and the
        // stored password stays at its seeded value.
        type(a, R.id.codeTxt, "0000");
        final View submit = a.findViewById(R.id.registerTxt);
        submit.performClick();
        waitFor(submit::isEnabled);
        assertEquals("验证码错误", toast());
        assertEquals("888888", server.userByMobile("13800000003").password);
    }
}
