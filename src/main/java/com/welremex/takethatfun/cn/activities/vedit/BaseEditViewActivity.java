/*
 * Base screen for the video edit activities: it loads one source video, shows an overlay that
 * matches the edit type, and runs the export, report and result flow around an editing run.
 * onCreate gets the session, license and storage beans, reads the EditInfo from the intent, and
 * builds the EditManager and the bitrate dialog. initWidgets then loads the video into the player
 * and resizes the overlays to each new texture rect. An export goes through showBitrateOption, the
 * dialog listener's license check and apply; startExecute marks the start; showResult opens the
 * preview or a failure dialog, sends reports and clears the chosen bitrate. A sticky ActionEvent
 * of type 101 releases the player and closes the screen.
 */
package com.welremex.takethatfun.cn.activities.vedit;

import android.app.ActivityManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.fm.commons.event.ActionEvent;
import com.fm.commons.logic.BeanFactory;
import com.fm.commons.logic.LocalStorage;
import com.fm.commons.util.ApkResources;
import com.fm.commons.util.StringUtils;
import com.fm.commons.util.SystemUtils;
import com.fm.commons.widget.SimpleAlert;
import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.activities.FunctionGuideViewActivity;
import com.welremex.takethatfun.cn.activities.VipNewPayViewActivity;
import com.welremex.takethatfun.cn.base.BaseViewActivity;
import com.welremex.takethatfun.cn.dialog.FAQDialog;
import com.welremex.takethatfun.cn.dialog.RenameDialog;
import com.welremex.takethatfun.cn.dialog.VideoBitrateSetDialog;
import com.welremex.takethatfun.cn.domain.BitrateOptionItem;
import com.welremex.takethatfun.cn.domain.EditInfo;
import com.welremex.takethatfun.cn.videoplayer.ExoPlayerControlView;
import com.welremex.takethatfun.cn.view.CropView;
import com.welremex.takethatfun.cn.view.imagezoom.StickerView;
import com.welremex.takethatfun.cn.view.imagezoom.TextStickerView;

import app.config.EventReporter;
import app.auth.MemoryBudget;
import app.auth.RxTasks;
import app.auth.VipDialogs;
import app.guide.LicenseConfig;
import app.guide.SettingsStore;
import app.guide.UserSession;
import app.video.command.EditManager;
import app.video.command.VideoInfo;
import app.videoplayer.VideoPlayerController;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action0;

public class BaseEditViewActivity extends BaseViewActivity {
    /**
     * One of the EDIT_TYPE_* values, stored by setEditType. showFailedDialog uses it to pick the
     * FAQ file, showBitrateOption uses it to skip the dialog, and funcGuide passes it on as
     * "functionType".
     */
    public int editType;
    /**
     * Read from the "editInfo" intent extra. rename changes its destination path, and showResult
     * passes it to the preview screen.
     */
    public EditInfo editInfo;
    public EditManager videoEditorHandler;
    @BindView(R.id.edit_crop)
    public CropView cropImageView;
    @BindView(R.id.edit_text_stick)
    public TextStickerView textStickerView;
    @BindView(R.id.edit_stick)
    public StickerView stickerView;
    @BindView(R.id.edit_custom_bar)
    public RelativeLayout editGroup;
    @BindView(R.id.btn_func_guide)
    public ImageView btnFuncGuide;

    @BindView(R.id.exo_edit_player_controller)
    public ExoPlayerControlView exoPlayerControlView;
    @BindView(R.id.edit_title)
    public TextView titleTextView;
    @BindView(R.id.edit_video_player_root)
    public View videoPlayerRoot;
    @BindView(R.id.text_rename)
    public TextView renameTextView;

    @BindView(R.id.edit_apply)
    public ImageView btnEditApply;

    @BindView(R.id.edit_back)
    public ImageView btnEditBack;
    public UserSession userManager;
    public LicenseConfig vipManager;
    public LocalStorage localStorage;
    public VideoPlayerController videoPlayer;

    /**
     * apply sets this to zero and startExecute sets it to the current time. showResult reports
     * spendTime as the difference, so startExecute must run after apply for the time to be
     * measured from the start of the work.
     */
    public long startTime;
    /**
     * Set by setTrackEventName. apply maps it to a label, showResult uses it as the report event
     * id, and the preview screen gets it as the "func" extra.
     */
    public String eventName;
    public VideoBitrateSetDialog bitrateSetDialog;
    /**
     * Set by the bitrate dialog listener just before apply runs, and set back to null at the end
     * of every showResult.
     */
    public BitrateOptionItem bitrateOption;

    /**
     * setEditType, showFailedDialog, showBitrateOption and the function-guide button rule all
     * switch on these values.
     */
    public static final int EDIT_TYPE_NONE = 1000;                // 无编辑操作
    public static final int EDIT_TYPE_FRAME_CROP = 1001;        // 剪裁画面:裁剪画面和调整尺寸
    public static final int EDIT_TYPE_TEXT_MARK = 1002;        // 文字水印
    public static final int EDIT_TYPE_IMAGE_MARK = 1003;       // 图片水印
    public static final int EDIT_TYPE_SOUND = 1004;            // 声音编辑
    public static final int EDIT_TYPE_REVERSE = 1005;          // 视频倒放
    public static final int EDIT_TYPE_ROTATE = 1006;           // 视频旋转
    public static final int EDIT_TYPE_CUT = 1007;              // 视频裁切
    public static final int EDIT_TYPE_MIX = 1008;              // 多段合成
    public static final int EDIT_TYPE_SPEED = 1009;           // 快慢速
    public static final int EDIT_TYPE_COMPRESS = 1010;         // 视频压缩
    public static final int EDIT_TYPE_GIF = 1011;               // 视频转GIF
    public static final int EDIT_TYPE_BATCH = 1012;
    public static final int EDIT_TYPE_DELOGO = 1013;             // 去除水印
    public static final int EDIT_TYPE_GUICHU = 1014;             // 视频鬼畜

    /**
     * The last texture rect that the overlays were sized to. isViewNeedReset compares each new
     * rect with it, so repeated callbacks with the same rect skip the relayout.
     */
    public Rect viewRect = new Rect();

    public LayoutInflater inflater;

    /**
     * Stops showGuide from starting a second guide when the window focus changes again in the same
     * activity. initWidgets sets it to false.
     */
    public boolean isShowGuide;
    /**
     * Prefix of the storage key. The app version code is appended to it, so the guide shows once
     * for each version.
     */
    public static final String CONTROL_GUIDE = "control_guide";

    /**
     * Toggles playback before the dialog opens. Only the confirm button releases the player and
     * finishes the activity.
     */
    private void backConfirm() {
        videoPlayer.togglePlayPause();
        VipDialogs.showExitConfirm(this, (DialogInterface dialog, int which) -> {
            videoPlayer.release();
            finish();
        });
    }

    /**
     * Free space of external storage in whole megabytes. Example: a block size of 4096 with 262144
     * free blocks gives 1073741824 bytes, which is 1024 MB.
     */
    private int getDisMemory() {
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long availableBlocks = stat.getAvailableBlocksLong();
        // Free bytes are divided by 1024 twice to give megabytes before MemoryBudget.toMegabytes
        // rounds it.
        return MemoryBudget.toMegabytes((blockSize * availableBlocks) / 1024F / 1024F);
    }

    /**
     * Available RAM in megabytes, taken from ActivityManager.MemoryInfo.availMem.
     */
    private int getMemory() {
        ActivityManager mActivityManager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        mActivityManager.getMemoryInfo(mi);
        // Uses the same 1024 divisor as getDisMemory, so showFailedDialog compares both figures on
        // one scale.
        return MemoryBudget.toMegabytes((mi.availMem) / 1024F / 1024F);
    }

    /**
     * finish() does not stop this method. With a null editInfo it still builds the manager and the
     * dialog, and the second null check skips only the bitrate recommendation. onCreate then
     * returns before initWidgets.
     */
    private void initVideoEditorHandler() {
        editInfo = (EditInfo) getIntent().getSerializableExtra("editInfo");
        if (editInfo == null) {
            showNotice("视频源异常");
            finish();
        }
        videoEditorHandler = new EditManager(this);

        // 创建码率选择对话框
        bitrateSetDialog = new VideoBitrateSetDialog(this);
        bitrateSetDialog.setBitrateOptionListener(bitrateOption -> {
            if (bitrateOption == null) {
                return;
            }

            // Choosing either of the two high bitrates needs the license check to pass for the
            // logged-in user id. A logged-in user who fails it is sent to the pay screen with
            // ex=export, and anyone else sees the VIP-required dialog. Both paths return without
            // storing the option or exporting.
            if ((bitrateOption.getBitrate() == MemoryBudget.budget4000K() || bitrateOption.getBitrate() == MemoryBudget.budget8000K())) {
                if (!vipManager.checkUserId(SettingsStore.getLoginUserId())) {
                    if (userManager.isLoggedIn()) {
                        Intent intent = new Intent();
                        intent.putExtra("ex","export");
                        intent.setClass(this, VipNewPayViewActivity.class);
                        startActivity(intent);
                    } else {
                        VipDialogs.showVipRequired(this);
                    }
                    return;
                }
            }
            // The option is stored before apply so that the export can read the chosen bitrate.
            this.bitrateOption = bitrateOption;
            apply();
        });

        if (editInfo == null) {
            return;
        }
        // The dialog gets the source width and height for its recommendation.
        bitrateSetDialog.setBitrateCommend(editInfo.getvWidth(), editInfo.getvHeight());
    }

    // 检查该View的大小是否变化，检查是否需要重新布局
    private boolean isViewNeedReset(Rect viewRect) {
        if (viewRect == null) {
            return false;
        }

        return !(this.viewRect.left == viewRect.left &&
                this.viewRect.top == viewRect.top &&
                this.viewRect.right == viewRect.right &&
                this.viewRect.bottom == viewRect.bottom);
    }

    /**
     * Appends the low-resource hint when free RAM is 50 MB or less, or free disk is 100 MB or
     * less. For example, 40 MB of RAM adds the hint even with plenty of disk. The edit type picks
     * the FAQ asset; types with no case, such as NONE, REVERSE, BATCH and GUICHU, fall back to
     * faq.txt.
     */
    private void showFailedDialog(String msg) {
        String resolve;
        int memory = getMemory(), disMemory = getDisMemory();

        String memTip = "";
        if (!(memory > 50) || !(disMemory > 100)) {
            memTip = " (内存不足或磁盘存储容量不足)";
        }

        msg = "很抱歉剪辑失败了, 原因是 : " + msg + memTip
                + ", 是否跳转至解决方案？";
        switch (editType) {
            case EDIT_TYPE_FRAME_CROP:
                resolve = "faq_crop.txt";
                break;
            case EDIT_TYPE_TEXT_MARK:
            case EDIT_TYPE_IMAGE_MARK:
                resolve = "faq_watermark.txt";
                break;
            case EDIT_TYPE_SOUND:
                resolve = "faq_addSound.txt";
                break;
            case EDIT_TYPE_ROTATE:
                resolve = "faq_rotate.txt";
                break;
            case EDIT_TYPE_CUT:
                resolve = "faq_cut.txt";
                break;
            case EDIT_TYPE_MIX:
                resolve = "faq_mix.txt";
                break;
            case EDIT_TYPE_SPEED:
                resolve = "faq_speed.txt";
                break;
            case EDIT_TYPE_COMPRESS:
                resolve = "faq_compress.txt";
                break;
            case EDIT_TYPE_GIF:
                resolve = "faq_gif.txt";
                break;
            case EDIT_TYPE_DELOGO:
                resolve = "faq_delogo.txt";
                break;
            default:
                resolve = "faq.txt";
        }

        // The lambda below needs an effectively final copy of resolve.
        String finalResolve = resolve;
        // The positive button opens the FAQ dialog for the chosen file; the negative button only
        // closes the alert.
        SimpleAlert.show(this, "视频剪辑失败", msg, "解决方案", (DialogInterface dialog, int which) -> {
            FAQDialog dialog1 = new FAQDialog(BaseEditViewActivity.this, finalResolve);
            dialog1.show();
            dialog.dismiss();
        }, "重新编辑", (DialogInterface dialog, int which) -> dialog.dismiss());
    }

    /**
     * Runs on every focus change. A non-empty stored value for this version, or a guide already
     * started in this activity, stops it. The key is written right after show() is called, not
     * when the user finishes the guide.
     */
    private void showGuide() {
        String guide = localStorage.get(CONTROL_GUIDE + ApkResources.getVersionCode(), "");
        if (!StringUtils.isEmpty(guide)) {
            return;
        }

        if (isShowGuide) {
            return;
        } else {
            isShowGuide = true;
        }

        // Toggles playback so the video does not keep running under the guide.
        videoPlayer.togglePlayPause();

        // Two pages: the first highlights rename, apply, the function guide and back; the second
        // highlights the edit bar. Because tapping anywhere does not cancel a page, the user moves
        // on only through the next and complete buttons.
        NewbieGuide.with(this)
                .setLabel("guide1")
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(renameTextView, HighLight.Shape.ROUND_RECTANGLE)
                        .addHighLight(btnEditApply, HighLight.Shape.ROUND_RECTANGLE)
                        .addHighLight(btnFuncGuide, HighLight.Shape.ROUND_RECTANGLE)
                        .addHighLight(btnEditBack, HighLight.Shape.ROUND_RECTANGLE)
                        .setLayoutRes(R.layout.simple_guide_layout_1, R.id.btn_guide_next)
                        .setEverywhereCancelable(false))
                .alwaysShow(true)
                .setLabel("guide2")
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(editGroup, HighLight.Shape.ROUND_RECTANGLE)
                        .setLayoutRes(R.layout.simple_guide_layout_2, R.id.btn_guide_complete)
                        .setEverywhereCancelable(false))
                .alwaysShow(true)
                .show();
        localStorage.put(CONTROL_GUIDE + ApkResources.getVersionCode(), "isShow");
    }

    /**
     * The progress message depends on whether the duration is above 60. Always returns true.
     */
    public boolean apply() {
        startTime = 0;
        if (editInfo.getDuration() > 60) {
            videoEditorHandler.setMessage("视频有点长,请耐心等待");
        } else {
            videoEditorHandler.setMessage("马力全开,即将完成");
        }

        Map<String, String> params = new HashMap<>();
        // A switch on a String throws on null, so setTrackEventName must be called before apply.
        // An unlisted name sends the click report with empty params.
        switch (eventName) {
            case "FrameCrop":
                params.put("params", "调整尺寸");
                break;
            case "WaterMark":
                params.put("params", "添加水印");
                break;
            case "deLogo":
                params.put("params", "去水印");
                break;
            case "addSound":
                params.put("params", "添加音乐");
                break;
            case "Rotate":
                params.put("params", "旋转");
                break;
            case "Cut":
                params.put("params", "片段截取");
                break;
            case "Speed":
                params.put("params", "加速");
                break;
            case "Mix":
                params.put("params", "多段合成");
                break;
            case "Compress":
                params.put("params", "压缩");
                break;
            case "GuiChu":
                params.put("params", "鬼畜");
                break;
            case "ConvertGif":
                params.put("params", "视频转gif");
                break;
        }
        EventReporter.report(getContext(), "EditExportClick", params);

        return true;
    }

    public void back(View view) {
        backConfirm();
    }

    /**
     * Opens the guide screen for the current edit type.
     */
    public void funcGuide(View view) {
        Intent intent = new Intent();
        intent.putExtra("functionType", getEditType());
        intent.setClass(this, FunctionGuideViewActivity.class);
        startActivity(intent);
    }

    public int getEditType() {
        return editType;
    }

    /**
     * Needs the bound views and a non-null editInfo. onVideoSizeChanged gets every rect, even
     * unchanged ones. Only a changed rect resizes both sticker views to the texture size, with one
     * shared LayoutParams object, and moves the crop rect. Example: rect (0,120,1080,727) gives a
     * width of 1080 and a height of 607.
     */
    public void initWidgets() {
        inflater = LayoutInflater.from(this);
        videoPlayer = new VideoPlayerController(this, videoPlayerRoot);
        videoPlayer.loadVideo(exoPlayerControlView, editInfo.getSrcPath());
        videoPlayer.setMetaRotate(editInfo.getRotateAngle());
        videoPlayer.setSizeChangeListener(textureRect -> {
            onVideoSizeChanged(textureRect);

            if (!isViewNeedReset(textureRect)) {
                return;
            }

            int width = textureRect.right - textureRect.left;
            int height = textureRect.bottom - textureRect.top;

            ViewGroup.LayoutParams layoutParams = textStickerView.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            textStickerView.setWidth(width);
            textStickerView.setHeight(height);
            textStickerView.setLayoutParams(layoutParams);
            textStickerView.resetView();
            stickerView.setLayoutParams(layoutParams);
            cropImageView.setCropRect(textureRect);

            // The source is parsed again here only for the log lines below.
            VideoInfo videoInfo = new VideoInfo();
            videoInfo.parse(editInfo.getSrcPath());
            logInfo("ffmpeg kit video code name : " + videoInfo.getVideoCodec()
                    + " , rotate : " + videoInfo.getRotation() + " w = " + videoInfo.getVideoWidth()
                    + " , h = " + videoInfo.getVideoHeight());
            logInfo("video path : " + editInfo.getSrcPath());
            logInfo("video rotate : " + editInfo.getRotateAngle());
            logInfo("video duration : " + editInfo.getDuration());
            logInfo("TextureRect = " + textureRect);
            logInfo("TextureRect width = " + width + ", height = " + height);
            logInfo("video width = " + editInfo.getvWidth() + ",  height = " + editInfo.getvHeight());
            logInfo("cropImageView rect = " + cropImageView.getCropRect());
            logInfo("vbitrate : " + editInfo.getvBitrate());
            logInfo("abitrate : " + editInfo.getaBitrate());
            logInfo("videSize : " + MemoryBudget.estimateMegabytes(editInfo.getvBitrate(),
                    editInfo.getaBitrate(), editInfo.getDuration()));
            // Saved last, so a later callback with the same rect returns early.
            viewRect.set(textureRect.left, textureRect.top, textureRect.right, textureRect.bottom);
        });
        isShowGuide =  false;
    }

    @Override
    public void onBackPressed() {
        backConfirm();
    }

    /**
     * Gets the beans before initVideoEditorHandler, because its bitrate listener uses vipManager
     * and userManager. With no editInfo the method returns early and videoPlayer stays unset.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_edit);

        userManager = BeanFactory.getBean(UserSession.class);
        vipManager = BeanFactory.getBean(LicenseConfig.class);
        localStorage = BeanFactory.getBean(LocalStorage.class);
        initVideoEditorHandler();
        if (editInfo == null) {
            return;
        }
        initWidgets();
    }

    /**
     * Runs on the main thread and also receives a sticky event posted earlier. Events of other
     * types are ignored. Removing the sticky event keeps it from being delivered again later.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEditFinish(ActionEvent event) {
        if (event.getType() != 101) {
            return;
        }

        logger.info("video player sticky received and finish");
        EventBus.getDefault().removeStickyEvent(event);

        // 播放器释放
        videoPlayer.release();
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        videoPlayer.pause();
    }

    /**
     * Empty here. The size listener calls it with every texture rect before the change check.
     */
    public void onVideoSizeChanged(Rect textureRect) {

    }

    /**
     * Called on both gaining and losing focus; showGuide's own checks stop it from repeating.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        showGuide();
    }

    /**
     * The dialog opens with the current destination path, and the callback replaces it in
     * editInfo, which the preview screen gets on success.
     */
    public void rename(View view) {
        RenameDialog dialog;
        dialog = new RenameDialog(this, newPath -> {
            logger.info("oldDstPath : " + editInfo.getDstPath());
            logger.info("newDstPath : " + newPath);
            editInfo.setDstPath(newPath);
        });
        dialog.setPath(editInfo.getDstPath());
        dialog.show();
    }

    // 调整大小工具
    public void setCropConfig(boolean show) {
        cropImageView.setVisibility(show ? View.VISIBLE : View.GONE);
        cropImageView.setCropMode(101);
    }

    /**
     * Frame crop and delogo show only the crop view, with mode 101 and 100 respectively; image
     * mark shows only the sticker view; text mark shows only the text sticker view. The listed
     * types hide all three. An unlisted value is still stored but leaves visibility as it was.
     */
    public void setEditType(int editType) {
        this.editType = editType;
        switch (editType) {
            case EDIT_TYPE_FRAME_CROP:
                cropImageView.setVisibility(View.VISIBLE);
                textStickerView.setVisibility(View.GONE);
                stickerView.setVisibility(View.GONE);
                cropImageView.setCropMode(101);
                break;
            case EDIT_TYPE_DELOGO:
                cropImageView.setVisibility(View.VISIBLE);
                textStickerView.setVisibility(View.GONE);
                stickerView.setVisibility(View.GONE);
                cropImageView.setCropMode(100);
                break;
            case EDIT_TYPE_IMAGE_MARK:
                stickerView.setVisibility(View.VISIBLE);
                textStickerView.setVisibility(View.GONE);
                cropImageView.setVisibility(View.GONE);
                break;
            case EDIT_TYPE_TEXT_MARK:
                textStickerView.setVisibility(View.VISIBLE);
                cropImageView.setVisibility(View.GONE);
                stickerView.setVisibility(View.GONE);
                break;
            case EDIT_TYPE_NONE:
            case EDIT_TYPE_REVERSE:
            case EDIT_TYPE_ROTATE:
            case EDIT_TYPE_CUT:
            case EDIT_TYPE_MIX:
            case EDIT_TYPE_SPEED:
            case EDIT_TYPE_COMPRESS:
            case EDIT_TYPE_GIF:
            case EDIT_TYPE_BATCH:
            case EDIT_TYPE_SOUND:
            case EDIT_TYPE_GUICHU:
                stickerView.setVisibility(View.GONE);
                textStickerView.setVisibility(View.GONE);
                cropImageView.setVisibility(View.GONE);
                break;
        }

        // Types outside this list, such as REVERSE, ROTATE, SPEED, COMPRESS, BATCH and GUICHU,
        // make the button INVISIBLE, so it keeps its layout space.
        if (editType == EDIT_TYPE_CUT
                || editType == EDIT_TYPE_DELOGO
                || editType == EDIT_TYPE_FRAME_CROP
                || editType == EDIT_TYPE_MIX
                || editType == EDIT_TYPE_SOUND
                || editType == EDIT_TYPE_GIF
                || editType == EDIT_TYPE_IMAGE_MARK
                || editType == EDIT_TYPE_TEXT_MARK
                || editType == EDIT_TYPE_NONE) {
            btnFuncGuide.setVisibility(View.VISIBLE);
        } else {
            btnFuncGuide.setVisibility(View.INVISIBLE);
        }
    }

    // 标题栏
    @Override
    public void setTitle(int titleStringId) {
        String title = getString(titleStringId);
        titleTextView.setText(title);
    }

    public void setTrackEventName(String eventName) {
        this.eventName = eventName;
    }

    /**
     * Compress, sound and GIF export at once, with bitrateOption as it is, which is null after a
     * previous showResult. Other types open the dialog unless it is already showing, and the
     * choice reaches apply through the dialog listener.
     */
    public void showBitrateOption(View view) {
        videoPlayer.togglePlayPause();

        if (editType == EDIT_TYPE_COMPRESS
                || editType == EDIT_TYPE_SOUND
                || editType == EDIT_TYPE_GIF) {
            apply();
            return;
        }

        if (!bitrateSetDialog.isShowing()) {
            bitrateSetDialog.show();
        }
    }

    /**
     * Code 0 opens the preview. Any other code builds the failure dialog inside the task passed to
     * RxTasks.runAsync and sends a VideoEditFailed report. Both paths then report the time in
     * whole seconds: a start of 1000000 ms and an end of 1045500 ms gives 45.
     */
    public void showResult(int code) {
        if (code == 0) {
            Intent intent = new Intent();
            intent.setClass(this, PreViewViewActivity.class);
            intent.putExtra("editInfo", editInfo);
            intent.putExtra("func", eventName);
            startActivity(intent);
        } else {
            addSubscription(RxTasks.runAsync(new Action0() {
                @Override
                public void call() {
                    // Codes without a case keep the unknown-code message with the number included.
                    // The range check includes both ends, so 0x6803 gets the
                    // hardware-decode-incompatible message.
                    String msg = ",未知,code=" + code;
                    if (code == 1) {
                        msg = "参数错误";
                    } else if (code == 2) {
                        msg = "错误的输出路径";
                    } else if (code == 3) {
                        msg = "错误的输入路径";
                    } else if (code == 0x45) {
                        msg = "硬件解码错误";
                    } else if (code >= 0x6801 && code <= 0x6806) {
                        msg = "硬解码不兼容";
                    }

                    showFailedDialog(msg);
                }
            }));

            Map<String, String> params = new HashMap<>();
            StringBuffer failedInfo = new StringBuffer();
            failedInfo.append(eventName);
            failedInfo.append(",code: " + code);
            failedInfo.append(",device: " + SystemUtils.getSystemModel());
            failedInfo.append("," + SystemUtils.getDeviceInfo());
            failedInfo.append("," + SystemUtils.getAndroidSystemVersion());
            logInfo("failedInfo size : " + failedInfo.toString().length());
            logInfo("edit failed, code : " + code);
            params.put("failedInfo", failedInfo.toString());
            EventReporter.report(getContext(), "VideoEditFailed", params);
        }

        // 耗时
        Map<String, String> params = new HashMap<>();
        params.put("isSuccess", code == 0 ? "成功" : "失败");
        params.put("spendTime", "" + (System.currentTimeMillis() - startTime) / 1000L);
        EventReporter.report(getContext(), eventName, params);

        // 重置
        bitrateOption = null;
    }

    /**
     * Must run after apply, because apply sets startTime back to zero.
     */
    public void startExecute() {
        startTime = System.currentTimeMillis();
    }

    /**
     * Runs the single-argument showResult first, so the preview, dialog and reports happen before
     * this. Only a failure adds this multi-line report with the engine message.
     */
    public void showResult(int code, String message) {
        showResult(code);
        if (code == 0) {
            return;
        }
        StringBuffer failedInfo = new StringBuffer();
        failedInfo.append("video edit failed\n");
        failedInfo.append("action : " + eventName + "\n");
        failedInfo.append("failed code : " + code + "\n");
        failedInfo.append("device : " + SystemUtils.getSystemModel()
                + " , " + SystemUtils.getDeviceInfo() + "\n");
        failedInfo.append("Android os : " + SystemUtils.getAndroidSystemVersion() + "\n");
        failedInfo.append("error message : " + message);
        logInfo("error message : " + failedInfo.toString());
        EventReporter.report(this, failedInfo.toString());
    }
}
