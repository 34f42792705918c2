/*
 * Lets the user choose one of six fixed tip amounts and a payment platform, then pays through
 * Alipay or WeChat Pay and reports the completed trade. An amount tap highlights that button,
 * stores its value in currentMoney and enables the pay button. A platform tap ticks its checkbox
 * and sets currentPayPlatform. Paying first fetches an order whose entNo is kept for later
 * requests, then starts the chosen platform. A successful Alipay result is handled inside
 * startAliPay, and other outcomes arrive as ActionEvents. Both successful paths end in payReport,
 * which updates the trade status and closes the activity.
 */
package com.welremex.takethatfun.cn.activities;

import android.graphics.Color;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.fm.commons.event.ActionEvent;
import com.fm.commons.logic.BeanFactory;
import com.fm.commons.util.ResultUtil;
import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.base.BaseViewActivity;
import com.welremex.takethatfun.cn.dialog.RequestDialog;
import com.welremex.takethatfun.cn.dom.OrderDom;

import app.config.AppConstants;
import app.config.EventReporter;
import app.ui.callback.RewardMapCallback;
import app.ui.callback.RewardOrderCallback;
import app.guide.SettingsStore;
import app.guide.UserSession;
import app.auth.AccountValidator;
import app.auth.RxTasks;
import f.x.b.a.net.CrmApiClient;
import app.core.base.shared.pay.AliOrderParams;
import app.core.base.shared.pay.PayResult;
import app.core.base.shared.wechat.pay.WxPayRequest;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;

public class RewardViewActivity extends BaseViewActivity {

    /**
     * These are the values of currentPayPlatform and of payReport's payType. -1 means no platform
     * has been chosen yet.
     */
    public static final int ALI_PAY = 100;
    public static final int WECHAT_PAY = 101;

    @BindView(R.id.btn_pay_now)
    public Button btnPayNow;


    @BindView(R.id.alipay_checkbox)
    public CheckBox aliPayCheckBox;

    @BindView(R.id.wechat_checkbox)
    public CheckBox wechatCheckBox;

    public CrmApiClient requestManager;

    public UserSession userManager;

    /**
     * Set by getOrder from the order response, then read by both prepay requests and by payReport,
     * so no payment or report can start before an order arrives.
     */
    public String entNo;
    public int currentPayPlatform = -1;

    public List<RewardItem> rewardItems;
    /**
     * 0 means no amount is chosen. It also disables the pay button.
     */
    public int currentMoney;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        requestManager = BeanFactory.getBean(CrmApiClient.class);
        userManager = BeanFactory.getBean(UserSession.class);
        init();
    }

    private void init() {
        rewardItems = new LinkedList<>();

        rewardItems.add(initButton(R.id.btn_count_2, 2));
        rewardItems.add(initButton(R.id.btn_count_4, 4));
        rewardItems.add(initButton(R.id.btn_count_6, 6));
        rewardItems.add(initButton(R.id.btn_count_8, 8));
        rewardItems.add(initButton(R.id.btn_count_18, 18));
        rewardItems.add(initButton(R.id.btn_count_50, 50));
    }

    private RewardItem initButton(int buttonId, int amount) {
        RewardItem item = new RewardItem();
        item.buttonId = buttonId;
        item.amount = amount;
        item.button = findViewById(buttonId);
        return item;
    }

    /**
     * Groups one amount button's id, its value and its view, so viewOnClick can restyle every
     * button in one pass.
     */
    public class RewardItem {
        public int buttonId;
        public int amount;
        public Button button;
    }

    @OnClick({R.id.btn_count_2, R.id.btn_count_4, R.id.btn_count_6,
            R.id.btn_count_8, R.id.btn_count_18, R.id.btn_count_50})
    public void viewOnClick(View view) {
        // Reset first, so a click that matches no item leaves the pay button disabled. For
        // example, tapping btn_count_18 fills that button and gives it white text, outlines the
        // other five, sets currentMoney to 18, and labels the pay button with 18.
        currentMoney = 0;
        for (RewardItem item : rewardItems) {
            if (item.buttonId == view.getId()) {
                item.button.setBackgroundResource(R.drawable.bg_pink_rect_enabled);
                item.button.setTextColor(Color.parseColor("#ffffff"));
                currentMoney = item.amount;
            } else {
                item.button.setBackgroundResource(R.drawable.bg_pink_rect_disabled);
                item.button.setTextColor(Color.parseColor("#ff7ea2"));
            }
        }
        updateState();
    }

    private void updateState() {
        btnPayNow.setEnabled(currentMoney != 0);
        // When no amount is chosen the old label stays, but the button is disabled.
        if (currentMoney != 0) {
            btnPayNow.setText("去支付(" + currentMoney + ")");
        }

        // The listener is set again on each amount tap. It reads currentMoney and
        // currentPayPlatform at click time, so choosing the platform after the amount still works.
        // Both platforms call getOrder, which picks the platform only once the order exists.
        btnPayNow.setOnClickListener(view -> {
            switch (currentPayPlatform) {
                case -1:
                    showNotice("请选择支付方式");
                    break;
                case ALI_PAY:
                    getOrder(currentMoney);
                    break;
                case WECHAT_PAY:
                    getOrder(currentMoney);
                    break;
            }
        });
    }

    /**
     * The progress dialog stays open on success and is dismissed later by a failure, by payReport
     * or by an ActionEvent.
     */
    private void getOrder(float money) {
        showProgress("正在获取订单");
        addSubscription(RxTasks.subscribeWithErrorHandler(
                () -> Observable.just(requestManager.getStEntOrder(getCurrentUserId(), 0, money)),
                s -> {
                    logInfo("get order result s : " + s);
                    OrderDom orderDom = (OrderDom) ResultUtil
                            .getDomain(s, new RewardOrderCallback(this).getType());
                    if (orderDom == null) {
                        showNotice("获取订单失败");
                        dismissProgress();
                    } else {
                        // A response code of 0 counts as failure. Any other code goes on to
                        // payment.
                        if (orderDom.getCode() == 0) {
                            showNotice("获取订单失败");
                            dismissProgress();
                        } else {
                            ((RequestDialog) this.progressDialog).setContentMsg("正在支付");
                            entNo = orderDom.getData().getEntNo();
                            switch (currentPayPlatform) {
                                case ALI_PAY:
                                    startAliPay(currentMoney);
                                    break;
                                case WECHAT_PAY:
                                    startWxPay(currentMoney);
                                    break;
                            }
                        }
                    }
                },
                e -> {
                    showNotice("获取订单失败");
                    dismissProgress();
                    e.printStackTrace();
                    logger.error(e.getMessage());
                }));
    }

    private void payReport(int payType) {
        addSubscription(RxTasks.subscribeWithErrorHandler(
                () -> Observable.just(
                        requestManager.updateTradeStatus(getCurrentUserId(), entNo)),
                response -> {
                    // The cast works only if ResultUtil returns code as a Double. Only code 1
                    // sends the analytics event, but the activity closes for any code and on
                    // error.
                    double code = (double) ResultUtil.getResult(response, "code");
                    dismissProgress();
                    if (code == 1) {
                        Map<String, String> map = new HashMap<>();
                        // Any other payType, such as -1, sends the event with an empty map.
                        switch (payType) {
                            case ALI_PAY:
                                map.put("alipay", "打赏 " + currentMoney + "元 , channel=" + AppConstants.CHANNEL_NAME);
                                break;
                            case WECHAT_PAY:
                                map.put("wechatpay", "打赏 " + currentMoney + "元 , channel=" + AppConstants.CHANNEL_NAME);
                                break;
                        }
                        EventReporter.track(getContext(), "payView", map);
                    }
                    finish();
                },
                e -> {
                    e.printStackTrace();
                    finish();
                }));
    }

    private void startWxPay(float money) {
        addSubscription(RxTasks.subscribeWithLogging(() ->
                        Observable.just(requestManager.wechatPrepay("接招打赏作者 " + money + "元", money, 0,
                                getCurrentUserId(), entNo)),
                response -> {
                    logger.info("reward result s : " + response);
                    String code = (String) ResultUtil.getResult(response, "code");
                    Map map = (Map) ResultUtil.getResult(response, "msg");
                    // A code of "200" means the msg map holds the signed prepay fields, which are
                    // copied into the WeChat request unchanged.
                    if (code.equals("200")) {
                        String appId = map.get("appid").toString();
                        String partnerId = map.get("partnerid").toString();
                        String nonceStr = map.get("noncestr").toString();
                        String sign = map.get("sign").toString();
                        String prepayId = map.get("prepayid").toString();
                        String wxPackage = map.get("package").toString();
                        // String.valueOf gives the text "null" for a missing timestamp, where
                        // toString on the other fields would throw.
                        String timestamp = String.valueOf(map.get("timestamp"));
                        WxPayRequest wxPayRequest = new WxPayRequest();
                        wxPayRequest.setAppId(appId);
                        wxPayRequest.setPartnerId(partnerId);
                        wxPayRequest.setPrepayId(prepayId);
                        wxPayRequest.setNonceStr(nonceStr);
                        wxPayRequest.setPackageValue(wxPackage);
                        wxPayRequest.setTimestamp(timestamp);
                        wxPayRequest.setSign(sign);
                        wxPayRequest.build().send(this, appId);
                    } else {
                        showNotice("支付订单生成失败");
                        String errCode = (String) ResultUtil.getResult(response, "err_code");
                        String err_msg = (String) ResultUtil.getResult(response, "err_code_des");
                        logger.error("err_code : " + errCode);
                        logger.error("err_msg : " + err_msg);
                    }
                }));
    }

    private void startAliPay(float money) {
        // defer delays the prepay request until subscription, so subscribeOn moves it, the gson
        // parsing and the blocking payV2 call onto the io thread. Only the result is handled on
        // the main thread.
        addSubscription(Observable.defer(() -> Observable.just(requestManager.alipayPrepay(
                money, 0, getCurrentUserId(), entNo)))
                .map(s -> {
                    Map<String, String> map = gson.fromJson(s,
                            new RewardMapCallback(this).getType());
                    return AliOrderParams.mapToParams(map);
                })
                .flatMap(s -> {
                    PayTask payTask = new PayTask(this);
                    Map<String, String> result = payTask.payV2(s, true);
                    return Observable.just(result);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    PayResult payResult = new PayResult(s);
                    String resultStatus = payResult.getResultStatus();
                    // On success the progress dialog stays open until payReport dismisses it.
                    if (AccountValidator.handlePaymentResult(resultStatus)) {
                        showNotice("支付成功,您的支持就是我们做下去的动力:）");
                        payReport(ALI_PAY);
                    } else {
                        dismissProgress();
                        showNotice("支付失败");
                    }
                    logInfo("true result map : " + s);
                }, e -> {
                    logger.error("ali pay error : " + e.getMessage());
                    e.printStackTrace();
                }));
    }


    /**
     * -1 from SettingsStore means no stored id. The code then falls back to the session user, then
     * to 0. For example, with -1 stored and session user 42 logged in, it returns 42; with nobody
     * logged in, it returns 0.
     */
    private int getCurrentUserId() {
        int userId = SettingsStore.getLoginUserId();
        if (userId == -1) {
            if (userManager.isLoggedIn()) {
                userId = userManager.getUser().getUserId();
            } else {
                userId = 0;
            }
        }
        return userId;
    }


    @OnClick({R.id.btn_wechat_pay, R.id.btn_alipay})
    public void payPlatformOnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_wechat_pay:
                wechatCheckBox.setChecked(true);
                aliPayCheckBox.setChecked(false);
                currentPayPlatform = WECHAT_PAY;
                break;
            case R.id.btn_alipay:
                aliPayCheckBox.setChecked(true);
                wechatCheckBox.setChecked(false);
                currentPayPlatform = ALI_PAY;
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(ActionEvent actionEvent) {
        // 1001 reports the trade for the platform carried in the event (-1 from WeChat's callback,
        // which carries none). 1002 and 1003 only dismiss the progress. Other types are ignored.
        if (actionEvent.getType() == 1001) {
            payReport(actionEvent.getAttrInt("platform"));
        } else if (actionEvent.getType() == 1002 ||
                actionEvent.getType() == 1003) {
            dismissProgress();
        }
    }
}
