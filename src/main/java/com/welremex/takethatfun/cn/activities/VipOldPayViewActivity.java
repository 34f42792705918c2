/*
 * Sells the VIP upgrade: it lists the perks, shows the price and lets the user pay through Alipay
 * or WeChat. onCreate fetches the beans, asks the server for the current price, fills the perk
 * list and price labels from the stored price, and shows the purchase notes on the first visit.
 * Choosing a payment row sets currentPayPlatform, which the pay button uses to dispatch. The
 * Alipay result returns through its Rx chain, while WeChat completion arrives later as an
 * ActionEvent. Both success paths report a payView event and show an alert that finishes the
 * activity.
 */
package com.welremex.takethatfun.cn.activities;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.fm.commons.event.ActionEvent;
import com.fm.commons.logic.BeanFactory;
import com.fm.commons.logic.LocalStorage;
import com.fm.commons.util.ApkResources;
import com.fm.commons.util.ResultUtil;
import com.fm.commons.widget.SimpleNotice;
import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.base.BaseViewActivity;
import com.welremex.takethatfun.cn.dialog.PurchaseNoteDialog;
import com.welremex.takethatfun.cn.dom.VipPriceDom;
import com.welremex.takethatfun.cn.domain.VipDetailsItem;

import app.config.AppConstants;
import app.config.EventReporter;
import app.ui.callback.VipOldPayMapCallback;
import app.ui.callback.VipOldPriceCallback;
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

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VipOldPayViewActivity extends BaseViewActivity {

    @BindView(R.id.text_price)
    public TextView textPriceView;
    @BindView(R.id.text_discount_price)
    public TextView textDiscountPriceView;
    @BindView(R.id.text_final_price)
    public TextView textFinalPriceView;

    @BindView(R.id.alipay_checkbox)
    public CheckBox alipayCheckBox;
    @BindView(R.id.wechat_pay_checkbox)
    public CheckBox wechatCheckBox;

    @BindView(R.id.vip_power_list)
    public LinearLayout vipListView;


    public static final String PURCHASE_KEY = "purchase_alert_show";


    public static final int PAY_PLATFORM_NONE = -1;
    public static final int PAY_PLATFORM_ALI = 100;
    public static final int PAY_PLATFORM_WECHAT = 101;

    /**
     * Set to PAY_PLATFORM_NONE in initData and changed only by tapping a payment row.
     */
    public int currentPayPlatform;
    /**
     * Read from SettingsStore; used for the labels, both prepay requests and the reported events.
     */
    public float costMoney;

    public LocalStorage localStorage;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_active);
        localStorage = BeanFactory.getBean(LocalStorage.class);
        // initWidget must run first, because initVipPrice calls requestManager, which initWidget
        // assigns.
        initWidget();
        initVipPrice();
        initData();
        showPurchaseNotesAlert();

    }


    @OnClick({R.id.alipay_view, R.id.wechat_pay_view, R.id.btn_pay})
    public void onViewClick(View view) {
        // The two checkboxes act as a radio pair: each row checks its own box, unchecks the other
        // and records the platform.
        switch (view.getId()) {
            case R.id.alipay_view:
                alipayCheckBox.setChecked(true);
                wechatCheckBox.setChecked(false);
                currentPayPlatform = PAY_PLATFORM_ALI;
                break;
            case R.id.wechat_pay_view:
                wechatCheckBox.setChecked(true);
                alipayCheckBox.setChecked(false);
                currentPayPlatform = PAY_PLATFORM_WECHAT;
                break;
            case R.id.btn_pay:
                startPay();
                break;
            default:
                break;

        }

    }

    public CrmApiClient requestManager;
    public UserSession userManager;

    private void initWidget() {
        requestManager = BeanFactory.getBean(CrmApiClient.class);
        userManager = BeanFactory.getBean(UserSession.class);
    }

    private VipDetailsItem createDetails(int icon, String text) {
        VipDetailsItem details = new VipDetailsItem();
        details.setImgId(icon);
        details.setLabelText(text);
        return details;
    }

    private void initData() {

        LayoutInflater layoutInflater = LayoutInflater.from(this);

        List<VipDetailsItem> detailsItemList = new LinkedList<>();
        detailsItemList.add(createDetails(R.drawable.icon_power_1, "永久无广告"));
        detailsItemList.add(createDetails(R.drawable.icon_power_2, "视频导出永久无水印"));
        detailsItemList.add(createDetails(R.drawable.icon_power_3, "支持去水印高级版"));
        detailsItemList.add(createDetails(R.drawable.icon_power_4, "支持导出高清视频"));
        detailsItemList.add(createDetails(R.drawable.icon_power_5, "支持无限制多段合成"));
        detailsItemList.add(createDetails(R.drawable.icon_power_6, "支持无限制时长限制"));

        for (VipDetailsItem details : detailsItemList) {
            // Inflated with a null parent, so the item's XML layout params are not applied; the
            // params built below replace them.
            LinearLayout rootView = (LinearLayout) layoutInflater.inflate(R.layout.item_vip_power_layout, null);

            ((ImageView) rootView.findViewById(R.id.item_icon)).setBackgroundResource(details.getImgId());
            ((TextView) rootView.findViewById(R.id.item_label)).setText(details.getLabelText());

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );

            // Margins are raw pixels: 11 above and 22 below each item.
            layoutParams.setMargins(0, 11, 0, 22);

            layoutParams.gravity = Gravity.CENTER_VERTICAL;

            rootView.setLayoutParams(layoutParams);

            vipListView.addView(rootView);
        }

        // Reads the last stored price; the price fetched in initVipPrice only updates
        // SettingsStore, and nothing here redraws these labels.
        costMoney = SettingsStore.getVipPrice();

        currentPayPlatform = PAY_PLATFORM_NONE;

        // The discount is shown relative to a fixed original price of 60
        textPriceView.setText("￥" + costMoney);
        textFinalPriceView.setText("￥" + costMoney);
        // Example: a stored price of 30.0 shows a saving of 30.0, since float concatenation prints
        // one decimal.
        textDiscountPriceView.setText("已优惠" + (60.f - costMoney) + "元");


    }

    private void initVipPrice() {
        // Sends the channel name and the app version code; the raw response string is parsed into
        // a VipPriceDom through the callback's type.
        addSubscription(RxTasks.subscribeWithErrorHandler(() -> Observable.just(requestManager.getVipPrice(AppConstants.CHANNEL_NAME, ApkResources.getVersionCode())), s -> {

            logInfo("vipPrice result s : " + s);

            VipPriceDom result = ResultUtil.getDomain(s, new VipOldPriceCallback(this).getType());

            if (result == null) {
                showNotice("请联网获取正确的优惠价格");
                return;
            }
            // A code of 0 is treated like a missing result: the stored price is kept and a notice
            // asks the user to go online.
            if (result.getCode() == 0) {
                showNotice("请联网获取正确的优惠价格");
                return;
            }

            SettingsStore.setVipPrice(result.getPrice());


        }, throwable -> {
            // Request errors get the same notice and leave the stored price untouched.
            showNotice("请联网获取正确的优惠价格");
        }));
    }

    private void showPurchaseNotesAlert() {
        // Defaults to true, so the notes dialog opens on the first visit, and the stored false
        // suppresses it afterwards; the note link reopens it at any time.
        boolean purchase_alert_show = localStorage.get(PURCHASE_KEY, true);
        if (purchase_alert_show) {
            PurchaseNoteDialog purchaseNoteDialog = new PurchaseNoteDialog(this);
            purchaseNoteDialog.show();
            localStorage.put(PURCHASE_KEY, false);
        }
    }

    @OnClick(R.id.vip_note_text)
    public void onViewClick() {
        PurchaseNoteDialog purchaseNoteDialog = new PurchaseNoteDialog(this);
        purchaseNoteDialog.show();
    }

    private void startPay() {
        switch (currentPayPlatform) {
            case PAY_PLATFORM_ALI:
                startAliPay(costMoney);
                break;
            case PAY_PLATFORM_WECHAT:
                startWxPay(costMoney);
                break;
            // With no platform chosen (-1), a notice asks for one; any other unknown value does
            // nothing.
            case PAY_PLATFORM_NONE:
                showNotice("请选择支付方式");
                break;
            default:
                break;
        }
    }


    private void aliPayResult(Map<String, String> result) {
        PayResult payResult = new PayResult(result);

        // Only a status that AccountValidator accepts counts as success; any other outcome is just
        // logged below with the raw map.
        boolean success = AccountValidator.handlePaymentResult(payResult.getResultStatus());

        if (success) {
            SimpleNotice.show("支付成功,您的支持就是我们做下去的动力:）");
            Map map = new HashMap();
            map.put("alipay", "vip开通 " + costMoney + " 元, channel=" + AppConstants.CHANNEL_NAME);
            EventReporter.reportEvent(this, "payView", map);
            showPaySuccessAlert();
        }

        logInfo("true result map : " + result);
    }


    private void startAliPay(float payMoney) {
        showProgress("正在进行支付请求");

        int userId = userManager.getUser().getUserId();


        // Request the order from the server, turn it into order info and hand it to the Alipay SDK off the main thread
        Observable<Map<String, String>> chain = Observable.defer(() -> Observable.just(requestManager.alipayPrepay(payMoney, 1, userId, ""))
        ).map(s -> {
            // The response is parsed into a map, and AliOrderParams turns it into the order string
            // that payV2 expects.
            Map resultMap = ResultUtil.getDomain(s, new VipOldPayMapCallback(this).getType());
            return AliOrderParams.mapToParams(resultMap);
        }).flatMap(orderInfo -> {
            PayTask pt = new PayTask(VipOldPayViewActivity.this);
            // payV2 blocks until the Alipay flow ends, which is why the chain subscribes on the io
            // scheduler; true asks the SDK to show its loading view.
            Map<String, String> result = pt.payV2(orderInfo, true);
            return Observable.just(result);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

        // Because of defer, nothing runs until this subscribe; the result map reaches aliPayResult
        // on the main thread, and only then is the progress dismissed.
        addSubscription(chain.subscribe(payResult -> {
            aliPayResult(payResult);
            dismissProgress();


        }));
    }


    private void startWxPay(float payMoney) {
        showProgress("正在进行支付请求");

        int userId = userManager.getUser().getUserId();

        // The order title embeds the amount, so a price of 30.0 puts 30.0 in the title; the
        // response is handled in the lambda below.
        addSubscription(RxTasks.subscribeWithLogging(() -> Observable.just(requestManager.wechatPrepay("接招Vip开通: " + payMoney + "元", payMoney, 1, userId, "")),
                s -> {
                    logger.info("reward result s : " + s);

                    // Only a code of "200" builds a payment request; the order fields are read
                    // from the map stored under "msg".
                    String err_code = ResultUtil.getResult(s, "code");


                    Map resultMap = ResultUtil.getResult(s, "msg");
                    // Progress is dismissed before branching, so it is hidden on both the success
                    // and the failure path.
                    dismissProgress();

                    if (err_code.equals("200")) {

                        String appId = resultMap.get("appid").toString();
                        String partnerId = resultMap.get("partnerid").toString();
                        String nonceStr = resultMap.get("noncestr").toString();
                        String sign = resultMap.get("sign").toString();
                        String prepay_id = resultMap.get("prepayid").toString();
                        String wx_package = resultMap.get("package").toString();
                        // String.valueOf is used rather than toString, so a numeric timestamp is
                        // converted as well.
                        String timestamp = String.valueOf(resultMap.get("timestamp"));


                        WxPayRequest payReq = new WxPayRequest();
                        payReq.setAppId(appId);
                        payReq.setPartnerId(partnerId);
                        payReq.setPrepayId(prepay_id);
                        payReq.setNonceStr(nonceStr);
                        payReq.setPackageValue(wx_package);
                        payReq.setTimeStamp(timestamp);
                        payReq.setSign(sign);
                        // Hands the request to the WeChat SDK; the payment outcome is not handled
                        // here.
                        payReq.build().pay(this, appId);
                    } else {
                        SimpleNotice.show("支付订单生成失败");

                        // Failure details come from the err_code and err_code_des fields and only
                        // go to the log.
                        String err_code2 = ResultUtil.getResult(s, "err_code");
                        String err_msg = ResultUtil.getResult(s, "err_code_des");

                        logger.error("err_code : " + err_code2);
                        logger.error("err_msg : " + err_msg);

                    }
                }
        ));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(ActionEvent event) {
        // 1001: WeChat payment completed
        if (event.getType() == 1001) {
            Map map = new HashMap();
            map.put("wechatpay", "vip开通 " + costMoney + " 元, channel=" + AppConstants.CHANNEL_NAME);
            EventReporter.reportEvent(this, "payView", map);
            showPaySuccessAlert();
        }
    }

    private void showPaySuccessAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
        alertDialog.setTitle("Vip支付成功");
        alertDialog.setMessage("支付成功后，请稍等片刻后,重新登录或者进入用户中心点击获取授权信息来激活Vip，如还无法激活请联系我们的客服，感谢您的支持和信任!");
        // Dismissing also finishes the activity, which closes the purchase screen after either
        // payment path.
        alertDialog.setPositiveButton("知道了", (dialog, which) -> {
            dialog.dismiss();
            finish();
        });
        alertDialog.show();
    }

}
