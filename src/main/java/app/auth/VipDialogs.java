/*
 * Static helpers that show SimpleAlert dialogs for login, VIP upgrade, exit confirmation and
 * one-time guide tips. A confirm action starts the login activity, starts the VIP payment
 * activity, or runs a listener the caller supplies. The guide and warning dialogs read their seen
 * flag from the GuideManager bean and set it only in the confirm listener, so they appear only
 * while that flag still reports unseen. Some dialogs also report show, click and cancel events
 * through EventReporter.
 */
package app.auth;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.fm.commons.logic.BeanFactory;
import com.fm.commons.widget.SimpleAlert;
import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.activities.LoginMainViewActivity;
import com.welremex.takethatfun.cn.activities.VipNewPayViewActivity;

import app.config.EventReporter;
import app.guide.GuideManager;
import app.guide.UserSession;

public class VipDialogs {

    /**
     * Confirm opens the login screen, and cancel has no listener.
     */
    public static void showLoginDialog(Context context, String title, String message) {
        SimpleAlert.show(context, title, message,
                "现在就去",
                (dialog, which) -> context.startActivity(new Intent(context, LoginMainViewActivity.class)),
                "暂时不去",
                null);
    }

    /**
     * Delegates unchanged to showLoginDialog.
     */
    public static void showLoginPrompt(Context context, String title, String message) {
        showLoginDialog(context, title, message);
    }

    /**
     * Returns true when the warning is shown and false when the guide reports it already seen, so
     * the caller knows whether a dialog is on screen. Only the confirm button marks it seen.
     */
    public static boolean showCompositionWarning(Context context) {
        final GuideManager guide = BeanFactory.getBean(GuideManager.class);
        if (!guide.isMixAlertUnseen()) {
            return false;
        }
        SimpleAlert.show(context, "友情提示",
                "如手机配置较低，请勿合成时间较长、格式较大视频文件，可能导致合成失败" +
                        "；横屏与竖屏视频请尽量分开合成，如强行合成，可能导致合成失败。如遇失败请调整后尝试。",
                "确认", (dialog, which) -> guide.markMixAlertDone(), "", null);
        return true;
    }

    /**
     * All texts come from string resources; the caller's listener runs on confirm, and cancel has
     * no listener.
     */
    public static void showExitConfirm(Context context, DialogInterface.OnClickListener onClickListener) {
        SimpleAlert.show(context, "友情提示",
                context.getString(R.string.exit_editor_description),
                context.getString(R.string.confirm),
                onClickListener,
                context.getString(R.string.cancel),
                null);
    }

    /**
     * The show event is reported straight after the dialog call, not on any click.
     */
    public static void showVideoMixVipAlert(Context context) {
        final UserSession session = BeanFactory.getBean(UserSession.class);
        SimpleAlert.show(context, "友情提示",
                "一次性最多可合成4个视频,开启VIP后解除限制,是否立马开启？",
                "立马开启",
                (dialog, which) -> {
                    // Login state is read when the button is pressed, not when the dialog opens.
                    // Logged-in users go to the VIP payment screen with extra "ex" set to "mix",
                    // and others go to login. The click event is reported in both cases.
                    if (session.isLoggedIn()) {
                        Intent post = new Intent();
                        post.putExtra("ex", "mix");
                        post.setClass(context, VipNewPayViewActivity.class);
                        context.startActivity(post);
                    } else {
                        context.startActivity(new Intent(context, LoginMainViewActivity.class));
                    }
                    EventReporter.report(context, "VideoMixVipAlertClick", null);
                },
                "暂时不用",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        EventReporter.report(context, "VideoMixVipAlertCancel", null);
                    }
                });
        EventReporter.report(context, "VideoMixAlertShow", null);
    }

    /**
     * Same title and text as showVipRequired, but confirm runs the caller's listener instead of
     * opening login.
     */
    public static void showVipDialog(Context context, DialogInterface.OnClickListener onClickListener) {
        SimpleAlert.show(context, "开通VIP",
                "为了保证您的权益和账号安全,我们需要您先注册登录并绑定手机号,开通vip后即可享受特权服务",
                "现在就去",
                onClickListener,
                "暂时不去",
                null);
    }

    public static void showVipRequired(Context context) {
        SimpleAlert.show(context, "开通VIP",
                "为了保证您的权益和账号安全,我们需要您先注册登录并绑定手机号,开通vip后即可享受特权服务",
                "现在就去",
                (dialog, which) -> context.startActivity(new Intent(context, LoginMainViewActivity.class)),
                "暂时不去",
                null);
    }

    /**
     * Reports one show event, then either a click event after starting login or a cancel event.
     */
    public static void showGuideVipLogin(Context context) {
        SimpleAlert.show(context, "友情提示",
                "登录后可查看授权详情,是否立即登录",
                "现在就去",
                (dialog, which) -> {
                    context.startActivity(new Intent(context, LoginMainViewActivity.class));
                    EventReporter.report(context, "GuideVipLoginDialogClick", null);
                },
                "暂时不去",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        EventReporter.report(context, "GuideVipLoginDialogCancel", null);
                    }
                });
        EventReporter.report(context, "GuideVipLoginDialogShow", null);
    }

    /**
     * Shown only while the mix guide is unseen; confirming marks it done.
     */
    public static void showGuideTimelineTip(Context context) {
        final GuideManager guide = BeanFactory.getBean(GuideManager.class);
        if (guide.isMixGuideUnseen()) {
            SimpleAlert.show(context, "指引说明",
                    "添加视频后长按拖动可调整视频之间的顺序,也可以按右上角删除,一次性最多可合成4个视频,VIP用户没有限制。",
                    "确认",
                    (dialog, which) -> guide.markMixGuideDone(),
                    "", null);
        }
    }

    /**
     * Same one-time pattern for the music guide, with all texts from string resources.
     */
    public static void showGuideBgmDialog(Context context) {
        final GuideManager guide = BeanFactory.getBean(GuideManager.class);
        if (guide.isMusicGuideUnseen()) {
            SimpleAlert.show(context, context.getString(R.string.guide_notes), context.getString(R.string.guide_bgm), context.getString(R.string.confirm), (dialog, which) -> guide.markMusicGuideDone(), "", null);
        }
    }

    /**
     * Same one-time pattern for the delogo guide, but the message is written inline rather than
     * read from a resource.
     */
    public static void showWatermarkGuide(Context context) {
        final GuideManager guide = BeanFactory.getBean(GuideManager.class);
        if (guide.isDelogoGuideUnseen()) {
            SimpleAlert.show(context, context.getString(R.string.guide_notes), "拖拽灰色框覆盖至水印处即可去除水印,配合时间选择器可以精准在某一时间段去水印", context.getString(R.string.confirm), (dialog, which) -> guide.markDelogoGuideDone(), "", null);
        }
    }
}
