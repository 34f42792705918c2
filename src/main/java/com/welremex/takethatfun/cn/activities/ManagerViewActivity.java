/*
 * Hosts a swipeable pager of media pages whose position is kept in step with a radio group, and
 * shows that pager only once storage permission is granted. onCreate builds the widgets, may show
 * a one-time permission prompt, then calls initData, which installs the pager adapter only when
 * permission is present. When the user is sent to the system settings screen, forcePermissionCheck
 * makes onResume repeat that check and load once on return. Delete mode and sort or filter choices
 * are not handled here: they are posted as ActionEvents on the default EventBus, each carrying the
 * current page index as viewType. Delete mode itself starts when an ActionEvent of type 200 is
 * received.
 */
package com.welremex.takethatfun.cn.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.fm.commons.base.PermissionCallBack;
import com.fm.commons.event.ActionEvent;
import com.fm.commons.http.ContextHolder;
import com.fm.commons.logic.BeanFactory;
import com.fm.commons.logic.LocalStorage;
import com.fm.commons.logic.MediaOperation;
import com.fm.commons.util.FileUtils;
import com.github.angads25.filepicker.view.FilePickerDialog;
import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.adapter.ManagerTabPagerAdapter;
import com.welremex.takethatfun.cn.base.BasePermissionHandleActivity;
import com.welremex.takethatfun.cn.view.MenuPopup;
import com.welremex.takethatfun.cn.view.NoSwipeViewPager;

import com.github.angads25.filepicker.model.DialogProperties;
import app.config.AppConstants;
import app.config.EventReporter;
import app.video.command.VideoInfo;
import app.auth.AudioFormatChecker;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 视频管理入口
 */
public class ManagerViewActivity extends BasePermissionHandleActivity {

    /**
     * The view fields are assigned from these ids by ManagerViewActivity_ViewBinding, so they can
     * only be used after the layout is set and binding has run.
     */
    @BindView(R.id.manager_radio_group)
    public RadioGroup radioGroup;

    @BindView(R.id.manager_pager)
    public NoSwipeViewPager viewPager;

    @BindView(R.id.tv_video_manager)
    public TextView tvVideoManager;

    @BindView(R.id.btn_delete)
    public ImageView btnDelete;

    @BindView(R.id.btn_menu)
    public ImageView btnMenu;

    @BindView(R.id.text_video_import)
    public TextView textVideoImport;

    @BindView(R.id.tv_no_permission)
    public TextView tvNoPermission;

    /**
     * True while the delete UI is shown; every change must be followed by updateDeleteModeState so
     * the visible controls and the pager's scroll flag match it.
     */
    public boolean isDeleteMode = false;

    /**
     * Taken from BeanFactory in onCreate; showAlert uses it to remember that the MP4 notice was
     * already shown.
     */
    public LocalStorage localStorage;
    /**
     * Created on the first menu tap and reused afterwards, so later taps show the same popup.
     */
    public MenuPopup menuPopup;
    public MenuClickListener menuPopupOnClickListener;

    /**
     * Set when the settings screen is opened; onResume then runs the permission check and initData
     * once and clears it.
     */
    public boolean forcePermissionCheck;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager);

        localStorage = BeanFactory.getBean(LocalStorage.class);

        EventReporter.report(this,"Manager",null);

        // Starting false means the onResume that follows onCreate does not repeat the alert and
        // data load that onCreate itself performs.
        forcePermissionCheck=false;

        initWidget();
        setRadioGroupListener();
        setBtnMenuOnClick();

        // The alert runs before initData so the no-permission label is updated even when initData
        // returns early.
        showPermissionAlert();

        initData();
    }

    @Override
    public void onResume(){
        super.onResume();
        // The user may have granted or revoked storage permission on the settings screen, so both
        // steps are run again.
        if(forcePermissionCheck){
            showPermissionAlert();
            initData();
            forcePermissionCheck = false;
        }
    }

    private void initWidget() {
        // Keeps up to two pages on each side of the current one alive instead of recreating them
        // on every swipe.
        viewPager.setOffscreenPageLimit(2); // ViewPager 缓存两页
        // updateDeleteModeState later sets this same flag to !isDeleteMode.
        viewPager.setScrollFlag(true);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int index) {
                // Maps a page index to its radio button, the reverse of setRadioGroupListener, so
                // a swipe and a tap both leave the two in the same position; any other index
                // leaves the radio group unchanged.
                switch (index) {
                    case 0:
                        radioGroup.check(R.id.videoRadioButton);
                        break;
                    case 1:
                        radioGroup.check(R.id.gifRadioButton);
                        break;
                }
            }
        });

        // ORing in the flag adds the underline without clearing the paint flags already set.
        tvNoPermission.getPaint().setFlags(tvNoPermission.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG); //下划线
        tvNoPermission.getPaint().setAntiAlias(true);//抗锯齿
        tvNoPermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system details page for this app's package so the user can grant
                // storage permission by hand.
                Intent localIntent = new Intent();
                // 直接跳转到应用详情的设置界面
                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package",ContextHolder.get().getPackageName(), null);
                localIntent.setData(uri);
                startActivity(localIntent);

                // Set after launching so that the return to this activity triggers the recheck in
                // onResume.
                forcePermissionCheck = true;
            }
        });

        tvVideoManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), VideoTestViewActivity.class);
                startActivity(intent);
            }
        });
    }

    @OnClick(R.id.text_video_import)
    public void videoImportOnClick() {
        DialogProperties properties = new DialogProperties();
        properties.selection_type = 0;
        properties.selection_mode = 1;
        properties.root = new File(AppConstants.EXTERNAL_STORAGE_DIR);
        FilePickerDialog dialog = new FilePickerDialog(ManagerViewActivity.this, properties);
        dialog.setTitle("导入本地视频文件到相册");

        // A single VideoInfo is reused for every selected path, so each parse overwrites the
        // values read from the previous file.
        final VideoInfo videoInfo = new VideoInfo();
        dialog.setDialogSelectionListener((String[] paths) -> {
            int videoCount = 0;
            for (String path : paths) {
                logger.info("import file path : " + path);
                // videoCount counts every path whose suffix passes the check, whether or not parse
                // succeeds; updateVideo is called only for files that parse. For example, three
                // paths of which two pass the suffix check give a notice of 2.
                if (AudioFormatChecker.isSupportedSuffix(FileUtils.getSuffix(path))) {
                    if (videoInfo.parse(path)) {
                        MediaOperation.updateVideo(getContext(), path, videoInfo.getVideoWidth(),
                                videoInfo.getVideoHeight(), videoInfo.getDuration());
                    }
                    videoCount++;
                }
            }

            // An empty selection, or one where no suffix passes, leaves the count at 0 and shows
            // the failure notice.
            if (videoCount > 0) {
                showNotice("成功导入视频: " + videoCount + "个视频");
            } else {
                showNotice("导入失败，请确认文件格式,视频只支持MP4导入");
            }
        });
        dialog.show();
    }

    private void showPermissionAlert(){
        // With permission already granted the label is hidden and no dialog is built.
        if(isPermissionGranted(AppConstants.STORAGE_PERMISSIONS)){
            tvNoPermission.setVisibility(View.INVISIBLE);
            return;
        }
        else{
            tvNoPermission.setVisibility(View.VISIBLE);
        }

        // After the property has been set the prompt is never shown again; only the underlined
        // label remains as a way to reach settings.
        if (isProperty("storage_permission_dialog_show")) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("友情提示");
        builder.setMessage("需要手机“存储权限”用于能读取手机中的视频文件才可以查看管理，如拒绝则影响使用。");
        builder.setPositiveButton("开启权限", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Request code 102; on success the callback loads the pager through initData.
                addPermission(AppConstants.STORAGE_PERMISSIONS, 102, new PermissionCallBack() {
                    @Override
                    public void result(boolean isSuccess, List<String> noAgreePermission) {
                        if (!isSuccess) {
                            showNotice("权限申请失败");
                        } else {
                            initData();
                        }
                    }
                });
                showNotice("上传图片需要读取文件权限");
                checkPermissions();
            }
        });
        // A null listener only dismisses the dialog, so the label stays visible.
        builder.setNegativeButton("暂不需要", null);
        builder.show();
        // The property is written as soon as the dialog is shown, whichever button the user later
        // picks.
        setProperty("storage_permission_dialog_show", "true");
    }

    private void initData(){
        // Without permission the pager is left with no adapter.
        if(!isPermissionGranted(AppConstants.STORAGE_PERMISSIONS)){
            return;
        }

        // Each call creates and sets a new adapter, replacing any pages already loaded.
        ManagerTabPagerAdapter adapter =
                new ManagerTabPagerAdapter(getSupportFragmentManager(), ManagerViewActivity.this);
        viewPager.setAdapter(adapter);

        // Because it is called only here, the MP4 notice can only appear once permission is
        // granted.
        showAlert();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The delete request of the showing page is started from this activity; its result goes back to that page.
        ((ManagerTabPagerAdapter) viewPager.getAdapter()).getItem(viewPager.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void permissionGrated() {
        initData();
    }

    private void setRadioGroupListener() {
        // Checked ids other than the two buttons leave the current page as it is.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.videoRadioButton:
                    viewPager.setCurrentItem(0);
                    break;
                case R.id.gifRadioButton:
                    viewPager.setCurrentItem(1);
                    break;
            }
        });
    }

    @OnClick(R.id.btn_delete)
    public void deleteOnClick() {
        // Normal controls are restored first; the type 201 event then carries the current page
        // index as viewType, so receivers can tell which page the delete applies to.
        isDeleteMode = false;
        updateDeleteModeState();

        ActionEvent event = new ActionEvent(201);
        event.setAttr("viewType", viewPager.getCurrentItem());
        fireAction(event);
    }

    private void setBtnMenuOnClick() {
        // The listener is created once and shared with the lazily created popup.
        if (menuPopupOnClickListener == null) {
            menuPopupOnClickListener = new MenuClickListener();
        }

        btnMenu.setOnClickListener(v -> {
            if (menuPopup == null) {
                menuPopup = new MenuPopup(ManagerViewActivity.this, menuPopupOnClickListener);

            }
            menuPopup.showPopupWindow(v);
        });
    }

    /**
     * 菜单弹窗的点击监听，发送排序/筛选事件
     */
    public class MenuClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Each handled button posts a type 203 event with a sort_type and the current
            // viewType; for example, btn_show_original on page 1 posts sort_type 123 and viewType
            // 1. btn_sort_by_latest and btn_show_all both send 120. An id that matches no case
            // posts nothing.
            Integer sortType = 120;

            switch (v.getId()) {
                case R.id.btn_sort_by_latest:  // 按最新创建排序
                    sortType = 120;
                    ActionEvent event = new ActionEvent(203);
                    event.setAttr("sort_type", sortType);
                    event.setAttr("viewType", viewPager.getCurrentItem());
                    fireAction(event);
                    break;
                case R.id.btn_sort_by_oldest: // 按最旧创建排序
                    sortType = 121;
                    event = new ActionEvent(203);
                    event.setAttr("sort_type", sortType);
                    event.setAttr("viewType", viewPager.getCurrentItem());
                    fireAction(event);

                    menuPopup.dismiss();
                    break;
                case R.id.btn_show_edit: // 显示编辑作品
                    sortType = 122;
                    event = new ActionEvent(203);
                    event.setAttr("sort_type", sortType);
                    event.setAttr("viewType", viewPager.getCurrentItem());
                    fireAction(event);
                    break;
                case R.id.btn_show_all: // 显示所有作品
                    sortType = 120;
                    event = new ActionEvent(203);
                    event.setAttr("sort_type", sortType);
                    event.setAttr("viewType", viewPager.getCurrentItem());
                    fireAction(event);
                    break;
                case R.id.btn_show_original: // 显示原创作品
                    sortType = 123;
                    event = new ActionEvent(203);
                    event.setAttr("sort_type", sortType);
                    event.setAttr("viewType", viewPager.getCurrentItem());
                    fireAction(event);
                    break;
            }

            // Closes the popup after any tap, including ids no case handles.
            if (menuPopup != null && menuPopup.isShowing()) {
                menuPopup.dismiss();
            }
        }
    }

    private void updateDeleteModeState(){
        // In delete mode only the delete button is visible. INVISIBLE keeps each view's layout
        // space, so nothing shifts when the mode changes.
        btnDelete.setVisibility(isDeleteMode ? View.VISIBLE : View.INVISIBLE);
        btnMenu.setVisibility(isDeleteMode ? View.INVISIBLE : View.VISIBLE);
        radioGroup.setVisibility(isDeleteMode ? View.INVISIBLE : View.VISIBLE);
        textVideoImport.setVisibility((isDeleteMode ? View.INVISIBLE : View.VISIBLE));
        // Swiping between pages is turned off for as long as delete mode lasts.
        viewPager.setScrollFlag(!isDeleteMode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void managerStateOnEvent(ActionEvent event) {
        if (event.getType() == 200) {
            isDeleteMode = true;
            updateDeleteModeState();
        }
    }

    private void fireAction(int type) {
        EventBus.getDefault().post(new ActionEvent(type));
    }

    private void fireAction(ActionEvent event) {
        EventBus.getDefault().post(event);
    }

    @Override
    public void onBackPressed() {
        // While in delete mode, back leaves the mode and posts a type 202 event for the current
        // page instead of closing the activity.
        if (isDeleteMode) {
            isDeleteMode = false;
            updateDeleteModeState();

            // 通知视图响应取消选择事件
            ActionEvent event = new ActionEvent(202);
            event.setAttr("viewType", viewPager.getCurrentItem());
            fireAction(event);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 首次进入时提示仅支持导入MP4文件
     */
    private void showAlert() {
        final String ALERT_KEY = "ManagerAlertKey";
        // The false default means the notice shows on first entry; the flag is stored right after
        // show, so it never appears again, even if the dialog is dismissed without a tap.
        if (localStorage.get(ALERT_KEY, false)) return;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("目前暂只支持导入MP4文件，请谅解");
        builder.setPositiveButton("确定", null);

        builder.create().show();

        localStorage.put(ALERT_KEY, true);
    }

    @Override
    public void onBack(View view) {
        super.onBack(view);
    }
}
