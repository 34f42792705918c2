/*
 * Drives the VIP purchase flow under Robolectric against an API server that is started once for
 * the class. payScreen logs in by SMS, taps the home banner, waits for the price list and opens
 * the payment dialog of the first price. Each test then judges the outcome by the user's orders on
 * the server, LicenseConfig's VIP check and the latest toast or dialog. The field me is set by the
 * login and read by orders(), so orders() may only run after a login. Each test uses its own phone
 * number, so each gets its own user and order list.
 */
package com.welremex.takethatfun.cn.activities;

import static com.welremex.takethatfun.cn.AccountsTestSupport.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fm.commons.logic.BeanFactory;
import com.fm.commons.util.ResultUtil;
import com.google.gson.reflect.TypeToken;
import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.dialog.KeyInfoDialog;
import com.welremex.takethatfun.cn.dialog.PurchaseNoteDialog;
import com.welremex.takethatfun.cn.dom.TradeDom;
import com.welremex.takethatfun.cn.domain.Trade;
import com.welremex.takethatfun.cn.domain.User;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.guide.LicenseConfig;
import f.x.b.a.net.CrmApiClient;
import crmapi.stub.TestPayments;

/** Buying VIP from the home banner, the VIP key dialog, WeChat's pay callback. */
@RunWith(RobolectricTestRunner.class)
public class AccountsVipTest {
    /**
     * The logged-in user. orders() reads its id, so a test must set it before calling orders().
     */
    User me;

    @BeforeClass
    public static void server() throws Exception {
        // Started once for the whole class, so every test talks to the same server.
        startServer();
    }

    @Before
    public void setUp() {
        // Called before every test. The distinct phone numbers keep each test's user and orders
        // apart.
        reset();
    }

    private List<Trade.TradeItem> orders() {
        // Asks the server for page 0, with a size of 10, of this user's orders. The numeric id is
        // passed as a string by concatenation.
        String s = BeanFactory.getBean(CrmApiClient.class).getPaginationList("" + me.getUserId(), 0, 10);
        // The anonymous TypeToken subclass keeps the generic TradeDom type for Gson. getContent()
        // gives the orders on the page.
        return ResultUtil.<TradeDom>getDomain(s, new TypeToken<TradeDom>() {}.getType()).getData().getContent();
    }

    /** Logged in, home VIP banner (page 0) -> pay screen with its price list; the first price's payment dialog. */
    private VipNewPayViewActivity payScreen(String phone) throws Exception {
        me = smsLogin(phone);
        NewHomeViewActivity home = home();
        click(home.findViewById(R.id.fast_view));
        VipNewPayViewActivity pay = next(home, VipNewPayViewActivity.class);
        assertEquals("home", pay.getIntent().getStringExtra("ex"));
        // The prices have loaded once vip3DaysView is set and the progress dialog has been
        // cleared.
        runUntil(() -> pay.vip3DaysView != null && pay.progressDialog == null, 10000);
        RecyclerView list = pay.vipPriceListView;
        // Robolectric does not lay views out by itself. Measuring and laying out the list at
        // 480x4000 px creates the holder at position 0; without this,
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        // The first price has vip type 2, which is the orderType that buyVipEndsUnpaid expects on
        // the order it creates.
        assertEquals(2, pay.vipPriceAdapter.getItem(0).getVip_type());
        click(list.findViewHolderForAdapterPosition(0).itemView);
        assertTrue(pay.payMentDialog.isShowing());
        return pay;
    }

    @Test
    public void buyVipEndsUnpaid() throws Exception {
        VipNewPayViewActivity pay = payScreen("13700000001");
        assertEquals("观看0/3段视频广告后可", ((TextView) pay.vip3DaysView.findViewById(R.id.item_time_text)).getText().toString());
        click(pay.payMentDialog.findViewById(R.id.btn_alipay));
        // The 15 s limit covers creating the order on the server and Alipay's reply.
        runUntil(() -> !pay.payMentDialog.isShowing(), 15000); // Alipay answers 5000
        assertEquals(1, orders().size());
        // Status 1 with order type 2 means one order was made for the first price and left unpaid,
        // so the user gets no VIP licence.
        assertEquals(1, orders().get(0).getStatus());
        assertEquals(2, orders().get(0).getOrderType());
        assertFalse(BeanFactory.getBean(LicenseConfig.class).checkUserId(me.getUserId()));
        // The pay screen stays open after the dialog closes.
        assertFalse(pay.isFinishing());
    }

    @Test
    public void weChatCallbackMapsToPayEvents() throws Exception {
        VipNewPayViewActivity pay = payScreen("13700000002");
        click(pay.payMentDialog.findViewById(R.id.btn_wechat_pay));
        // waits until the order reply is handled (entNo kept) before WeChat answers; WeChat is not installed: nothing comes back
        runUntil(() -> orders().size() == 1 && pay.progressDialog != null && pay.entNo != null, 10000);
        // In WeChat's response codes, -2 means the user cancelled. The app shows the cancel toast
        // and clears both the payment and progress dialogs.
        weChatAnswers(pay, -2);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.payMentDialog.isShowing());
        assertNull(pay.progressDialog);

        // Each callback needs the payment dialog open again, so the first price is tapped before
        // each one.
        click(pay.vipPriceListView.findViewHolderForAdapterPosition(0).itemView);
        weChatAnswers(pay, -1);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.payMentDialog.isShowing());

        click(pay.vipPriceListView.findViewHolderForAdapterPosition(0).itemView);
        weChatAnswers(pay, 0); // 1001: the app asks the server, which has no payment for the order
        runUntil(() -> !pay.payMentDialog.isShowing(), 10000);
        // Code 0 on its own does not make a payment: the order stays at status 1 and the user
        // still has no VIP.
        assertEquals(1, orders().get(0).getStatus());
        assertFalse(BeanFactory.getBean(LicenseConfig.class).checkUserId(me.getUserId()));
    }

    @Test
    public void vipKeyDialogUpdates() throws Exception {
        me = smsLogin("13700000003");
        // Marks a type-2 order for this user as paid directly on the server, so the user holds VIP
        // without going through a pay screen.
        assertTrue(TestPayments.markOrderPaid(server, order(me, 2, 60)));
        NewHomeViewActivity home = home();
        click(home.findViewById(R.id.btn_user));
        UserViewActivity user = next(home, UserViewActivity.class);
        click(user.findViewById(R.id.vip_label));
        // The key dialog does not appear at once, so the test waits for it to become the latest
        // dialog.
        runUntil(() -> ShadowDialog.getLatestDialog() instanceof KeyInfoDialog, 10000);
        Dialog key = ShadowDialog.getLatestDialog();
        String vipKey = BeanFactory.getBean(LicenseConfig.class).getVipKey();
        // The key must not be empty, so the equality check below compares a real value.
        assertFalse(vipKey.isEmpty());
        assertEquals(vipKey, ((TextView) key.findViewById(R.id.key_information)).getText().toString());
        click(key.findViewById(R.id.btn_update));
        // The update goes through the server, so the test waits for the success toast.
        runUntil(() -> "更新成功,您可以正常使用VIP接招的全部功能".equals(ShadowToast.getTextOfLatestToast()), 10000);
        click(key.findViewById(R.id.btn_confirm));
        assertFalse(key.isShowing());
    }
}
