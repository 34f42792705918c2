/*
 * Base activity that launches PermissionRequestActivity and reacts to its result.
 * startPermissionRequest passes the permission type both as an extra and as the request code, so
 * onActivityResult can tell the two flows apart by that code. Request 3000 only shows a success or
 * failure notice. Request 3001 calls the subclass's permissionGrated() when the returned flag is
 * true.
 */
package com.welremex.takethatfun.cn.base;

import android.content.Intent;

import androidx.annotation.Nullable;

import com.welremex.takethatfun.cn.activities.PermissionRequestActivity;

public abstract class BasePermissionHandleActivity extends BaseViewActivity {

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes other than 3000 and 3001 fall through the switch with no effect here.
        switch (requestCode){
            case 3000:
                // -1 is Activity.RESULT_OK. A cancelled or empty result shows no notice at all.
                if (resultCode == -1 && data != null){
                    boolean result = data.getBooleanExtra("ve_permission_request_result",false);
                    showNotice(result ? "授权成功" : "授权失败");
                }
                break;
            // this request code continues with permissionGrated() once granted
            case 3001:
                if (resultCode == -1 && data != null){
                    // This inner break leaves the whole switch, so permissionGrated() is skipped
                    // when the flag is false or missing.
                    if (!data.getBooleanExtra("ve_permission_request_result",false)){
                        showNotice("权限申请失败");
                        break;
                    }
                    permissionGrated();
                }
                break;
        }
    }

    /**
     * 权限申请成功执行的方法
     */
    public abstract void permissionGrated();

    /**
     * The type doubles as the request code. Calling with 3001 therefore ends in permissionGrated()
     * on success, and calling with 3000 ends in a notice only.
     */
    public void startPermissionRequest(int permissionType){
        Intent intent = new Intent();
        intent.setClass(this,PermissionRequestActivity.class);
        intent.putExtra("ve_permission_request_type",permissionType);
        startActivityForResult(intent,permissionType);
    }
}
