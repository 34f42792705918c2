/*
 * Drives the account-and-password login screen. onViewOnClick dispatches four views: the tip
 * dialog, the login request, and register or forgot-password events posted straight to EventBus.
 * login validates the input and calls CrmApiClient in an Rx task. On an accepted code it saves the
 * user and the credentials in UserSession and SettingsStore. loadVipInfo then fetches the VIP key
 * and fires event 502 whether or not a license came back.
 */
package com.welremex.takethatfun.cn.fragment;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.fm.commons.event.ActionEvent;
import com.fm.commons.logic.BeanFactory;
import com.fm.commons.util.ApkResources;
import com.fm.commons.util.ResultUtil;
import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.activities.LoginMainViewActivity;
import com.welremex.takethatfun.cn.dom.LoginDom;
import com.welremex.takethatfun.cn.dom.VipDom;
import com.welremex.takethatfun.cn.domain.User;
import com.welremex.takethatfun.cn.domain.UserToken;

import app.holder.PasswordLoginHolder;
import app.holder.PasswordVipHolder;
import app.guide.LicenseConfig;
import app.guide.SettingsStore;
import app.guide.UserSession;
import app.auth.AccountValidator;
import app.auth.RxTasks;
import f.x.b.a.net.CrmApiClient;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

public class LoginPasswordFragment extends BaseFragment {

    @BindView(R.id.login_account_input)
    public EditText phoneInput;

    @BindView(R.id.login_password_input)
    public EditText passwordInput;

    /**
     * Taken from BeanFactory in initRootView; both login and loadVipInfo go through it.
     */
    public CrmApiClient passwordPresenter;
    public UserSession userStore;
    public LicenseConfig vipStore;


    /**
     * 用户登录
     */
    private void login() {
        final String n = phoneInput.getText().toString();
        final String p = passwordInput.getText().toString();

        // 效验
        if (AccountValidator.validateLogin(n, p)) {
            return;
        }

        // Progress appears only once validation passes, and the success handler dismisses it
        // whether or not the code was accepted.
        showProgress("正在登陆");

        this.addSubscription(RxTasks.subscribeWithLogging(
                () -> Observable.just(passwordPresenter.login(n,p)),
                s -> {
                    logInfo("login info "+s);
                    LoginDom obj = (LoginDom) ResultUtil.getDomain(s, new PasswordLoginHolder(this).getType());
                    // A null parse result is checked here, and handleLoginResult decides whether
                    // the code counts as success.
                    if (obj != null && AccountValidator.handleLoginResult(obj.getCode())) {
                        User userInfo = userStore.getUser();
                        if (userInfo == null) {
                            userInfo = new User();
                        }
                        userInfo.setPhone(obj.getData().getPhone());
                        userInfo.setToken(obj.getData().getToken());
                        userInfo.setUserId(obj.getData().getUserId());
                        userStore.setUser(userInfo);
                        SettingsStore.setLoginPhone(n);
                        // The typed password is saved as entered, whereas the SMS screen saves the
                        // phone number in this slot.
                        SettingsStore.setLoginPassword(p);
                        SettingsStore.setLoginUserId(obj.getData().getUserId());
                        SettingsStore.setAutoLoginType(0);
                        SettingsStore.setAutoLogin(true);
                        // The VIP query follows the stored session because it needs the user id.
                        loadVipInfo(userInfo);
                    }
                    dismissProgress();
                }
        ));
    }

    /**
     * 获取VIP信息
     */
    private void loadVipInfo(final User userInfo) {
        this.addSubscription(RxTasks.subscribeWithLogging(
                () ->{
                    String version = ApkResources.getVersionCode() + "";
                    return Observable.just(passwordPresenter.getVipKey(userInfo.getUserId(), version)) ;
                },

                s -> {
                    logInfo("vipInfo result s : " + s);
                    VipDom vipUser = ResultUtil.getDomain(s, new PasswordVipHolder(this).getType());
                    // Only code 1 saves a license. getVipTime feeds expiryTime and getExpiryTime
                    // feeds deadline, passed to saveLicense in that order.
                    if (vipUser.getCode() == 1) {
                        UserToken data = vipUser.getData();
                        String vipKey = data.getVipKey();
                        String createTime = data.getCreateTime();
                        String expiryTime = data.getVipTime();
                        String deadline = data.getExpiryTime();
                        long expireTime = data.getVipMs();
                        vipStore.saveLicense(vipKey, createTime, expiryTime, deadline, expireTime);
                    }
                    // Fired whatever the VIP code was, with the static needVipPay flag read at
                    // this moment.
                    ActionEvent event = new ActionEvent(502);
                    event.setAttr("needVipPay", LoginMainViewActivity.needVipPay);
                    fire(event);
                }
        ));
    }

    @Override
    public View initRootView(View inflate) {
        this.passwordPresenter = BeanFactory.getBean(CrmApiClient.class);
        this.userStore = BeanFactory.getBean(UserSession.class);
        this.vipStore = BeanFactory.getBean(LicenseConfig.class);
        return super.initRootView(inflate);
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_login_passwd;
    }

    /**
     * 事件处理
     */
    @OnClick({R.id.alert_text, R.id.btn_login,R.id.text_login_register,R.id.text_login_forget})
    public void onViewOnClick(final View view) {
        switch (view.getId()) {
            case R.id.alert_text:
                showThirdPartyTip();
                break;
            //登陆请求
            case R.id.btn_login:
                this.login();
                break;

            case R.id.text_login_register:// 注册
                // Register and forgot-password post straight to the default EventBus with ids 402
                // and 403 instead of going through fire.
                EventBus.getDefault().post(new ActionEvent(402));
                break;
            case R.id.text_login_forget:// 忘记密码
                EventBus.getDefault().post(new ActionEvent(403));
                break;
            default:
                break;
        }
    }


    /**
     * 提示第三方登陆信息
     */
    private void showThirdPartyTip() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setTitle("友情提示");

        builder.setMessage("使用第三方账号登录时,系统会引导绑定手机号,之后即可使用手机号登录,默认密码为手机号。");

        // A null listener still closes the dialog, because AlertDialog buttons dismiss it by
        // default.
        builder.setPositiveButton("确定", null);

        builder.create().show();
    }
}
