/*
 * Drives the login screen: a four-page pager for the login forms, plus third-party authorization
 * through ShareLoginHelper. An event of type 500 names a platform, thirdLogin starts the
 * authorization, and this activity's auth callbacks build a PlatformItem and pass it to
 * loginBySec. If the server recognises the account, the user is stored in UserSession, auto-login
 * settings are saved and updateVipInfo refreshes the license. Otherwise SecBindViewActivity is
 * started for a result with BIND_SECOND_ACCOUNT_CODE. The static needVipPay, read from the launch
 * intent, is carried along on both paths.
 */
package com.welremex.takethatfun.cn.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.fm.commons.event.ActionEvent;
import com.fm.commons.logic.BeanFactory;
import com.fm.commons.logic.LocalStorage;
import com.fm.commons.util.ApkResources;
import com.fm.commons.util.ResultUtil;
import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.adapter.LoginViewPagerAdapter;
import com.welremex.takethatfun.cn.base.BaseViewActivity;
import com.welremex.takethatfun.cn.dom.SocsDom;
import com.welremex.takethatfun.cn.dom.VipDom;
import com.welremex.takethatfun.cn.domain.PlatformItem;
import com.welremex.takethatfun.cn.domain.User;
import com.welremex.takethatfun.cn.domain.UserToken;
import com.welremex.takethatfun.cn.view.NoSwipeViewPager;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import app.config.EventReporter;
import app.guide.CrashHandler2;
import app.guide.SettingsStore;
import app.guide.UserSession;
import app.guide.LicenseConfig;
import f.x.b.a.net.CrmApiClient;
import app.share.ShareLoginHelper;
import app.auth.RxTasks;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;

public class LoginMainViewActivity extends BaseViewActivity implements UMAuthListener {
    /**
     * onActivityResult matches this request code to recognise the return from SecBindViewActivity.
     */
    public static final int BIND_SECOND_ACCOUNT_CODE = 1111;


    public ShareLoginHelper sharePlugin;

    public LoginViewPagerAdapter pagerAdapter;


    public UserSession userManager;
    public LicenseConfig vipManager;
    public LocalStorage localStorage;
    public CrmApiClient requestManager;

    @BindView(R.id.main_content)
    public NoSwipeViewPager viewPager;
    @BindView(R.id.login_title_text)
    public TextView titleText;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_1);
        // initWidget creates sharePlugin, so onSaveInstanceState and onDestroy depend on onCreate
        // having reached this call.
        initWidget();
        EventReporter.reportEvent(this, "Login",null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        sharePlugin.saveState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        sharePlugin.release2();
    }

    /**
     * Reads needVipPay from the launch intent, sets up the pager, looks up the beans and opens on
     * page 0. The static field is overwritten on every launch, and it becomes null when the extra
     * is missing.
     */
    private void initWidget() {
        Intent extra = getIntent();
        needVipPay = extra.getStringExtra("needVipPay");
        pagerAdapter = new LoginViewPagerAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(pagerAdapter);
        // Setting the offscreen limit to the page count keeps the fragment for every page alive
        // while the user switches between them.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());

        sharePlugin = new ShareLoginHelper(this);
        userManager = BeanFactory.getBean(UserSession.class);
        requestManager = BeanFactory.getBean(CrmApiClient.class);
        vipManager = BeanFactory.getBean(LicenseConfig.class);
        localStorage = BeanFactory.getBean(LocalStorage.class);
        setPageIndex(0);
    }

    public static String needVipPay;

    /**
     * Event types 400 to 403 select pager pages 0 to 3, type 500 starts third-party login with the
     * event's type attribute, and type 502 closes the screen; other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSenceChanged(ActionEvent event) {
        switch (event.getType()) {
            case 400:
                setPageIndex(0);
                break;
            case 401:
                setPageIndex(1);
                break;
            case 402:
                setPageIndex(2);
                break;
            case 403:
                setPageIndex(3);
                break;
            case 500:
                thirdLogin(event.getAttrStr("type"));
                break;
            case 502:
                finish();
                break;
        }
    }

    /**
     * Moves the pager with animation and sets the matching title; an index outside 0 to 3 changes
     * nothing.
     */
    private void setPageIndex(int index) {
        switch (index) {
            case 0:
                viewPager.setCurrentItem(0, true);
                titleText.setText("登录接招");
                break;
            case 1:
                viewPager.setCurrentItem(1, true);
                titleText.setText("手机号登陆");
                break;
            case 2:
                viewPager.setCurrentItem(2, true);
                titleText.setText("账号注册");
                break;
            case 3:
                viewPager.setCurrentItem(3, true);
                titleText.setText("密码重置");
                break;
        }
    }

    /**
     * Back returns to page 0 from any other page, and only on page 0 does it leave the activity.
     */
    @Override
    public void onBackPressed() {
        if (viewPager.getCurrentItem() != 0) {
            setPageIndex(0);
        } else
            super.onBackPressed();
    }

    /**
     * sharePlugin receives every result first so an authorization flow can complete. After that, a
     * cancelled return from SecBindViewActivity shows a login success notice and closes this
     * screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        sharePlugin.handleActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case BIND_SECOND_ACCOUNT_CODE:
                if (resultCode == RESULT_CANCELED)
                {
                    showNotice("登陆成功");
                    finish();
                }

                break;
        }
    }

    /**
     * The progress shown here stays until onError, onCancel or the loginBySec callbacks dismiss
     * it.
     */
    @Override
    public void onStart(SHARE_MEDIA share_media) {
        showProgress("正在授权登录中");
    }

    /**
     * Copies uid, name, gender and icon url from the platform's result map. The source type is set
     * to 1, 2 or 3 for the three handled platforms; any other platform leaves it unset.
     */
    @Override
    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
        PlatformItem item = new PlatformItem();
        item.setUid(map.get("uid"));
        item.setName(map.get("name"));
        item.setGender(map.get("gender"));
        item.setIconurl(map.get("iconurl"));

        if (share_media == SHARE_MEDIA.WEIXIN) {
            item.setSType(1);
        } else if (share_media == SHARE_MEDIA.QQ) {
            item.setSType(2);
        } else if (share_media == SHARE_MEDIA.SINA) {
            item.setSType(3);
        }
//        进行登录
        loginBySec(item);
    }

    @Override
    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
        dismissProgress();
        showNotice("授权失败,请检查是否安装应用软件以及是否允许授权,稍后请重试！");
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media, int i) {
        dismissProgress();
        showNotice("取消授权");
    }


    /**
     * Asks the server to log in with the platform type and uid. It shows no progress of its own
     * because onStart already did, and the success callback ends with dismissProgress on every
     * branch, including after starting the bind screen.
     */
    private void loginBySec(final PlatformItem item) {
//        正在登录
        addSubscription(RxTasks.subscribeWithErrorHandler(new Func0<Observable<String>>() {
            @Override
            public Observable<String> call() {
//                进行网络请求
                String result = requestManager.loginBySecondAccount(item.getSType(), item.getUid());
                return Observable.just(result);
            }
        }, new Action1<String>() {
            @Override
            public void call(final String s) {
//                成功，检查是否绑定账号
                logInfo("second account login result s : " + s);
                Type type = new TypeToken<SocsDom>() {
                }.getType();
                final SocsDom domain = ResultUtil.getDomain(s, type);
                // Code 1 means the account is known. If the socs list is null, it shows error 1002
                // and the screen stays open; otherwise the user is logged in. Any other code opens
                // SecBindViewActivity with the platform data and needVipPay.
                if (domain.getCode() == 1) {
                    UserToken userToken = domain.getUserToken();
                    if (domain.getSocs() == null) {
//                        第二账号创建失败
                        showNotice("登陆失败,错误码: 1002");

                    } else {
                        // Reuses the session's user if there is one, overwriting its name, icon
                        // and uid from the platform and its user id and phone from the returned
                        // token.
                        User user = userManager.getUser();
                        if (user == null) {
                            user = new User();
                        }
//                     账号创建成功,使用登陆返回的数据
                        user.setName(item.getName());
                        user.setIconurl(item.getIconurl());
                        user.setUid(item.getUid());


                        user.setUserId(userToken.getUserId());
                        user.setPhone(userToken.getPhone());

                        userManager.setUser(user);
                        // The saved settings record auto-login, the platform uid, its type and the
                        // user id, in that order.
                        SettingsStore.setAutoLogin(true);
                        SettingsStore.setLoginUid(item.getUid());
                        SettingsStore.setAutoLoginType(item.getSType());
                        SettingsStore.setLoginUserId(userToken.getUserId());

                        // The VIP request starts before finish, and its result fires event 502.
                        updateVipInfo(user);
                        logInfo("login by sec success");
//                      登录成功
                        LoginMainViewActivity.this.finish();
                    }
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("platformData", item);
                    intent.putExtra("needVipPay", needVipPay);
                    intent.setClass(LoginMainViewActivity.this, SecBindViewActivity.class);
                    LoginMainViewActivity.this.startActivityForResult(intent, BIND_SECOND_ACCOUNT_CODE);
                }
                dismissProgress();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
                logger.error(throwable.getMessage());
//                请求失败
                showNotice("登录失败,异常");
                dismissProgress();
                CrashHandler2.getInstance().handleException(throwable);
            }
        }));
    }

    /**
     * Sends the user id and the app version code, converted to a string. A code of 1 saves the
     * license fields from the returned token, and event 502 with needVipPay is fired whatever the
     * code.
     */
    private void updateVipInfo(final User user) {
//        更新vip信息
        addSubscription(RxTasks.subscribeWithLogging(new Func0<Observable<String>>() {
            @Override
            public Observable<String> call() {
                String ver = "" + ApkResources.getVersionCode();
                String string = LoginMainViewActivity.this.requestManager.getVipInfo(user.getUserId(), ver);
                return Observable.just(string);
            }
        }, new Action1<String>() {
            @Override
            public void call(String s) {
                logInfo("vipInfo result s : " + s);
                Type type = new TypeToken<VipDom>() {
                }.getType();
                final VipDom domain = ResultUtil.getDomain(s, type);
                if (domain.getCode() == 1) {
                    UserToken userToken = domain.getData();
                    vipManager.saveLicense(userToken.getVipKey(), userToken.getCreateTime(), userToken.getVipTime(), userToken.getExpiryTime(), userToken.getVipMs());
                }
                ActionEvent event = new ActionEvent(502);
                event.setAttr("needVipPay", needVipPay);
                fire(event);
            }
        }));

    }

    /**
     * Maps qq, weixin and sina to their platforms and starts authorization with this activity as
     * the listener. A string that matches none of them passes a null platform on.
     */
    private void thirdLogin(String type) {
        SHARE_MEDIA platform = null;
        if (type.equals("qq")) {
            platform = SHARE_MEDIA.QQ;
        }
        if (type.equals("weixin")) {
            platform = SHARE_MEDIA.WEIXIN;
        }
        if (type.equals("sina")) {
            platform = SHARE_MEDIA.SINA;
        }
        sharePlugin.login(platform, this);

    }
}
