/*
 * Shows the logged-in user's invite code, how many members they have invited and how many VIP days
 * they have been awarded, and lets them copy the code, share a download message or bind someone
 * else's code. loadInviteData fetches the invite record through CrmApiClient and passes it to
 * updateInviteInfo, which fills the views and stores inviteCode for the copy click. Binding goes
 * from InviteInputDialog into bindInvite, which posts ActionEvent 503 on success, and
 * onInviteEvent answers that by reloading. The UserSession and CrmApiClient beans are looked up in
 * onCreate before any load, so every later method relies on them being set.
 */
package com.welremex.takethatfun.cn.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.fm.commons.event.ActionEvent;
import com.fm.commons.logic.BeanFactory;
import com.fm.commons.util.ResultUtil;
import com.fm.commons.util.StringUtils;
import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.base.BaseViewActivity;
import com.welremex.takethatfun.cn.dialog.InviteInputDialog;
import com.welremex.takethatfun.cn.dom.BindInviteDom;
import com.welremex.takethatfun.cn.dom.InviteDom;
import com.welremex.takethatfun.cn.domain.InviteItem;
import com.welremex.takethatfun.cn.impl.InviteCodeListener;

import com.google.gson.reflect.TypeToken;
import app.guide.CrashHandler2;
import app.guide.UserSession;
import f.x.b.a.net.CrmApiClient;
import app.auth.AccountValidator;
import app.auth.RxTasks;

import java.lang.reflect.Type;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;

public class InviteViewActivity extends BaseViewActivity {

    @BindView(R.id.tv_alert)
    public TextView tvAlert;

    @BindView(R.id.tv_invite_code)
    public TextView tvInviteCode;
    @BindView(R.id.tv_invite_number)
    public TextView tvInviteNumber;
    @BindView(R.id.tv_vip_reward_number)
    public TextView tvVipRewardNumber;


    /**
     * Renders the reward text through Html.fromHtml so the font and big tags inside the literal
     * show as colored, enlarged text; initViews calls it once.
     */
    private void initAlert() {
        String content = "每邀请一名好友安装并注册<br>并进入本页面填写您的邀请码<br>你得<font color='#792323'><big>3天</big></font>VIP权限，好友也得<font color='#792323'><big>3天</big></font>VIP权限";
        tvAlert.setText(Html.fromHtml(content));
    }


    /**
     * This stays empty until updateInviteInfo stores the server's code, which the copy click then
     * puts on the clipboard.
     */
    public String inviteCode = null;

    public UserSession userManager;
    public CrmApiClient requestManager;

    /**
     * The beans must be fetched before initViews and loadInviteData, because loadInviteData calls
     * userManager.isLoggedIn straight away.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        userManager = BeanFactory.getBean(UserSession.class);
        requestManager = BeanFactory.getBean(CrmApiClient.class);
        initViews();
        loadInviteData();
    }

    /**
     * Event types 501, 502 and 503 each trigger a fresh loadInviteData, and every other type is
     * ignored. Type 503 is the one bindInvite posts after a successful bind.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInviteEvent(ActionEvent event) {
        if (event.getType() == 503) {
            loadInviteData();
        } else if (event.getType() == 501 || event.getType() == 502) {
            loadInviteData();
        }
    }


    private void initViews() {
        initAlert();
    }

    /**
     * Does nothing when no user is logged in, so no progress is shown and inviteCode keeps its old
     * value. Otherwise it shows progress and requests the invite info for the current user id, and
     * both the success and error callbacks end with dismissProgress.
     */
    private void loadInviteData() {
        if (!userManager.isLoggedIn())
            return;
        showProgress("正在加载");
        addSubscription(RxTasks.subscribeWithErrorHandler(new Func0<Observable<String>>() {
            @Override
            public Observable<String> call() {
                int userId = userManager.getUser().getUserId();
                String s = requestManager.getInviteInfo(userId);
                return Observable.just(s);
            }
        }, new Action1<String>() {
            @Override
            public void call(String s) {
                logInfo("get invite code info  : " + s);
                // There are three failure notices: an empty response, a parse that gives null or a
                // result other than 1, and a data code of 0. Only result 1 with a nonzero data
                // code reaches updateInviteInfo.
                if (!StringUtils.isEmpty(s)) {
                    Type type = new TypeToken<InviteDom>() {
                    }.getType();
                    // Parsing uses the inherited gson instance; a null parse result falls through
                    // to the data-error branch below.
                    InviteDom inviteDom = gson.fromJson(s, type);
                    if (inviteDom != null && inviteDom.getResult() == 1) {
                        InviteDom.BaseInviteData data = inviteDom.getData();
                        if (data.getCode() == 0) {
                            showNotice("更新失败,用户不存在");
                        } else {
                            updateInviteInfo(data.getDataList());
                        }
                    } else {
//                        获取失败
                        showNotice("更新失败,数据错误");
                    }
                } else {
                    showNotice("更新失败,数据为空");
                }
                dismissProgress();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
                // The exception goes both to the stack trace and to the crash handler before the
                // notice is shown.
                CrashHandler2.getInstance().handleException(throwable);
//                异常处理
                showNotice("更新失败,异常");
                dismissProgress();
            }
        }));
    }

    /**
     * A null item is ignored, so the previous code and counts stay in place. The stored inviteCode
     * and the text in tvInviteCode both come from getInviteCode, so the copied value matches what
     * is shown.
     */
    private void updateInviteInfo(InviteItem inviteItem) {
        if (inviteItem == null)
            return;
        inviteCode = inviteItem.getInviteCode();
        tvInviteNumber.setText(String.valueOf(inviteItem.getInvitedMemberNums()));
        tvVipRewardNumber.setText(String.valueOf(inviteItem.getAwardedVipDays()));
        // The code is wrapped in big tags and rendered as HTML, so a code such as ABC123 appears
        // enlarged after the prompt text.
        String info = "点击复制我的邀请码 <big>" + inviteItem.getInviteCode() + "</big>";
        tvInviteCode.setText(Html.fromHtml(info));
    }

    /**
     * Handles the share button, the bind button and the code text. A user who is not logged in is
     * sent to LoginMainViewActivity, and none of the three actions runs.
     */
    @OnClick({R.id.btn_invite_share, R.id.btn_invite_code, R.id.tv_invite_code})
    public void onInviteViewClick(View v) {
        if (!userManager.isLoggedIn()) {
            startActivity(new Intent(InviteViewActivity.this, LoginMainViewActivity.class));
            return;
        }
        switch (v.getId()) {
            case R.id.btn_invite_code:
                // The dialog is kept in a field so that bindInvite's callbacks can dismiss it once
                // the bind finishes or fails.
                inviteInputDialog = new InviteInputDialog(this, new InviteCodeListener() {
                    @Override
                    public void input(String s) {
//                       进行绑定
                        bindInvite(s);
                    }
                });
                inviteInputDialog.show();
                break;
            case R.id.btn_invite_share:
                Intent it = new Intent(Intent.ACTION_SEND);
                it.setType("text/plain");
                String shareContent = "我正在使用『接招小视频剪辑APP』，推荐您也来试试。下载地址：http://app.example/download\n或登陆应用商城（OPPO、vivo、小米、华为、应用宝等商店）搜索『接招小视频剪辑』即可下载。";

                it.putExtra(Intent.EXTRA_TEXT, shareContent);
                // NEW_TASK is set on the send intent before it is wrapped in the chooser.
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(Intent.createChooser(it, "邀请分享"));
                break;
            case R.id.tv_invite_code:
                // If no code has been loaded yet, a tap on the code text retries the fetch instead
                // of copying an empty value.
                if (StringUtils.isEmpty(inviteCode)) {
                    loadInviteData();
                    break;
                }
                copy(inviteCode);
                break;
        }
    }


    /**
     * Puts content on the primary clipboard as plain text with no label and confirms with a
     * notice. It does not check content itself, so the caller must skip empty codes.
     */
    public void copy(String content) {
        ClipboardManager clipboard = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(null, content);
        clipboard.setPrimaryClip(clip);
        showNotice("复制成功");
    }


    public InviteInputDialog inviteInputDialog;


    /**
     * Sends the entered code with the current user id to bindInviteCode. Inside the success
     * callback, the parameter s is the server response, which shadows the entered code.
     */
    private void bindInvite(final String s) {
//        正在绑定
        showProgress("正在绑定邀请码");

        addSubscription(RxTasks.subscribeWithErrorHandler(new Func0<Observable<String>>() {
            @Override
            public Observable<String> call() {
                int userId = userManager.getUser().getUserId();
                String result = requestManager.bindInviteCode(userId, s);
                return Observable.just(result);
            }
        }, new Action1<String>() {
            @Override
            public void call(String s) {
                logInfo("bind invite code result : " + s);
                if (!StringUtils.isEmpty(s)) {
                    BindInviteDom inviteDom = ResultUtil.getDomain(s, new TypeToken<BindInviteDom>() {
                    }.getType());
                    // When the result is 1, the data code goes to
                    // AccountValidator.handleInvitationBinding. A false return ends the callback
                    // right after dismissing progress, so the dialog stays open for another try. A
                    // true return posts event 503 to trigger a reload.
                    if (inviteDom != null && inviteDom.getResult() == 1) {
                        boolean status = AccountValidator.handleInvitationBinding(inviteDom.getData().getCode());
                        if (!status) {
//                            绑定未通过时保留输入框
                            dismissProgress();
                            return;
                        }
                        EventBus.getDefault().post(new ActionEvent(503));
                    } else {
//                        获取失败
                        showNotice("绑定失败");
                    }
                } else {
                    showNotice("绑定失败,数据错误");
                }
                dismissProgress();
                // Every other success path, including the failure notices, closes the dialog and
                // drops it, so the next bind click creates a fresh one.
                if (inviteInputDialog != null && inviteInputDialog.isShowing()) {
                    inviteInputDialog.dismiss();
                    inviteInputDialog = null;
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
//                异常处理
                showNotice("绑定失败,异常");
                dismissProgress();
                CrashHandler2.getInstance().handleException(throwable);
                // The error path also closes the dialog, unlike the rejected-binding path above.
                if (inviteInputDialog != null && inviteInputDialog.isShowing()) {
                    inviteInputDialog.dismiss();
                    inviteInputDialog = null;
                }

            }
        }));
    }
}
