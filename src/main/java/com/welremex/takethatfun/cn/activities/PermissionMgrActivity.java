/*
 * Shows a settings screen with one row for storage access and one for phone-state access, each
 * showing its current state and opening the system app-details page when tapped. onCreate inflates
 * the layout, and initWidget fills both rows with fixed text and a neutral colour through
 * setLabelItem. onResume then replaces each row's state text and colour through updateState, which
 * uses the inherited isPermissionGranted. Because of this, the rows reflect changes the user made
 * in system settings after returning.
 */
package com.welremex.takethatfun.cn.activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fm.commons.http.ContextHolder;
import com.fm.commons.widget.SimpleAlert;
import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.base.BaseViewActivity;

/**
 * Description: 系统权限管理功能的实现
 */
public class PermissionMgrActivity extends BaseViewActivity implements View.OnClickListener {

    /**
     * The array is passed as one unit to isPermissionGranted, so the storage row shows a single
     * state covering both entries.
     */
    public final String[] storage_permission = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    public final String[] phone_permission = new String[]{
            Manifest.permission.READ_PHONE_STATE
    };

    /**
     * Returns grey when the group is granted and red otherwise, so a missing permission stands out
     * in the list.
     */
    private int getPermissionContentColor(String[] permission) {
        return Color.parseColor(isPermissionGranted(permission) ? "#b3b3b3" : "#f44336");
    }

    /**
     * Returns "granted" or the same "go to settings" label that initWidget puts on the row at
     * first.
     */
    private String getPermissionState(String[] permission) {
        return isPermissionGranted(permission) ? "已授权" : "去设置";
    }

    /**
     * Both rows start with the "go to settings" label in neutral grey. onResume, which runs after
     * onCreate, overwrites that with the real state.
     */
    private void initWidget() {
        setLabelItem(findViewById(R.id.storage_permission_label),
                "存储与相册读写权限",
                "如拒绝则无法正常读取视频文件和进行剪辑。",
                "去设置",
                Color.parseColor("#999999"),
                true
        );
        setLabelItem(findViewById(R.id.phone_permission_label),
                "电话与手机设备码",
                "帮助软件使用时的问题排查和分析。",
                "去设置",
                Color.parseColor("#999999"),
                true
        );
    }

    /**
     * Fills the three text views inside a row and registers this activity as the row's click
     * handler. When enableClick is false the whole row is hidden, so the flag controls visibility
     * rather than only clickability.
     */
    private void setLabelItem(View view, String name, String info, String content, int contentColor, boolean enableClick) {
        TextView vName = view.findViewById(R.id.item_name);
        TextView vInfo = view.findViewById(R.id.item_details);
        TextView vContent = view.findViewById(R.id.item_content);
        vName.setText(name);
        vInfo.setText(info);
        vContent.setText(content);
        vContent.setTextColor(contentColor);
        view.setOnClickListener(this);
        view.setVisibility(enableClick ? View.VISIBLE : View.GONE);
    }

    private void showAlert(String message) {
        SimpleAlert.show(this, "友情提示", message, "去设置",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }, "我再想想", null
        );
    }

    /**
     * Only the right-hand state text and its colour change; the name and description set by
     * initWidget stay as they are.
     */
    private void updateState(View view, String[] permission) {
        TextView vContent = view.findViewById(R.id.item_content);
        vContent.setText(getPermissionState(permission));
        vContent.setTextColor(getPermissionContentColor(permission));
    }

    @Override
    public void onClick(View v) {
        // Both rows lead to the same page; no permission is requested from this screen.
        switch (v.getId()) {
            case R.id.phone_permission_label:
            case R.id.storage_permission_label:
                // open the app's system settings page
                Intent intent = new Intent();
                // The settings page is started in a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                // The "package" scheme URI selects this app's details page. The package name comes
                // from ContextHolder's context rather than from this activity.
                intent.setData(Uri.fromParts("package", ContextHolder.get().getPackageName(), null));
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_mgr);
        initWidget();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reading on every resume picks up grants made on the settings page after the user
        // navigates back.
        this.updateState(findViewById(R.id.storage_permission_label), storage_permission);
        this.updateState(findViewById(R.id.phone_permission_label), phone_permission);
    }
}
