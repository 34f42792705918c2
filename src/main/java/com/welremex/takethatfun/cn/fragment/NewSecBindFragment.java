/*
 * Binds a new phone number to the social-platform account chosen earlier, and sends the SMS code
 * the bind needs. Clicks arrive through onViewClick, which cancels by firing event 602, requests a
 * code, or submits the bind. Sending a code first fetches a salt, then calls sendCodeV2 with it on
 * an io thread and reports the outcome on the main thread. A successful bind stores login settings
 * and the user, resets two registration timers, stops the shared code counter and fires event 604.
 */
package com.welremex.takethatfun.cn.fragment;

import android.view.View;
import rx.schedulers.Schedulers;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.fm.commons.event.ActionEvent;
import com.fm.commons.logic.BeanFactory;
import com.fm.commons.util.ResultUtil;
import com.fm.commons.util.StringUtils;
import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.activities.SecBindViewActivity;
import com.welremex.takethatfun.cn.dom.SaltDom;
import com.welremex.takethatfun.cn.dom.SocDom;
import com.welremex.takethatfun.cn.domain.PlatformItem;
import com.welremex.takethatfun.cn.domain.User;

import app.holder.NewSecBindHolder;
import app.guide.CrashHandler2;
import app.guide.ProbationManager;
import app.guide.SettingsStore;
import app.guide.UserSession;
import f.x.b.a.net.CrmApiClient;
import app.auth.AccountValidator;
import app.auth.RxTasks;

import rx.Observable;
import rx.functions.Func0;
import rx.functions.Func1;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 绑定新手机号
 */
public class NewSecBindFragment extends BaseFragment {

    @BindView(R.id.bind_phone_input)
    public EditText bindPhoneInput;
    @BindView(R.id.sms_input)
    public EditText smsInput;
    @BindView(R.id.btn_sms)
    public Button btnSms;

    /**
     * These services are looked up from BeanFactory in initWidget and are null until then.
     */
    public CrmApiClient api;
    public UserSession userManager;
    public ProbationManager cacheHelper;


    @Override
    public void initWidget(View root) {
        super.initWidget(root);
        api = BeanFactory.getBean(CrmApiClient.class);
        userManager = BeanFactory.getBean(UserSession.class);
        cacheHelper = BeanFactory.getBean(ProbationManager.class);
        // qCodeCounter belongs to the base class. If its countdown is still running when the view
        // is rebuilt, the button is put back into counting mode.
        if (!qCodeCounter.isTimeOut()) {
            counterButton(btnSms, getString(R.string.btn_sms_code));
        }
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_sec_new_bind;
    }

    @OnClick({R.id.btn_sec_bind_confirm, R.id.btn_sec_new_cancel, R.id.btn_sms})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.btn_sec_bind_confirm:
                bindNewPhone();
                break;
            case R.id.btn_sec_new_cancel:
                fire(new ActionEvent(602));
                break;
            case R.id.btn_sms:
                sendSmsCode();
                break;
        }
    }

    private void bindNewPhone() {

        String phone = bindPhoneInput.getText().toString();
        String smsCode = smsInput.getText().toString();

        // This is read from a static field of SecBindViewActivity, so that activity must have
        // stored the platform item before confirm is tapped.
        final PlatformItem platformItem = SecBindViewActivity.platformItem;

        // A true result stops here, before any network call is made.
        if (AccountValidator.validatePhoneAndCode(phone, smsCode)) {
            return;
        }

        // socRegister receives the stored platform identity together with the phone and code typed
        // on this screen.
        addSubscription(RxTasks.subscribeWithLogging(
                () -> Observable.just(api.socRegister(
                        platformItem.getUid(),
                        platformItem.getName(),
                        platformItem.getGender(),
                        platformItem.getIconurl(),
                        platformItem.getSType(),
                        phone,
                        smsCode)),
                result -> {
                    logInfo("bind new Phone result s : " + result);

                    SocDom socDom = (SocDom) ResultUtil.getDomain(
                            result,
                            new NewSecBindHolder(this).getType());

                    // Each failure path shows its own code: 1003 when the reply cannot be parsed
                    // into SocDom, 1001 when the reply code is 1 but carries no platform item, and
                    // 1000 for any other reply code.
                    if (socDom == null) {
                        showNotice("绑定失败,Code: 1003");
                        return;
                    }

                    //绑定成功
                    double code = socDom.getCode();
                    if (code == 1.0) {
                        PlatformItem item = socDom.getSoc();
                        if (item == null) {
                            showNotice("绑定失败,Code: 1001");
                            return;
                        }

                        // These settings and the user id below are taken from the reply's platform
                        // item and token, not from the locally stored platform item.
                        SettingsStore.setAutoLoginType(item.getSType());
                        SettingsStore.setLoginUid(item.getUid());
                        SettingsStore.setAutoLogin(true);

                        SettingsStore.setLoginUserId(socDom.getUserToken().getUserId());

                        // An existing user is updated in place, so fields not set here keep their
                        // earlier values. A new User is created only when none is stored.
                        User user = userManager.getUser();
                        if (user == null)
                            user = new User();

                        user.setName(item.getName());
                        user.setIconurl(item.getIconurl());
                        user.setUid(item.getUid());
                        user.setUserId(socDom.getUserToken().getUserId());

                        userManager.setUser(user);
                        cacheHelper.resetRegisterTime("crop");
                        cacheHelper.resetRegisterTime("cut");

                        qCodeCounter.stop();

                        fire(new ActionEvent(604));
                    } else {
                        showNotice("绑定失败,Code: 1000");
                    }
                }
        ));
    }

    private void sendSmsCode() {

        final String phone = bindPhoneInput.getText().toString();

        // As in bindNewPhone, a true result returns without sending anything.
        if (AccountValidator.validatePhone(phone)) {
            return;
        }

        logInfo("is time out : " + qCodeCounter.isTimeOut());
        // The countdown restarts only after the previous one has ended, so repeated taps during a
        // countdown do not reset it. The code request below is still made on every valid tap.
        counterButton(btnSms, getString(R.string.btn_sms_code));
        //通过计时器判断 短信剩余发送时间
        if (qCodeCounter.isTimeOut()) {
            //计时已结束，重新开始计时
            qCodeCounter.start();
            logInfo("start count");
        }

        // defer postpones getSalt until subscription, so it runs on the io scheduler set below
        // rather than on the click thread.
        addSubscription(Observable.defer((Func0<Observable<String>>) () -> {
            String saltResult = api.getSalt();
            logInfo("get salt result : " + saltResult);
            SaltDom saltDom = (SaltDom) ResultUtil.getDomain(saltResult, new com.google.gson.reflect.TypeToken<SaltDom>() {
            }.getType());
            // Failing to get a salt yields a null item rather than an error. flatMap then skips
            // sendCodeV2 and passes null on.
            if (saltDom != null && saltDom.getCode() == 1.0) {
                String salt = saltDom.getData();
                return Observable.just(salt);
            }
            return Observable.just(null);
        }).flatMap((Func1<String, Observable<String>>) salt -> {
            if (StringUtils.isEmpty(salt)) {
                return Observable.just(null);
            }
            return Observable.just(api.sendCodeV2(phone, 1, salt));

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(json -> {
            logInfo("sendCodeV2 result json: " + json);
            // Only codes 1 and 9 produce a notice. Other codes are logged above and otherwise
            // ignored.
            double code = (Double) ResultUtil.getResult(json, "code");
            if (code == 1) {
                showNotice("验证码发送成功");
            }

            if (code == 9) {
                showNotice("验证码发送次数过多,请稍后重试");
            }

        }, error -> {
            // Errors from either request arrive here on the main thread, are shown as a notice,
            // and are also handed to CrashHandler2.
            error.printStackTrace();
            this.logger.error(error.getMessage());
            this.showNotice("发送失败,异常");
            CrashHandler2.getInstance().handleException(error);
        }));
    }
}
