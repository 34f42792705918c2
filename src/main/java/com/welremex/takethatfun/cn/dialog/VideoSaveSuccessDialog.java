/*
 * Full-screen, non-cancelable dialog shown after a video save, offering either a confirm button or
 * a VIP upgrade button. The confirm button starts disabled and counts down before it can be
 * pressed; pressing it runs the caller's listener, stores whether to show this dialog again and
 * closes. The VIP button opens VipNewPayViewActivity with the extra "ex" set to "save" and also
 * closes.
 */
package com.welremex.takethatfun.cn.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.BindView;
import butterknife.OnClick;

import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.activities.VipNewPayViewActivity;

import app.guide.SettingsStore;
import app.auth.RxTasks;

public class VideoSaveSuccessDialog extends BaseDialog {
    @BindView(R.id.checkbox_show_next)
    public AppCompatCheckBox checkBox;

    @BindView(R.id.btn_confirm)
    public LinearLayout btnConfirm;

    @BindView(R.id.content_label)
    public TextView contentLabel;

    public View.OnClickListener onConfirmClickListener;

    /**
     * Starts true and is flipped by the checkbox: checked means do not show again, so the stored
     * value becomes false.
     */
    public boolean isShowAgain = true;

    public VideoSaveSuccessDialog(@NonNull Context context,
                                  View.OnClickListener onConfirmClickListener) {
        super(context, R.style.dialog_full);
        this.onConfirmClickListener = onConfirmClickListener;
    }

    /**
     * Disables the button view and its text and icon children, then updates them on each tick from
     * RxTasks.scheduleTicks; the subscription goes through addSubscription.
     */
    public void counterButton(View view, String content) {
        view.setEnabled(false);
        final TextView confirmText = view.findViewById(R.id.confirm_text);
        final ImageView confirmIcon = view.findViewById(R.id.confirm_icon);
        confirmIcon.setEnabled(false);
        confirmText.setEnabled(false);
        // The button stays disabled during a 5 second countdown
        addSubscription(RxTasks.scheduleTicks(5, tick -> {
            int count = tick.intValue();
            // For tick 2 the label reads the prefix plus 3 and "s"; any tick of 5 or more
            // re-enables all three views and restores the given content text.
            if (count < 5){
                confirmText.setText("确认并播放 " + (5 - count) + "s");
            }else {
                view.setEnabled(true);
                confirmText.setText(content);
                confirmIcon.setEnabled(true);
                confirmText.setEnabled(true);
            }
        }));
    }

    @OnClick({R.id.btn_confirm, R.id.btn_vip})
    public void onButtonClick(View view){
        switch (view.getId()){
            case R.id.btn_vip:
                Intent intent = new Intent();
                intent.putExtra("ex", "save");
                intent.setClass(getContext(), VipNewPayViewActivity.class);
                getContext().startActivity(intent);
                dismiss();
                break;
            case R.id.btn_confirm:
                // Without a listener the confirm tap does nothing at all: no setting is saved and
                // the dialog stays open.
                if (onConfirmClickListener != null){
                    onConfirmClickListener.onClick(view);
                    SettingsStore.setShowVideoSaveSuccess(isShowAgain);
                    dismiss();
                }
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_save_success);
        // Not cancelable, so the dialog can only be left through one of the two buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        contentLabel.setText(Html.fromHtml("当点击确认按钮后，将播放一小段视频广告<br/>如引起您的不适，可<font color='#333333'>开通VIP去广告</font>"));
        // The countdown starts when the content is created, so the button is disabled from the
        // first frame.
        counterButton(btnConfirm, "确认并播放");
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isShowAgain = !isChecked;
            }
        });
    }
}
