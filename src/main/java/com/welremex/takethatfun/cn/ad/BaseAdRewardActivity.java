/*
 * Base for activities that show rewarded ads, adding a reusable progress dialog, a permission
 * request round trip and Umeng analytics hooks. startPermissionRequest launches
 * PermissionRequestActivity with the request type as both extra and request code. onActivityResult
 * reads the boolean result that comes back, and only for request code 3001 does it go on to the
 * subclass's permissionGrated.
 */
package com.welremex.takethatfun.cn.ad;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;

import com.taldetor.topon.activity.AtRewardAdActivity;
import com.welremex.takethatfun.cn.activities.PermissionRequestActivity;
import com.welremex.takethatfun.cn.dialog.RequestDialog;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseAdRewardActivity extends AtRewardAdActivity {
    /**
     * Created lazily by showProgress and set back to null by dismissProgress, so at most one
     * dialog is held at a time.
     */
    public RequestDialog progressDialog;

    public String getRewardVideoSourceId() {
        return "YOUR_REWARD_AD_PLACEMENT_ID";
    }

    public void showProgress(String content) {
        showProgress(content, false);
    }

    /**
     * The cancelable flag only takes effect when the dialog is first created. While a dialog is
     * held, later calls only swap its message and show it again, so a different flag has no effect
     * until dismissProgress clears the dialog.
     */
    public void showProgress(String content, boolean cancelable) {
        if (progressDialog == null) {
            progressDialog = new RequestDialog(this, content);
            progressDialog.setCancelable(cancelable);
        }

        progressDialog.setContentMsg(content);
        progressDialog.show();
    }

    public void dismissProgress() {
        if (progressDialog == null) return;
        progressDialog.dismiss();
        progressDialog = null;
    }

    public void startPermissionRequest(int requestType) {
        Intent intent = new Intent();
        intent.setClass(this, PermissionRequestActivity.class);
        intent.putExtra("ve_permission_request_type", requestType);
        // The type doubles as the request code, so onActivityResult tells a 3000 request from a
        // 3001 one by requestCode alone.
        startActivityForResult(intent, requestType);
    }

    /**
     * Subclasses run the action that needed the permission here. It is called only after a 3001
     * request returns RESULT_OK with a true result extra.
     */
    public abstract void permissionGrated();


    /**
     * The base class's resume and pause hooks are forwarded to Umeng's session tracking.
     */
    @Override
    public void traceOnResume() {
        MobclickAgent.onResume(this);
    }

    @Override
    public void traceOnPause() {
        MobclickAgent.onPause(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 3000 only reports the result; 3001 continues with permissionGrated() on success
        if (requestCode == 3000) {
            // A cancelled activity or a missing Intent shows no notice at all, and a missing
            // result extra counts as denied.
            if (resultCode == Activity.RESULT_OK && data != null) {
                boolean isPermissionGranted = data.getBooleanExtra("ve_permission_request_result", false);
                showNotice(isPermissionGranted ? "授权成功" : "授权失败");
            }
        } else if (requestCode == 3001) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                boolean isPermissionGranted = data.getBooleanExtra("ve_permission_request_result", false);
                if (isPermissionGranted) {
                    permissionGrated();
                } else {
                    showNotice("权限申请失败");
                }
            }
        }
    }

    /**
     * Takes a View so it can be named in a layout's onClick attribute; it just runs the normal
     * back handling.
     */
    public void onBack(View view) {
        onBackPressed();
    }
}
