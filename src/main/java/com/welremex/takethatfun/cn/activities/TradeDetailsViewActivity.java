/*
 * Shows one trade passed in the launching intent as the "tradeItem" extra by filling labelled rows
 * with its number, creation time, order type, status and fee. When the alert label has text and
 * the trade has status 1, tapping the label opens a payment dialog. The Alipay choice creates an
 * order on the server, turns the reply into order info and runs the Alipay SDK on an IO thread.
 * The WeChat choice creates an order and sends a WxPayRequest, with completion expected later as
 * event 1001 in onEventReceived. Both success paths end in payReport, which reports to the server,
 * records an analytics event, then finishes the screen or shows a success alert.
 */
package com.welremex.takethatfun.cn.activities;

import android.app.AlertDialog;
import rx.schedulers.Schedulers;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.alipay.sdk.app.PayTask;
import com.fm.commons.event.ActionEvent;
import com.fm.commons.logic.BeanFactory;
import com.fm.commons.util.ResultUtil;
import com.fm.commons.util.StringUtils;
import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.base.BaseViewActivity;
import com.welremex.takethatfun.cn.dialog.VipPayMentDialog;
import com.welremex.takethatfun.cn.domain.Trade;

import app.config.AppConstants;
import app.config.EventReporter;
import app.ui.callback.TradeDetailsMapCallback;
import app.guide.SettingsStore;
import app.guide.UserSession;
import f.x.b.a.net.CrmApiClient;
import app.core.base.shared.pay.AliOrderParams;
import app.core.base.shared.pay.PayResult;
import app.core.base.shared.wechat.pay.WxPayRequest;
import app.auth.AccountValidator;
import app.auth.RxTasks;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

import rx.Observable;

import rx.android.schedulers.AndroidSchedulers;

public class TradeDetailsViewActivity extends BaseViewActivity implements View.OnClickListener {

    @BindView(R.id.alert_text_label)
    public TextView alertTextLabel;

    /**
     * Formats the trade's creation time in the device's default locale and time zone.
     */
    public SimpleDateFormat simpleDateFormat;

    /**
     * Read from the intent in initTradeItem; the display, payment and reporting methods all
     * dereference it.
     */
    public Trade.TradeItem tradeItem;

    public CrmApiClient requestManager;

    /**
     * ALI_PAY and WECHAT_PAY are payment-type codes that payReport switches on to choose the
     * analytics key.
     */
    public final static int ALI_PAY = 100;

    public final static int WECHAT_PAY = 101;

    /**
     * The dialog from the most recent tap, kept so the Alipay failure path, payReport and events
     * 1002/1003 can dismiss it; null until the first tap.
     */
    public VipPayMentDialog payMentDialog;

    public UserSession userManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_details);
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        requestManager = BeanFactory.getBean(CrmApiClient.class);
        userManager = BeanFactory.getBean(UserSession.class);
        // initTradeItem must run before loadData, because loadData reads every row's value from
        // tradeItem.
        initTradeItem();
        loadData();
    }

    private void initTradeItem() {
        // The key must match the extra that TradeViewActivity puts when a row is tapped.
        tradeItem = (Trade.TradeItem) getIntent().getSerializableExtra("tradeItem");
        if (tradeItem == null) {
            showNotice("");
            finish();
        }
    }

    private void loadData() {
        // Appending "" turns the number into text; a null colour makes setTradeItemView return
        // before touching colour or visibility.
        setTradeItemView(findViewById(R.id.id_label), "", tradeItem.getEntNo() + "", null, true);
        // c_time is taken as milliseconds since the epoch, so 0 renders as 1970-01-01 00:00:00 in
        // a UTC time zone.
        setTradeItemView(findViewById(R.id.create_time_label), "", simpleDateFormat.format(new Date(tradeItem.getC_time())), null, true);

        setOrderType();

        setOrderStatus();

        setOrderPrice();

        setAlertText();
    }

    private void setAlertText() {

        String alertText = "";
        // The status chooses the alert text; statuses 3 and 4, and any status not listed, keep the
        // initial empty text.
        switch (tradeItem.getStatus()) {
            case 1:
                alertText = "";
                break;
            case 2:
                alertText = "";
                break;
            case 3:
            case 4:
                break;
        }

        // INVISIBLE keeps the label's layout space; the click listener is registered only for
        // non-empty text, so this label is the only way into onClick.
        if (StringUtils.isEmpty(alertText)) {
            alertTextLabel.setVisibility(View.INVISIBLE);
        } else {
            alertTextLabel.setVisibility(View.VISIBLE);
            alertTextLabel.setText(alertText);
            alertTextLabel.setOnClickListener(this);
        }

    }

    private void setOrderPrice() {
        setTradeItemView(findViewById(R.id.pay_fee_label), "", tradeItem.getFee() + "", null, true);
    }

    private void setOrderStatus() {
        String orderState = "";
        String orderStateColor = "";

        // Status picks both the label and its colour; an unlisted status leaves both empty, so no
        // colour is parsed.
        switch (tradeItem.getStatus()) {
            case 1:
                orderState = "";
                orderStateColor = "";
                break;
            case 2:
                orderState = "";
                orderStateColor = "";
                break;
            case 3:
                orderState = "";
                orderStateColor = "";
                break;
            case 4:
                orderState = "";
                orderStateColor = "";
                break;
        }

        setTradeItemView(findViewById(R.id.order_state_label), "", orderState, orderStateColor, true);
    }

    private void setOrderType() {
        String channelType = "";

        // Order type 0 is the case the payment methods treat as a reward order; other listed types
        // go to the VIP order calls, and unlisted ones leave the label empty.
        switch (tradeItem.getOrderType()) {
            case 0:
                channelType = "";
                break;
            case 1:
                channelType = "";
                break;
            case 2:
                channelType = "";
                break;
            case 3:
                channelType = "";
                break;
        }

        setTradeItemView(findViewById(R.id.order_type_label), "", channelType, null, true);
    }

    /**
     * The view is a row holding item_title and item_content children; title and content are always
     * set, while colour and visibility depend on the colour argument.
     */
    private void setTradeItemView(View view, String title, String contentText, String color, boolean isVisible) {
        TextView tradeItemTitle = view.findViewById(R.id.item_title);
        TextView tradeItemContent = view.findViewById(R.id.item_content);

        tradeItemTitle.setText(title);
        tradeItemContent.setText(contentText);

        // With an empty colour the method returns here, so isVisible is ignored and the row keeps
        // its layout visibility.
        if (StringUtils.isEmpty(color)) {
            return;
        }

        // Color.parseColor throws IllegalArgumentException for text it cannot parse, such as a
        // colour name it does not know.
        tradeItemContent.setTextColor(Color.parseColor(color));
        view.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Only a trade with status 1 opens the payment dialog; any other status ignores the tap.
        if (tradeItem.getStatus() != 1) {
            return;
        }

        // Fee and order type are read once here and captured by both listeners; the int fee widens
        // to float when passed on.
        int fee = tradeItem.getFee();

        int orderType = tradeItem.getOrderType();

        // Each tap builds a new dialog and overwrites the field, so later dismiss calls reach only
        // the newest one.
        payMentDialog = new VipPayMentDialog(TradeDetailsViewActivity.this);
        payMentDialog.addAlipayOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startAliPay(fee, orderType);
            }
        });


        payMentDialog.addWechatPayOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startWxPay(fee, orderType);
            }
        });

        payMentDialog.show();
    }

    /**
     * Orders of type 0 are created as reward orders and all others as VIP orders with the channel
     * name; a fee of 6 widens to 6.0f, so the reward description becomes "接招打赏作者 6.0".
     */
    private void startWxPay(float fee, int orderType) {


        addSubscription(RxTasks.subscribeWithLogging(() -> {
                    Observable<String> observable;
                    if (orderType == 0) {
                        observable = Observable.just(requestManager.createWxRewardOrder("接招打赏作者 " + fee + "", fee, 0, getCurrentUserId(), tradeItem.getEntNo()));
                    } else {
                        observable = Observable.just(requestManager.createWxVipOrder("" + fee + "", fee, getCurrentUserId(), AppConstants.CHANNEL_NAME, orderType, tradeItem.getEntNo()));
                    }

                    return observable;
                }
                , result -> {
                    logInfo("reward result s : " + result);
                    // The code is compared as the string "200", and "msg" must be a map holding
                    // the prepay fields read below.
                    String code = (String) ResultUtil.getResult(result, "code");
                    Map wxPayInfo = (Map) ResultUtil.getResult(result, "msg");

                    if (code.equals("200")) {
                        String appid = wxPayInfo.get("appid").toString();
                        String partnerid = wxPayInfo.get("partnerid").toString();
                        String noncestr = wxPayInfo.get("noncestr").toString();
                        String sign = wxPayInfo.get("sign").toString();
                        String prepayId = wxPayInfo.get("prepayid").toString();
                        String packageValue = wxPayInfo.get("package").toString();
                        // String.valueOf accepts a timestamp stored as a number as well as a
                        // string.
                        String timeStamp = String.valueOf(wxPayInfo.get("timestamp"));

                        WxPayRequest weixinPay = new WxPayRequest();
                        weixinPay.setAppId(appid);
                        weixinPay.setPartnerId(partnerid);
                        weixinPay.setPrepayId(prepayId);
                        weixinPay.setNonceStr(noncestr);
                        weixinPay.setPackageValue(packageValue);
                        weixinPay.setTimestamp(timeStamp);
                        weixinPay.setSign(sign);

                        // Sending only starts the WeChat request; the outcome is handled by
                        // onEventReceived, not here.
                        weixinPay.build().send(this, appid);
                    } else {
                        // On a non-200 code the user is notified and the server's err_code and
                        // err_code_des are logged; the dialog stays open.
                        showNotice("支付订单生成失败");

                        String errCode = (String) ResultUtil.getResult(result, "err_code");
                        String errCodeDes = (String) ResultUtil.getResult(result, "err_code_des");

                        logger.error("err_code : " + errCode);
                        logger.error("err_msg : " + errCodeDes);
                    }
                }
        ));
    }


    /**
     * defer delays the server call until subscription, and subscribeOn(Schedulers.io()) moves it
     * and the later steps off the main thread, so payV2 can block there.
     */
    private void startAliPay(float fee, int orderType) {
        addSubscription(Observable.defer(() -> {
                    Observable<String> observable;
                    if (orderType == 0) {
                        // For reward orders orderType is passed as an argument, which here is
                        // always 0.
                        observable = Observable.just(requestManager.createAliRewardOrder(fee, orderType, getCurrentUserId(), tradeItem.getEntNo()));
                    } else {
                        observable = Observable.just(requestManager.createAliVipOrder(fee, getCurrentUserId(), AppConstants.CHANNEL_NAME, orderType, tradeItem.getEntNo()));
                    }

                    return observable;
                })
                        .map(result -> {
                            Map orderInfoMap;
                            // The server's JSON string is parsed into a Map with the inherited
                            // gson, then AliOrderParams.mapToParams turns it into the order-info
                            // string payV2 expects.
                            orderInfoMap = gson.fromJson(result, new TradeDetailsMapCallback(this).getType());

                            return AliOrderParams.mapToParams(orderInfoMap);
                        })
                        .flatMap(orderInfo -> {
                            PayTask task = new PayTask(this);
                            // payV2 blocks until the payment UI finishes and returns the SDK's
                            // result map; true asks the SDK to show its loading indicator.
                            Map<String, String> result = task.payV2(orderInfo, true);

                            return Observable.just(result);
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                result -> {
                                    // observeOn(AndroidSchedulers.mainThread()) delivers this
                                    // handler on the main thread, so it can touch dialogs and
                                    // views.
                                    boolean passPayment = false;
                                    PayResult payResult = new PayResult(result);
                                    String resultStatus = payResult.getResultStatus();

                                    passPayment = AccountValidator.handlePaymentResult(resultStatus);

                                    // On success the dialog and progress stay up until payReport's
                                    // reply dismisses them; on failure both are dismissed here.
                                    if (passPayment) {

                                        showNotice("支付成功,您的支持就是我们做下去的动力:）");
                                        payReport(ALI_PAY, orderType);
                                    } else {
                                        dismissProgress();
                                        if (payMentDialog != null && payMentDialog.isShowing()) {
                                            payMentDialog.dismiss();
                                        }

                                        showNotice("");

                                    }

                                    logInfo("true result map : " + String.valueOf(result));

                                },
                                err -> {
                                    // Errors from any step are only logged; the dialog and
                                    // progress are left as they are.
                                    logger.error("ali pay error : " + err.getMessage());
                                    err.printStackTrace();
                                }
                        )
        );
    }

    /**
     * payType picks the analytics key and vipType the ending: type 0 finishes at once, other types
     * show an alert whose button finishes the screen.
     */
    private void payReport(int payType, int vipType) {

        addSubscription(RxTasks.subscribeWithErrorHandler(
                () -> Observable.just(requestManager.reportPayResult(getCurrentUserId(), tradeItem.getEntNo())),
                result -> {
                    // The code is cast to double, so the result must hold it as a floating-point
                    // number; a code other than 1 clears the UI but skips analytics and leaves the
                    // screen open.
                    double code = (double) ResultUtil.getResult(result, "code");
                    // Dismissing before the code check clears the dialog and progress whatever the
                    // server answers.
                    if (payMentDialog != null && payMentDialog.isShowing()) {
                        payMentDialog.dismiss();
                    }

                    dismissProgress();

                    if (code != 1) {
                        return;
                    }

                    logInfo("payReport s : " + result);

                    Map<String, String> eventMap = new HashMap<>();
                    // A payType other than the two constants adds nothing, and the empty map is
                    // still reported.
                    switch (payType) {
                        case ALI_PAY:
                            if (vipType == 0) {
                                // A fee of 6 gives the value "6元 , channel=" followed by the
                                // channel name; the two branches differ only in spacing.
                                eventMap.put("alipay", tradeItem.getFee() + "元 , channel=" + AppConstants.CHANNEL_NAME);
                                finish();
                            } else {
                                eventMap.put("alipay", tradeItem.getFee() + " 元, channel=" + AppConstants.CHANNEL_NAME);
                                showPaySuccessAlert();
                            }
                            break;
                        case WECHAT_PAY:
                            if (vipType == 0) {
                                eventMap.put("wechatpay", tradeItem.getFee() + "元 , channel=" + AppConstants.CHANNEL_NAME);
                                finish();
                            } else {
                                eventMap.put("wechatpay", tradeItem.getFee() + " 元, channel=" + AppConstants.CHANNEL_NAME);
                                showPaySuccessAlert();
                            }
                            break;
                    }

                    EventReporter.report(getContext(), "payView", eventMap);
                },
                err -> {
                    err.printStackTrace();
                    // A failed report ends the screen without reporting analytics.
                    finish();
                }
        ));

    }

    private void showPaySuccessAlert() {
        new AlertDialog.Builder(getContext())
                .setTitle("" + "")
                .setMessage("" + "")
                .setPositiveButton("" + "", (dialog1, which1) -> {
                    // The dialog closes before finish so it is not left attached to a finishing
                    // activity.
                    dialog1.dismiss();
                    finish();
                })
                .show();

    }

    /**
     * A stored id of -1 means none is saved; the session user is used next, and 0 when nobody is
     * logged in.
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

    // 1001 reports a finished WeChat payment; 1002 and 1003 only close the payment dialog
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(ActionEvent event) {
        if (event.getType() == 1001) {
            // The trade's own order type is passed, so the same reward or VIP ending applies as
            // for Alipay.
            payReport(WECHAT_PAY, tradeItem.getOrderType());
        } else if (event.getType() == 1002 || event.getType() == 1003) {
            if (payMentDialog != null && payMentDialog.isShowing()) {
                payMentDialog.dismiss();
            }

            dismissProgress();
        }

    }
}
