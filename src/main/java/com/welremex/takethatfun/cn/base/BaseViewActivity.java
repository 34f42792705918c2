/*
 * Shared base activity that keeps the screen on and reports pause and resume to the MobclickAgent
 * analytics SDK. It logs lifecycle steps and routes fire() events to the default EventBus. It also
 * manages one reusable progress dialog. showProgress and dismissProgress share the progressDialog
 * field, so they should be called in pairs.
 */
package com.welremex.takethatfun.cn.base;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.fm.commons.base.BaseActivity;
import com.fm.commons.event.ActionEvent;
import com.welremex.takethatfun.cn.dialog.RequestDialog;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

public class BaseViewActivity extends BaseActivity {
    /**
     * Holds the one progress dialog for this activity. It is null when no dialog has been created
     * or after dismissProgress.
     */
    public Dialog progressDialog;

    @SuppressLint("SuspiciousIndentation")
    public void showProgress(String word) {
        // The word is used only when the dialog is built. If a dialog already exists, a different
        // word passed here does not change its text.
        if (progressDialog == null) {
            progressDialog = new RequestDialog(this,word);
        }
        progressDialog.show();
    }

    public void dismissProgress() {
        if (progressDialog == null) {
            return;
        }
        progressDialog.dismiss();
        // Clearing the field makes the next showProgress build a fresh RequestDialog that carries
        // the new word.
        progressDialog = null;
    }

    @Override
    public void fire(ActionEvent event) {
        EventBus.getDefault().post(event);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void onBack(View v) {
        onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // MobclickAgent.onPause and onResume are called in matching lifecycle callbacks so the SDK
        // can pair them into page sessions.
        MobclickAgent.onPause(this);
        logInfo("onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        logInfo("onResume");
    }

    @Override
    public void onStop() {
        super.onStop();
        logInfo("onStop");
    }

    public void setStatusBarBlack() {
        // Window.setStatusBarColor exists only from API 21, so older devices keep their default
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.parseColor("#000000"));
        }
    }

}
