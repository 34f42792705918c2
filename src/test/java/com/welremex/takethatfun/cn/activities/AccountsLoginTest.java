/*
 * Drives login and the user centre from the home screen. loginPage walks from home through the
 * user button and the user centre's avatar to the login screen. It returns the first fragment with
 * its check box ticked, and it hands the user centre back through a one-element array so tests can
 * inspect it after login. Tests then wait with runUntil on toasts, finishing screens and view
 * states, and check the saved settings and the session bean.
 */
package com.welremex.takethatfun.cn.activities;

import static com.welremex.takethatfun.cn.AccountsTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fm.commons.logic.BeanFactory;
import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.activities.vedit.VideoEditKit;
import com.welremex.takethatfun.cn.domain.User;
import com.welremex.takethatfun.cn.fragment.LoginNoPasswordFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.guide.LicenseConfig;
import app.guide.SettingsStore;
import app.guide.UserSession;
import crmapi.stub.TestPayments;

/** From home: SMS-code login, third-party login, the user centre (badge from a paid order, rows, logout). */
@RunWith(RobolectricTestRunner.class)
public class AccountsLoginTest {
    UserSession session;

    @BeforeClass
    public static void server() throws Exception {
        startServer();
    }

    @Before
    public void setUp() {
        reset();
        session = BeanFactory.getBean(UserSession.class);
    }

    /** Home -> user button -> user centre -> header -> login page 0 (the SMS-code fragment). */
    private LoginNoPasswordFragment loginPage(UserViewActivity[] user) throws Exception {
        NewHomeViewActivity home = home();
        // No idle is needed after this click because next idles after building the user centre.
        home.findViewById(R.id.btn_user).performClick();
        user[0] = next(home, UserViewActivity.class);
        // Logged out, the name field shows the login prompt.
        assertEquals("立即登录", user[0].nameText.getText().toString());
        VideoEditKit.touch(user[0].avatarLabel);
        LoginMainViewActivity login = next(user[0], LoginMainViewActivity.class);
        LoginNoPasswordFragment page = (LoginNoPasswordFragment) login.getSupportFragmentManager().getFragments().get(0);
        page.btnCheck.setChecked(true);
        return page;
    }

    @Test
    public void smsCodeLogin() throws Exception {
        // A one-element array lets loginPage fill in the user centre and the lambdas below read
        // it.
        UserViewActivity[] user = new UserViewActivity[1];
        LoginNoPasswordFragment page = loginPage(user);
        String phone = "13900000001";
        page.phoneInput.setText(phone);
        click(page.btnSms);
        // String.valueOf turns a missing toast into "null", so the comparison fails and polling
        // goes on instead of throwing.
        runUntil(() -> "验证码发送成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000);
        // The code is taken from the server's record for this phone, so it is exactly the one the
        // server issued.
        page.smsInput.setText(server.lastCode(phone));
        click(page.btnLogin);
        Activity login = page.getActivity();
        // The login screen finishing marks the end of the login; the session and settings are
        // checked only after it.
        runUntil(login::isFinishing, 10000);
        assertEquals(phone, session.getUser().getPhone());
        // The saved user id and auto-login flag are what a later start relies on.
        assertEquals(session.getUser().getUserId(), SettingsStore.getLoginUserId());
        assertTrue(SettingsStore.isAutoLogin());
        // event 502 refreshes the user centre; no order is paid, so no VIP
        assertEquals(phone, user[0].nameText.getText().toString());
        assertEquals(View.VISIBLE, user[0].btnLogout.getVisibility());
        runUntil(() -> user[0].vipState.getVisibility() == View.VISIBLE, 10000); // after /getVipKey
        // The background must come from the closed VIP icon.
        assertEquals(R.drawable.icon_vip_close, shadowOf(user[0].vipState.getBackground()).getCreatedFromResId());
    }

    @Test
    public void thirdPartyLoginEndsInTheAppsNotice() throws Exception {
        LoginNoPasswordFragment page = loginPage(new UserViewActivity[1]);
        for (int id : new int[]{R.id.wechat_login, R.id.qq_login, R.id.sina_login}) {
            // Clearing the toasts before each button means the check sees only the toast from this
            // click.
            ShadowToast.reset();
            click(page.getView().findViewById(id));
            assertEquals("授权失败,请检查是否安装应用软件以及是否允许授权,稍后请重试！", ShadowToast.getTextOfLatestToast());
        }
        // None of the three buttons may leave anyone logged in.
        assertFalse(session.isLoggedIn());
    }

    @Test
    public void userCentreBadgeRowsAndLogout() throws Exception {
        User me = smsLogin("13900000002");
        String entNo = order(me, 2, 60);
        NewHomeViewActivity home = home();
        home.findViewById(R.id.btn_user).performClick();
        UserViewActivity user = next(home, UserViewActivity.class);
        assertEquals("（ID:" + me.getUserId() + "）", user.userIdText.getText().toString());
        assertEquals("手机号: 13900000002", user.phoneText.getText().toString());
        // The VIP order is still unpaid, so the badge starts closed.
        assertEquals(R.drawable.icon_vip_close, shadowOf(user.vipState.getBackground()).getCreatedFromResId());

        assertTrue(TestPayments.markOrderPaid(server, entNo));
        LicenseConfig license = BeanFactory.getBean(LicenseConfig.class);
        // Event 503 is sent to the user centre directly, and the switch is awaited through the
        // license check.
        user.onActionUpdate(new com.fm.commons.event.ActionEvent(503));
        runUntil(() -> license.checkUserId(me.getUserId()), 10000);
        assertEquals(R.drawable.icon_vip_open, shadowOf(user.vipState.getBackground()).getCreatedFromResId());
        assertEquals(View.VISIBLE, user.vipTimeText.getVisibility());

        // rows and screens are parallel arrays: a click on rows[i] must start screens[i]. Only the
        // started intent is checked; the screen is not built.
        int[] rows = {R.id.account_center_label, R.id.manager_label, R.id.trade_label, R.id.invite_label, R.id.delete_label,
                R.id.service_label, R.id.privacy_label, R.id.feedback_label, R.id.setting_label, R.id.permission_mgr_label, R.id.personal_ad_label};
        Class<?>[] screens = {SecCenterViewActivity.class, ManagerViewActivity.class, TradeViewActivity.class, InviteViewActivity.class,
                AccountDeleteInfoViewActivity.class, PrivacyDetailsViewActivity.class, PrivacyHtmlViewActivity.class, FeedBackViewActivity.class,
                SettingViewActivity.class, PermissionMgrActivity.class, PersonalAdSettingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(user.findViewById(rows[i]));
            Intent started = shadowOf(user).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }

        click(user.btnLogout);
        // Logout may complete asynchronously, so the test polls the session before checking the
        // cleared views.
        runUntil(() -> !session.isLoggedIn(), 5000);
        assertEquals("立即登录", user.nameText.getText().toString());
        assertEquals(View.GONE, user.btnLogout.getVisibility());
        assertEquals(View.GONE, user.vipState.getVisibility());
        assertFalse(SettingsStore.isAutoLogin()); // a next start (BaseService) does not log in again
    }
}
