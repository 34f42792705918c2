/*
 * Lists videos in a three-column grid, lets the user sort or filter them from a popup menu, and
 * turns a tapped video into an EditInfo that is either passed to an editor screen or sent back to
 * the caller. Loading goes through loadDataByProgress, which returns at once without storage
 * permission, and then loadData, which fetches a list for the current showType and fills the
 * adapter. onResume both reloads and refreshes the permission views, and a granted permission
 * initializes beans and reloads. A tap parses the file into videoInfo, which setUpEditInfo then
 * reads before start launches the editor or returns the result.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fm.commons.base.PermissionCallBack;
import com.fm.commons.http.ContextHolder;
import com.fm.commons.logic.BeanFactory;
import com.fm.commons.logic.LocalStorage;
import com.fm.commons.util.FileUtils;
import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.adapter.VideoEditGridAdapter;
import com.welremex.takethatfun.cn.base.BasePermissionHandleActivity;
import com.welremex.takethatfun.cn.domain.EditInfo;
import com.welremex.takethatfun.cn.domain.VideoGridItem;
import com.welremex.takethatfun.cn.view.MenuPopup;
import com.welremex.takethatfun.cn.widget.VideoItemDecoration;

import app.config.AppConstants;
import app.video.command.VideoInfo;
import app.guide.AppInitializer;
import app.guide.VideoLoader;
import app.auth.RxTasks;
import app.auth.AudioFormatChecker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.functions.Action0;

/**
 * 视频选择和管理界面
 *
 */
public class VideoEditGridViewActivity extends BasePermissionHandleActivity {

    /**
     * Read from the launching intent's viewType extra, -1 when absent; 111 makes setUpEditInfo
     * write a .gif path and any other value an .mp4 path, and the adapter also uses it to pick the
     * next screen's class.
     */
    public int viewType;
    @BindView(R.id.video_grid)
    public RecyclerView videoRecyclerView;
    @BindView(R.id.btn_menu)
    public ImageView btnMenu;
    @BindView(R.id.tv_no_permission)
    public TextView tvNoPermission;
    @BindView(R.id.tv_no_media)
    public TextView tvNoMedia;

    public VideoEditGridAdapter editGridAdapter;
    /**
     * Both entries must be granted for loading to proceed and for the grid to be shown instead of
     * tvNoPermission.
     */
    public final String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Set on each grid tap and read by setUpEditInfo, so it must be parsed before that call.
     */
    public VideoInfo videoInfo;
    public EditInfo editInfo;
    /**
     * Read from the isSelectedMixTarget extra, false when absent; when true, start sends the
     * EditInfo back to the caller instead of opening an editor.
     */
    public boolean isSelectedMixTarget;
    /**
     * The MMddHHmmss pattern gives ten digits (month, day, hour, minute, second) with no year,
     * used in output file names.
     */
    public SimpleDateFormat simpleDateFormat;
    /**
     * Passed to getSortedVideos; the menu sets 120 for latest and show-all, 121 for oldest, 122
     * for the edit button and 123 for the original button. It is kept across reloads, so onResume
     * reloads with the last menu choice.
     */
    public int showType = 120;
    public LocalStorage localStorage;

    public MenuPopup menuPopup;
    public MenuClickListener menuPopupOnClickListener;
    public VideoLoader dataCacheManager;

    @Override
    public void onCreate(
            @Nullable
                    Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_video_grid);
        localStorage = BeanFactory.getBean(LocalStorage.class);
        dataCacheManager = BeanFactory.getBean(VideoLoader.class);
        simpleDateFormat = new SimpleDateFormat("MMddHHmmss", Locale.getDefault());
        // Only wiring happens here; the first load comes from onResume, which runs after onCreate.
        initWidget();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading runs before the permission views are refreshed; without permission
        // loadDataByProgress returns at once and showPermissionAlert swaps in tvNoPermission and
        // may show the request dialog.
        loadDataByProgress();
        showPermissionAlert();
    }

    @Override
    public void permissionGrated() {
        AppInitializer.initBeans();
        videoRecyclerView.setVisibility(View.VISIBLE);
        tvNoPermission.setVisibility(View.INVISIBLE);
        loadDataByProgress();
    }

    //init widget
    private void initWidget() {
        // The same HTML hint is used by showAlert's dialog, with the work-list name in bold red.
        tvNoMedia.setText(Html.fromHtml("<font>没有发现可编辑视频,快到 <strong><font color=#eb2020>我的作品</font></strong>" +
                " 中导入视频吧,或者现在就去拍摄一段吧</font>"));
        // The underline flag is ORed into the existing paint flags so the other flags are kept.
        tvNoPermission.getPaint().setFlags(tvNoPermission.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvNoPermission.getPaint().setAntiAlias(true);
        tvNoPermission.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        // Opens this app's system details page, where storage permission can be
                        // granted by hand.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", ContextHolder.get().getPackageName(), null));
                        startActivity(intent);
                    }
                });
        viewType = getIntent().getIntExtra("viewType", -1);
        isSelectedMixTarget = getIntent().getBooleanExtra("isSelectedMixTarget", false);
        editGridAdapter = new VideoEditGridAdapter(this);
        final GridLayoutManager manager = new GridLayoutManager(this, 3);
        videoRecyclerView.setLayoutManager(manager);
        videoRecyclerView.addItemDecoration(new VideoItemDecoration(this));
        editGridAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Parsing runs first so an unreadable file is rejected before any EditInfo is
                // built.
                VideoGridItem gridItem = editGridAdapter.getItem(position);
                videoInfo = new VideoInfo();
                videoInfo.parse(gridItem.getFilePath());
                if(!videoInfo.isParsed()){
                    showNotice(getString(R.string.wrong_video_file));
                    return;
                }
                // Only the extension from FileUtils.getSuffix is checked, not the content, so
                // acceptance depends on the file name alone.
                if(!AudioFormatChecker.isSupportedFormat(FileUtils.getSuffix(gridItem.getFilePath()))){
                    showNotice("暂时只支持MP4格式的视频文件");
                    return;
                }
                // setUpEditInfo reads the videoInfo parsed above, so it must come after both
                // checks and before start, which sends editInfo on.
                setUpEditInfo(gridItem);
                start();
            }
        });
        videoRecyclerView.setAdapter(editGridAdapter);
        setBtnMenuOnClick();
    }

    private void setUpEditInfo(VideoGridItem gridItem) {
        String srcPath = gridItem.getFilePath();
        editInfo = new EditInfo();
        editInfo.setSrcPath(srcPath);
        //初始化目标文件地址
        String formatTime = simpleDateFormat.format(new Date());
        if(viewType == 111){
            editInfo.setDstPath(AppConstants.GIF_OUTPUT_DIR + "/takefun_" + formatTime + ".gif");
        }else{
            editInfo.setDstPath(AppConstants.VIDEO_OUTPUT_DIR + "/takefun_" + formatTime + ".mp4");
        }
        editInfo.setvWidth(videoInfo.getVideoWidth());
        editInfo.setvHeight(videoInfo.getVideoHeight());
        // The duration is divided by 1000 as a float, so 12500 becomes 12.5.
        editInfo.setDuration(videoInfo.getDuration() / 1000f);
        editInfo.setRotateAngle(videoInfo.getRotation());
        editInfo.setvBitrate(videoInfo.getVideoBitrate());
        editInfo.setaBitrate(videoInfo.getTotalBitrate());
    }

    private void loadData() {
        // The video list is built off the callback and the result is applied in the lambda. An
        // empty or null list shows the no-media text, clears the adapter and offers the hint.
        addSubscription(RxTasks.subscribeWithLogging(
                () -> Observable.just(dataCacheManager.getSortedVideos(getContext(), showType)),
                (data) -> {
                    if (data != null && data.size() > 0) {
                        tvNoMedia.setVisibility(View.INVISIBLE);
                        editGridAdapter.setNewData(data);
                        logger.info("refresh video edit grid data success");
                    } else {
                        tvNoMedia.setVisibility(View.VISIBLE);
                        editGridAdapter.setNewData(new ArrayList<>());
                        // showAlert returns at once when the adapter holds items, so it is called
                        // after the adapter has been cleared.
                        showAlert();
                    }
                }));
    }

    /**
     * Every automatic load passes through here; without both storage permissions nothing is
     * fetched and the current grid is left as it is.
     */
    private void loadDataByProgress() {
        if(!isPermissionGranted(permissions)){
            return;
        }
        // With the needProgress extra set, the spinner stays up for 2500 ms, then the list is
        // loaded and the spinner dismissed; otherwise loading starts at once.
        if (getIntent().getBooleanExtra("needProgress", false) == true) {
            showProgress("正在加载");
            //模拟下,转圈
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

    private void setBtnMenuOnClick(){
        // The listener is made once and reused; the popup is built on the first menu tap and then
        // shown again, anchored to the button, each time.
        if(menuPopupOnClickListener == null){
            menuPopupOnClickListener = new MenuClickListener();
        }
        btnMenu.setOnClickListener(
                (v) -> {
                    if(menuPopup == null){
                        menuPopup = new MenuPopup(VideoEditGridViewActivity.this, menuPopupOnClickListener);
                    }
                    menuPopup.showPopupWindow(v);
                });
    }

    private void showAlert(){
        // The hint dialog is shown at most once: it is skipped when the grid has items or when
        // videoEditGridKey is already true, and the flag is stored right after showing.
        if(editGridAdapter.getItemCount() > 0){
            return;
        }
        if(localStorage.get("videoEditGridKey", false) == true){
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(Html.fromHtml("<font>没有发现可编辑视频,快到 <strong><font color=#eb2020>我的作品</font></strong>" +
                " 中导入视频吧,或者现在就去拍摄一段吧</font>"));
        builder.setTitle("提示");
        builder.setPositiveButton("确定", null);
        builder.create().show();

        localStorage.put("videoEditGridKey", true);
    }

    private void showPermissionAlert() {
        // Grid and tvNoPermission visibility are refreshed on every call, before the show-once
        // check for the dialog.
        if (this.isPermissionGranted(permissions)) {
            videoRecyclerView.setVisibility(View.VISIBLE);
            tvNoPermission.setVisibility(View.INVISIBLE);
            return;
        } else {
            videoRecyclerView.setVisibility(View.INVISIBLE);
            tvNoPermission.setVisibility(View.VISIBLE);
        }
        // The key written at the end of this method is the one tested here, so the dialog is
        // skipped once it has been shown.
        if (isProperty("storage_permission_dialog_show")) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("友情提示");
        builder.setMessage("需要手机“存储权限”用于能读取手机中的视频文件进行正常编辑和导出保存。如拒绝则影响使用。");
        builder.setPositiveButton("去授权",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Uses request code 102; on success the same steps as permissionGrated
                        // run, and on failure a notice is shown and the grid stays hidden.
                        addPermission(AppConstants.STORAGE_PERMISSIONS, 102, new PermissionCallBack() {
                            @Override
                            public void result(boolean isSuccess, List<String> undoneList) {
                                if (!isSuccess) {
                                    showNotice("权限申请失败");
                                    return;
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

        setProperty("storage_permission_dialog_show", "true");
    }

    private void start() {
        // In mix-target mode the EditInfo goes back under the mixEditInfo key with RESULT_CANCELED
        // as the result code; otherwise the adapter maps viewType to the editor class that
        // receives it under editInfo. Both paths close this screen.
        if (isSelectedMixTarget == true) {
            Intent intent = new Intent();
            intent.putExtra("mixEditInfo", editInfo);
            setResult(RESULT_CANCELED, intent);
        } else {
            Intent intent = new Intent();
            intent.putExtra("editInfo", editInfo);
            intent.setClass(this, editGridAdapter.getActivityClass(viewType));
            startActivity(intent);
        }
        finish();
    }

    //test info
    private void testInfo(){
        // Shows a dialog with the permission state, the fetched count (-1 when the list is null),
        // grid visibility and adapter count for the current showType.
        final boolean isPermissionGranted = isPermissionGranted(permissions);
        addSubscription(RxTasks.subscribeWithLogging(
                () -> Observable.just(dataCacheManager.getSortedVideos(getContext(), showType)),
                (data) -> {
                    StringBuilder builder = new StringBuilder()
                            .append("权限申请: " + isPermissionGranted)
                            .append("\n视频数量: " + (data != null ? data.size() : -1))
                            .append("\n视图显示:" + (videoRecyclerView.getVisibility() == View.VISIBLE))
                            .append("\n视图数据: " + editGridAdapter.getItemCount());
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                    builder1.setTitle("测试内容");
                    builder1.setMessage(builder.toString());
                    builder1.setPositiveButton("确定", null);
                    builder1.show();
                }));
    }

    /**
     * Each sort or filter button sets showType and calls loadData directly, skipping the
     * permission gate and progress delay of loadDataByProgress; unknown ids only close the popup.
     */
    public class MenuClickListener implements View.OnClickListener {
        public MenuClickListener() {}

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.btn_sort_by_latest:
                    showType = 120;
                    loadData();
                    break;
                case R.id.btn_sort_by_oldest:
                    showType = 121;
                    loadData();
                    break;
                case R.id.btn_show_all: //默认
                    showType = 120;
                    loadData();
                    break;
                case R.id.btn_show_edit:
                    showType = 122;
                    loadData();
                    break;
                case R.id.btn_show_original:
                    showType = 123;
                    loadData();
                    break;
                default:
                    break;
            }
            // Runs for every click, whether or not an id matched.
            menuPopup.dismiss();
        }
    }
}
