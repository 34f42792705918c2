/*
 * Shows the user's profile card, VIP status and a menu of account, help and sharing rows, and
 * sends each tap to the matching screen, dialog or system intent. onCreate takes the session, API
 * client and license store from BeanFactory, labels the menu rows, then paints the avatar card,
 * logout button and VIP badge from local state. onResume and event-bus events 501, 502 and 503
 * call updateVipInfo, which requests a VIP key in the background, stores it through LicenseConfig
 * and repaints the badge through updateVipState. Logout waits one second before clearing the
 * session and repainting the same three areas.
 */
package com.welremex.takethatfun.cn.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.fm.commons.event.ActionEvent;
import com.fm.commons.logic.BeanFactory;
import com.fm.commons.util.ApkResources;
import com.fm.commons.util.ResultUtil;
import com.fm.commons.util.StringUtils;
import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.base.BaseViewActivity;
import com.welremex.takethatfun.cn.dialog.DeclareDialog;
import com.welremex.takethatfun.cn.dialog.FAQDialog;
import com.welremex.takethatfun.cn.dialog.KeyInfoDialog;
import com.welremex.takethatfun.cn.dom.VipDom;
import com.welremex.takethatfun.cn.domain.User;
import com.welremex.takethatfun.cn.domain.UserToken;
import com.welremex.takethatfun.cn.service.BaseService;

import de.hdodenhof.circleimageview.CircleImageView;

import com.bumptech.glide.Glide;

import app.ui.callback.UserVipCallback;
import app.guide.AppUpdateManager;
import app.guide.TradeHolder2;
import app.guide.UserSession;
import app.guide.LicenseConfig;
import f.x.b.a.net.CrmApiClient;
import app.auth.VipDialogs;
import app.auth.TimeFormatter;
import app.auth.RxTasks;
import app.config.EventReporter;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;

public class UserViewActivity extends BaseViewActivity implements View.OnClickListener {
    /**
     * Read on every repaint; a null getUser() hides the id, phone and VIP views, while
     * isLoggedIn() gates the logout button and the login-only rows.
     */
    public UserSession userManager;
    public CrmApiClient requestManager;
    public AppUpdateManager appUpdateManager;
    /**
     * Stores the fetched license and answers checkUserId and getVipDeadline, which decide the
     * badge image and the remaining-time text.
     */
    public LicenseConfig vipManager;
    public TradeHolder2 tradeManager; // 订单管理器

    /**
     * The fields below are assigned by UserViewActivity_ViewBinding and set back to null by its
     * unbind, so they are only usable between those two points.
     */
    @BindView(R.id.user_label)
    public View avatarLabel;

    @BindView(R.id.user_icon)
    public CircleImageView iconImg;

    @BindView(R.id.user_name)
    public TextView nameText;

    @BindView(R.id.user_id)
    public TextView userIdText;

    @BindView(R.id.phone_text)
    public TextView phoneText;

    @BindView(R.id.btn_logout)
    public Button btnLogout;

    @BindView(R.id.vip_state_img)
    public ImageView vipState;

    @BindView(R.id.vip_time_text)
    public TextView vipTimeText;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        // The beans must be fetched before the update calls below, because updateAvatarLabel,
        // updateLogoutVisible and updateVipState all read userManager or vipManager.
        userManager = BeanFactory.getBean(UserSession.class);
        requestManager = BeanFactory.getBean(CrmApiClient.class);
        vipManager = BeanFactory.getBean(LicenseConfig.class);
        tradeManager = BeanFactory.getBean(TradeHolder2.class);
        initWidget();
        updateAvatarLabel();
        updateLogoutVisible();
        updateVipState();
        EventReporter.report(this, "UserView", null);
    }

    @Override
    public void onDestroy() {
        // The null check skips unregistering when no update manager is attached to this screen.
        if (appUpdateManager != null) {
            appUpdateManager.unregisterInstallReceiver();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A quiet refresh on each return to the screen: the VIP key is requested again, but no
        // progress dialog or result message is shown.
        updateVipInfo(true);
    }

    /**
     * Labels and shows each menu row; the two rows passed false (gift center and video center) are
     * GONE, so their clicks never reach onClick, which has no case for them.
     */
    private void initWidget() {
        setLabelItem(findViewById(R.id.account_center_label), "账号管理",
                true);
        setLabelItem(findViewById(R.id.manager_label), "视频管理", true);
        setLabelItem(findViewById(R.id.trade_label), "订单查询", true);
        setLabelItem(findViewById(R.id.vip_label), "获取VIP授权信息",true);
        setLabelItem(findViewById(R.id.gift_center_label), "福利中心", false);
        setLabelItem(findViewById(R.id.video_center_label), "精彩视频", false);
        setLabelItem(findViewById(R.id.faq_label), "使用FAQ", true);
        setLabelItem(findViewById(R.id.contact_label), "联系我们", true);
        setLabelItem(findViewById(R.id.service_label), "用户协议", true);
        setLabelItem(findViewById(R.id.privacy_label), "隐私政策", true);
        setLabelItem(findViewById(R.id.feedback_label), "反馈问题", true);
        setLabelItem(findViewById(R.id.share_label), "分享好友", true);
        setLabelItem(findViewById(R.id.invite_label), "邀请好友", true);
        setLabelItem(findViewById(R.id.approval_label), "评价我们", true);
        setLabelItem(findViewById(R.id.delete_label), "注销账号", true);
        setLabelItem(findViewById(R.id.permission_mgr_label), "权限管理", true);
        setLabelItem(findViewById(R.id.personal_ad_label), "隐私设置", true);
        setLabelItem(findViewById(R.id.update_label), "获取最新版本", true);
        setLabelItem(findViewById(R.id.setting_label), "剪辑设置",true);

        avatarLabel.setOnClickListener(this);
        btnLogout.setOnClickListener(this);
    }

    /**
     * Expects itemView to contain an R.id.item_name TextView. The listener is this activity, so
     * onClick dispatches on the row's own id, not on the inner label.
     */
    private void setLabelItem(View itemView, String name, boolean visible) {
        TextView label = itemView.findViewById(R.id.item_name);
        label.setText(name);
        itemView.setOnClickListener(this);
        itemView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Logged-out users get the VIP login guide; otherwise the non-quiet fetch runs, with a
     * progress dialog and a result dialog or notice.
     */
    private void showVipInfo() {
        if (!userManager.isLoggedIn()) {
            VipDialogs.showGuideVipLogin(this);
            return;
        }
        updateVipInfo(false);
    }

    /**
     * With no user, shows the login prompt, the default avatar and hides id and phone; otherwise
     * fills name, phone, avatar and id.
     */
    private void updateAvatarLabel() {
        User user = userManager.getUser();
        if (user == null) {
            nameText.setText("立即登录");
            Glide.with(this).load("").placeholder(R.drawable.ic_avatar).centerCrop().into(iconImg);
            userIdText.setVisibility(View.GONE);
            phoneText.setVisibility(View.GONE);
            return;
        }
        // An empty uid makes the phone number the display name; any non-empty uid shows the
        // account name instead.
        if (StringUtils.isEmpty(user.getUid())) {
            nameText.setText(user.getPhone());
        } else {
            nameText.setText(user.getName());
        }

        // The phone line is only made visible here, when a phone number exists; this branch never
        // hides it.
        if (!StringUtils.isEmpty(user.getPhone())) {
            phoneText.setVisibility(View.VISIBLE);
            phoneText.setText("手机号: " + user.getPhone());
        }

        Glide.with(this).load(user.getIconurl()).placeholder(R.drawable.ic_avatar).centerCrop().into(
                iconImg);
        userIdText.setVisibility(View.VISIBLE);
        userIdText.setText("（ID:" + user.getUserId() + "）");
    }

    private void updateLogoutVisible() {
        btnLogout.setVisibility(userManager.isLoggedIn() ? View.VISIBLE : View.GONE);
    }

    /**
     * quite=true suppresses the progress dialog and both result messages, but the license is still
     * saved and the badge repainted. Returns at once when there is no user, so nothing is
     * requested.
     */
    private void updateVipInfo(boolean quite) {
        User user = userManager.getUser();
        if (user == null) {
            return;
        }
        logInfo("更新vipInfo");
        if (!quite) {
            showProgress("正在获取vip信息");
        }
        // The request runs through RxTasks.subscribeWithLogging and is registered with
        // addSubscription; the second lambda receives the raw response string.
        addSubscription(RxTasks.subscribeWithLogging(() -> {
                    // The app's version code, not a clock value, is passed as the timeStamp
                    // argument.
                    String timeStamp = "" + ApkResources.getVersionCode();
                    return Observable.just(requestManager.getVipKey(user.getUserId(), timeStamp));
                },
                (result) -> {
                    // 获取到vip key的字符串
                    logInfo("vipInfo result s : " + result);
                    // Dismissed before parsing, so the spinner from a non-quiet call closes
                    // whatever code the response carries.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        dismissProgress();
                    }
                    VipDom domain = ResultUtil.getDomain(result, new UserVipCallback(this).getType());
                    // Any code other than 1 ends here with no saved license and no message, even
                    // when quite is false.
                    if (domain.getCode() == 1) {
                        UserToken data = domain.getData();
                        String key = data.getVipKey();
                        String createTime = data.getCreateTime();
                        String expiryTime = data.getExpiryTime();
                        String vipTime = data.getVipTime();
                        long vipMs = data.getVipMs();
                        // The license is stored and the badge repainted before checkUserId, using
                        // the response's user id, picks between the key dialog and the
                        // wait-for-payment notice.
                        vipManager.saveLicense(key, createTime, vipTime, expiryTime, vipMs);
                        updateVipState();
                        if (vipManager.checkUserId(data.getUserId())) {
                            if (!quite) {
                                new KeyInfoDialog(this).show();
                            } else {
                                return;
                            }
                        } else {
                            if (quite == false) {
                                showNotice("暂时还没有您的授权信息,因为有网络延迟,如果您已经成功付款,请耐心等待一段时间后再尝试!");
                                return;
                            } else {
                                return;
                            }
                        }
                    }
                }
        ));
    }

    /**
     * Picks the VIP badge image and the remaining-time text from the stored deadline, and wires
     * the badge to the purchase screen.
     */
    private void updateVipState() {
        User user = userManager.getUser();
        if (user == null) {
            vipState.setVisibility(View.GONE);
            vipTimeText.setVisibility(View.GONE);
            return;
        }

        int userId = user.getUserId();
        boolean check = vipManager.checkUserId(userId);
        vipState.setVisibility(View.VISIBLE);
        vipState.setBackgroundResource(check ? R.drawable.icon_vip_open : R.drawable.icon_vip_close);
        // d is also captured by the click listener below, so the permanent-member check uses the
        // deadline read at this repaint.
        long d = TimeFormatter.toDays(vipManager.getVipDeadline());
        // 设置vip提示文字
        if (check) {// vip
            vipTimeText.setVisibility(View.VISIBLE);
            // d of 1 to 9 shows days plus hours, 10 and up shows days only, and more than 3650
            // shows the permanent text.
            if (d >= 1) { // （超过一天）,以天的形式显示
                if (d < 10) { // 10天内的时候
                    long timeToHours = TimeFormatter.toHours(vipManager.getVipDeadline());//转小时
                    // Leftover hours after whole days: a deadline 80 hours away gives d=3,
                    // hour=80-72=8, shown as 3 days 8 hours.
                    long hour = timeToHours - d * 24;
                    vipTimeText.setText(Html.fromHtml("VIP有效期 : <font color=#f32020>" + d
                            + "</font> 天 <font color=#f32020>" + hour + "</font> 小时"));
                } else {
                    if (d < 3560) {
                        vipTimeText.setText(Html.fromHtml("<font>VIP有效期 : " + d
                                + " 天</font>"));
                    } else if (d > 3650) {
                        vipTimeText.setText(Html.fromHtml("VIP有效期 : <font color=#f32020>永久拥有</font>"));
                    }
                }
            } else { // 不到一天的时候，按小时形式显示
                // Under one day only hours are shown, for example 5 when the deadline is 5 hours
                // away.
                long timeToHours = TimeFormatter.toHours(vipManager.getVipDeadline());//转小时
                vipTimeText.setText(Html.fromHtml("VIP有效期 : <font color=#f32020>" + timeToHours + "</font> 小时"));
            }
        } else {
            vipTimeText.setVisibility(View.GONE);
        }
        // 设置vip点击监听器
        vipState.setOnClickListener(v -> {
            if (d > 3650) { // 使用天数唯一标志 是否永久会员
                showNotice("您已经是永久会员了,无需再次购买");
                return;
            }
            Intent intent = new Intent();
            // The ex extra set to "user" is passed to VipNewPayViewActivity.
            intent.putExtra("ex", "user");
            intent.setClass(this, VipNewPayViewActivity.class);
            startActivity(intent);
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActionUpdate(ActionEvent event) {
        if (event.getType() == 501 || event.getType() == 502) {
            updateVipInfo(true);
            updateAvatarLabel();
            updateLogoutVisible();
            startService(new Intent(this, BaseService.class).putExtra("tradeAction", 900));
            logInfo("user center update state !!!, event type : " + event.getType());
        } else if (event.getType() == 503) {
            updateVipInfo(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id; every row set up in initWidget plus the avatar card
        // and logout button arrive here.
        switch (v.getId()) {
            case R.id.user_label:
                // A logged-in user tapping the avatar card gets no action.
                if (!userManager.isLoggedIn()) {
                    startActivity(new Intent(this, LoginMainViewActivity.class));
                }
                break;
            case R.id.approval_label:
            // Both rows open this package's store listing through a market: URI; with no app able
            // to handle it, ActivityNotFoundException is caught and a notice shown instead.
            case R.id.update_label:
                try {
                    Uri uri = Uri.parse("market://details?id=" + this.getApplication().getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    showNotice("无法打开应用市场");
                }
                break;
            case R.id.btn_logout:
                showProgress("正在退出登录");
                // After a 1000 ms delay the session is cleared, then logout button, avatar card
                // and VIP badge are repainted from the new state before the progress dialog
                // closes.
                RxTasks.runDelayed(() -> {
                    userManager.logout();
                    updateLogoutVisible();
                    updateAvatarLabel();
                    updateVipState();
                    showNotice("退出登录成功");
                    dismissProgress();
                }, 1000L);
                break;
            case R.id.feedback_label:
                // The feedback page receives its title and the web address to load as intent
                // extras.
                Intent intent = new Intent();
                intent.setClass(this, FeedBackViewActivity.class);
                intent.putExtra("title", "意见反馈");
                intent.putExtra("url", "https://support.qq.com/product/PRODUCT_ID");
                startActivity(intent);
                break;
            case R.id.trade_label:
                // Order lookup requires login; otherwise a login prompt dialog is shown instead of
                // opening the screen.
                if (userManager.isLoggedIn()) {
                    startActivity(new Intent(this, TradeViewActivity.class));
                } else {
                    VipDialogs.showLoginPrompt(this, "订单", "想查看订单,请先登录");
                }
                break;
            case R.id.account_center_label:
                // Logged-out users are sent to the login screen instead of the security center.
                if (userManager.isLoggedIn()) {
                    startActivity(new Intent(this, SecCenterViewActivity.class));
                } else {
                    startActivity(new Intent(this, LoginMainViewActivity.class));
                }
                break;
            case R.id.vip_label:
                showVipInfo();
                break;
            case R.id.faq_label:
                new FAQDialog(this, "faq.txt").show();
                EventReporter.report(this, "MINE_FAQ_CLICK", null);
                break;
            case R.id.contact_label:
                new DeclareDialog(this, "help.txt").show();
                break;
            case R.id.service_label:
                Intent serviceIntent = new Intent();
                serviceIntent.setClass(this, PrivacyDetailsViewActivity.class);
                serviceIntent.putExtra("fileName", "service");
                startActivity(serviceIntent);
                break;
            case R.id.share_label:
                // Plain-text share through the system chooser; the event is reported after the
                // chooser is started.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "我正在使用『接招小视频剪辑APP』，推荐您也来试试。下载地址：http://download.example/app\n或登陆应用商城（OPPO、vivo、小米、华为、应用宝等商店）搜索『接招小视频剪辑』即可下载。");
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(Intent.createChooser(shareIntent, "好友分享"));
                EventReporter.report(this, "MineShareClick", null);
                break;
            case R.id.invite_label:
                startActivity(new Intent(this, InviteViewActivity.class));
                EventReporter.report(this, "MineInviteClick", null);
                break;
            case R.id.setting_label:
                startActivity(new Intent(this, SettingViewActivity.class));
                EventReporter.report(this, "MineEditSettingClick", null);
                break;
            case R.id.delete_label:
                // Logged-out users get a notice and the login screen; the click event is reported
                // in both branches.
                if (userManager.isLoggedIn()) {
                    startActivity(new Intent(this, AccountDeleteInfoViewActivity.class));
                } else {
                    showNotice("请先登录");
                    startActivity(new Intent(this, LoginMainViewActivity.class));
                }
                EventReporter.report(this, "UserAccountDeleteClick", null);
                break;
            case R.id.permission_mgr_label:
                startActivity(new Intent(this, PermissionMgrActivity.class));
                break;
            case R.id.personal_ad_label:
                startActivity(new Intent(this, PersonalAdSettingActivity.class));
                break;
            case R.id.privacy_label:
                startActivity(new Intent(this, PrivacyHtmlViewActivity.class));
                break;
            case R.id.manager_label:
                Intent intent2 = new Intent();
                // viewType 100 tells ManagerViewActivity which view to show.
                intent2.putExtra("viewType", 100);
                intent2.setClass(getContext(), ManagerViewActivity.class);
                startActivity(intent2);
                break;
        }
    }
}
