/*
 * Covers the user-centre features that follow login: tipping from the home banner, invite codes
 * between two accounts, linked third-party accounts with phone binding, and account deletion. Each
 * test signs in with smsLogin and reaches its screen through home and the user centre, using row
 * for the centre's rows. It then checks toasts, dialogs and data read back from the server.
 * waitNotice polls until the latest toast shows the exact text. The server starts once for the
 * class, and app state is reset before each test.
 */
package com.welremex.takethatfun.cn.activities;

import static com.welremex.takethatfun.cn.AccountsTestSupport.*;
import static com.welremex.takethatfun.cn.activities.vedit.VideoEditKit.touch;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fm.commons.logic.BeanFactory;
import com.fm.commons.util.ResultUtil;
import com.google.gson.reflect.TypeToken;
import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.dialog.AccountDeleteDialog;
import com.welremex.takethatfun.cn.dialog.AccountHandleConfirmDialog;
import com.welremex.takethatfun.cn.dialog.InviteInputDialog;
import com.welremex.takethatfun.cn.dialog.SecControlDialog;
import com.welremex.takethatfun.cn.dom.TradeDom;
import com.welremex.takethatfun.cn.domain.PlatformItem;
import com.welremex.takethatfun.cn.domain.User;
import com.welremex.takethatfun.cn.fragment.NewSecBindFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.guide.UserSession;
import crmapi.stub.TestPayments;
import f.x.b.a.net.CrmApiClient;

/** From home and the user centre: tipping, invitations, linked accounts and phone binding, account deletion. */
@RunWith(RobolectricTestRunner.class)
public class AccountsMoreTest {

    @BeforeClass
    public static void server() throws Exception {
        startServer();
    }

    @Before
    public void setUp() {
        reset();
    }

    private UserViewActivity userCentre() throws Exception {
        NewHomeViewActivity home = home();
        click(home.findViewById(R.id.btn_user));
        return next(home, UserViewActivity.class);
    }

    /**
     * Builds a fresh home and user centre on every call, so each screen comes from a new chain of
     * started intents.
     */
    private <T extends Activity> T row(int id, Class<T> c) throws Exception {
        UserViewActivity user = userCentre();
        click(user.findViewById(id));
        return next(user, c);
    }

    private static void waitNotice(String text) throws Exception {
        // String.valueOf maps no toast to "null", so the wait keeps polling rather than throwing.
        runUntil(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000);
    }

    @Test
    public void tipFromHomeBanner() throws Exception {
        User me = smsLogin("13600000001");
        NewHomeViewActivity home = home();
        home.index = 2; // the banner's tip page
        click(home.findViewById(R.id.fast_view));
        RewardViewActivity reward = next(home, RewardViewActivity.class);
        click(reward.btnPayNow);
        // With no count chosen yet, paying leaves the button disabled.
        assertFalse(reward.btnPayNow.isEnabled());
        click(reward.findViewById(R.id.btn_count_8));
        // Choosing count 8 enables the button and puts the count in its label.
        assertEquals("去支付(8)", reward.btnPayNow.getText().toString());
        click(reward.btnPayNow);
        // A count with no payment platform is refused with a toast.
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        touch(reward.aliPayCheckBox); // a tap on the box picks its row's platform
        click(reward.btnPayNow);
        waitNotice("支付失败");
        assertFalse(reward.isFinishing());

        // Kept so the test can tell when the WeChat attempt creates a new order.
        String aliOrder = reward.entNo;
        touch(reward.wechatCheckBox);
        click(reward.btnPayNow);
        // A reference comparison: any newly assigned entNo string counts as a new order.
        runUntil(() -> reward.entNo != aliOrder, 10000); // WeChat is not installed: nothing comes back
        // The order is marked paid on the server before the response is delivered, so the report
        // finds it already paid.
        TestPayments.markOrderPaid(server, reward.entNo);
        weChatAnswers(reward, 0); // 1001: the tip is reported to the server, which takes the paid order as done
        runUntil(reward::isFinishing, 10000);
        String trades = BeanFactory.getBean(CrmApiClient.class).getPaginationList("" + me.getUserId(), 0, 10);
        // The newest order, first in the list, must reach status 3.
        assertEquals(3, ResultUtil.<TradeDom>getDomain(trades, new TypeToken<TradeDom>() {}.getType()).getData().getContent().get(0).getStatus());
    }

    @Test
    public void invitations() throws Exception {
        // The first account only supplies the invite code that the second account enters.
        int friendId = smsLogin("13600000002").getUserId();
        InviteViewActivity friend = row(R.id.invite_label, InviteViewActivity.class);
        // The invite code arrives asynchronously, so the test polls until it is set.
        runUntil(() -> friend.inviteCode != null, 10000);
        String friendsCode = friend.inviteCode;

        smsLogin("13600000003");
        InviteViewActivity invite = row(R.id.invite_label, InviteViewActivity.class);
        runUntil(() -> invite.inviteCode != null, 10000);
        // The code label must end with the code the screen loaded.
        assertTrue(invite.tvInviteCode.getText().toString().endsWith(invite.inviteCode));
        assertEquals("0", invite.tvInviteNumber.getText().toString());
        click(invite.tvInviteCode);
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        click(invite.findViewById(R.id.btn_invite_code));
        InviteInputDialog dialog = invite.inviteInputDialog;
        click(dialog.findViewById(R.id.btn_confirm)); // empty code
        waitNotice("邀请码不存在");
        // A rejected code keeps the dialog open for another try.
        assertTrue(dialog.isShowing());
        dialog.codeInput.setText(friendsCode);
        click(dialog.findViewById(R.id.btn_confirm));
        waitNotice("邀请码绑定成功");
        assertFalse(dialog.isShowing());
        String info = BeanFactory.getBean(CrmApiClient.class).getInviteInfo(friendId);
        // The friend's invite count, read straight from the server, must now be 1.
        assertTrue(info, info.contains("\"invitedMemberNums\":1"));
    }

    @Test
    public void linkedAccountsAndPhoneBinding() throws Exception {
        smsLogin("13600000004");
        SecCenterViewActivity sec = row(R.id.account_center_label, SecCenterViewActivity.class);
        // The account group becomes visible only after the bindings load.
        runUntil(() -> sec.accountGroup.getVisibility() == View.VISIBLE, 10000);
        click(sec.findViewById(R.id.item_wechat).findViewById(R.id.btn_bind));
        // WeChat is not installed, so the bind button fails at once with a toast.
        assertEquals("绑定失败,请检查是否安装应用软件以及是否允许授权,稍后请重试！", ShadowToast.getTextOfLatestToast());

        // what the login screen sends when a signed-in WeChat account has no user yet
        PlatformItem weChat = new PlatformItem();
        weChat.setUid("wx-uid-1");
        weChat.setName("小明");
        weChat.setSType(1);
        // The bind screen is built directly with the platform data as its extra.
        Intent intent = new Intent(sec, SecBindViewActivity.class).putExtra("platformData", weChat);
        SecBindViewActivity bind = Robolectric.buildActivity(SecBindViewActivity.class, intent).setup().get();
        // Page 1 of the bind screen's adapter holds the phone-binding fragment.
        NewSecBindFragment page = (NewSecBindFragment) bind.adapter.getItem(1);
        String phone = "13600000005";
        page.bindPhoneInput.setText(phone);
        click(page.btnSms);
        // The wait ends once the server has issued a code for this phone.
        runUntil(() -> server.lastCode(phone) != null, 10000);
        page.smsInput.setText(server.lastCode(phone));
        java.util.ArrayList<View> confirm = new java.util.ArrayList<>();
        page.getView().findViewsWithText(confirm, "绑定", View.FIND_VIEWS_WITH_TEXT); // the button the user reads
        click(confirm.get(0));
        runUntil(bind::isFinishing, 10000);
        // The screen finishes without setting an OK result.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(bind).getResultCode());
        // After binding, the session user carries the WeChat uid.
        assertEquals("wx-uid-1", BeanFactory.getBean(UserSession.class).getUser().getUid());

        // A fresh account centre reloads the bindings, so the WeChat row now shows the bound
        // nickname.
        SecCenterViewActivity sec2 = row(R.id.account_center_label, SecCenterViewActivity.class);
        View row = sec2.findViewById(R.id.item_wechat);
        runUntil(() -> row.findViewById(R.id.group_bind_info).getVisibility() == View.VISIBLE, 10000);
        assertEquals("小明", ((TextView) row.findViewById(R.id.text_nick_name)).getText().toString());
        click(row.findViewById(R.id.group_bind_info));
        Dialog control = ShadowDialog.getLatestDialog();
        // Tapping the bound row opens the control dialog with its unbind option.
        assertTrue(control instanceof SecControlDialog);
        assertEquals("解绑", ((TextView) control.findViewById(R.id.text_unbind)).getText().toString());
        click(control.findViewById(R.id.text_unbind));
        waitNotice("解绑成功");
        // After unbinding, the same row offers the bind button again.
        assertEquals(View.VISIBLE, row.findViewById(R.id.btn_bind).getVisibility());
    }

    @Test
    public void accountDeletion() throws Exception {
        smsLogin("13600000006");
        AccountDeleteInfoViewActivity screen = row(R.id.delete_label, AccountDeleteInfoViewActivity.class);
        click(screen.btnApply);
        // Applying before ticking the agreement is refused with a toast.
        assertEquals("请先阅读注销协议并勾选！", ShadowToast.getTextOfLatestToast());
        screen.btnCheck.setChecked(true);
        click(screen.btnApply);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof AccountHandleConfirmDialog);
        // Confirming the first dialog opens the deletion dialog, which asks for a typed
        // confirmation word.
        touch(confirm.findViewById(R.id.btn_confirm));
        AccountDeleteDialog delete = (AccountDeleteDialog) ShadowDialog.getLatestDialog();
        ((EditText) delete.findViewById(R.id.confirm_input)).setText("注销");
        click(delete.btnConfirm);
        // A wrong word shows an inline alert in the dialog.
        assertEquals("输入有误，请重新输入", delete.tvInputAlert.getText().toString());
        // The dialog's own CONFIRM_WORD is typed, so the test does not depend on the word's text.
        delete.confirmInput.setText(delete.CONFIRM_WORD);
        click(delete.btnConfirm);
        // The exact word gives a success toast and closes the screen.
        assertEquals("申请成功,我们将会在15个工作日内帮您处理，期间仍可正常登录", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        assertTrue(BeanFactory.getBean(UserSession.class).isLoggedIn()); // no server request: the account stays
    }
}
