/*
 * Password reset screen. The reset button reads phone, new password, confirmation and SMS code
 * from four inputs, checks them with AccountValidator, and sends an update through CrmApiClient on
 * an Rx subscription while a progress dialog shows. The SMS button starts a countdown on itself
 * and asks the API to send a code with type 2. Both subscriptions are added to
 * compositeSubscription. When the update's result code passes handleChangePasswordResult, the
 * fragment fires an ActionEvent of type 401. userApi is set in initRootView, and both click
 * handlers call through it.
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

import f.x.b.a.net.CrmApiClient;
import app.auth.AccountValidator;
import app.auth.RxTasks;

import rx.Observable;
import rx.Subscription;

public class ForgetFragment extends BaseFragment {

    @BindView(R.id.forget_account_input)
    public EditText phoneInput;
    @BindView(R.id.forget_password_input)
    public EditText passwordInput;
    @BindView(R.id.forget_password_confirm_input)
    public EditText confirmInput;
    @BindView(R.id.sms_input)
    public EditText smsInput;
    @BindView(R.id.btn_sms)
    public Button btnSms;

    public CrmApiClient userApi;

    @Override
    public View initRootView(View rootView) {
        // userApi is fetched from BeanFactory here, and both click handlers depend on it being
        // set.
        userApi = BeanFactory.getBean(CrmApiClient.class);
        // The shared qCodeCounter is reset before the base class builds the view.
        qCodeCounter.reset();
        return super.initRootView(rootView);
    }

    @OnClick(R.id.btn_reset)
    public void resetOnClick() {
        final String phone = phoneInput.getText().toString();
        final String password = passwordInput.getText().toString();
        final String confirmPassword = confirmInput.getText().toString();
        final String code = smsInput.getText().toString();

        if (!AccountValidator.validateRegistration(phone, password, confirmPassword, code)) {
            showProgress("正在修改密码");
            // The update call runs inside the supplier given to subscribeWithErrorHandler, and
            // dismissProgress runs on both the result and error paths, so the progress shown above
            // is closed either way.
            Subscription subscribe = RxTasks.subscribeWithErrorHandler(
                () -> Observable.just(userApi.update(phone, password, confirmPassword, code)),
                result -> {
                    logInfo("forget info : " + result);
                    // The cast requires getResult to return a Double for "code"; a value of any
                    // other type throws ClassCastException inside the result callback.
                    final Double status = (Double) ResultUtil.getResult(result, "code");
                    if (AccountValidator.handleChangePasswordResult(status)) {
                        // Event 401 is fired only when handleChangePasswordResult returns true for
                        // the status.
                        fire(new ActionEvent(401));
                    }
                    dismissProgress();
                },
                err -> dismissProgress()
            );
            compositeSubscription.add(subscribe);
        }
    }

    @OnClick(R.id.btn_sms)
    public void smsOnClick() {
        final String phone = phoneInput.getText().toString();

        if (!AccountValidator.validatePhone(phone)) {
            counterButton(btnSms, getString(R.string.btn_sms_code));
            // The countdown on btnSms starts before the request is sent; sendCode gets type 2, and
            // this subscription has no error callback of its own.
            Subscription subscribe = RxTasks.subscribeWithLogging(
                () -> Observable.just(userApi.sendCode(phone, 2)),
                result -> {
                    logInfo("sendCode result json: " + result);
                    // This is an unboxing cast to a primitive double, so a null "code" throws
                    // NullPointerException; only a status of exactly 1 shows the success notice,
                    // and any other value shows nothing.
                    double status = (double) ResultUtil.getResult(result, "code");
                    if (status == 1d) {
                        showNotice("验证码发送成功");
                    }
                }
            );
            compositeSubscription.add(subscribe);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_forget;
    }
}
