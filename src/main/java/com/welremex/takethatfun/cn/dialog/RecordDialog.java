/*
 * Shows a record dialog that reads a stored success count (ACHIEVE_KEY in LocalStorage). The count
 * picks the title and an optional achievement name, and decides whether OK first opens a rating or
 * invite prompt. onCreate binds the views, loads the count, hides the reward button and renders
 * the content. Every path that closes the dialog through OK or a prompt button stores the count
 * plus one. The prompts at counts 5 and 10 are gated by flags in ProbationManager, which are set
 * when the prompt opens. The remaining buttons open the reward or login screen, or hand off to the
 * share listener.
 */
package com.welremex.takethatfun.cn.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fm.commons.http.ContextHolder;
import com.fm.commons.logic.BeanFactory;
import com.fm.commons.logic.LocalStorage;
import com.fm.commons.widget.SimpleNotice;
import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.activities.InviteViewActivity;
import com.welremex.takethatfun.cn.activities.LoginMainViewActivity;
import com.welremex.takethatfun.cn.activities.RewardViewActivity;

import app.config.EventReporter;
import app.guide.ProbationManager;
import app.guide.UserSession;

/**
 * 记录对话框
 */
public class RecordDialog extends Dialog {

    /**
     * Called just before the count is stored and the dialog is dismissed.
     */
    public interface OkClickListener {
        void click();
    }

    public interface VideoRewardClickListener {
        void prepare();

        void showAd();
    }

    public OkClickListener okClickListener;
    public String title;
    /**
     * Loaded from ACHIEVE_KEY in onCreate, defaulting to 0, and raised by one each time OK or a
     * prompt button closes the dialog.
     */
    public int successTime;
    @BindView(R.id.record_title)
    public TextView titleView;
    @BindView(R.id.achieve_name)
    public TextView achieveName;
    @BindView(R.id.btn_reward)
    public Button btnReward;

    public View.OnClickListener shareClickListener;
    public LocalStorage localStorage;
    public UserSession userManager;
    public ProbationManager freeManager;

    /**
     * Used in step with achieveNames: index 0 goes with ACHIEVE_LEVEL_1 and index 1 with
     * ACHIEVE_LEVEL_2.
     */
    public String[] achieveTitles = {
            "恭喜您,成功剪辑了50次视频,成为",
            "哇,您已成功剪辑100次视频,成为"
    };

    public String[] achieveNames = {
            "剪辑达人",
            "剪辑大师"
    };

    public static final String ACHIEVE_KEY = "success_achieve";
    public static final int ACHIEVE_LEVEL_1 = 50;
    public static final int ACHIEVE_LEVEL_2 = 100;

    public RecordDialog(@NonNull Context context, String title, OkClickListener okClickListener, View.OnClickListener shareClickListener) {
        super(context, R.style.dialog_full);
        this.okClickListener = okClickListener;
        this.shareClickListener = shareClickListener;
        this.title = title;
        // All three collaborators are fetched once, at construction, and shared by every handler.
        this.localStorage = BeanFactory.getBean(LocalStorage.class);
        this.userManager = BeanFactory.getBean(UserSession.class);
        this.freeManager = BeanFactory.getBean(ProbationManager.class);
    }

    /**
     * Only exact counts of 50 and 100 replace the caller's title with an achievement line at 15
     * with a visible name. For example, a count of 49 or 51 falls to the default case: the given
     * title at 18 with the name hidden.
     */
    private void setContent(String title) {
        switch (successTime) {
            case ACHIEVE_LEVEL_1:
                title = achieveTitles[0];
                titleView.setTextSize(15);
                achieveName.setVisibility(View.VISIBLE);
                achieveName.setText(achieveNames[0]);
                break;
            case ACHIEVE_LEVEL_2:
                title = achieveTitles[1];
                titleView.setTextSize(15);
                achieveName.setVisibility(View.VISIBLE);
                achieveName.setText(achieveNames[1]);
                break;
            default:
                titleView.setTextSize(18);
                // INVISIBLE, not GONE, so the name's space stays in the layout.
                achieveName.setVisibility(View.INVISIBLE);
        }

        titleView.setText(title);
    }

    @OnClick(R.id.btn_ok)
    public void okOnClick() {
        // At exactly 5, and only while the "approval" flag is unset, a rating prompt appears
        // instead of closing; the count is saved only when one of its buttons is pressed.
        if (successTime == 5 && !freeManager.isApproved("approval")) {
            showApprovalDialog("客官求求你，给个好评吧",
                    (dialogInterface, which) -> {
                        if (okClickListener != null) {
                            okClickListener.click();
                        }
                        // Pre-increment stores the new value; for example 5 becomes 6, and 6 is
                        // written.
                        localStorage.put(ACHIEVE_KEY, ++successTime);
                        dismiss();
                    },
                    (dialogInterface, which) -> {
                        Uri uri = Uri.parse("market://details?id=" + ContextHolder.get().getPackageName());
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // The activity is started from the dialog's context, so
                            // FLAG_ACTIVITY_NEW_TASK is added in case that context is not an
                            // activity.
                            getContext().startActivity(intent);
                            if (okClickListener != null) {
                                okClickListener.click();
                            }
                            localStorage.put(ACHIEVE_KEY, ++successTime);
                            dismiss();
                        } catch (ActivityNotFoundException anfe) {
                            // When no app can handle the URI, only a notice appears; the count is
                            // not bumped and the record dialog stays open.
                            SimpleNotice.show("无法打开应用市场");
                        }
                    });
            // The flag is set as soon as the prompt opens. So after backing out of the prompt, a
            // second OK at the same count takes the plain path.
            freeManager.approve("approval");
            EventReporter.report(getContext(), "ApprovalDialog", null);
        } else if (successTime == 10 && !freeManager.isApproved("invite")) {
            showApprovalDialog("觉得好用，去邀请朋友一起用吧",
                    (dialogInterface, which) -> {
                        if (okClickListener != null) {
                            okClickListener.click();
                        }
                        localStorage.put(ACHIEVE_KEY, ++successTime);
                        dismiss();
                    },
                    (dialogInterface, which) -> {
                        getContext().startActivity(new Intent(getContext(), InviteViewActivity.class));
                        if (okClickListener != null) {
                            okClickListener.click();
                        }
                        localStorage.put(ACHIEVE_KEY, ++successTime);
                        dismiss();
                    });
            freeManager.approve("invite");
            EventReporter.report(getContext(), "ShareDialog", null);
        } else {
            // Plain path: listener, store the count plus one, dismiss.
            if (okClickListener != null) {
                okClickListener.click();
            }
            localStorage.put(ACHIEVE_KEY, ++successTime);
            dismiss();
        }
    }

    /**
     * cancelListener goes on the negative button and confirmListener on the positive one;
     * builder.show creates the prompt and shows it on top of this dialog.
     */
    private void showApprovalDialog(String content, DialogInterface.OnClickListener cancelListener, DialogInterface.OnClickListener confirmListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("感谢支持");
        builder.setMessage(content);
        builder.setNegativeButton("残忍拒绝", cancelListener);
        builder.setPositiveButton("现在就去", confirmListener);

        builder.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_record);
        ButterKnife.bind(this);

        // Read before setContent, so the title reflects the stored count from before this close's
        // increment.
        successTime = localStorage.get(ACHIEVE_KEY, 0);
        // Hidden each time the dialog is created.
        btnReward.setVisibility(View.GONE);
        setContent(title);
    }

    @OnClick(R.id.btn_reward)
    public void rewardOnClick() {
        // Logged-in users go to the reward screen and the dialog closes. Others are sent to login
        // with a notice, and this dialog stays open.
        if (userManager.isLoggedIn()) {
            getContext().startActivity(new Intent(getContext(), RewardViewActivity.class));
            dismiss();
        } else {
            getContext().startActivity(new Intent(getContext(), LoginMainViewActivity.class));
            SimpleNotice.show("打赏前需求先登录账号!");
        }
    }

    @OnClick(R.id.btn_share)
    public void videoRewardOnClick(View view) {
        // Runs the share listener if one was given, then always dismisses; the stored count is
        // left unchanged.
        if (this.shareClickListener != null) {
            this.shareClickListener.onClick(view);
        }
        dismiss();
    }
}
