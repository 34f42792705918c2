/*
 * Started service that, on each start command, fetches shared managers from BeanFactory. It then
 * either logs the user in automatically from stored settings or, when a user is already logged in,
 * loads a page of that user's trade list. A successful auto login stores the user in the session,
 * requests license data, and reloads the trade list with action 900. Trade results go into the
 * trade holder, and the rest of the app learns of them through ActionEvent codes posted on
 * EventBus. Paging counters and subscriptions are kept in fields across starts, and onDestroy
 * unsubscribes the subscriptions.
 */
package com.welremex.takethatfun.cn.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.fm.commons.event.ActionEvent;
import com.fm.commons.http.ContextHolder;
import com.fm.commons.logic.BeanFactory;
import com.fm.commons.util.ApkResources;
import com.fm.commons.util.ConnectionUtils;
import com.fm.commons.util.ResultUtil;
import com.fm.commons.util.StringUtils;
import com.welremex.takethatfun.cn.dom.LoginDom;
import com.welremex.takethatfun.cn.dom.SocsDom;
import com.welremex.takethatfun.cn.dom.TradeDom;
import com.welremex.takethatfun.cn.dom.VipDom;
import com.welremex.takethatfun.cn.domain.PlatformItem;
import com.welremex.takethatfun.cn.domain.Trade;
import com.welremex.takethatfun.cn.domain.User;
import com.welremex.takethatfun.cn.domain.UserToken;
import com.welremex.takethatfun.cn.impl.DebugLogger;

import app.guide.SettingsStore;
import app.guide.TradeHolder2;
import app.guide.UserSession;
import app.guide.LicenseConfig;
import f.x.b.a.net.CrmApiClient;
import app.service.request.LoginRequest;
import app.service.request.SocsRequest;
import app.service.request.VipRequest;
import app.service.request.TradeRequest;
import app.auth.RxTasks;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class BaseService extends Service implements DebugLogger {
    /**
     * Trades per page. A reload asks page 0 for (pageIndex + 1) * 10 items, so after two loads
     * (pageIndex 2) it requests 30 items.
     */
    public static final int PAGE_SIZE = 10;

    /**
     * Trade holder: a reload replaces its list with setTrades, and load more extends it with
     * appendTrades.
     */
    public TradeHolder2 tradeManager;
    /**
     * Client behind every network call here: login, socLogin, getPaginationList and getVipKey.
     */
    public CrmApiClient requestManager;

    /**
     * Collects the auto-login and license subscriptions. It is created on the first start only and
     * unsubscribed in onDestroy.
     */
    public CompositeSubscription compositeSubscription;
    /**
     * Overwritten from every trade response that carries data, whatever the action.
     */
    public int totalSize;
    public int totalPage;
    /**
     * Paging counter, starting at 0 and kept across start commands; loadTradeList reads it and
     * advances it.
     */
    public int pageIndex;
    /**
     * Receives the license values through saveLicense after a successful license request.
     */
    public LicenseConfig vipManager;

    /**
     * Session store: isLoggedIn chooses the start path, getUser supplies the user id for trade
     * requests, and setUser records an auto-login result.
     */
    public UserSession userManager;
    public Logger logger = LoggerFactory.getLogger(BaseService.class);

    public String fakeTotalData = "{\"code\":1,\"data\":{\"content\":[{\"id\":5,\"status\":2,\"entNo\":\"d6b4a5763f9344eab89769445020013b\",\"tradeNo\":\"010603212614278\",\"orderType\":1,\"payType\":0,\"lastDays\":0,\"fee\":2,\"userId\":1,\"packageName\":\"com.shl.takethatfun.cn\",\"payTime\":1546716110000,\"callbackTime\":1546928081000,\"c_time\":1546716043000},{\"id\":4,\"status\":3,\"entNo\":\"64b47bc630ca401aafcbfb6a6f0277b8\",\"tradeNo\":\"0106031931-2086\",\"orderType\":3,\"payType\":0,\"lastDays\":0,\"fee\":138,\"userId\":1,\"packageName\":\"com.shl.takethatfun.cn\",\"payTime\":1546715992000,\"callbackTime\":1546928341000,\"c_time\":1546715971000},{\"id\":3,\"status\":3,\"entNo\":\"df636f39088d43b9bcfc508dc9eb078a\",\"tradeNo\":\"0106031744-8613\",\"orderType\":0,\"payType\":0,\"lastDays\":0,\"fee\":2,\"userId\":1,\"packageName\":\"com.shl.takethatfun.cn\",\"payTime\":1546715883000,\"callbackTime\":1546928416000,\"c_time\":1546715840000},{\"id\":2,\"status\":3,\"entNo\":\"67c47ef79eda4857838ed1334ade1225\",\"tradeNo\":\"0106031631-8173\",\"orderType\":2,\"payType\":0,\"lastDays\":0,\"fee\":38,\"userId\":1,\"packageName\":\"com.shl.takethatfun.cn\",\"payTime\":1546715810000,\"callbackTime\":1546928432000,\"c_time\":1546715734000},{\"id\":6,\"status\":3,\"entNo\":\"67c47ef79eda4857838ed1334ade1225\",\"tradeNo\":\"0106031631-8173\",\"orderType\":2,\"payType\":0,\"lastDays\":0,\"fee\":38,\"userId\":1,\"packageName\":\"com.shl.takethatfun.cn\",\"payTime\":1546715810000,\"callbackTime\":1546928432000,\"c_time\":1546715734000},{\"id\":7,\"status\":3,\"entNo\":\"67c47ef79eda4857838ed1334ade1225\",\"tradeNo\":\"0106031631-8173\",\"orderType\":2,\"payType\":0,\"lastDays\":0,\"fee\":38,\"userId\":1,\"packageName\":\"com.shl.takethatfun.cn\",\"payTime\":1546715810000,\"callbackTime\":1546928432000,\"c_time\":1546715734000},{\"id\":8,\"status\":3,\"entNo\":\"67c47ef79eda4857838ed1334ade1225\",\"tradeNo\":\"0106031631-8173\",\"orderType\":2,\"payType\":0,\"lastDays\":0,\"fee\":38,\"userId\":1,\"packageName\":\"com.shl.takethatfun.cn\",\"payTime\":1546715810000,\"callbackTime\":1546928432000,\"c_time\":1546715734000},{\"id\":9,\"status\":3,\"entNo\":\"67c47ef79eda4857838ed1334ade1225\",\"tradeNo\":\"0106031631-8173\",\"orderType\":2,\"payType\":0,\"lastDays\":0,\"fee\":38,\"userId\":1,\"packageName\":\"com.shl.takethatfun.cn\",\"payTime\":1546715810000,\"callbackTime\":1546928432000,\"c_time\":1546715734000},{\"id\":10,\"status\":3,\"entNo\":\"67c47ef79eda4857838ed1334ade1225\",\"tradeNo\":\"0106031631-8173\",\"orderType\":2,\"payType\":0,\"lastDays\":0,\"fee\":38,\"userId\":1,\"packageName\":\"com.shl.takethatfun.cn\",\"payTime\":1546715810000,\"callbackTime\":1546928432000,\"c_time\":1546715734000},{\"id\":1,\"status\":3,\"entNo\":\"059c1b8ff8b14dfc94a7730a5d7a0d43\",\"tradeNo\":\"0106031447-1543\",\"orderType\":1,\"payType\":0,\"lastDays\":0,\"fee\":16,\"userId\":1,\"packageName\":\"com.shl.takethatfun.cn\",\"payTime\":1546715706000,\"callbackTime\":1546928442000,\"c_time\":1546715687000}],\"last\":true,\"totalPages\":1,\"totalElements\":5,\"numberOfElements\":5,\"first\":true,\"size\":10,\"number\":0}}";
    /**
     * Holds only the latest trade request; each loadTradeList call replaces it, and onDestroy
     * unsubscribes the one it holds.
     */
    public Subscription tradeSubscription;

    @Override
    public void logInfo(String info) {
        // Messages are dropped unless ApkResources.isDebug(this) returns true.
        if (ApkResources.isDebug(this)) {
            logger.info(info);
        }
    }


    /**
     * Returning null means clients cannot bind, so the service works only through start commands.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Both fields can be null if onStartCommand never ran, hence the checks.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (tradeSubscription != null)
            tradeSubscription.unsubscribe();
        if (compositeSubscription != null)
            compositeSubscription.unsubscribe();
    }

    /**
     * The four managers are fetched again on every start, so the fields always point at
     * BeanFactory's current instances before any call below uses them.
     */
    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        tradeManager = BeanFactory.getBean(TradeHolder2.class);
        requestManager = BeanFactory.getBean(CrmApiClient.class);
        userManager = BeanFactory.getBean(UserSession.class);
        vipManager = BeanFactory.getBean(LicenseConfig.class);

        // Created only once, so subscriptions from earlier starts stay tracked until onDestroy.
        if (compositeSubscription == null)
            compositeSubscription = new CompositeSubscription();
        if(intent != null) {

            if (!userManager.isLoggedIn()) {
                autoLogin();
            } else {
                // A missing "tradeAction" extra gives 0, which loadTradeList treats as neither 900
                // nor 902. With pageIndex 1 it requests page 1 with 20 items, advances pageIndex
                // to 2, and its callback updates the totals but posts no event.
                int taskAction = intent.getIntExtra("tradeAction", 0);
                loadTradeList(taskAction);

                intent.getIntExtra("AdTrackVipPay", -1);
            }
        }
        // Runs when the intent is null; autoLogin returns early when the user is
        // already logged in.
        if (intent == null)
            autoLogin();
        // The base implementation returns a sticky start mode, so the system may restart the
        // service with a null intent, which the null-intent branch handles by trying auto login.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Has three preconditions: a network connection, auto login enabled in settings, and no
     * logged-in user. If any is missing it returns with no side effects.
     */
    private void autoLogin() {
        if (!ConnectionUtils.isConnectionAvailable(ContextHolder.get())) {
            return;
        }
        if (!SettingsStore.isAutoLogin()) {
            return;
        }

        if (userManager.isLoggedIn()) {
            return;
        }

        // The first lambda builds a User or null according to the stored login type: -1 means
        // none, 0 means phone and password, and any other value is passed to socLogin as the
        // platform type. The second lambda acts only on a non-null user.
        Subscription subscribe = RxTasks.subscribeWithLogging(() -> {

            // login
            int autoLoginType = SettingsStore.getAutoLoginType();
            if (autoLoginType == -1) { // no auto login.
                return Observable.just(null);
            }

            User user;
            String result;
            if (autoLoginType == 0) {// phone
                String loginPhone = SettingsStore.getLoginPhone();
                String password = SettingsStore.getLoginPassword();
                if (StringUtils.isEmpty(password) || StringUtils.isEmpty(loginPhone)) {
                    return Observable.just(null);
                }
                // A phone login needs both a stored phone and a password; if either is empty the
                // attempt ends above with null.
                result = requestManager.login(loginPhone, password);
                logInfo("login by password result received");
                LoginDom domain = (LoginDom) ResultUtil.getDomain(result, new LoginRequest(this).getType());
                if (domain == null) {
                    return Observable.just(null);
                }
                // Phone login counts as successful only with code 0. Any other code falls through
                // to the final null.
                if (domain.getCode() == 0) {
                    user = new User();
                    user.setUserId(domain.getData().getUserId());
                    user.setToken(domain.getData().getToken());
                    user.setPhone(domain.getData().getPhone());
                    return Observable.just(user);
                }
            }
            else {
                // soc login
                String uid = SettingsStore.getLoginUid();
                if (StringUtils.isEmpty(uid)) {
                    return Observable.just(null);
                }
                // The stored login type itself is sent as the platform type for this request.
                result = requestManager.socLogin(autoLoginType, uid);
                logInfo("login by soc result received");

                if (StringUtils.isEmpty(result)) {
                    return Observable.just(null);
                }
                SocsDom domain = (SocsDom) ResultUtil.getDomain(result, new SocsRequest(this).getType());
                if (domain == null) {
                    return Observable.just(null);
                }
                // Social login counts as successful only with code 1, unlike the code 0 that phone
                // login needs.
                if (domain.getCode() == 1) {
                    // user exists
                    List<PlatformItem> soc = domain.getSocs();
                    if (soc == null) {
                        return Observable.just(null);
                    }
                    if (soc.size() == 0) {
                        return Observable.just(null);
                    } else {
                        // Only the first platform entry is used. The user id and phone come from
                        // the response's user token, not from this entry.
                        PlatformItem item = soc.get(0);
                        // get soc info
                        user = new User();
                        user.setUid(item.getUid());
                        user.setIconurl(item.getIconurl());
                        user.setName(item.getName());
                        user.setUserId(domain.getUserToken().getUserId());
                        user.setPhone(domain.getUserToken().getPhone());
                        return Observable.just(user);
                    }
                }
            }
            // Reached when phone login returns a nonzero code, or social login returns a code
            // other than 1.
            return Observable.just(null);

        }, item -> {
            // setUser must run before loadTradeList, because loadTradeList reads the user back
            // through userManager.getUser().
            if (item != null) {
                // save login info.
                userManager.setUser(item);

                // get vip details
                updateVipInfo(item);

                // Action 900 starts at page 0 but sizes the request from the current pageIndex.
                // With pageIndex 0 it asks for 10 items and leaves pageIndex at 1.
                loadTradeList(900);
            }
        });
        compositeSubscription.add(subscribe);

    }


    // taskAction 900 reloads the whole list, 902 loads the next page
    private void loadTradeList(int taskAction) {
        // Needs a user in the session; callers reach this only when logged in or just after
        // setUser.
        User user = userManager.getUser();
        int userId  = user.getUserId();
        // page and size are computed before the increment below, so the request uses the old
        // index. With pageIndex 2, action 900 requests page 0 with 30 items, and action 902
        // requests page 2 with 10 items.
        int page = taskAction == 900 ? 0 : pageIndex;
        int size = taskAction != 902 ? (pageIndex + 1) * PAGE_SIZE : PAGE_SIZE;

        // Except for load more, pageIndex is increased before the response arrives, whatever the
        // outcome; load more increases it only when a page of trades arrives.
        if (taskAction != 902)
            pageIndex =  pageIndex + 1;
        // The lambdas capture userId, page, size and taskAction as locals, so later changes to
        // pageIndex do not change this request.
        tradeSubscription = RxTasks.subscribeWithLogging(() -> Observable.just(requestManager.getPaginationList(String.valueOf(userId), page, size)), s -> {
            logInfo("trade list result  s : " + s);
            // An empty, unparsable or data-less response returns before any event is posted, so
            // listeners get no signal for it.
            if (StringUtils.isEmpty(s)) {
                return;
            }
            TradeDom domain = (TradeDom) ResultUtil.getDomain(s, new TradeRequest(this).getType());
            logInfo("trade : " + domain);
            if(domain == null)return;
            if(domain.getData() == null)return;
            totalPage = domain.getData().getTotalPages();
            totalSize = domain.getData().getTotalElments();
            List<Trade.TradeItem> content = domain.getData().getContent();

            // Action 900 posts 901 for an empty list; otherwise it replaces the stored trades and
            // posts 900. Action 902 posts 903 for an empty page; otherwise it appends and posts
            // 902. Any other action posts nothing.
            if(taskAction == 900){
                if(content == null || content.size() == 0){
                    EventBus.getDefault().post(new ActionEvent(901));
                }else {
                    tradeManager.setTrades(content);
                    EventBus.getDefault().post(new ActionEvent(900));
                }
            }else if(taskAction == 902){
                // load more
                if(content == null || content.size() == 0){
                    EventBus.getDefault().post(new ActionEvent(903));
                }else {
                    // Advancing only on a non-empty page means an empty or failed load more asks
                    // for the same page the next time.
                    pageIndex = pageIndex + 1;
                    tradeManager.appendTrades(content);
                    EventBus.getDefault().post(new ActionEvent(902));
                }
            }

        });

    }

    /**
     * Requests license data for the user id and the app version code. Code 1 saves five values
     * through vipManager.saveLicense, and any other code leaves the stored license as it was.
     */
    private void updateVipInfo(User item) {
        Subscription subscribe1 = RxTasks.subscribeWithLogging(() -> {
            // Concatenating with "" turns the integer version code into the string the request
            // takes.
            String versionCode = "" + ApkResources.getVersionCode();
            return Observable.just(requestManager.getVipKey(item.getUserId(), versionCode));
        }, s -> {
            logInfo("vipInfo result received");
            VipDom domain = (VipDom) ResultUtil.getDomain(s, new VipRequest(this).getType());
            if (domain.getCode() == 1) {
                UserToken userToken = domain.getData();
                String vipKey = userToken.getVipKey();
                String createdTime = userToken.getCreateTime();
                String vipEndTime = userToken.getVipTime();
                String vipLastTimeStr = userToken.getExpiryTime();
                long residualTime = userToken.getVipMs();
                vipManager.saveLicense(vipKey, createdTime, vipEndTime, vipLastTimeStr, residualTime);
            }
        });
        // Tracked with the auto-login subscription, so onDestroy cancels both together.
        compositeSubscription.add(subscribe1);
    }
}
