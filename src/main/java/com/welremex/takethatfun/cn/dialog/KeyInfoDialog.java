/*
 * Shows the stored VIP key and its update time, and can refresh both from the server. onCreate
 * binds the views and fills them from the locally saved license. The update button requests a new
 * key for the logged-in user, saves it through LicenseConfig, redraws the views, and reports
 * whether the saved license matches the user. The request's subscription is kept so that dismiss()
 * can cancel it.
 */
package com.welremex.takethatfun.cn.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fm.commons.logic.BeanFactory;
import com.fm.commons.util.ApkResources;
import com.fm.commons.util.ResultUtil;
import com.fm.commons.widget.SimpleNotice;
import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.dom.VipDom;
import com.welremex.takethatfun.cn.domain.User;
import com.welremex.takethatfun.cn.domain.UserToken;

import app.ui.vip.VipDialogHolder;
import app.guide.UserSession;
import app.guide.LicenseConfig;
import f.x.b.a.net.CrmApiClient;
import app.auth.RxTasks;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import rx.Observable;
import rx.Subscription;

public class KeyInfoDialog extends Dialog {
    @BindView(R.id.key_information)
    public EditText keyInformationInput;
    @BindView(R.id.updateTime)
    public TextView updateTimeText;

    public CrmApiClient requestManager;
    public UserSession userManager;
    public LicenseConfig vipManager;
    public SimpleDateFormat simpleDateFormat;
    public Subscription subscription;

    /**
     * 对话提示框
     *
     * @param context 上下文
     *
     */
    public KeyInfoDialog(@NonNull Context context) {
        super(context, R.style.dialog_full);
        requestManager = BeanFactory.getBean(CrmApiClient.class);
        userManager = BeanFactory.getBean(UserSession.class);
        vipManager = BeanFactory.getBean(LicenseConfig.class);
        // Formats the update time as local year, month and day followed by 24-hour time.
        simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日-HH:mm:ss", Locale.getDefault());
    }

    private void getInfoFromCache() {
       update(vipManager.getVipKey(), vipManager.getUpdateTime());
    }

    private void getInfoFromServer() {
        // Without a login there is no user id to request with, so only a notice is shown.
        if(!userManager.isLoggedIn()) {
            SimpleNotice.show("请先登录");
            return;
        }

        User user = userManager.getUser();

        // The supplier wraps the getVipKey call, made with the user id and the app version code as
        // a string, into a single-item Observable; the second lambda handles its result.
        subscription = RxTasks.subscribeWithLogging(() -> {
            String versionCode = ApkResources.getVersionCode() + "";
            return Observable.just(requestManager.getVipKey(user.getUserId(), versionCode));
        }, httpResult -> {
            VipDom dom = ResultUtil.getDomain(httpResult, new VipDialogHolder(this).getType());
            // Only code 1 counts as success; the key is then saved with its create time, VIP end
            // time, expiry time and duration, and shown.
            if(dom.getCode() == 1) {
                UserToken userToken = dom.getData();
                String vipKey = userToken.getVipKey();
                String currentTime = userToken.getCreateTime();
                String vipEndTime = userToken.getVipTime();
                String expireTime = userToken.getExpiryTime();
                long vipDurationMs = userToken.getVipMs();
                vipManager.saveLicense(vipKey, currentTime,
                        vipEndTime, expireTime, vipDurationMs);
                update(vipKey, currentTime);

                // After saving, the stored license is checked against this user's id to choose
                // between the success and failure notices.
                if(vipManager.checkUserId(user.getUserId())) {
                    SimpleNotice.show("更新成功,您可以正常使用VIP接招的全部功能");
                } else {
                    SimpleNotice.show("验证失败,请重新更新授权信息,如无法解决问题,请联系客服");
                }
            } else {
                SimpleNotice.show("您没有开通VIP哦");
            }
        });
    }

    private void update(String vipKey, String currentTime) {
        keyInformationInput.setText(vipKey);
        Date date = new Date();
        // currentTime must be epoch milliseconds as a decimal string; anything else, including
        // null, makes Long.parseLong throw NumberFormatException.
        date.setTime(Long.parseLong(currentTime));
        updateTimeText.setText(simpleDateFormat.format(date));
    }

    @OnClick({R.id.btn_confirm, R.id.btn_update})
    public void confirmClick(View view){
        switch (view.getId()) {
            case R.id.btn_confirm:
                dismiss();
                break;
            case R.id.btn_update:
                getInfoFromServer();
                break;
        }
    }

    @Override
    public void dismiss(){
        // Cancels the subscription of any pending update request so its result does not reach the
        // views of a closed dialog.
        if(subscription != null) {
            subscription.unsubscribe();
        }
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_vip_information);
        // Views must be bound before getInfoFromCache writes into them.
        ButterKnife.bind(this);

        getInfoFromCache();
    }
}
