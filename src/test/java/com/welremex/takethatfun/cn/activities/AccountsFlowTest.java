/*
 * Drives the account flows end to end. Each test signs in through smsLogin and creates orders on
 * the server. It then checks the outcome either through beans the app keeps, such as UserSession,
 * TradeHolder2 and LicenseConfig, or through screens built from the intents the app started. The
 * server starts once per class, and reset runs before each test. autoLogin clears the session and
 * starts BaseService with trade action 900, then waits until both the user and the given order are
 * present.
 */
package com.welremex.takethatfun.cn.activities;

import static com.welremex.takethatfun.cn.AccountsTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fm.commons.logic.BeanFactory;
import com.fm.commons.util.ResultUtil;
import com.google.gson.reflect.TypeToken;
import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.dom.TradeDom;
import com.welremex.takethatfun.cn.domain.User;
import com.welremex.takethatfun.cn.service.BaseService;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.guide.LicenseConfig;
import app.guide.TradeHolder2;
import app.guide.UserSession;
import f.x.b.a.net.CrmApiClient;
import crmapi.stub.TestPayments;

/** The service's auto login, the orders list and details, an unpaid tip order, and the paid-VIP check, against the stand-in API server. */
@RunWith(RobolectricTestRunner.class)
public class AccountsFlowTest {
    CrmApiClient api;

    @BeforeClass
    public static void server() throws Exception {
        startServer();
    }

    @Before
    public void setUp() {
        reset();
        api = BeanFactory.getBean(CrmApiClient.class);
    }

    /** Logged out with auto login saved: the service logs in by /login and loads the trade list (900). */
    private void autoLogin(String entNo) throws Exception {
        UserSession session = BeanFactory.getBean(UserSession.class);
        // Only the in-memory user is cleared; the auto-login settings saved by smsLogin stay, and
        // the service signs in with them.
        session.setUser(null);
        TradeHolder2 trades = BeanFactory.getBean(TradeHolder2.class);
        RuntimeEnvironment.getApplication().startService(new Intent(RuntimeEnvironment.getApplication(), BaseService.class).putExtra("tradeAction", 900));
        // The wait is for this specific order rather than any trade, so it proves the list was
        // loaded after the order was created.
        runUntil(() -> session.getUser() != null && trades.getTrades().stream().anyMatch(t -> entNo.equals(t.getEntNo())), 10000);
    }

    @Test
    public void serviceAutoLoginLoadsOrders() throws Exception {
        User user = smsLogin("13800000001");
        // A tip order of fee 2, so there is a known order to wait for.
        autoLogin(order(user, 0, 2));
        assertEquals(user.getUserId(), BeanFactory.getBean(UserSession.class).getUser().getUserId());
    }

    @Test
    public void vipOnlyFromPaidOrder() throws Exception {
        User user = smsLogin("13800000002");
        String entNo = order(user, 2, 60);
        autoLogin(entNo);
        LicenseConfig license = BeanFactory.getBean(LicenseConfig.class);
        // The VIP order is still unpaid here, so the user must not pass the license check.
        assertFalse(license.checkUserId(user.getUserId()));
        assertTrue(TestPayments.markOrderPaid(server, entNo));
        // A second auto login reloads the trades after payment; the license check is then awaited,
        // and runUntil fails if it never passes.
        autoLogin(entNo);
        runUntil(() -> license.checkUserId(user.getUserId()), 10000);
    }

    @Test
    public void ordersListAndDetails() throws Exception {
        User user = smsLogin("13800000003");
        String first = order(user, 0, 4);
        // PAGE_SIZE newer orders fill page one, so first becomes the top row of page two, at
        // adapter index PAGE_SIZE once more are loaded.
        for (int i = 0; i < BaseService.PAGE_SIZE; i++) order(user, 2, 60); // newer orders fill the first page
        NewHomeViewActivity home = home();
        click(home.findViewById(R.id.btn_user));
        UserViewActivity centre = next(home, UserViewActivity.class);
        click(centre.findViewById(R.id.trade_label));
        TradeViewActivity trade = next(centre, TradeViewActivity.class);
        RecyclerView list = trade.findViewById(R.id.trade_list);
        runUntil(() -> list.getAdapter().getItemCount() == BaseService.PAGE_SIZE, 10000);
        list.scrollToPosition(BaseService.PAGE_SIZE - 1);
        // Scrolling finishes over several layout passes, so the test waits until the list cannot
        // scroll further down.
        runUntil(() -> !list.canScrollVertically(1), 5000);
        // pull up at the bottom of the list
        long t = SystemClock.uptimeMillis();
        // Down at y 300, moves to 250 and then 50, up at 50, all at x 100: a 250-pixel upward
        // drag, dispatched to the refresh layout to load more.
        for (float[] e : new float[][]{{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 250}, {MotionEvent.ACTION_MOVE, 50}, {MotionEvent.ACTION_UP, 50}}) {
            // All four events share one timestamp t as both down and event time.
            trade.smartRefreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) e[0], 100, e[1], 0));
        }
        runUntil(() -> list.getAdapter().getItemCount() > BaseService.PAGE_SIZE, 10000);
        assertEquals(first, trade.tradeAdapter.getItem(BaseService.PAGE_SIZE).getEntNo());
        list.scrollToPosition(BaseService.PAGE_SIZE);
        // The view holder exists only once that row is laid out, so the test waits for it before
        // clicking.
        runUntil(() -> list.findViewHolderForAdapterPosition(BaseService.PAGE_SIZE) != null, 5000);
        list.findViewHolderForAdapterPosition(BaseService.PAGE_SIZE).itemView.performClick();
        TradeDetailsViewActivity details = next(trade, TradeDetailsViewActivity.class);
        TextView content = details.findViewById(R.id.id_label).findViewById(R.id.item_content);
        // The details screen's id row must show the entNo of the order that was clicked.
        assertEquals(first, content.getText().toString());
    }

    @Test
    public void tipOrderCreatedButNotPaid() throws Exception {
        User user = smsLogin("13800000004");
        RewardViewActivity reward = Robolectric.buildActivity(RewardViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RewardViewActivity.class)).setup().get();
        // Picks count 2 and a payment platform, then pays; nothing answers the payment in the
        // test, so the screen reports failure.
        for (int id : new int[]{R.id.btn_count_2, R.id.btn_alipay, R.id.btn_pay_now}) {
            click(reward.findViewById(id));
        }
        runUntil(() -> ShadowToast.showedToast("支付失败"), 15000);
        // The order list is read straight from the server, where the one tip order must be left at
        // status 1.
        List<com.welremex.takethatfun.cn.domain.Trade.TradeItem> items = ((TradeDom) ResultUtil.getDomain(
                api.getPaginationList("" + user.getUserId(), 0, 10), new TypeToken<TradeDom>() {}.getType())).getData().getContent();
        assertEquals(1, items.size());
        assertEquals(1, items.get(0).getStatus());
        // The failed payment keeps the tip screen open and grants no license.
        assertFalse(reward.isFinishing());
        assertFalse(BeanFactory.getBean(LicenseConfig.class).checkUserId(user.getUserId()));
    }
}
