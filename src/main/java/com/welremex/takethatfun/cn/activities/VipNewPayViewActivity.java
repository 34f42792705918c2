/*
 * Sells VIP membership. onCreate checks the login, builds fixed perk rows, loads the price list
 * from the server and shows it sorted in a RecyclerView. Tapping a price opens a payment dialog;
 * the chosen method requests an order number (entNo), then a prepay request for the ALI_PAY or
 * WECHAT_PAY path. The ALI_PAY result returns through aliPayResult and WECHAT_PAY through
 * onEventReceived; both call payReport, whose success path goes through updateVipInfo to the
 * success alert. The fields costMoney, vipType and entNo are written in showPayment and getOrder
 * and read later by payReport, so that order of calls is required. A second flow shows a footer
 * card that grants trial VIP for watching reward ads.
 */
package com.welremex.takethatfun.cn.activities;

import android.app.AlertDialog;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.fm.commons.event.ActionEvent;
import com.fm.commons.logic.BeanFactory;
import com.fm.commons.logic.LocalStorage;
import com.fm.commons.util.ApkResources;
import com.fm.commons.util.PixelUtils;
import com.fm.commons.util.ResultUtil;
import com.fm.commons.widget.SimpleNotice;
import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.ad.BaseAdRewardActivity;
import com.welremex.takethatfun.cn.adapter.VipPriceAdapter;
import com.welremex.takethatfun.cn.dialog.PurchaseNoteDialog;
import com.welremex.takethatfun.cn.dialog.VipPayMentDialog;
import com.welremex.takethatfun.cn.dom.OrderDom;
import com.welremex.takethatfun.cn.dom.VipCardDom;
import com.welremex.takethatfun.cn.dom.VipDom;
import com.welremex.takethatfun.cn.dom.VipPriceListDom;
import com.welremex.takethatfun.cn.domain.User;
import com.welremex.takethatfun.cn.domain.UserToken;
import com.welremex.takethatfun.cn.domain.VipCard;
import com.welremex.takethatfun.cn.domain.VipDetailsItem;
import com.welremex.takethatfun.cn.domain.VipPriceItem;
import com.welremex.takethatfun.cn.service.BaseService;

import app.config.AppConstants;
import app.config.EventReporter;
import app.guide.LicenseConfig;
import app.guide.SettingsStore;
import app.guide.UserSession;
import app.sdk.init.RewardAdListener;
import app.ui.callback.VipNewDomCallback;
import app.ui.callback.VipNewMapCallback;
import app.ui.callback.VipNewOrderCallback;
import app.ui.callback.VipNewPriceListCallback;
import f.x.b.a.net.CrmApiClient;
import app.core.base.shared.pay.AliOrderParams;
import app.core.base.shared.pay.PayResult;
import app.auth.AccountValidator;
import app.auth.RxTasks;
import app.core.base.shared.wechat.pay.WxPayRequest;
import app.common.net.callback.DataCallback;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.functions.Func0;

/**
 * The progress dialog, notices, logging, addSubscription and reward-video loading used here
 * (showProgress, progressDialog, preLoadRewardVideo, showRewardAd) are not defined in this class,
 * so they come from its superclass chain.
 */
public class VipNewPayViewActivity extends BaseAdRewardActivity {

    /**
     * Local pay-type tags. getOrder uses them to pick the prepay path, and payReport uses them to
     * pick the report key; they are not sent to the server.
     */
    public static final int ALI_PAY = 100;
    public static final int WECHAT_PAY = 101;

    /**
     * Container that initData fills with one inflated row per perk.
     */
    @BindView(R.id.vip_power_list)
    public LinearLayout vipListView;

    @BindView(R.id.vip_price_list)
    public RecyclerView vipPriceListView;

    /**
     * Created on the first initPriceLabels call and reused afterwards; it also carries the
     * ad-reward footer card.
     */
    public VipPriceAdapter vipPriceAdapter;

    /**
     * Assigned in onCreate before any request is made; every network call in this activity goes
     * through it.
     */
    public CrmApiClient requestManager;

    /**
     * costMoney and vipType are copied from the tapped price item in showPayment and read later by
     * the dialog listeners and by payReport. payReport truncates costMoney to an int for
     * startTrackPay.
     */
    public float costMoney;
    public int vipType;

    /**
     * Ad-reward status from the server. It stays null until updateAdVipStatus succeeds, and
     * update3DaysVipRewardLabel does nothing while it is null.
     */
    public VipCard vipCard;

    /**
     * Set to true once showPayment has opened a payment dialog.
     */
    public boolean shouldShowExitAlert = false;

    public LocalStorage localStorage;
    public UserSession userManager;
    public LicenseConfig vipManager;

    /**
     * Order number set by getOrder on success. Both prepay calls and the trade-status update in
     * payReport send it, so getOrder must finish before any of them runs.
     */
    public String entNo;

    /**
     * Replaced on every showPayment call. It is dismissed on paid, failed or event-driven
     * outcomes, and each of those places checks it for null first.
     */
    public VipPayMentDialog payMentDialog;

    /**
     * Storage flag for the purchase notes. It defaults to true when absent, so the notes open
     * automatically only on the first visit.
     */
    public final static String PURCHASE_KEY = "purchase_alert_show";

    /**
     * Tells the server that trade entNo of the current user is finished, then reads the "code"
     * field of the reply. The vipType parameter is not read here.
     */
    private void payReport(int pay_type, int vipType) {
        addSubscription(
                RxTasks.subscribeWithErrorHandler(
                        () -> Observable.just(requestManager.updateTradeStatus(getCurrentUserId(), entNo)),
                        trade -> {
                            // The cast requires "code" to be a Double at runtime; a value of 1
                            // counts as success.
                            double code = (double) ResultUtil.getResult(trade, "code");

                            // The dialog and progress are closed before the code is checked, so
                            // the screen is cleared whatever the server answers.
                            if (payMentDialog != null && payMentDialog.isShowing()) {
                                payMentDialog.dismiss();
                            }

                            logInfo("vipNewPay payReport s : " + trade);

                            dismissProgress();
                            // Example: costMoney 19.9 on WECHAT_PAY reports "vip开通 19.9 元,
                            // channel=…" under "wechatpay", then "VipPay" with money "19.9", then
                            // startTrackPay(19).
                            if (code == 1) {

                                Map<String, String> android = new HashMap<>();
                                switch (pay_type) {

                                    case WECHAT_PAY:
                                        android.put("wechatpay", "vip开通 " + costMoney + " 元, channel=" + AppConstants.CHANNEL_NAME);
                                        // Only the two known pay types refresh the VIP info; any
                                        // other value still sends both reports, with an empty
                                        // first map.
                                        updateVipInfo();
                                        break;
                                    case ALI_PAY:
                                        android.put("alipay", "vip开通 " + costMoney + " 元, channel=" + AppConstants.CHANNEL_NAME);
                                        updateVipInfo();
                                        break;
                                }
                                EventReporter.report(getContext(), "payView", android);

                                Map<String, String> extras = new HashMap<>();
                                extras.put("money", String.valueOf(costMoney));
                                extras.put("channel", AppConstants.CHANNEL_NAME);
                                EventReporter.report(getContext(), "VipPay", extras);
                                startTrackPay((int) costMoney);
                            }

                        }, error -> {
                            // A failed status update closes the activity without showing a notice.
                            error.printStackTrace();
                            finish();
                        }
                ));

    }

    /**
     * Fetches the VIP record for the logged-in user and the app version code. It returns silently
     * when there is no user.
     */
    private void updateVipInfo() {
        User user = userManager.getUser();
        if (user == null) return;

        logInfo("更新vipInfo");
        addSubscription(
                RxTasks.subscribe(
                        () -> {
                            // The version code is joined to an empty string because getVipInfo
                            // takes it as a String.
                            String version = "" + ApkResources.getVersionCode();
                            return Observable.just(requestManager.getVipInfo(user.getUserId(), version));
                        },
                        s -> {
                            logInfo("vipInfo result s : " + s);

                            // Progress may already be closed by payReport, so it is dismissed only
                            // while still showing.
                            if (progressDialog != null && progressDialog.isShowing()) {
                                dismissProgress();
                            }

                            VipDom vipDom = ResultUtil.getDomain(s, new VipNewDomCallback(this).getType());

                            // Only code 1 stores the five VIP fields and opens the success alert.
                            // A null parse or any other code leaves the screen with no message.
                            if (vipDom != null && vipDom.getCode() == 1) {
                                UserToken data = vipDom.getData();
                                String vipKey = data.getVipKey();
                                String createTime = data.getCreateTime();
                                String expiryTime = data.getExpiryTime();
                                String vipTime = data.getVipTime();
                                long vipMs = data.getVipMs();
                                vipManager.saveVipInfo(vipKey, createTime, vipTime, expiryTime, vipMs);
                                showPaySuccessAlert();
                            }
                        }
                ));
    }


    /**
     * Shows the purchase notes only while the flag is true, then writes false so later visits skip
     * them.
     */
    private void showPurchaseNotesAlert() {
        boolean show = localStorage.get(PURCHASE_KEY, true);
        if (show) {
            PurchaseNoteDialog dialog = new PurchaseNoteDialog(this);
            dialog.show();
            localStorage.put(PURCHASE_KEY, false);
        }
    }

    /**
     * The notes button always opens the dialog and ignores PURCHASE_KEY.
     */
    @OnClick(R.id.vip_note)
    public void onViewClick() {
        PurchaseNoteDialog dialog = new PurchaseNoteDialog(this);
        dialog.show();
    }

    /**
     * 上个界面来的哪里
     */
    private void trackEx() {
        // The launching intent must carry an "ex" string extra, because a switch on a null String
        // throws NullPointerException.
        String ex = getIntent().getStringExtra("ex");
        int source = -1;
        // Example: "mix" maps to source 3, which gives the position "视频合成引导". An unknown value
        // keeps source at -1, and an empty map is still reported.
        Map<String, String> android;
        switch (ex) {
            case "home":
                source = 0;
                break;
            case "edit":
                source = 1;
                break;
            case "user":
                source = 2;
                break;
            case "mix":
                source = 3;
                break;
            case "export":
                source = 4;
                break;
        }

        android = new HashMap<>();
        switch (source) {
            case 0:
                android.put("position", "首页轮播");
                break;
            case 1:
                android.put("position", "剪辑引导");
                break;
            case 2:
                android.put("position", "我的");
                break;
            case 3:
                android.put("position", "视频合成引导");
                break;
            case 4:
                android.put("position", "导出");
                break;
        }
        EventReporter.report(this, "VipPay", android);
    }

    private void startTrackPay(int money) {
    }

    /**
     * Sends the user to login and closes this screen when the session is missing. finish() does
     * not end onCreate, so the setup calls after checkAccount still run.
     */
    private void checkAccount() {

        if (!userManager.isLoggedIn() || userManager.getUser() == null) {
            showNotice("账号已过期,请重新登录");

            startActivity(new Intent(this, LoginMainViewActivity.class));
            finish();
            return;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initData and the price list so that the views they fill already
        // exist.
        setContentView(R.layout.activity_vip_test);
        // The beans are fetched before checkAccount, which reads userManager, and before any
        // request made through requestManager.
        requestManager = BeanFactory.getBean(CrmApiClient.class);
        localStorage = BeanFactory.getBean(LocalStorage.class);
        userManager = BeanFactory.getBean(UserSession.class);
        vipManager = BeanFactory.getBean(LicenseConfig.class);
        checkAccount();
        initData();
        initVipPriceListFromNet();

        showPurchaseNotesAlert();
        trackEx();
    }

    @Override
    public void permissionGrated() {
    }

    /**
     * Handles EventBus actions on the main thread. Type 1001 is the only WECHAT_PAY completion
     * path in this activity. Types 1002 and 1003 only close the dialog and the progress.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(ActionEvent event) {
        if (event.getType() == 1001) {
            payReport(WECHAT_PAY, vipType);
        } else if (event.getType() == 1002 || event.getType() == 1003) {
            if (payMentDialog != null && payMentDialog.isShowing()) {
                payMentDialog.dismiss();
            }
            dismissProgress();
        }
    }

    //生成数据
    private void initData() {
        // Builds six fixed perk rows in list order and appends each one to vipListView.
        LayoutInflater inflater = LayoutInflater.from(this);
        List<VipDetailsItem> list = new LinkedList<>();
        list.add(createDetails(R.drawable.icon_power_1, "永久无广告"));
        list.add(createDetails(R.drawable.icon_power_2, "视频导出永久无水印"));
        list.add(createDetails(R.drawable.icon_power_3, "支持去水印高级版"));
        list.add(createDetails(R.drawable.icon_power_4, "支持导出高清视频"));
        list.add(createDetails(R.drawable.icon_power_5, "支持无限制多段合成"));
        list.add(createDetails(R.drawable.icon_power_6, "支持无限制时长限制"));

        for (VipDetailsItem item : list) {
            // Rows are inflated with a null root, so no parent layout params apply; this is why
            // params are built and set below.
            LinearLayout view = (LinearLayout) inflater.inflate(R.layout.item_vip_power_layout, null);
            ImageView imageView = view.findViewById(R.id.item_icon);
            imageView.setBackgroundResource(item.getImgId());

            TextView textView = view.findViewById(R.id.item_label);
            textView.setText(item.getLabelText());

            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Gives 11 units above and 22 below each row, converted by PixelUtils from a
            // height-based scale.
            p.setMargins(0, PixelUtils.getHeightPixels(getContext(), 11), 0, PixelUtils.getHeightPixels(getContext(), 22));
            p.gravity = Gravity.CENTER_VERTICAL;

            view.setLayoutParams(p);

            vipListView.addView(view);
        }
    }

    private VipDetailsItem createDetails(int imgId, String labelText) {
        VipDetailsItem item = new VipDetailsItem();
        item.setImgId(imgId);
        item.setLabelText(labelText);
        return item;
    }

    /**
     * 获取vip优惠列表
     */
    private void initVipPriceListFromNet() {
        // Any failure closes the activity: a request error, an unparsable reply, or a code other
        // than 1. Only code 1 passes the sorted prices on.
        showProgress("获取最新优惠价格列表中");
        addSubscription(
                RxTasks.subscribeWithErrorHandler(
                        () -> Observable.just(requestManager
                                .getVipPrices(
                                        AppConstants.CHANNEL_NAME,
                                        ApkResources.getVersionCode()
                                )), s -> {

                            dismissProgress();

                            logInfo("vipPrice List result : " + s);

                            VipPriceListDom dom =
                                    ResultUtil.getDomain(s, new VipNewPriceListCallback(this).getType());

                            if (dom == null) {
                                showNotice("获取价格列表失败");
                                finish();
                            } else if (dom.getCode() == 1) {
                                List<VipPriceItem> items = dom.getPrices();
                                // Moves vip type 2 items to the front. Collections.sort is stable,
                                // so the other items keep the order the server sent.
                                Collections.sort(items, new VipPriceOrderComparator());
                                initPriceLabels(items);
                            } else {
                                showNotice("获取价格列表失败");
                                finish();
                            }
                        }, error -> {
                            error.printStackTrace();
                            dismissProgress();
                            showNotice("获取价格列表失败");
                            finish();
                        }
                )
        );
    }

    /**
     * A null or empty list also closes the screen, so the adapter only ever receives at least one
     * price.
     */
    private void initPriceLabels(List<VipPriceItem> prices) {
        if (prices == null) {
            showNotice("获取价格列表失败");
            finish();

            return;
        }

        if (prices.size() <= 0) {
            showNotice("获取价格列表失败");
            finish();

            return;
        }

        if (vipPriceAdapter == null) {
            vipPriceAdapter = new VipPriceAdapter();
        }

        vipPriceAdapter.setNewData(prices);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        vipPriceListView.setLayoutManager(linearLayoutManager);
        // Every click looks up the item at the clicked position and opens a payment dialog for it;
        // a null item only shows a notice.
        vipPriceAdapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            VipPriceItem item = (VipPriceItem) baseQuickAdapter.getItem(i);

            if (item == null) {
                showNotice("订单错误,请重试");
            } else {
                showPayment(item);
            }
        });
        vipPriceListView.setAdapter(vipPriceAdapter);

        // Called last because the footer card is attached through vipPriceAdapter, which must
        // already exist.
        updateAdVipStatus();
    }

    /**
     * Creates a fresh payment dialog for each tap. The listeners read costMoney and vipType from
     * the fields when clicked, so the values set here are the ones used.
     */
    private void showPayment(VipPriceItem item) {
        payMentDialog = new VipPayMentDialog(this);
        costMoney = item.getDiscount();
        vipType = item.getVip_type();
        payMentDialog.addAlipayOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //加入订单请求
                getOrder(costMoney, vipType, ALI_PAY);
            }
        });
        payMentDialog.addWechatPayOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getOrder(costMoney, vipType, WECHAT_PAY);
            }
        });
        payMentDialog.show();
        shouldShowExitAlert = true;
    }

    /**
     * Requests an order for the current user, vipType and money. A null reply or code 0 shows a
     * notice and closes the progress. Any other code counts as success: entNo is stored and the
     * chosen pay path starts.
     */
    private void getOrder(float money, int vipType, int payType) {
        showProgress("正在获取订单");
        addSubscription(RxTasks.subscribeWithErrorHandler(
                () -> Observable.just(requestManager.getStEntOrder(getCurrentUserId(), vipType, money)),
                s -> {

                    logInfo("get order result s : " + s);
                    OrderDom orderDom = ResultUtil.getDomain(s, new VipNewOrderCallback(this).getType());

                    if (orderDom == null) {
                        showNotice("获取订单失败");

                        dismissProgress();
                    } else if (orderDom.getCode() == 0) {
                        showNotice("获取订单失败");

                        dismissProgress();
                    } else {
                        // Relabels the dialog that is already open; the pay methods then call
                        // showProgress again.
                        progressDialog.setContentMsg("正在支付");
                        entNo = orderDom.getData().getEntNo();
                        // 使用订单号去获取一个订单
                        switch (payType) {
                            case ALI_PAY:
                                startAliPay(money, vipType);
                                break;
                            case WECHAT_PAY:
                                startWxPay(money, vipType);
                                break;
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

    /**
     * The second parameter receives vipType from getOrder, and it is sent to the server unchanged.
     * Example title: money 19.9 gives "接招Vip开通: 19.9元".
     */
    private void startWxPay(float money, int payType) {
        showProgress("正在进行支付请求");

        String title = "接招Vip开通: " + money + "元";
        int userId = userManager.getUser().getUserId();
        addSubscription(RxTasks.subscribe(
                () -> Observable.just(requestManager
                        .wechatPrepayVip(title, money, userId, AppConstants.CHANNEL_NAME, payType, entNo)),
                s -> {

                    logInfo("reward result s : " + s);

                    // The reply's "code" is compared as the String "200"; the prepay fields are
                    // read from the "msg" map.
                    String code = (String) ResultUtil.getResult(s, "code");

                    Map<String, String> result = (Map<String, String>) ResultUtil.getResult(s, "msg");

                    if (code.equals("200")) {
                        // These six values use toString and so need their keys present. The
                        // timestamp uses String.valueOf, which accepts any stored object.
                        String appId = result.get("appid").toString();
                        String partnerId = result.get("partnerid").toString();
                        String nonceStr = result.get("noncestr").toString();
                        String sign = result.get("sign").toString();
                        String prepayId = result.get("prepayid").toString();
                        String packages = result.get("package").toString();
                        String timestamp = String.valueOf(result.get("timestamp"));

                        WxPayRequest wxPayRequest = new WxPayRequest();
                        wxPayRequest.setAppId(appId);
                        wxPayRequest.setPartnerId(partnerId);
                        wxPayRequest.setPrepayId(prepayId);
                        wxPayRequest.setNonceStr(nonceStr);
                        wxPayRequest.setPackageValue(packages);
                        wxPayRequest.setTimestamp(timestamp);
                        wxPayRequest.setSign(sign);

                        // Only sends the request from here; the outcome returns later through
                        // onEventReceived.
                        wxPayRequest.getApi().send(this, appId);
                    } else {
                        // On failure the user sees a notice, and err_code and err_code_des from
                        // the reply go to the error log.
                        SimpleNotice.show("支付订单生成失败");
                        // 这边需要日志处理一下
                        String errCode = (String) ResultUtil.getResult(s, "err_code");
                        String errMsg = (String) ResultUtil.getResult(s, "err_code_des");

                        logger.error("err_code : " + errCode);
                        logger.error("err_msg : " + errMsg);
                    }
                }
        ));
    }

    /**
     * 开始支付宝支付
     */
    private void startAliPay(float money, int payType) {
        // defer makes the prepay call run only at subscription, on the io scheduler, instead of
        // while the chain is built. The blocking payV2 call also runs there, and only the result
        // goes back to the main thread.
        showProgress("正在进行支付请求");
        int userId = userManager.getUser().getUserId();

        addSubscription(
                Observable.defer((Func0<Observable<String>>) () -> Observable.just(requestManager.alipayPrepayVip(
                        money, userId, AppConstants.CHANNEL_NAME, payType, entNo)))
                        .map(s -> {
                            // 将 result 转为 map
                            Map<String, String> result =
                                    (Map<String, String>) ResultUtil.getDomain(s, new VipNewMapCallback(this).getType());
                            // Turns the server's parameter map into the order string that payV2
                            // takes.
                            String orderInfo = AliOrderParams.mapToParams(result);
                            return orderInfo;
                        })
                        .flatMap((order_str) -> {
                            PayTask alipay = new PayTask(this);

                            Map<String, String> result = alipay.payV2(order_str, true);

                            return Observable.just(result);
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((result) -> {
                            aliPayResult(result);
                        }));
    }

    /**
     * Wraps the SDK result map and asks AccountValidator whether the result status counts as paid.
     * True goes on to payReport; any other status closes the dialog and the progress.
     */
    private void aliPayResult(Map<String, String> result) {
        PayResult payResult = new PayResult(result);
        String r = payResult.getResultStatus();
        if (AccountValidator.handlePaymentResult(r)) {
            payReport(ALI_PAY, vipType);
        } else {
            if (payMentDialog != null && payMentDialog.isShowing()) {
                payMentDialog.dismiss();
            }

            dismissProgress();
        }
        logInfo("true result map : " + result);
    }

    /**
     * A stored login id of -1 means none is stored. The method then falls back to the session
     * user's id, or to 0 when logged out. Example: stored -1 and logged out returns 0.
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

    /**
     * Gives -1 when the first item is type 2 and 1 when only the second is; all other pairs
     * compare equal.
     */
    public class VipPriceOrderComparator implements Comparator<VipPriceItem> {

        @Override
        public int compare(VipPriceItem vipPriceItem, VipPriceItem t1) {
            // vip type 2 sorts first
            if (vipPriceItem.getVip_type() == 2) {
                return -1;
            }

            if (t1.getVip_type() == 2) {
                return 1;
            }

            return 0;
        }
    }

    /***
     * =========================看视频获取vip相关==========================
     **/

    public LinearLayout vip3DaysView;

    /**
     * Loads the ad-reward status for the current user. Only code 1 with non-null data replaces
     * vipCard and redraws the footer; anything else keeps the old card.
     */
    private void updateAdVipStatus() {
        addSubscription(
                RxTasks.subscribe(
                        () -> Observable.just(requestManager.getAdVipStatus(getCurrentUserId())),
                        s -> {

                            logInfo("update ad vip status result : " + s);

                            VipCardDom vipCardDom = ResultUtil.getDomain(s, new DataCallback<VipCardDom>() {
                            }.getType());

                            if (vipCardDom == null) return;

                            if (vipCardDom.getCode() == 1) {
                                if (vipCardDom.getData() == null) return;

                                if (vipCardDom.getCode() == 1) {
                                    vipCard = vipCardDom.getData();

                                    update3DaysVipRewardLabel();
                                }
                            }
                        }
                ));
    }

    private void update3DaysVipRewardLabel() {
        if (vipCard == null) return;
        if (vip3DaysView == null) {
            // Inflated with a null root, then given 150-unit side margins through PixelUtils. The
            // cast needs item_root's layout params to be LinearLayout.LayoutParams.
            vip3DaysView = (LinearLayout) LayoutInflater.from(VipNewPayViewActivity.this).inflate(R.layout.item_layout_3_days_reward, null);

            RelativeLayout itemRoot = vip3DaysView.findViewById(R.id.item_root);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) itemRoot.getLayoutParams();
            params.leftMargin = PixelUtils.getWidthPixels(VipNewPayViewActivity.this, 150);
            params.rightMargin = PixelUtils.getWidthPixels(VipNewPayViewActivity.this, 150);
            itemRoot.setLayoutParams(params);
        }
        TextView rewardInfo = vip3DaysView.findViewById(R.id.item_time_text);
        // Example: current 2 and max 5 gives "观看2/5段视频广告后可".
        rewardInfo.setText("观看" + vipCard.getCurrentVipTimes() + "/" + vipCard.getMaxVipTimes() + "段视频广告后可");
        vip3DaysView.setOnClickListener(v -> {
            // The handler reads vipCard when clicked, so a refresh that replaces vipCard also
            // changes which dialog opens.
            if (vipCard.getCurrentVipTimes() >= vipCard.getMaxVipTimes()) {
                showRewardTimeUp();
            } else {
                showRewardAlert();
            }
        });
        // Set again on every refresh at index 0; the view is the same one each time.
        vipPriceAdapter.setFooterView(vip3DaysView, 0);
    }

    /**
     * When the watch limit is reached: hasDraw 0 offers to claim the trial card, and any other
     * value says it was already claimed today. The dialog cannot be cancelled.
     */
    private void showRewardTimeUp() {
        //如果时间超过,显示领取按钮

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("提示");
        if (vipCard.getHasDraw() == 0) {
            builder.setMessage("观看次数已满,可以领取体验卡");
            builder.setPositiveButton("立即领取", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    receiveDrawVipCard();

                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("取消", null);
        } else {
            builder.setMessage("今日免费体验卡已领取,请明天再尝试");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Asks the server to grant the trial card. On code 1 it redraws the footer from the vipCard
     * already held; the reply's data is not stored.
     */
    private void receiveDrawVipCard() {
        showProgress("正在领取...");
        addSubscription(RxTasks.subscribeWithErrorHandler(
                () -> Observable.just(requestManager.drawVipCard(getCurrentUserId())),
                s -> {
                    logInfo("receiveDrawVipCard ad vip status result : " + s);

                    VipCardDom vipCardDom = ResultUtil.getDomain(s, new DataCallback<VipCardDom>() {
                    }.getType());

                    if (vipCardDom != null && vipCardDom.getCode() == 1) {
                        showNotice("领取体验卡成功");
                        update3DaysVipRewardLabel();
                        dismissProgress();
                    } else {
                        showNotice("领取失败，数据异常,请稍后尝试");
                        dismissProgress();
                    }
                },
                error -> {
                    error.printStackTrace();
                    showNotice("领取失败，未知错误");
                    dismissProgress();
                }));
    }

    /**
     * The positive button loads a reward video. If it is ready it is shown, otherwise a busy
     * notice appears; reward() uploads the watch so the server can count it.
     */
    private void showRewardAlert() {
        //弹窗先提示观看广告获取3天体验效果,点击确定播放广告,播放完广告,上传更新状态,并且提示,刷新会获取最新状态
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("提示");
        builder.setMessage("观看视频广告获取免费VIP天数,当前已观看 " + vipCard.getCurrentVipTimes() + "次");
        builder.setPositiveButton("立即观看", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //视频广告,播放完毕上传广告状态;
                preLoadRewardVideo(getRewardVideoSourceId(), new RewardAdListener() {
                    @Override
                    public void loaded(boolean rewardReadly) {

                        if (rewardReadly) {
                            showRewardAd();
                        } else {
                            showNotice("网络繁忙,请稍后再试");
                        }
                    }

                    @Override
                    public void reward() {
                        uploadAdVipStatus();
                    }
                });
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Reports one watched ad. On code 1 it re-fetches the status through updateAdVipStatus, which
     * redraws the counts on the footer.
     */
    private void uploadAdVipStatus() {
        addSubscription(
                RxTasks.subscribe(
                        () -> Observable.just(requestManager.uploadAdStatus(getCurrentUserId())),
                        s -> {

                            logInfo("upload ad vip status result : " + s);

                            VipCardDom vipCardDom = ResultUtil.getDomain(s, new DataCallback<VipCardDom>() {
                            }.getType());
                            if (vipCardDom == null) return;

                            if (vipCardDom.getCode() == 1) {
                                updateAdVipStatus();
                            }
                        }
                ));
    }

    /**
     * Back opens a confirmation instead of leaving. "我再想想" only reports and stays; "残忍拒绝" reports
     * and then runs the normal back handling. The show event is reported each time the dialog
     * opens.
     */
    @Override
    public void onBackPressed() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("主人真的不再考虑一下吗?");
        builder.setPositiveButton("我再想想", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                EventReporter.report(getContext(), "PaySaveDialogStay", null);
            }
        });
        builder.setNegativeButton("残忍拒绝", (dialog, which) -> {

            EventReporter.report(getContext(), "PaySaveDialogRefuse", null);
            super.onBackPressed();
        });
        builder.show();
        EventReporter.report(getContext(), "PaySaveDialogShow", null);
    }

    /***
     * =========================End看视频获取vip相关==========================
     **/

    private void showPaySuccessAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Vip支付成功");
        builder.setMessage("支付成功后，请稍等片刻后,重新登录或者进入用户中心点击获取授权信息来激活Vip，如还无法激活请联系我们的客服，感谢您的支持和信任!");
        builder.setPositiveButton("知道了", (dialog, which) -> {
            dialog.dismiss();

            startService(new Intent(this, BaseService.class).putExtra("tradeAction", 900));
            finish();
        });
        builder.show();

    }
}
