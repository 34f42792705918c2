/*
 * Drives the app's home screen: a six-page auto-playing image banner, a two-row horizontal grid of
 * four entry tiles that each launch an activity, a version label and a user button. The banner's
 * selected page is saved in index, and a click on the fast_view area acts on that index, gating
 * some features behind a VIP check, a free-use quota, a probation period or login, and offering a
 * reward-video alert when a quota is spent. onCreate fetches shared services from BeanFactory
 * before the init steps. Both onCreate and onNewIntent route an incoming view intent to the
 * player. AppConstants.homeDestroyed records whether this screen is alive.
 */
package com.welremex.takethatfun.cn.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fm.commons.event.ActionEvent;
import com.fm.commons.http.ContextHolder;
import com.fm.commons.logic.BeanFactory;
import com.fm.commons.logic.LocalStorage;
import com.fm.commons.thread.UIThread;
import com.fm.commons.util.ApkResources;
import com.fm.commons.util.ConnectionUtils;
import com.fm.commons.util.LocalConfig;
import com.fm.commons.util.StringUtils;
import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.ad.BaseAdRewardActivity;
import com.welremex.takethatfun.cn.adapter.HomeItemAdapter;
import com.welremex.takethatfun.cn.dialog.FeatureDialog;
import com.welremex.takethatfun.cn.domain.User;
import com.welremex.takethatfun.cn.view.AutoBanner;
import com.youth.banner.Transformer;
import com.youth.banner.loader.ImageLoader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import framework.task.download.DownloadTaskFactory;
import app.ui.callback.NewHomeListCallback;
import app.ui.callback.NewHomeCropRewardListener;
import app.ui.callback.NewHomeCutRewardListener;
import app.guide.ProbationManager;
import app.guide.SettingsStore;
import app.guide.UserSession;
import app.guide.LicenseConfig;
import f.x.b.a.net.CrmApiClient;
import app.auth.VipDialogs;
import app.auth.RxTasks;
import app.config.EventReporter;
import app.config.AppConstants;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import jp.wasabeef.recyclerview.animators.FadeInRightAnimator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;

/**
 * Extends BaseAdRewardActivity, which supplies preLoadRewardVideo and getRewardVideoSourceId for
 * the reward alerts below.
 */
public class NewHomeViewActivity extends BaseAdRewardActivity {

    @BindView(R.id.bg_pager)
    public AutoBanner autoBanner;
    @BindView(R.id.version)
    public TextView versionText;
    @BindView(R.id.btn_user)
    public ImageView btnUser;
    @BindView(R.id.entry_list)
    public RecyclerView homeItemlist;
    public FeatureDialog featureDialog;
    /**
     * Time of the last back press that showed the exit notice; it starts at 0, so the first press
     * never exits.
     */
    public long backPressTime;
    public CrmApiClient requestManager;
    public HomeItemAdapter homeItemAdapter;
    public LocalStorage localStorage;
    public LicenseConfig vipManager;
    public Random bgRandom;
    public ProbationManager freeManager;
    public UserSession userManager;

    /**
     * Banner page last reported by onPageSelected; it starts at 0 and selects the branch taken in
     * fastViewClick.
     */
    public int index;

    /**
     * Window in milliseconds within which a second back press exits.
     */
    public final long BACK_PRESS_DELAYED = 2000;
    public final String[] phone_state = {Manifest.permission.READ_PHONE_STATE};
    /**
     * Banner images in page order; fastViewClick's cases 0 to 5 correspond to these positions, so
     * reordering them changes what each page's click does.
     */
    public Integer[] homeBgs = new Integer[]{R.drawable.home_bg_01, R.drawable.home_bg_02, R.drawable.home_bg_03,
            R.drawable.home_bg_04, R.drawable.home_bg_05, R.drawable.home_bg_06};
    public boolean upgradeForce = false;


    /**
     * Fetches the list of supported sites and caches it in localStorage under support_video_type;
     * with no network connection it returns at once and the cached value stays as it was.
     */
    private void checkSupport() {
        if (!ConnectionUtils.isConnectionAvailable(this)) {
            return;
        }

        addSubscription(RxTasks.subscribeWithLogging(() -> Observable.just(requestManager.getAllWebSites()), resultStr -> {
            logInfo("support resultStr : " + resultStr);
            // The getType result of NewHomeListCallback is the target type gson parses the list
            // into.
            Type arrListType = (new NewHomeListCallback(this)).getType();
            List targetList = (List) gson.fromJson(resultStr, arrListType);
            localStorage.put("support_video_type", targetList);
        }));
    }

    /**
     * Opens the VIP purchase screen unless the current user already holds VIP, in which case a
     * notice is shown instead. The user id starts as the stored login id and is replaced by the
     * session user's id when a session user exists.
     */
    private void goVipPay() {
        int currentUserId = SettingsStore.getLoginUserId();
        User contextUser = userManager.getUser();
        if (contextUser != null) {
            currentUserId = contextUser.getUserId();
        }
        boolean checkRet = vipManager.checkUserId(currentUserId);
        if (!checkRet) {
            startVip();
        } else {
            showNotice("恭喜您已经是VIP高级会员了,可享受目前所有功能以及体验未来新特性");
        }
    }

    /**
     * The button is shown unless the local config key login is false, and a missing key counts as
     * true; INVISIBLE keeps its layout space.
     */
    private void initBtnUser() {
        boolean openedLogin = LocalConfig.get("login", true);
        btnUser.setVisibility(openedLogin ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * GridLayoutManager with two spans in horizontal orientation makes the spans rows, so tiles
     * fill column by column: items 0 and 1 form the first column, items 2 and 3 the second.
     */
    private void initHomeItems() {
        homeItemAdapter = new HomeItemAdapter(this);
        LinearLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
        homeItemlist.setLayoutManager(layoutManager);
        homeItemlist.addItemDecoration(new GridSpacingDecoration());

        homeItemAdapter.setOnItemClickListener((adapter, view, position) -> {
            HomeItemAdapter.HomeItem homeItem = (HomeItemAdapter.HomeItem) adapter.getItem(position);
            // Tiles with no item or no target class are ignored. The label switch only adds
            // analytics and, for the GIF tile, a viewType extra of 111. Its strings must match the
            // labels given to createItem below, or those extras are skipped.
            if (homeItem == null) {
                return;
            }
            Class activeClz = homeItem.target;
            if (activeClz == null) {
                return;
            }
            Intent intent = new Intent(getContext(), activeClz);
            String homeItemLabel = homeItem.label;
            switch (homeItemLabel) {
                case "视频转GIF":
                    EventReporter.report(getContext(), "HomeCenterClick", null);
                    intent.putExtra("viewType", 111);
                    break;
                case "开始剪辑":
                    EventReporter.report(getContext(), "HomeEditClick", null);
                    break;
                case "使用攻略":
                    Map<String, String> data = new HashMap<>();
                    data.put("position", "首页");
                    EventReporter.report(getContext(), "HomeGuideClick", data);
                    break;
                case "我的作品":
                    EventReporter.report(getContext(), "HomeMinVideoClick", null);
                    break;
            }
            startActivity(intent);
        });

        homeItemlist.setItemAnimator(new FadeInRightAnimator());
        homeItemlist.getItemAnimator().setAddDuration(500);
        homeItemlist.getItemAnimator().setChangeDuration(300);
        homeItemlist.getItemAnimator().setRemoveDuration(300);
        homeItemlist.setAdapter(homeItemAdapter);
        final List<HomeItemAdapter.HomeItem> homeItems = new LinkedList<>();
        homeItems.add(homeItemAdapter.createItem("#ffcc50", "开始剪辑", R.drawable.ic_home_item_03, VideoFunctionViewActivity.class));
        homeItems.add(homeItemAdapter.createItem("#579eff", "使用攻略", R.drawable.ic_home_item_02, GuideViewActivity.class));
        homeItems.add(homeItemAdapter.createItem("#ff7ea2", "视频转GIF", R.drawable.ic_home_item_01, VideoEditGridViewActivity.class));
        homeItems.add(homeItemAdapter.createItem("#5de0e7", "我的作品", R.drawable.ic_home_item_04, ManagerViewActivity.class));

        // Tiles are added one by one through the adapter after a 300 ms delay instead of being set
        // at once, so each add runs the FadeInRight add animation. All share the same delay and
        // are posted in list order.
        for (int i = 0; i < homeItems.size(); i++) {
            final int pos = i;
            UIThread.postDelayed(() -> {
                homeItemAdapter.addItem(homeItems.get(pos));
            }, 300);
        }
    }

    /**
     * Handles an ACTION_VIEW intent by opening the player with the decoded data path as the
     * videoGridItem extra. Any other action, a missing URI or an empty path does nothing. It reads
     * getIntent, so onNewIntent must call setIntent first.
     */
    private void initTargetData() {
        logInfo("checkTargetData");
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            final Uri uri = intent.getData();
            if (uri == null) {
                return;
            }
            // getEncodedPath keeps percent escapes, and decoding restores them, e.g.
            // /a/My%20Clip.mp4 becomes /a/My Clip.mp4 before it goes to the player.
            final String targetFilePath = Uri.decode(uri.getEncodedPath());
            if (StringUtils.isEmpty(targetFilePath)) {
                return;
            }
            logInfo("targetFilePath = " + targetFilePath);
            Intent browseIntent = new Intent();
            browseIntent.putExtra("videoGridItem", targetFilePath);
            browseIntent.setClass(getContext(), ExoPlayerViewActivity.class);
            startActivity(browseIntent);
        }
    }

    /**
     * Shows V followed by the client version name. Tapping it opens the test screen only when
     * ApkResources.isDebug returns true; otherwise the tap does nothing.
     */
    private void initVersion() {
        versionText.setText("V" + ApkResources.getClientVerName());
        versionText.setOnClickListener((v) -> {
            if (!ApkResources.isDebug(ContextHolder.get())) {
                return;
            }
            Intent intent = new Intent(NewHomeViewActivity.this, TestViewActivity.class);
            startActivity(intent);
        });
    }

    /**
     * Configures the banner with the six resource ids as images, a 6000 ms page delay and
     * auto-play.
     */
    private void initWidget() {
        autoBanner.setBannerAnimation(Transformer.ZoomOut);
        autoBanner.setDelayTime(6 * 1000);
        autoBanner.setBannerStyle(0);
        autoBanner.setImages(Arrays.asList(homeBgs));
        autoBanner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // Each path is a drawable resource id from homeBgs. The signature includes the app
                // version code, so cached copies are keyed per version and a new release reloads
                // them. SOURCE caches the unmodified data.
                Glide.with(context).load((Integer) path).placeholder(R.drawable.home_bg_01)
                        .signature(new StringSignature("version_" + ApkResources.getVersionCode()))
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE).centerCrop().into(imageView);
            }
        });
        autoBanner.isAutoPlay(true);
        autoBanner.setTouchScrollEnabled(false);
        // An offscreen limit equal to the page count keeps all six pages loaded while auto-play
        // cycles through them.
        autoBanner.setOffscreenPageLimit(homeBgs.length);
        autoBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The only writer of index in this class; fastViewClick acts on the page recorded
                // here.
                index = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        autoBanner.start();
    }

    /**
     * Opens the VIP payment screen with the extra ex set to home.
     */
    private void startVip() {
        Intent intent = new Intent();
        intent.putExtra("ex", "home");
        intent.setClass(this, VipNewPayViewActivity.class);
        startActivity(intent);
    }

    /**
     * Reports EditRemarkTime with a params value for videoAd, vip or invite; any other type sends
     * the event with an empty map.
     */
    private void trackRemark(String type) {
        Map<String, String> remarkMap = new HashMap<>();
        switch (type) {
            case "videoAd":
                remarkMap.put("params", "观看视频");
                break;
            case "vip":
                remarkMap.put("params", "开通vip");
                break;
            case "invite":
                remarkMap.put("params", "邀请好友");
                break;
        }
        EventReporter.report(this, "EditRemarkTime", remarkMap);
    }

    /**
     * Acts on the click according to the current banner page; an index outside 0 to 5 does
     * nothing. Cases 1, 3 and 5 read only the stored login id, not the session user that goVipPay
     * prefers.
     */
    @OnClick(R.id.fast_view)
    public void fastViewClick() {
        int currentUserId = SettingsStore.getLoginUserId();
        switch (index) {
            case 5:
                boolean checkRet = vipManager.checkUserId(currentUserId);
                // Blocked only when the user lacks VIP and the crop free uses are expired. When
                // blocked, no editor opens: the user goes to VIP or the login-required dialog if
                // crop was already unlocked by video, or else gets the reward alert.
                if (!checkRet && freeManager.isExpired("crop")) {
                    //是否已经通过广告获取了，是通过广告获得的则开通，否则显示对话框
                    if (freeManager.isVideoUnlocked("crop")) {
                        if (userManager.isLoggedIn()) {
                            startVip();
                        } else {
                            VipDialogs.showVipRequired(this);
                        }
                    } else {
                        showCropRewardAlert();
                    }
                    return;
                }
                // Allowed path: opens the editor grid with viewType 101.
                Intent cropIntent = new Intent();
                cropIntent.putExtra("viewType", 101);
                cropIntent.setClass(getContext(), VideoEditGridViewActivity.class);
                startActivity(cropIntent);
                EventReporter.report(this, "HomeBannerCropClick", null);
                break;
            case 4:
                Intent guideIntent = new Intent(this, GuideViewActivity.class);
                startActivity(guideIntent);
                Map<String, String> data = new HashMap<>();
                data.put("position", "首页轮播");
                EventReporter.report(getContext(), "HomeGuideClick", data);
                break;
            case 3:
                boolean checkIntst = vipManager.checkUserId(currentUserId);
                // Same gate as page 5 but on the cut quota; success opens the grid with viewType
                // 103.
                if (!checkIntst && freeManager.isExpired("cut")) {
                    //是否已经通过广告获取了，是通过广告获得的则开通，否则显示对话框
                    if (freeManager.isVideoUnlocked("cut")) {
                        if (userManager.isLoggedIn()) {
                            startVip();
                        } else {
                            VipDialogs.showVipRequired(this);
                        }
                    } else {
                        showCutRewardAlert();
                    }
                    return;
                }
                Intent cutIntent = new Intent();
                cutIntent.putExtra("viewType", 103);
                cutIntent.setClass(getContext(), VideoEditGridViewActivity.class);
                startActivity(cutIntent);
                EventReporter.report(this, "HomeBannerCutClick", null);
                break;
            case 2:
                if (userManager.isLoggedIn()) {
                    Intent zsIntent = new Intent(this, RewardViewActivity.class);
                    startActivity(zsIntent);
                } else {
                    Intent rewardIntent = new Intent(this, LoginMainViewActivity.class);
                    startActivity(rewardIntent);
                    showNotice("打赏前需求先登录账号!");
                }
                // Reported whether or not the user is logged in.
                EventReporter.report(this, "HomeMoneyRewardClick", null);
                break;
            case 1:
                boolean hasVipAuth = vipManager.checkUserId(currentUserId);
                // Here the gate is the probation period rather than a per-feature quota, and no
                // reward-video option is offered.
                if (!hasVipAuth && vipManager.isProbationEnded()) {
                    if (userManager.isLoggedIn()) {
                        startVip();
                    } else {
                        VipDialogs.showVipRequired(this);
                    }
                    return;
                }
                Intent removeIntent = new Intent();
                removeIntent.putExtra("viewType", 113);
                removeIntent.setClass(getContext(), VideoEditGridViewActivity.class);
                startActivity(removeIntent);
                EventReporter.report(this, "HomeBannerDelogoClick", null);
                break;
            case 0:
                if (userManager.isLoggedIn()) {
                    goVipPay();
                } else {
                    // Confirming opens login with the needVipPay extra; onActionRecived checks an
                    // event attribute under the same key before calling goVipPay.
                    VipDialogs.showVipDialog(this, (dialog1, which) -> {
                        Intent payIntent = new Intent(this, LoginMainViewActivity.class);
                        payIntent.putExtra("needVipPay", "needVipPay");
                        startActivity(payIntent);
                    });
                }
        }
    }

    /**
     * Receives ActionEvents on the main thread. Only types 501 and 502 carrying a non-empty
     * needVipPay attribute lead to goVipPay; all others are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActionRecived(ActionEvent e) {
        int type = e.getType();
        if ((type == 501 || type == 502)) {
            boolean needVipPay = !StringUtils.isEmpty(e.getAttrStr("needVipPay"));
            if (needVipPay) {
                goVipPay();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Exit needs two presses within 2000 ms. A press at t=10000 shows the notice and stores
        // 10000. A press at 11500 gives 1500, not above 2000, so System.exit(0) ends the process,
        // while a press at 12500 would show the notice again. A gap of exactly 2000 still exits.
        if ((System.currentTimeMillis() - backPressTime) > BACK_PRESS_DELAYED) {
            showNotice("请再按一次确认退出");
            backPressTime = System.currentTimeMillis();
        } else {
            System.exit(0);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_home);
        // The services are fetched before the init calls because checkSupport uses requestManager
        // and localStorage, and the click paths use vipManager, freeManager and userManager.
        requestManager = BeanFactory.getBean(CrmApiClient.class);
        localStorage = BeanFactory.getBean(LocalStorage.class);
        vipManager = BeanFactory.getBean(LicenseConfig.class);
        freeManager = BeanFactory.getBean(ProbationManager.class);
        userManager = BeanFactory.getBean(UserSession.class);

        initWidget();
        initHomeItems();
        initVersion();
        checkSupport();
        initBtnUser();

        logInfo("checkTargetData from onCreate");

        // Handles a view intent that started the activity; later ones arrive through onNewIntent.
        initTargetData();

        EventReporter.report(this, "HomeShow", null);

        // Cleared here and in onNewIntent, set in onDestroy.
        AppConstants.homeDestroyed = false;
    }

    @Override
    public void onDestroy() {
        // Stops and releases the download tasks and dismisses any open feature dialog before the
        // superclass teardown; the flag is also set before super.onDestroy runs.
        DownloadTaskFactory.getInstance().stopAll();
        DownloadTaskFactory.getInstance().release();
        if (featureDialog != null) {
            featureDialog.dismiss();
            featureDialog = null;
        }

        AppConstants.homeDestroyed = true;
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that initTargetData, which reads getIntent, sees this
        // intent rather than the launch intent.
        setIntent(intent);
        logInfo("checkTargetData from onnewIntent");
        AppConstants.homeDestroyed = false;
        initTargetData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Auto-play runs only while the screen is in the foreground; onResume restarts it.
        autoBanner.stopAutoPlay();
        logInfo("auto play stop");
    }

    @Override
    public void onResume() {
        super.onResume();
        autoBanner.startAutoPlay();
        logInfo("auto play start");
    }

    /**
     * Offers three ways past a spent crop quota: watch a reward video, buy VIP, or invite friends.
     * Each button reports trackRemark plus its own click event, and showing the dialog reports
     * EditRemarkTimeDialogShow with a position. The dialog is cancelable, so it can close with no
     * choice made.
     */
    public void showCropRewardAlert() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
        builder.setTitle("免费次数用尽");
        builder.setMessage("观看激励视频可永久增加一次调整尺寸使用权限,或者开通VIP获得永久使用权限");
        builder.setPositiveButton("观看视频", (dialog, which) -> {
            trackRemark("videoAd");
            showProgress("正在加载...");
            // The load result goes to a listener built with this activity.
            preLoadRewardVideo(getRewardVideoSourceId(), new NewHomeCropRewardListener(this));
            Map<String, String> ad = new HashMap<>();
            ad.put("params", "点击");
            EventReporter.report(getContext(), "EditRemarkTimeItemAd", ad);
        });

        builder.setNegativeButton("开通VIP", (d, i) -> {
            trackRemark("vip");
            if (userManager.isLoggedIn()) {
                startVip();
            } else {
                VipDialogs.showVipRequired(this);
            }

            Map<String, String> vip = new HashMap<>();
            vip.put("params", "点击");
            EventReporter.report(getContext(), "EditRemarkTimeItemVip", vip);
        });

        builder.setNeutralButton("邀请好友", (d, i) -> {
            trackRemark("invite");
            Intent inviteIntent = new Intent(this, InviteViewActivity.class);
            startActivity(inviteIntent);

            Map<String, String> invite = new HashMap<>();
            invite.put("params", "点击");
            EventReporter.report(getContext(), "EditRemarkTimeItemInvite", invite);
        });

        builder.setCancelable(true);
        builder.show();
        Map<String, String> dialog = new HashMap<>();
        dialog.put("position", "首页");
        EventReporter.report(this, "EditRemarkTimeDialogShow", dialog);
    }

    /**
     * The same three-choice alert for the cut quota, using NewHomeCutRewardListener. Unlike the
     * crop alert, its buttons report only trackRemark and no separate click event.
     */
    public void showCutRewardAlert() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
        builder.setTitle("免费次数用尽");
        builder.setMessage("观看激励视频可增加一次片段截取使用权限,或者开通VIP获得永久使用权限");
        builder.setPositiveButton("观看视频", (dialog, which) -> {
            trackRemark("videoAd");
            showProgress("正在加载...");
            preLoadRewardVideo(getRewardVideoSourceId(), new NewHomeCutRewardListener(this));
        });

        builder.setNegativeButton("开通VIP", (d, i) -> {
            trackRemark("vip");
            if (userManager.isLoggedIn()) {
                startVip();
            } else {
                VipDialogs.showVipRequired(this);
            }
        });

        builder.setNeutralButton("邀请好友", (d, i) -> {
            trackRemark("invite");
            Intent inviteIntent = new Intent(this, InviteViewActivity.class);
            startActivity(inviteIntent);
        });

        builder.setCancelable(true);
        builder.show();
        Map<String, String> dialog = new HashMap<>();
        dialog.put("position", "首页");
        EventReporter.report(this, "EditRemarkTimeDialogShow", dialog);
    }

    @Override
    public void permissionGrated() {

    }

    @OnClick(R.id.btn_user)
    public void userOnClick() {
        EventReporter.report(this, "HomeMineClick", null);
        startActivity(new Intent(getContext(), UserViewActivity.class));
    }

    /**
     * Spaces the tiles in proportion to the screen, computed once when the decoration is created.
     * Horizontal spacing is (width - 2 x 0.4 x width) / 5 = 0.04 x width, and vertical is (0.36 x
     * height - 2 x 0.16 x height) / 4 = 0.01 x height, both truncated; on 1080 x 1920 that gives
     * 43 and 19 px.
     */
    public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

        public int verticalSpacing;
        public int horizontalSpacing;

        public GridSpacingDecoration() {
            initSpacing();
        }

        private float getVerticalMargin() {
            int[] screenSize = getScreenSize();
            return screenSize[1] * 0.16f;
        }

        private float getHorizontalMargin() {
            int[] screenSize = getScreenSize();
            return screenSize[0] * 0.4f;
        }

        private int[] getScreenSize() {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            return new int[]{metrics.widthPixels, metrics.heightPixels};
        }

        private void initSpacing() {
            final float horSpacing = ((getScreenSize()[0] - 2.0f * getHorizontalMargin())) / 5;
            horizontalSpacing = (int) horSpacing;
            final float verSpacing = ((getScreenSize()[1] * 0.36f) - 2.0f * getVerticalMargin()) / 4;
            verticalSpacing = (int) verSpacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Positions 0 and 1 form the first column and get double left and single right
            // spacing. Later tiles get double right spacing and no left, since super leaves it at
            // zero; at 1080 width that is 86/43 and 0/86. A view with no adapter position reports
            // -1 and is treated as first-column.
            int position = parent.getChildAdapterPosition(view);
            if (position < 2) {
                outRect.left = horizontalSpacing * 2;
                outRect.right = horizontalSpacing;
            } else {
                outRect.right = horizontalSpacing * 2;
            }
            outRect.top = verticalSpacing;
            outRect.bottom = verticalSpacing;
        }
    }
}
