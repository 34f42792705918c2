/*
 * Shows the device's videos in a RecyclerView, but only once storage permission is granted.
 * onCreate fetches the LocalStorage and VideoLoader beans and sets up the widgets. Every onResume
 * first tries to load videos, which returns silently without permission. It then shows either the
 * list or the no-permission label and, once as tracked by a stored property, a dialog asking for
 * the permission. Granting it, through the dialog's callback or permissionGrated, re-initializes
 * beans, reveals the list and reloads; a null or empty result shows the no-media hint instead.
 */
package com.welremex.takethatfun.cn.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.fm.commons.base.PermissionCallBack;
import com.fm.commons.http.ContextHolder;
import com.fm.commons.logic.BeanFactory;
import com.fm.commons.logic.LocalStorage;
import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.adapter.VideoTestGridAdapter;
import com.welremex.takethatfun.cn.base.BasePermissionHandleActivity;
import com.welremex.takethatfun.cn.widget.VideoItemDecoration;

import app.config.AppConstants;
import app.guide.AppInitializer;
import app.guide.VideoLoader;
import app.auth.RxTasks;

import java.util.List;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;

public class VideoTestViewActivity extends BasePermissionHandleActivity {
    @BindView(R.id.video_grid)
    public RecyclerView videoRecyclerView;
    @BindView(R.id.tv_no_permission)
    public TextView tvNoPermission;
    @BindView(R.id.tv_no_media)
    public TextView tvNoMedia;
    @BindView(R.id.tv_permission_status)
    public TextView tvPermissionStatus;


    public VideoTestGridAdapter editGridAdapter;

    /**
     * Checked before loading and when choosing between the list and the no-permission label; the
     * status text and the permission request use AppConstants.STORAGE_PERMISSIONS instead.
     */
    public final String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    public LocalStorage localStorage;
    public VideoLoader dataCacheManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initWidget touches the views.
        setContentView(R.layout.activity_test_video_grid);
        localStorage = BeanFactory.getBean(LocalStorage.class);
        dataCacheManager = BeanFactory.getBean(VideoLoader.class);
        initWidget();
    }

    private void initWidget() {

        // Same hint text as showAlert's dialog; Html.fromHtml renders the bold red segment inside
        // it.
        tvNoMedia.setText(Html.fromHtml("<font>" + "没有发现可编辑视频,快到 <strong><font color=#eb2020>我的作品</font></strong> 中导入视频吧,或者现在就去拍摄一段吧" + "</font>"));

        // ORs in the underline flag so the paint's existing flags stay set.
        tvNoPermission.getPaint().setFlags(tvNoPermission.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvNoPermission.getPaint().setAntiAlias(true);

        // Opens this app's system settings page so the user can grant permissions manually
        tvNoPermission.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent localIntent = new Intent();
                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                // A package: URI carrying this app's package name selects this app's details page.
                localIntent.setData(Uri.fromParts("package", ContextHolder.get().getPackageName(), null));
                startActivity(localIntent);
            }
        });


        // Evaluated once in initWidget, so this label is not refreshed when permission is granted
        // later.
        tvPermissionStatus.setText("检测到是否运行读取多媒体权限: " + (isPermissionGranted(AppConstants.STORAGE_PERMISSIONS) ? "已获取" : "未获取"));


        editGridAdapter = new VideoTestGridAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        videoRecyclerView.setLayoutManager(layoutManager);

        videoRecyclerView.addItemDecoration(new VideoItemDecoration(this));
        videoRecyclerView.setAdapter(editGridAdapter);
    }


    @Override
    public void onResume() {
        super.onResume();

        // Loading comes before the permission check: without permission loadDataByProgress returns
        // at once, and showPermissionAlert then shows the no-permission state; every resume
        // reloads the list.
        loadDataByProgress();

        showPermissionAlert();
    }

    private void loadDataByProgress() {
        if (!isPermissionGranted(permissions)) {
            return;
        }
        // Defaults to false; when true, a progress indicator is shown and loadData runs only after
        // a 2500 ms delay, on every resume.
        boolean needProgress = getIntent().getBooleanExtra("needProgress", false);
        if (needProgress) {
            showProgress("正在加载");
            addSubscription(RxTasks.runDelayed(new Action0() {
                @Override
                public void call() {
                    loadData();
                    dismissProgress();
                }
            }, 2500L));
        } else {
            loadData();
        }
    }

    private void loadData() {
        // queryAllVideos sits inside the supplier lambda, so RxTasks decides when the query runs;
        // the success lambda receives its list.
        addSubscription(RxTasks.subscribeWithErrorHandler(() -> Observable.just(dataCacheManager.queryAllVideos(getContext())), s -> {
            // A null or empty list counts as no media; INVISIBLE keeps the hint's space in the
            // layout either way.
            if (s != null && s.size() > 0) {
                tvNoMedia.setVisibility(View.INVISIBLE);
                editGridAdapter.setNewData(s);
                showAlert();
            } else {
                tvNoMedia.setVisibility(View.VISIBLE);
            }

        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Errors print the stack trace and show the throwable's message; the list keeps
                // whatever it already showed.
                throwable.printStackTrace();
                showNotice(throwable.getMessage());
            }
        }));
    }

    /**
     * Shows the no-video dialog only while the adapter is empty and the videoEditGridKey flag is
     * unset (default false); the flag is stored right after showing, so the dialog appears at most
     * once.
     */
    private void showAlert() {
        if (editGridAdapter.getItemCount() > 0) {
            return;
        }
        boolean purchase_alert_show = localStorage.get("videoEditGridKey", false);
        if (purchase_alert_show) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(Html.fromHtml("<font>" + "没有发现可编辑视频,快到 <strong><font color=#eb2020>我的作品</font></strong> 中导入视频吧,或者现在就去拍摄一段吧" + "</font>"));
        builder.setTitle("提示");
        builder.setPositiveButton("确定", null);
        builder.create().show();
        localStorage.put("videoEditGridKey", true);

    }

    /**
     * Toggles the list against the no-permission label; without permission it may also show an
     * explanation dialog whose positive button starts the request.
     */
    private void showPermissionAlert() {

        if (isPermissionGranted(permissions)) {

            videoRecyclerView.setVisibility(View.VISIBLE);

            tvNoPermission.setVisibility(View.INVISIBLE);

            return;
        } else {
            videoRecyclerView.setVisibility(View.INVISIBLE);
            tvNoPermission.setVisibility(View.VISIBLE);
        }

        // The explanation dialog is only shown once
        boolean isShow = isProperty("storage_permission_dialog_show");
        if (isShow) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("友情提示");
        builder.setMessage("需要手机“存储权限”用于能读取手机中的视频文件进行正常编辑和导出保存。如拒绝则影响使用。");
        builder.setPositiveButton("去授权", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Request code 102 tags this request; on success it repeats the steps of
                // permissionGrated, and on failure it only shows a notice.
                addPermission(AppConstants.STORAGE_PERMISSIONS, 102, new PermissionCallBack() {

                    @Override
                    public void result(boolean success, List<String> requirePermissionList) {
                        if (!success) {
                            showNotice("权限申请失败");
                        } else {
                            AppInitializer.initBeans();
                            videoRecyclerView.setVisibility(View.VISIBLE);
                            tvNoPermission.setVisibility(View.INVISIBLE);
                            loadDataByProgress();
                        }
                    }
                });
                checkPermissions();
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
        // The property is set as soon as the dialog appears, so cancelling it still counts as
        // shown.
        setProperty("storage_permission_dialog_show", "true");
    }

    /**
     * Base-class hook with the same steps as the dialog callback's success branch: initialize
     * beans, reveal the list, then reload.
     */
    @Override
    public void permissionGrated() {
        AppInitializer.initBeans();
        videoRecyclerView.setVisibility(View.VISIBLE);
        tvNoPermission.setVisibility(View.INVISIBLE);
        loadDataByProgress();
    }
}
