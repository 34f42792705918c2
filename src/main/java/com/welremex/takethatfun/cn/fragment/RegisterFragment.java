/*
 * Registers an account from a phone number, password, confirmation and SMS code, and can request
 * that code. Both actions validate the input first, then run the api call through RxTasks helpers
 * and react to the numeric code in the reply. A successful registration resets two registration
 * timers and fires event 401.
 */
package com.welremex.takethatfun.cn.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.fm.commons.event.ActionEvent;
import com.fm.commons.logic.BeanFactory;
import com.fm.commons.util.ResultUtil;
import com.welremex.takethatfun.cn.R;

import app.guide.ProbationManager;
import f.x.b.a.net.CrmApiClient;
import app.auth.AccountValidator;
import app.auth.RxTasks;

import rx.Observable;

/**
 * 注册
 */

public class RegisterFragment extends BaseFragment {


    @BindView(R.id.sms_input)
    public EditText smsInput;
    @BindView(R.id.register_account_input)
    public EditText phoneInput;
    @BindView(R.id.register_password_input)
    public EditText passwordInput;
    @BindView(R.id.register_confirm_password_input)
    public EditText confirmInput;
    @BindView(R.id.btn_sms)
    public Button btnSms;

    public CrmApiClient api;
    public ProbationManager cacheHelper;


    @Override
    public View initRootView(View root) {
        // Both services are looked up before delegating to the base class. The click handlers
        // below rely on them being set.
        api = BeanFactory.getBean(CrmApiClient.class);
        cacheHelper = BeanFactory.getBean(ProbationManager.class);
        return super.initRootView(root);
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_register;
    }

    @OnClick(R.id.btn_register)
    public void registerOnClick() {//注册

        String phone = phoneInput.getText().toString();
        String password = passwordInput.getText().toString();
        String confirmPass = confirmInput.getText().toString();
        String code = smsInput.getText().toString();

        // A true result returns early, so nothing is sent and no progress dialog appears.
        if (AccountValidator.validateRegistration(phone, password, confirmPass, code))
            return;

        showProgress("正在注册");

        addSubscription(RxTasks.subscribeWithErrorHandler(
                () -> Observable.just(api.register(phone, password, confirmPass, code)),
                result -> {
                    logInfo("register info : " + result);
                    // The reply code is read as a boxed Double and passed to AccountValidator. Its
                    // true result is the only path to resetting the timers and firing event 401.
                    Double code1 = (Double) ResultUtil.getResult(result, "code");
                    if (AccountValidator.handleRegisterResult(code1)) {
                        cacheHelper.resetRegisterTime("crop");
                        cacheHelper.resetRegisterTime("cut");
                        fire(new ActionEvent(401));
                    }
                    // Progress is dismissed on both the result path and the error path, so the
                    // dialog closes whatever the outcome.
                    dismissProgress();
                },
                error -> dismissProgress()
        ));

    }

    @OnClick(R.id.btn_sms)
    public void sendCodeOnClick() {
        String phone = phoneInput.getText().toString();
        if (AccountValidator.validatePhone(phone)) {
            return;
        }

        // Unlike NewSecBindFragment, this only puts the button into counting mode. It neither
        // starts qCodeCounter nor fetches a salt before calling sendCode.
        counterButton(btnSms,getString(R.string.btn_sms_code));

        addSubscription(RxTasks.subscribeWithLogging(
                () -> Observable.just(api.sendCode(phone,1)),
                result -> {
                    logInfo("sendCode result json: " + result);
                    // Only code 1 shows a notice. Other codes are logged and otherwise ignored.
                    double code = (Double) ResultUtil.getResult(result, "code");
                    if (code == 1) {
                        showNotice("验证码发送成功");
                    }
                }
        ));
    }
}
