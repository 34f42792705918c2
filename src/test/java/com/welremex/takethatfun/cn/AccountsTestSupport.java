/*
 * Shared helpers for the account tests, run under Robolectric against a local CrmApiServer.
 * startServer must come first, because smsLogin and later helpers read the static server, and it
 * publishes the server's URL as the crmapi.baseUrl system property. reset then clears session and
 * license state before each test. smsLogin and order call the server directly through the
 * CrmApiClient bean. home, next and click drive screens by building activities from recorded
 * intents and idling the main looper. runUntil polls a condition while starting the services the
 * app asked for and advancing the looper, and it keeps each started service for later rounds.
 */
package com.welremex.takethatfun.cn;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import com.welremex.takethatfun.cn.activities.NewHomeViewActivity;
import com.welremex.takethatfun.cn.activities.SplashViewActivity;
import com.welremex.takethatfun.cn.dom.OrderDom;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.fm.commons.logic.BeanFactory;
import com.fm.commons.util.ResultUtil;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.welremex.takethatfun.cn.dom.LoginDom;
import com.welremex.takethatfun.cn.dom.SaltDom;
import com.welremex.takethatfun.cn.domain.User;
import com.welremex.takethatfun.cn.wxapi.WXPayEntryActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.guide.LicenseConfig;
import app.guide.SettingsStore;
import app.guide.UserSession;
import crmapi.stub.CrmApiServer;
import f.x.b.a.net.CrmApiClient;

/** Stand-in server, a user who logged in by SMS code, and the main looper / started services run as the system would. */
public final class AccountsTestSupport {
    /**
     * Static, so one server serves every test class in the JVM. It is created on the first
     * startServer call and never stopped here.
     */
    public static CrmApiServer server;

    private AccountsTestSupport() {
    }

    public static void startServer() throws Exception {
        if (server == null) {
            server = CrmApiServer.start(0);
        }
        // Set on every call, even when the server already exists, so the property points at this
        // server whatever ran before.
        System.setProperty("crmapi.baseUrl", server.baseUrl());
    }

    /** Logged out, no auto login (the session bean lives across tests). */
    public static void reset() {
        // a device has an ANDROID_ID (the app's IMEI stand-in); Robolectric's is empty
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        BeanFactory.getBean(UserSession.class).logout();
        BeanFactory.getBean(LicenseConfig.class).saveLicense("", "", "", "", 0); // a fresh install holds no VIP key
    }

    /** What LoginNoPasswordFragment does: /getSalt, /sendCodeV2, /authLogin, then the session and auto-login settings. */
    public static User smsLogin(String phone) {
        CrmApiClient api = BeanFactory.getBean(CrmApiClient.class);
        // The salt from /getSalt is passed along with the code request.
        SaltDom salt = ResultUtil.getDomain(api.getSalt(), new TypeToken<SaltDom>() {}.getType());
        api.sendCodeV2(phone, 11, salt.getData());
        // The code is read from the server's record for this phone instead of from an SMS, so
        // authLogin gets exactly the code the server issued.
        LoginDom dom = ResultUtil.getDomain(api.authLogin(phone, server.lastCode(phone)), new TypeToken<LoginDom>() {}.getType());
        // Only the user id and phone are set on the session user; other User fields keep their
        // defaults.
        User user = new User();
        user.setUserId(dom.getData().getUserId());
        user.setPhone(phone);
        BeanFactory.getBean(UserSession.class).setUser(user);
        SettingsStore.setLoginPhone(phone);
        SettingsStore.setLoginPassword(phone);
        // Saving these settings with auto login switched on is what lets the service sign this
        // user in again later.
        SettingsStore.setAutoLoginType(0);
        SettingsStore.setLoginUserId(user.getUserId());
        SettingsStore.setAutoLogin(true);
        return user;
    }

    /** A VIP (type 2) or tip (type 0) order as the pay screens create it. */
    public static String order(User user, int type, int fee) {
        String s = BeanFactory.getBean(CrmApiClient.class).getStEntOrder(user.getUserId(), type, fee);
        // Returns only the order's entNo, which tests use to mark the order paid or to find it in
        // trade lists.
        return ResultUtil.<OrderDom>getDomain(s, new TypeToken<OrderDom>() {}.getType()).getData().getEntNo();
    }

    /** Second start (privacy agreed): launcher splash, then home. */
    public static NewHomeViewActivity home() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The empty private file named privacy records the earlier consent, so the splash can go
        // on to home.
        app.openFileOutput("privacy", Context.MODE_PRIVATE).close();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashViewActivity.class);
        SplashViewActivity splash = Robolectric.buildActivity(SplashViewActivity.class, intent).setup().get();
        // Two seconds of looper time let the splash run its delayed work and start home before
        // next reads the started intent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return next(splash, NewHomeViewActivity.class);
    }

    /** The screen `from` started last, created as the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> c) {
        // If from started nothing, the intent is null and getComponent throws. Otherwise the
        // target class is checked before the activity is built.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(c.getName(), intent.getComponent().getClassName());
        T a = Robolectric.buildActivity(c, intent).setup().get();
        // Idling after setup runs the tasks the new screen posted to the main looper while it was
        // created, started and resumed.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    public static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife re-enables clicks on the next frame
    }

    /** What WeChat sends back after a payment: PayResp as a Bundle through the SDK's own channel. */
    public static void weChatAnswers(Activity pay, int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = pay.getPackageName();
        args.targetClassName = pay.getPackageName() + ".wxapi.WXPayEntryActivity";
        args.bundle = bundle;
        // A context that reports the WeChat package name makes the message appear to be sent from
        // WeChat itself.
        Context weChat = new ContextWrapper(pay.getApplication()) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        };
        // Robolectric records the activity that send starts rather than launching it, so the entry
        // activity is built by hand from the recorded intent.
        assertTrue(MMessageActV2.send(weChat, args));
        Intent intent = shadowOf(pay.getApplication()).getNextStartedActivity();
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();
        // The entry activity must have finished itself after handling the response.
        assertTrue(entry.isFinishing());
    }

    /** Services started in this test's application; a started service keeps running, as on a device. */
    private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * Robolectric gives each test a new Application, so when the current one differs, services
     * kept from an earlier test are dropped.
     */
    private static Application servicesApp;

    @SuppressWarnings("unchecked")
    public static void runUntil(BooleanSupplier done, long timeoutMs) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (servicesApp != app) {
            services.clear();
            servicesApp = app;
        }
        long end = System.currentTimeMillis() + timeoutMs;
        while (!done.getAsBoolean()) {
            // fail throws and so ends the loop. The condition is tested before the clock, so a
            // condition that already holds never times out.
            if (System.currentTimeMillis() > end) fail("timed out");
            Intent intent;
            // Drains every service start the app requested since the last round.
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                Class<? extends Service> c = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                Intent first = intent;
                // The first intent for a class builds and creates the service once. This and every
                // later intent only run startCommand on that instance, always with flags 0 and
                // start id 1.
                services.computeIfAbsent(c.getName(), k -> Robolectric.buildService(c, first).create()).withIntent(intent).startCommand(0, 1);
            }
            // 50 ms of looper time runs posted and delayed work; the 20 ms sleep gives background
            // threads such as HTTP calls time to progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }
}
