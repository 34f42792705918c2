/*
 * Shows a full-screen notice after the privacy terms are refused; it ignores the back key and
 * outside taps, and closes only when its confirm button, bound through OnClick, calls dismiss.
 */
package com.welremex.takethatfun.cn.dialog;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import butterknife.OnClick;

import com.welremex.takethatfun.cn.R;

/**
 *协议拒绝弹窗
 */
public class PrivacyCanelDialog extends BaseDialog {
    public PrivacyCanelDialog(@NonNull Context context) {
        super(context, R.style.dialog_full);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy_canel);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @OnClick(R.id.btn_confirm)
    public void onButtonClick(){
        dismiss();
    }
}
