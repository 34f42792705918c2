/*
 * Lets the user place one watermark over the video, either text from a color and font editor or an
 * image from a picture or texture picker, and choose the time span it shows on a thumbnail strip.
 * The buttons set editMode and open an editor for a result. onActivityResult then loads the
 * sticker, adds a WaterMarkUnit span bar under type 1003 and records the kind in waterMarkMode.
 * While the video plays, the progress listener shows or hides the sticker views by that span.
 * apply() renders the sticker at the player's display size, scales it to the video, saves it as a
 * PNG and overlays it with an FFmpeg command for the span's time range.
 */
package com.welremex.takethatfun.cn.activities.vedit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fm.commons.logic.MediaOperation;
import com.fm.commons.util.PixelUtils;
import com.fm.commons.util.StringUtils;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.activities.ColorPickViewActivity;
import com.welremex.takethatfun.cn.activities.FunctionGuideViewActivity;
import com.welremex.takethatfun.cn.activities.SelectPictureViewActivity;
import com.welremex.takethatfun.cn.activities.TextureViewActivity;
import com.welremex.takethatfun.cn.impl.EditorCallBack3;
import com.welremex.takethatfun.cn.videoplayer.ExoPlayerControlView;
import com.welremex.takethatfun.cn.view.ViewThumbNailLayout;
import com.welremex.takethatfun.cn.view.floatingButton.FloatingActionButtonCus;
import com.welremex.takethatfun.cn.view.floatingButton.FloatingActionsMenuCus;
import com.welremex.takethatfun.cn.view.videoedit.BaseEditView;
import com.welremex.takethatfun.cn.view.videoedit.VideoThumbsView;
import com.welremex.takethatfun.cn.view.videoedit.WaterMarkUnit;

import app.config.AppConstants;
import app.config.EventReporter;
import app.video.command.FfmpegCommands;
import app.video.command.VideoInfo;
import app.auth.BitmapUtils;
import app.auth.RxTasks;
import app.auth.AudioFormatChecker;

import rx.Observable;

public class WaterMarkViewActivity extends BaseEditViewActivity {

    public TextView videoPositionText;
    public FloatingActionsMenuCus btnAddWaterMarkMenu;
    public FloatingActionButtonCus btnAddImageWaterMark;
    public FloatingActionButtonCus btnAddTextWaterMark;
    public FloatingActionButtonCus btnAddTextureWaterMark;
    public ViewGroup editTextStickBar;
    public VideoThumbsView videoThumbNailsView;
    public ViewThumbNailLayout viewThumbNailLayout;

    /*
     * 默认水印编辑
     */
    public static final int MODE_DEFAULT_EDIT = 0xc8;
    /*
     * 图像水印编辑
     */
    public static final int MODE_IMAGE_EDIT = 0xc9;
    /*
     * 文本水印编辑
     */
    public static final int MODE_TEXT_EDIT = 0xca;
    /*
     * 默认编辑模式
     */
    public int editMode = MODE_DEFAULT_EDIT;

    /*
     * 默认预览模式
     */
    public static final int PREVIEW_MODE_DEFAULT = 0x64;
    /*
     * 编辑预览模式
     */
    public static final int PREVIEW_MODE_EDIT = 0x65;

    /*
     * 默认预览模式
     */
    public int previewMode = PREVIEW_MODE_DEFAULT;
    /**
     * Time span bar for the current watermark on the thumbnail strip. Null means no watermark is
     * set: onActivityResult uses this to pick the mode to fall back to, and addTextWaterMark uses
     * it to avoid adding a second bar.
     */
    public WaterMarkUnit waterMarkUnit;

    /*
     * 文本信息
     */
    public String textInput;
    /**
     * textInput, textColor and textFont keep the last accepted text, color and font path, so the
     * editor opens prefilled. Color and font only change when the editor returns a non-empty
     * value.
     */
    public String textColor;
    public String textFont;

    /**
     * Sticker bitmap rendered by the last apply(); it is recycled at the start of the next apply()
     * and in onDestroy.
     */
    public Bitmap srcBitmap;

    /*
     * 当前已添加水印的模式
     */
    private int waterMarkMode = MODE_DEFAULT_EDIT;

    public ExoPlayerControlView.PlayProgressListener playProgressListener = new ExoPlayerControlView.PlayProgressListener() {
        @Override
        public void duration(long duration) {

        }

        @Override
        public void progress(long progress) {
            // Progress arrives in milliseconds; dividing by 1000 gives whole seconds for the
            // position label.
            videoPositionText.setText(AudioFormatChecker.formatSeconds((int) (progress / 1000)));

            // The strip and the sticker visibility follow playback only while the user is not
            // touching or scrolling the strip, so playback does not fight a manual scroll.
            if (!viewThumbNailLayout.isTouched && viewThumbNailLayout.isScrollFinished()) {
                viewThumbNailLayout.setProgress(progress);
                // While playing, the stickers show only strictly inside the span: with a span of
                // 2000 to 5000, progress 5000 hides them. While paused (edit preview), they always
                // show so the user can place them.
                if (previewMode == PREVIEW_MODE_DEFAULT) {
                    if (
                            null != waterMarkUnit
                                    && progress > waterMarkUnit.getLeftTime()
                                    && progress < waterMarkUnit.getRightTime()
                    ) {
                        stickerView.setVisibility(View.VISIBLE);
                        textStickerView.setVisibility(View.VISIBLE);
                    } else {
                        stickerView.setVisibility(View.INVISIBLE);
                        textStickerView.setVisibility(View.INVISIBLE);
                    }
                } else {
                    stickerView.setVisibility(View.VISIBLE);
                    textStickerView.setVisibility(View.VISIBLE);
                }

            }
        }
    };

    /**
     * Playing switches to default preview and pausing switches to edit preview; the progress
     * listener reads this value.
     */
    public ExoPlayerControlView.PlayStateListener playStateListener = isPlaying -> previewMode = isPlaying ? PREVIEW_MODE_DEFAULT : PREVIEW_MODE_EDIT;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setTitle(R.string.title_water_mark_editor);

        // 当前编辑界面类型
        setEditType(1000);

        setTrackEventName("WaterMark");

        // 初始化自定义编辑UI
        initCustomEditBar();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Request 7 comes back from the picture or texture picker and request 9 from the text
        // editor, as started by the buttons and by the text span bar's click handler.
        if (requestCode == 7 && resultCode == RESULT_OK) {
            // 选择好一张图片之后
            String imgPath = data.getStringExtra("imgPath");

            // subscribe image pick photo observer
            addSubscription(RxTasks.subscribeWithLogging(
                    () -> Observable.just(BitmapUtils.decodeSampled(imgPath, 100, 100)),
                    bitmap -> {
                        // 添加图像贴纸
                        stickerView.clear(); // 先删除历史添加的贴纸
                        stickerView.addBitImage(bitmap);
                        // Hiding the menu stops a second watermark from being started until the
                        // current one is removed with the sticker's control button.
                        btnAddWaterMarkMenu.setVisibility(View.INVISIBLE);
                        addImageWaterMark();
                        // waterMarkMode is set only once the sticker and span bar are in place, so
                        // a later cancel falls back to this kind.
                        waterMarkMode = MODE_IMAGE_EDIT;
                    }
            ));

        } else if (requestCode == 9 && resultCode == RESULT_OK) {
            // 编辑好文本之后
            String color = data.getStringExtra("color");
            String fontPath = data.getStringExtra("fontPath");
            String input = data.getStringExtra("input");
            // An empty text result adds nothing. editMode returns to the mode of the watermark
            // already set, or to default mode if there is none.
            if (StringUtils.isEmpty(input)) {
                editMode = null == waterMarkUnit ? MODE_DEFAULT_EDIT : waterMarkMode;
                return;
            }

            // 添加文本贴纸
            textStickerView.setText(input);

            textInput = input;

            if (!StringUtils.isEmpty(color)) {
                textStickerView.setTextColor(Color.parseColor(color));
                textColor = color;
            }

            if (!StringUtils.isEmpty(fontPath)) {
                Typeface typeface = Typeface.createFromFile(fontPath);
                textStickerView.setTextFont(typeface);
                textFont = fontPath;
            }

            btnAddWaterMarkMenu.setVisibility(View.INVISIBLE);

            // addTextWaterMark keeps an existing span bar, so editing the text again keeps the
            // chosen time range.
            addTextWaterMark();
            waterMarkMode = MODE_TEXT_EDIT;

        } else {
            // A cancel or any other result returns to the mode of the watermark already set, or to
            // default mode if there is none, so apply() asks the user to set a watermark first.
            editMode = null == waterMarkUnit ? MODE_DEFAULT_EDIT : waterMarkMode;
        }
    }

    @Override
    public boolean apply() {
        if (!super.apply()) {
            return false;
        }

        // The sticker is rendered at the player's on-screen size, taken from its display rect, so
        // its placement matches what the user saw.
        int videoPlayerWidth = videoPlayer.getDisplayRect().right - videoPlayer.getDisplayRect().left;
        int videoPlayerHeight = videoPlayer.getDisplayRect().bottom - videoPlayer.getDisplayRect().top;
        logInfo("water mark video player rect : " + videoPlayer.getDisplayRect());

        // Frees the bitmap from any earlier apply() before a new one is rendered into srcBitmap.
        recycleSrcBitmap(srcBitmap);
        // editMode, not waterMarkMode, picks what is rendered: the text sticker in text mode, the
        // image sticker in image mode.
        if (editMode == MODE_DEFAULT_EDIT) {
            // 默认模式,无法编辑
            showNotice("请设置水印内容");
            return false;
        } else if (editMode == MODE_TEXT_EDIT) {
            // 文本贴纸
            srcBitmap = textStickerView.getTextStickBitmap(videoPlayerWidth, videoPlayerHeight);
        } else if (editMode == MODE_IMAGE_EDIT) {
            // 图像贴纸
            srcBitmap = stickerView.getBitmap(videoPlayerWidth, videoPlayerHeight);
        }

        // A null render shows an error notice and returns true without saving an image or running
        // a command.
        if (null == srcBitmap) {
            showNotice(getString(R.string.water_mark_error));
            return true;
        }

        logInfo("get bitmap width :  " + srcBitmap.getWidth() + " height : " + srcBitmap.getHeight());

        // Scales the screen-sized sticker to the video's own width and height, taking into account
        // both the player view's rotation and the rotation angle from the video's metadata.
        Bitmap rotated = BitmapUtils.scaleToFit(
                srcBitmap, editInfo.getvWidth(),
                editInfo.getvHeight(),
                videoPlayer.getPlayerView().getRotation(),
                editInfo.getRotateAngle()
        );

        logInfo("resize width = " + rotated.getWidth() + ",  height = " + rotated.getHeight());
        logInfo("video width = " + editInfo.getvWidth() + ",  height = " + editInfo.getvHeight());
        logInfo("rotate = " + videoPlayer.getPlayerView().getRotation() + " ,  metarotate = " + editInfo.getRotateAngle());
        BitmapUtils.saveAsPng(rotated, AppConstants.WATERMARK_IMAGE_PATH);
        // The scaled copy is needed only until it is written as a PNG, so it is recycled at once;
        // the command reads the saved file.
        recycleSrcBitmap(rotated);

        // 编辑前先暂停视频播放
        videoPlayer.pause();

        // 水印至少持续1秒
        float startTime = waterMarkUnit.getLeftTime() / 1000f;
        float endTime = waterMarkUnit.getRightTime() / 1000f;
        // Span times are milliseconds converted to seconds. A span of 3000 to 3400 gives 3.0 to
        // 3.4, which is stretched to 3.0 to 4.0.
        if ((endTime - startTime) < 1) {
            endTime = startTime + 1;
        }

        // The saved image is overlaid at offset 0,0 between startTime and endTime, from the source
        // path into the destination path.
        videoEditorHandler.executeWithLog(
                FfmpegCommands.overlayImage(
                        AppConstants.WATERMARK_IMAGE_PATH,
                        0,
                        0,
                        startTime,
                        endTime,
                        editInfo.getSrcPath(),
                        editInfo.getDstPath(),
                        bitrateOption.getBitrate()
                ),
                new EditorCallBack3() {
                    @Override
                    public void onFinished(int result, String errorMessage) {
                        showResult(result,errorMessage);
                        // The temporary PNG is deleted once the command finishes, whatever the
                        // result.
                        MediaOperation.deleteOwnerMediaFile(getContext(), AppConstants.WATERMARK_IMAGE_PATH, 3);
                    }
                });
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        videoPlayer.onHostPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        videoPlayer.onHostResume();
    }

    private void initCustomEditBar() {

        editTextStickBar = (ViewGroup) inflater.inflate(R.layout.edit_water_mark_bar, editGroup);

        videoPositionText = editTextStickBar.findViewById(R.id.video_position);
        btnAddWaterMarkMenu = editTextStickBar.findViewById(R.id.btn_add_water_mark);
        btnAddImageWaterMark = editTextStickBar.findViewById(R.id.btn_add_img);
        btnAddTextWaterMark = editTextStickBar.findViewById(R.id.btn_add_text);
        btnAddTextureWaterMark = editTextStickBar.findViewById(R.id.btn_add_texture);
        btnAddWaterMarkMenu.collapse();

        btnAddWaterMarkMenu.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
            @Override
            public void onMenuExpanded() {
                logInfo("onMenuExpanded");
                // 被点击时
                EventReporter.onEvent(getContext(), "EditWaterMarkMenuClick", null);
            }

            @Override
            public void onMenuCollapsed() {
                logInfo("onMenuCollapsed");
            }
        });

        // The sticker's control button removes the watermark: it clears the sticker, drops the
        // span bar stored under type 1003, nulls waterMarkUnit and shows the add menu again, so
        // apply() asks for new content.
        stickerView.addControClickListener(() -> {
            stickerView.clear();
            editMode = MODE_DEFAULT_EDIT;
            // 再次添加文本信息
            viewThumbNailLayout.removeViewByType(1003);
            waterMarkUnit = null;
            btnAddWaterMarkMenu.setVisibility(View.VISIBLE);
        });

        textStickerView.addControClickListener(() -> {

            // Same reset for a text sticker, which also clears its text and view state.
            textStickerView.clearTextContent();
            textStickerView.resetView();
            editMode = MODE_DEFAULT_EDIT;
            // 再次添加文本信息
            viewThumbNailLayout.removeViewByType(1003);
            waterMarkUnit = null;
            btnAddWaterMarkMenu.setVisibility(View.VISIBLE);

        });

        videoPlayer.setSeekEnabled(false);

        exoPlayerControlView.setPlayStateListener(playStateListener);

        viewThumbNailLayout = editTextStickBar.findViewById(R.id.video_thumb_nails_layout);
        viewThumbNailLayout.setPosColor(Color.parseColor("#fba668"));

        // 设置播放进度的监听
        videoPlayer.setPlayProgressListener(playProgressListener);

        // 支持快进快退
        videoPlayer.setSeekEnabled(true);

        // 添加视频内容预览
        videoThumbNailsView = new VideoThumbsView(getContext());
        // The parsed duration is divided by 1000 before it is set on the strip; if parsing fails,
        // no duration is set.
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.parse(editInfo.getSrcPath());
        if (videoInfo.isParsed()) {
            videoThumbNailsView.setDuration(videoInfo.getDuration() / 1000.f);
        }
        videoThumbNailsView.setMinDuration(1);
        videoThumbNailsView.setTopMargin(PixelUtils.getHeightPixels(this, 10));
        videoThumbNailsView.setBottomMargin(PixelUtils.getHeightPixels(this, 10));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, PixelUtils.dip2px(getContext(), 80));
        videoThumbNailsView.setLayoutParams(params);
        videoThumbNailsView.addVideoPath(editInfo.getSrcPath());

        // Thumbnails go under type 1001 and the watermark span bar under 1003, the type the remove
        // handlers drop. Scrolling the strip seeks the player to the scrolled position.
        viewThumbNailLayout.addViewByType(videoThumbNailsView, 1001);
        viewThumbNailLayout.setVideoThumbsView(videoThumbNailsView);
        viewThumbNailLayout.addThumbNailScrollListener(resultValue -> videoPlayer.seekTo(resultValue));

        // 添加文字水印
        btnAddTextWaterMark.setOnClickListener(v -> {
            btnAddWaterMarkMenu.collapse();

            // 立即暂停播放
            videoPlayer.pause();

            // 切换为文本水印模式
            editMode = MODE_TEXT_EDIT;
            setEditType(1002);

            // 添加文本信息
            stickerView.clear(); // 先删除历史添加的贴纸
            // The image sticker is cleared first so only one kind of watermark is on screen, and
            // the last text, color and font are passed so the editor opens with them.
            Intent intent = new Intent();
            intent.setClass(this, ColorPickViewActivity.class);

            intent.putExtra("input", textInput);
            intent.putExtra("color", textColor);
            intent.putExtra("fontPath", textFont);

            // 开启文本编辑,请求码:9
            startActivityForResult(intent, 9);

        });

        btnAddImageWaterMark.setOnClickListener(v -> {
            btnAddWaterMarkMenu.collapse();

            // 立即暂停播放
            videoPlayer.pause();
            // Besides pause(), the underlying player is told not to start when ready, so it stays
            // stopped while the picker is open.
            exoPlayerControlView.getPlayer().setPlayWhenReady(false);

            // 切换为图像水印模式
            editMode = MODE_IMAGE_EDIT;
            setEditType(1003);

            // 添加图像水印
            Intent intent = new Intent(getContext(), SelectPictureViewActivity.class);

            // 选择图像贴纸,请求码:7
            startActivityForResult(intent, 7);
        });

        // The texture picker shares request code 7 and image mode with the picture picker, so its
        // result is handled as an image sticker.
        btnAddTextureWaterMark.setOnClickListener(v -> {
            btnAddWaterMarkMenu.collapse();

            // 立即暂停播放
            videoPlayer.pause();
            exoPlayerControlView.getPlayer().setPlayWhenReady(false);

            // 切换为图像水印模式
            editMode = MODE_IMAGE_EDIT;
            setEditType(1003);

            // 添加图像Texture
            Intent intent = new Intent(getContext(), TextureViewActivity.class);

            // 选择图像贴纸,请求码:7
            startActivityForResult(intent, 7);
        });
        btnAddWaterMarkMenu.collapseImmediately();
    }

    /**
     * Returns at once if a span bar already exists, so editing the text again keeps the range the
     * user set. Otherwise it builds a bar covering 0 to the full duration, at the thumbnails'
     * width per second.
     */
    private void addTextWaterMark() {

        if (null != waterMarkUnit) {
            return;
        }

        waterMarkUnit = new WaterMarkUnit(this);
        waterMarkUnit.setTopMargin(PixelUtils.getHeightPixels(this, 10));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, PixelUtils.dip2px(this, 40));
        waterMarkUnit.setLayoutParams(params);
        waterMarkUnit.setMinDuration(1);
        waterMarkUnit.setSecondWidth(videoThumbNailsView.getSecondWidth());
        waterMarkUnit.setDuration(editInfo.getDuration());
        waterMarkUnit.setContentName("文字水印");
        waterMarkUnit.setEdited(true);
        waterMarkUnit.setCut("文字水印", 0, editInfo.getDuration());

        // Clicking the text span bar reopens the text editor with the current values under request
        // 9.
        waterMarkUnit.setOnClickListener(new BaseEditView.OnClickListener() {
            @Override
            public void onClick(View view) {

                // 播放暂停
                videoPlayer.pause();


                // 添加文本信息
                Intent intent = new Intent();
                intent.setClass(WaterMarkViewActivity.this, ColorPickViewActivity.class);

                intent.putExtra("input", textInput);
                intent.putExtra("color", textColor);
                intent.putExtra("fontPath", textFont);

                // 开启文本编辑,请求码:9
                startActivityForResult(intent, 9);
            }
        });

        viewThumbNailLayout.addViewByType(waterMarkUnit, 1003);
        viewThumbNailLayout.resetParent();

    }

    /**
     * Unlike addTextWaterMark, it has no early return: every call builds a new image span bar
     * covering 0 to the full duration, with no click handler.
     */
    private void addImageWaterMark() {

        waterMarkUnit = new WaterMarkUnit(this);
        waterMarkUnit.setTopMargin(PixelUtils.getHeightPixels(this, 10));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                PixelUtils.dip2px(this, 40)
        );

        waterMarkUnit.setLayoutParams(params);
        waterMarkUnit.setMinDuration(1);
        waterMarkUnit.setEdited(true);
        waterMarkUnit.setSecondWidth(videoThumbNailsView.getSecondWidth());
        waterMarkUnit.setDuration(editInfo.getDuration());
        waterMarkUnit.setContentName("图片水印");
        waterMarkUnit.setCut("图片水印", 0, editInfo.getDuration());

        viewThumbNailLayout.addViewByType(waterMarkUnit, 1003);
        viewThumbNailLayout.resetParent();

    }

    /**
     * Skips null and already recycled bitmaps, so it can be called repeatedly on the same field;
     * System.gc only requests a collection.
     */
    private void recycleSrcBitmap(Bitmap bitmap) {
        if (null == bitmap) {
            return;
        }
        if (bitmap.isRecycled()) {
            return;
        }

        bitmap.recycle();
        System.gc();
    }

    @Override
    public void onDestroy() {
        // Frees the last rendered sticker before the base class tears down.
        recycleSrcBitmap(srcBitmap);
        super.onDestroy();
    }

    @Override
    public void funcGuide(View view) {
        // 跳转帮助文档页面
        Intent intent = new Intent();
        // 给FunctionGuide页面传一个Function_type,
        intent.putExtra("functionType", 1002);
        intent.setClass(WaterMarkViewActivity.this, FunctionGuideViewActivity.class);
        startActivity(intent);
    }
}
