/*
 * Drives the SMS-code login screen. Text watchers keep the login and SMS buttons enabled only for
 * usable input. The SMS button fetches a salt and then requests a code, and the login button sends
 * the phone and code to CrmApiClient. Every action first needs the agreement checkbox ticked. A
 * successful login writes the user to UserSession and SettingsStore, then loadVipInfo fetches the
 * VIP key and fires event 502. The third-party icons fire event 500 with a type, and
 * thirdPanelExpanded tracks which way the panel slides next.
 */
package com.welremex.takethatfun.cn.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.BindView;
import butterknife.OnClick;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.fm.commons.event.ActionEvent;
import com.fm.commons.logic.BeanFactory;
import com.fm.commons.util.ApkResources;
import com.fm.commons.util.ResultUtil;
import com.fm.commons.util.StringUtils;
import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.activities.LoginMainViewActivity;
import com.welremex.takethatfun.cn.dialog.DeclareDialog;
import com.welremex.takethatfun.cn.dom.LoginDom;
import com.welremex.takethatfun.cn.dom.SaltDom;
import com.welremex.takethatfun.cn.dom.VipDom;
import com.welremex.takethatfun.cn.domain.User;
import com.welremex.takethatfun.cn.domain.UserToken;

import app.config.EventReporter;
import app.guide.CrashHandler2;
import app.guide.LicenseConfig;
import app.guide.SettingsStore;
import app.guide.UserSession;
import app.holder.NoPasswordLoginHolder;
import app.holder.NoPasswordVipHolder;
import app.auth.AccountValidator;
import app.auth.RxTasks;
import f.x.b.a.effects.PrivacyLinkSpan;
import f.x.b.a.effects.RotationAnimator;
import f.x.b.a.net.CrmApiClient;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 用户登录
 */

public class LoginNoPasswordFragment extends BaseFragment {


    /**
     * Bound by LoginNoPasswordFragment_ViewBinding, which also routes its clicks to
     * sendCodeOnClick; its enabled state follows StringUtils.isPhone on the phone text.
     */
    @BindView(R.id.btn_sms)
    public Button btnSms;
    /**
     * Enabled only while both the phone and code fields are non-empty; the two watchers in
     * initWidget keep this current.
     */
    @BindView(R.id.btn_login)
    public Button btnLogin;
    @BindView(R.id.sms_input)
    public EditText smsInput;
    @BindView(R.id.register_account_input)
    public EditText phoneInput;
    @BindView(R.id.img_triangle)
    public ImageView triangleImg;
    /**
     * Shows the agreement sentence whose two links are rebuilt as PrivacyLinkSpans in initWidget.
     */
    @BindView(R.id.simple_content)
    public TextView contentText;
    /**
     * Must be checked before SMS sending, SMS login or any third-party login goes ahead; each of
     * those handlers returns early with a notice otherwise.
     */
    @BindView(R.id.btn_check)
    public AppCompatCheckBox btnCheck;

    /**
     * Network client taken from BeanFactory in initRootView; its calls run inside Rx sources
     * rather than directly in click handlers.
     */
    public CrmApiClient presenter;
    /**
     * Used by both branches of toggleThirdGroup, so the triangle plays the same animation whether
     * the panel opens or closes.
     */
    public RotationAnimator triangleAnimator;
    //本地存储的用户信息
    public UserSession userStore;
    /**
     * Receives the VIP license when the VIP query returns code 1.
     */
    public LicenseConfig vipStore;

    @BindView(R.id.third_group)
    public ViewGroup thirdGroup;
    @BindView(R.id.third_panel)
    public View thirdPartPanel;

    /**
     * True while the third-party group counts as shown; it starts true in initWidget and is
     * flipped only after each toggle animation has been started.
     */
    public boolean thirdPanelExpanded;


    @Override
    public View initRootView( View inflate) {
        // Dependencies are looked up before delegating to the base class, so later code can use
        // them.
        this.presenter = BeanFactory.getBean(CrmApiClient.class);
        this.userStore = BeanFactory.getBean(UserSession.class);
        this.vipStore = BeanFactory.getBean(LicenseConfig.class);
        return super.initRootView(inflate);
    }

    @Override
    public void initWidget( View rootView) {
        super.initWidget(rootView);
        triangleAnimator = new RotationAnimator();

        // The panel counts as open at start, so the first tap on the label plays SlideOutUp.
        thirdPanelExpanded = true;
        triangleImg.setVisibility(View.VISIBLE);

        bindThirdPartyClicks();

        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
           public void beforeTextChanged( CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged( CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged( Editable s) {
                // Login needs both fields non-empty; for example, a filled phone with an empty
                // code keeps it disabled. The SMS button instead needs a phone that
                // StringUtils.isPhone accepts.
                boolean isEnable = !StringUtils.isEmpty(phoneInput.getText().toString())
                        && !StringUtils.isEmpty(smsInput.getText().toString());
                btnLogin.setEnabled(isEnable);
                btnSms.setEnabled(StringUtils.isPhone(phoneInput.getText().toString()));
            }
        });

        smsInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged( CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged( CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged( Editable s) {
                // Only the login button depends on the code field, so the SMS button is left alone
                // here.
                boolean isEnable = !StringUtils.isEmpty(phoneInput.getText().toString())
                        && !StringUtils.isEmpty(smsInput.getText().toString());
                btnLogin.setEnabled(isEnable);
            }
        });

        // The hrefs 'privacy' and 'service' are keys, not addresses, matched against the same two
        // strings passed to PrivacyLinkSpan below.
        contentText.setText(Html.fromHtml("同意<font color='#792323'><a style=\"text-decoration:none;\" href='privacy'>《隐私政策》</a></font>和<font color='#792323'>" +
                "<a style=\"text-decoration:none;\" href='service' >《用户服务协议》</a></font>。"));
        // LinkMovementMethod lets clickable spans in this TextView react to taps.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());

        // A separate copy keeps the original URLSpans and their ranges readable after the
        // builder's spans are cleared.
        Spannable spannable = new SpannableString(contentText.getText());

        URLSpan[] urlSpans = spannable.getSpans(0, contentText.getText().length(), URLSpan.class);
        SpannableStringBuilder builder = new SpannableStringBuilder(contentText.getText());
        // clearSpans removes every span Html.fromHtml produced, including the font colour spans,
        // so only the PrivacyLinkSpans added below remain.
        builder.clearSpans();
        // Each URLSpan is replaced over the same start and end range by a PrivacyLinkSpan carrying
        // its URL. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at the edges out of the link.
        for (URLSpan urlSpan : urlSpans) {
            builder.setSpan(new PrivacyLinkSpan(getContext(),
                            urlSpan.getURL(),
                            "privacy",
                            "service"),
                    spannable.getSpanStart(urlSpan), spannable.getSpanEnd(urlSpan),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        contentText.setText(builder);
    }

    @OnClick(R.id.btn_login)
    public void loginOnClick() {
        if (!btnCheck.isChecked()) {
            showLongNotice("请先勾选“同意《用户协议》和《隐私政策》”");
            return;
        }
        final String phone = phoneInput.getText().toString();
        final String validCode = smsInput.getText().toString();
        // A true result stops the handler before any progress or request.
        if (AccountValidator.validatePhoneAndCode(phone, validCode)) {
            return;
        }
        showProgress("正在登陆");

        // authLogin runs when RxTasks calls the first lambda. The second lambda handles the raw
        // response string and the third handles any error, and both paths end with
        // dismissProgress.
        this.addSubscription(RxTasks.subscribeWithErrorHandler(

                () -> Observable.just(presenter.authLogin(phone, validCode)),
                s -> {
                    logInfo("login by validateCode info : " + s);
                    LoginDom obj = ResultUtil.getDomain(s, new NoPasswordLoginHolder(this).getType());

                    // Only a code accepted by handleDeviceLoginResult stores the session;
                    // otherwise the progress is simply dismissed.
                    if (AccountValidator.handleDeviceLoginResult(obj.getCode())) {
                        // Once logged in, the SMS countdown is stopped.
                        qCodeCounter.cancel();
                        // An existing stored User is updated in place, so fields other than phone,
                        // token and id are kept; a new User is made when none is stored.
                        User userInfo = userStore.getUser();
                        if (userInfo == null) {
                            userInfo = new User();
                        }
                        userInfo.setPhone(obj.getData().getPhone());
                        userInfo.setToken(obj.getData().getToken());
                        userInfo.setUserId(obj.getData().getUserId());
                        userStore.setUser(userInfo);
                        SettingsStore.setLoginPhone(phone);
                        // The phone number is also saved in the password slot, in line with the
                        // default-password note shown by LoginPasswordFragment.
                        SettingsStore.setLoginPassword(phone);
                        SettingsStore.setLoginUserId(obj.getData().getUserId());
                        SettingsStore.setAutoLoginType(0);
                        SettingsStore.setAutoLogin(true);
                        // The VIP query starts only after the session is saved, because it reads
                        // the user id from userInfo.
                        loadVipInfo(userInfo);
                    }
                    dismissProgress();
                },
                e -> {
                    e.printStackTrace();
                    showNotice("登录失败,异常");
                    // Errors go to CrashHandler2 as well as to a notice, and progress is dismissed
                    // so the indicator does not stay up.
                    CrashHandler2.getInstance().handleException(e);
                    dismissProgress();
                }
        ));
    }

    @OnClick(R.id.btn_login_guide)
    public void onLoginGuide() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setTitle("登陆遇到问题");

        builder.setMessage("使用第三方无法登陆时可尝试手机号登录，手机号无法登陆则可能是当地运营商网络出现问题。\n\n"
        +"您可以拨打当地网络运营商电话咨询，也可以添加接招小视频的客服进行反馈。");

        builder.setPositiveButton("联系客服", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DeclareDialog service = new DeclareDialog(getContext(),"help.txt" );
                service.show();

                dialog.dismiss();

            }
        });


        builder.show();


        // builder.show does not block, so the event is reported on every tap, before and
        // regardless of which button is chosen.
        EventReporter.reportEvent(getContext(), "GuideLoginLabelClick", null);
    }

    /**
     * 验证码倒计时
     */
    @Override
    public void onResume() {
        super.onResume();
        // While a countdown started by sendCodeOnClick is still running, counterButton is
        // reapplied to the SMS button when the fragment resumes.
        if (!qCodeCounter.isTimeOut()) {
            counterButton(btnSms, getString(R.string.btn_sms_code));
        }
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_login_no_password;
    }


    @OnClick(R.id.third_label)
    public void onThirdLabelClick() {
        // 150 ms is used for the group slide; the triangle uses its own fixed 200 ms.
        int dur = 150;
        toggleThirdGroup(dur);

        // toggleThirdGroup reads the old flag, so flipping it before the call would play the wrong
        // direction.
        thirdPanelExpanded = !thirdPanelExpanded;
    }

  

    /**
     * 获取验证码
     */
    @OnClick(R.id.btn_sms)
    public void sendCodeOnClick() {
        if (!btnCheck.isChecked()) {
            showLongNotice("请先勾选“同意《用户协议》和《隐私政策》”");
            return;
        }
        final String n = phoneInput.getText().toString();
        // 效验
        if (AccountValidator.validatePhone(n)) {
            return;
        }
        logInfo("is time out : " + qCodeCounter.isTimeOut());
        counterButton(btnSms, getString(R.string.btn_sms_code));
        // The counter starts only when the earlier countdown has timed out, so a tap during a
        // running countdown does not restart it; the request below is still sent either way.
        if (qCodeCounter.isTimeOut()) {
            qCodeCounter.start();
            logInfo("start count");
        }

        // defer delays getSalt until subscription, so both network calls run on the IO scheduler
        // set by subscribeOn rather than on the click thread.
        addSubscription(Observable.defer(new Func0<Observable<String>>() {
                @Override
               public Observable<String> call() {
                    String result = presenter.getSalt();
                    logInfo("get salt result : " + result);
                    SaltDom domain = ResultUtil.getDomain(result, new com.google.gson.reflect.TypeToken<SaltDom>() {
                    }.getType());
                    // A salt is passed on only when the response parses and its code equals 1;
                    // otherwise null is emitted.
                    if (domain != null && domain.getCode() == 1d) {
                        return Observable.just(domain.getData());
                    }
                    return Observable.just((String) null);
                }
            })
                    .flatMap(new Func1<String, Observable<String>>() {
                        @Override
                      public Observable<String> call(final String salt) {
                            // With no salt the code request is skipped and null reaches the
                            // subscriber; otherwise sendCodeV2 gets the phone, the fixed value 11
                            // and the salt.
                            if (StringUtils.isEmpty(salt)) {
                                return Observable.just((String) null);
                            }
                            return Observable.just(presenter.sendCodeV2(n, 11, salt));
                        }
                    }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String s) {
                            logInfo("sendCodeV2 result json: " + s);
                            // The code arrives as a Double: 1 shows a success notice, 9 shows a
                            // too-many-sends notice, and any other value shows nothing.
                            double code = (Double) ResultUtil.getResult(s, "code");
                            if (code == 1d) {
                                showNotice("验证码发送成功");
                            }
                            if (code == 9d) {
                                showNotice("验证码发送次数过多,请稍后重试");
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                            logger.error(throwable.getMessage());
                            showNotice("发送失败,异常");
                            CrashHandler2.getInstance().handleException(throwable);
                        }
                    }));
    }

    /**
     * 第三方登陆
     */
    private void bindThirdPartyClicks() {
        // The three icons sit inside thirdPartPanel, so they are looked up there instead of being
        // bound by Butter Knife; each one passes its own type string.
        ImageView img_third_qq = (ImageView) thirdPartPanel.findViewById(R.id.qq_login);
        ImageView img_third_weixin = (ImageView) thirdPartPanel.findViewById(R.id.wechat_login);
        ImageView img_third_sina = (ImageView) thirdPartPanel.findViewById(R.id.sina_login);
        img_third_qq.setOnClickListener(view -> fireThirdPartyLogin("qq"));
        img_third_weixin.setOnClickListener(view -> fireThirdPartyLogin("weixin"));
        img_third_sina.setOnClickListener(view -> fireThirdPartyLogin("sina"));
    }

    /**
     * 调用第三方登录
     */
    private void fireThirdPartyLogin( String type) {
        if (!btnCheck.isChecked()) {
            showLongNotice("请先勾选“同意《用户协议》和《隐私政策》”");
            return;
        }

        // Event 500 carries the provider type; the fragment starts no login itself and only fires
        // the event.
        ActionEvent event = new ActionEvent(500);
        event.setAttr("type", type);
        fire(event);
    }

    /**
     * 展开或关闭第三方登陆
     */
    private void toggleThirdGroup(int dur) {
        // When expanded, the group slides out upward; otherwise it slides in downward, in both
        // cases over dur milliseconds.
        if (thirdPanelExpanded) {
            YoYo.with(Techniques.SlideOutUp)
                    .duration(dur)
                    .playOn(thirdGroup);

            YoYo.with(triangleAnimator)
                    .duration(200)
                    .playOn(triangleImg);
        } else {
            YoYo.with(Techniques.SlideInDown)
                    .duration(dur)
                    .playOn(thirdGroup);

            YoYo.with(triangleAnimator)
                    .duration(200)
                    .playOn(triangleImg);
        }
    }

    /**
     * 获取VIP信息
     */
    private void loadVipInfo( User userInfo) {
        this.addSubscription(RxTasks.subscribeWithLogging(

                () -> {
                    // The version code is sent as a string together with the user id.
                    String version = ApkResources.getVersionCode() + "";
                    return Observable.just(presenter.getVipKey(userInfo.getUserId(), version));
                },
                s1 -> {
                    logInfo("vipInfo result s : " + s1);
                    VipDom vipUser = ResultUtil.getDomain(s1, new NoPasswordVipHolder(this).getType());
                    // Only code 1 stores a license. getVipTime feeds expiryTime and getExpiryTime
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
                    // Event 502 is fired whatever the VIP code was, carrying the static
                    // LoginMainViewActivity.needVipPay as read at this moment.
                    ActionEvent event = new ActionEvent(502);
                    event.setAttr("needVipPay", LoginMainViewActivity.needVipPay);
                    fire(event);
                }
        ));
    }
}
