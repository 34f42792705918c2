/*
 * Lets the user pick a picture, type text, hear it read aloud, and export the picture with the
 * spoken text as a video. onCreate checks the storage permission, and initView then sets up
 * speech, the export path, the progress editor and the wave animation, and opens the picture
 * picker (request code 7). Tapping apply runs execute, which captures contentGroup as an image
 * into resultPath and synthesizes the text into audioPath. When the speech listener reports the
 * "save" utterance done, it calls startEdit, which runs an ffmpeg image-to-video command into
 * exportPath and opens PreViewViewActivity on success. The speak flag, resultPath, audioPath and
 * exportPath are shared between the click handlers, the speech listener and the export chain.
 */
package com.welremex.takethatfun.cn.activities.vedit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.UtteranceProgressListener;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.fm.commons.base.PermissionCallBack;
import com.fm.commons.logic.BeanFactory;
import com.fm.commons.logic.LocalStorage;
import com.fm.commons.logic.MediaOperation;
import com.fm.commons.util.FileUtils;
import com.fm.commons.util.StringUtils;
import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.activities.SelectPictureViewActivity;
import com.welremex.takethatfun.cn.base.BasePermissionHandleActivity;
import com.welremex.takethatfun.cn.dialog.RenameDialog;
import com.welremex.takethatfun.cn.domain.EditInfo;
import com.welremex.takethatfun.cn.impl.EditorCallBack3;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import app.config.AppConstants;
import app.config.EventReporter;
import app.video.command.EditManager;
import app.video.command.FfmpegCommands;
import app.guide.AppInitializer;
import app.guide.SpeechSynthesizer;
import app.auth.BitmapUtils;
import app.video.editor.core.util.CaptureHelper;
import app.auth.MemoryBudget;
import app.auth.RxTasks;
import app.auth.VipDialogs;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.xfans.lib.voicewaveview.VoiceWaveView;
import me.xfans.lib.voicewaveview.WaveMode;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;

public class Image2VideoViewActivity extends BasePermissionHandleActivity {
    /**
     * Preview box used by loadImage: portrait images get 560x960, landscape images get these
     * swapped (960x560), and square images get 560x560.
     */
    public final int PRE_IMAGE_WIDTH = 560;
    public final int PRE_IMAGE_HEIGHT = 960;

    @BindView(R.id.img_src)
    public ImageView imgSrc;

    @BindView(R.id.tv_alert)
    public TextView tvAlert;

    @BindView(R.id.tv_audio)
    public TextView tvAudio;

    @BindView(R.id.edit_input)
    public EditText editInput;

    @BindView(R.id.voiceWaveView0)
    public VoiceWaveView voiceWaveView;

    @BindView(R.id.voice_close)
    public ImageView btnVoiceClose;

    @BindView(R.id.edit_title)
    public TextView editTitle;

    @BindView(R.id.content_group)
    public LinearLayout contentGroup;

    /**
     * Shows the progress dialog opened in execute and runs the ffmpeg command built in startEdit.
     */
    public EditManager videoEditorHandler;

    public LocalStorage localStorage;

    /**
     * Set from the picker result; initView opens the picker while this is empty.
     */
    public String imgPath;

    /**
     * Path of the captured contentGroup image, set in execute and read when the "save" utterance
     * finishes.
     */
    public String resultPath;

    public String audioPath;

    /**
     * True while preview playback is on; btn_voice toggles it, and the listener resets it when the
     * "speak" utterance ends or fails.
     */
    public boolean speak = false;

    /**
     * Target video file; the rename dialog can replace it, and startEdit reads it when the command
     * is built.
     */
    public String exportPath;

    public SpeechSynthesizer ttsManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image2video);
        editTitle.setText("视说");
        EventReporter.report(this, "TTS", null);

        // Without the permission, initView is deferred to the PermissionCallBack in
        // showPermissionAlert, so every field set there stays null until then.
        if (!isPermissionGranted(AppConstants.STORAGE_PERMISSIONS)) {
            showPermissionAlert();
            return;
        }

        initView();
    }

    private void initView() {
        localStorage = BeanFactory.getBean(LocalStorage.class);
        ttsManager = BeanFactory.getBean(SpeechSynthesizer.class);
        ttsManager.initTts();

        // Takes the form OUTPUT_DIR/takefun_<current epoch millis>.mp4, so each activity instance
        // gets its own default file name.
        exportPath = AppConstants.OUTPUT_DIR + "/takefun_" + String.valueOf(System.currentTimeMillis()) + ".mp4";
        videoEditorHandler = new EditManager(this);
        videoEditorHandler.setMessage("马力全开,即将完成");

        // Copies the typed text into tvAudio after every edit, so the label shows the current
        // input.
        editInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                tvAudio.setText(editInput.getText());
            }
        });

        // Wave animation with a 200 duration, one header bar, nine body bars of varying heights
        // and one footer bar, drawn left to right.
        voiceWaveView.setDuration(200);
        voiceWaveView.addHeader(2);
        voiceWaveView.addBody(8);
        voiceWaveView.addBody(17);
        voiceWaveView.addBody(38);
        voiceWaveView.addBody(24);
        voiceWaveView.addBody(8);
        voiceWaveView.addBody(38);
        voiceWaveView.addBody(14);
        voiceWaveView.addBody(27);
        voiceWaveView.addBody(8);
        voiceWaveView.addFooter(2);
        voiceWaveView.setWaveMode(WaveMode.LEFT_RIGHT);
        voiceWaveView.setLineWidth(5f);
        voiceWaveView.setLineSpace(2f);

        // Callbacks are told apart by utterance id: "speak" belongs to preview playback and "save"
        // to the export flow.
        ttsManager.setProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(final String s) {
                logInfo("onStart : " + s);
                if ("speak".equals(s)) {
                    btnVoiceClose.setVisibility(View.INVISIBLE);
                    voiceWaveView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onDone(String s) {
                logInfo("onDone : " + s);
                if ("speak".equals(s)) {
                    // Waits one second before hiding the wave and restoring the close icon, so the
                    // wave stays visible briefly after speech ends.
                    Subscription subscription = RxTasks.runDelayed(new Action0() {
                        @Override
                        public void call() {
                            btnVoiceClose.setVisibility(View.VISIBLE);
                            voiceWaveView.setVisibility(View.INVISIBLE);
                        }
                    }, 1000L);
                    addSubscription(subscription);
                    // Resetting the flag makes the next btn_voice press start playback again
                    // instead of trying to stop it.
                    speak = false;
                    voiceWaveView.stop();
                } else if ("save".equals(s)) {
                    // The file write has finished, so the captured image and the synthesized audio
                    // can now be combined.
                    startEdit(resultPath, audioPath);
                }
            }

            @Override
            public void onError(final String s) {
                logInfo("onError : " + s);
                if ("speak".equals(s)) {
                    Subscription subscription = RxTasks.runDelayed(new Action0() {
                        @Override
                        public void call() {
                            btnVoiceClose.setVisibility(View.VISIBLE);
                            voiceWaveView.setVisibility(View.INVISIBLE);
                        }
                    }, 1000L);
                    addSubscription(subscription);
                    speak = false;
                    voiceWaveView.stop();
                } else if ("save".equals(s)) {
                    // Posts the failure notice to the main thread, because the change touches
                    // views.
                    Subscription subscription = RxTasks.runOnMain(new Action0() {
                        @Override
                        public void call() {
                            tvAlert.setVisibility(View.VISIBLE);
                            showNotice("导出失败");
                        }
                    });
                    addSubscription(subscription);
                }
            }
        });

        // Starting state: the close icon is shown and the wave is hidden until playback begins.
        btnVoiceClose.setVisibility(View.VISIBLE);
        voiceWaveView.setVisibility(View.INVISIBLE);

        // Seeds the input with the label's text; this also fires the watcher, which writes the
        // same text back into tvAudio.
        editInput.setText(tvAudio.getText().toString());

        // Request code 7 must match the check in onActivityResult; if the picker is cancelled, the
        // activity finishes.
        if (StringUtils.isEmpty(imgPath)) {
            startActivityForResult(new Intent(getContext(), SelectPictureViewActivity.class), 7);
        }
    }

    @OnClick({R.id.img_src, R.id.text_rename, R.id.edit_apply, R.id.btn_voice})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.img_src:
                startActivityForResult(new Intent(getContext(), SelectPictureViewActivity.class), 7);
                break;
            case R.id.text_rename:
                // The new path applies only to exports whose command is built after the rename.
                RenameDialog dialog = new RenameDialog(this, newDstPath -> {
                    logger.info("oldDstPath : " + exportPath);
                    logger.info("newDstPath : " + newDstPath);
                    exportPath = newDstPath;
                });
                dialog.setPath(exportPath);
                dialog.show();
                break;
            case R.id.edit_apply:
                execute();
                break;
            case R.id.btn_voice:
                // If playback is on, it stops speech and the wave; otherwise it speaks the current
                // input. Either way the flag flips afterwards.
                if (speak) {
                    ttsManager.stop();
                    voiceWaveView.stop();
                    btnVoiceClose.setVisibility(View.VISIBLE);
                    voiceWaveView.setVisibility(View.INVISIBLE);
                } else {
                    ttsManager.speak(editInput.getText().toString());
                    voiceWaveView.start();
                    btnVoiceClose.setVisibility(View.INVISIBLE);
                    voiceWaveView.setVisibility(View.VISIBLE);
                }
                speak = !speak;
                break;
        }
    }

    public void back(View view) {
        backConfirm();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or result, including cancelling a picker opened by tapping the
        // image, finishes the activity. A successful result is read as carrying an "imgPath"
        // extra.
        if (requestCode == 7 && resultCode == Activity.RESULT_OK) {
            imgPath = data.getStringExtra("imgPath");
            loadImage(imgPath);
        } else {
            finish();
        }
    }

    /**
     * The first load decodes the full bitmap only to learn its size; the second load picks the
     * preview size from it.
     */
    private void loadImage(String path) {
        Glide.with(this).load(path).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                loadImage(path, bitmap.getWidth(), bitmap.getHeight());
            }
        });
    }

    /**
     * For example, 1920x1080 is landscape and gets 960x560, 1000x1000 gets 560x560, and 1080x1920
     * gets 560x960. The image is decoded at that size into imgSrc.
     */
    private void loadImage(final String path, final int width, final int height) {
        int targetWidth = 0;
        int targetHeight = 0;
        if (width > height) {
            targetWidth = PRE_IMAGE_HEIGHT;
            targetHeight = PRE_IMAGE_WIDTH;
        } else if (width == height) {
            targetWidth = PRE_IMAGE_WIDTH;
            targetHeight = PRE_IMAGE_WIDTH;
        } else {
            targetWidth = PRE_IMAGE_WIDTH;
            targetHeight = PRE_IMAGE_HEIGHT;
        }
        Glide.with(this).load(path).asBitmap().override(targetWidth, targetHeight).into(imgSrc);
    }

    private void execute() {
        // Hides the alert from any earlier attempt and shows progress before the capture starts.
        tvAlert.setVisibility(View.INVISIBLE);
        videoEditorHandler.showDialog();

        // The view capture is subscribed on the io scheduler, and its result is handled on the
        // main thread.
        Subscription subscription = CaptureHelper.captureView(this, contentGroup)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<Uri, Observable<Map<String, Object>>>() {
                    @Override
                    public Observable<Map<String, Object>> call(Uri uri) {
                        Map<String, Object> params = new HashMap<>();
                        // Turns the capture Uri into a file path, because the later ffmpeg command
                        // takes file paths.
                        params.put("img", FileUtils.getRealFilePath(getContext(), uri));
                        return Observable.just(params);
                    }
                })
                .subscribe(new Action1<Map<String, Object>>() {
                    @Override
                    public void call(Map<String, Object> params) {
                        resultPath = (String) params.get("img");
                        // The temp audio file has a fixed name, so an existing one is deleted
                        // before synthesis writes a new file.
                        audioPath = AppConstants.OUTPUT_DIR + "/tts_temp.mp3";
                        if (FileUtils.exists(audioPath)) {
                            MediaOperation.deleteOwnerMediaFile(getContext(), audioPath, 1);
                        }
                        // Export continues asynchronously: the listener's "save" callbacks either
                        // call startEdit or show the failure notice.
                        ttsManager.synthesizeToFile(editInput.getText().toString(), audioPath);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        logInfo("capture error : " + throwable);
                        tvAlert.setVisibility(View.VISIBLE);
                        showNotice("导出失败");
                    }
                });

        addSubscription(subscription);
    }

    /**
     * 执行合成指令
     */
    private void startEdit(final String imagePath, final String audio) {
        Map<String, String> map = new HashMap<>();
        map.put("params", "视说");
        EventReporter.report(getContext(), "EditExportClick", map);

        // The first function gathers the inputs and the captured image's dimensions; the second
        // function consumes them and runs the command.
        Subscription subscription = RxTasks.subscribeWithLogging(new Func0<Observable<Map<String, Object>>>() {
            @Override
            public Observable<Map<String, Object>> call() {
                Map<String, Object> map = new HashMap<>();

                map.put("img", imagePath);
                map.put("audio", audio);

                // The video size is taken from the captured image itself, not from the 560/960
                // preview size.
                BitmapUtils.ImageSize imageSize = BitmapUtils.readImageSize(imagePath);
                map.put("width", imageSize.width);
                map.put("height", imageSize.height);
                return Observable.just(map);
            }
        }, new Action1<Map<String, Object>>() {
            @Override
            public void call(Map<String, Object> map) {
                String img = (String) map.get("img");
                String audio = (String) map.get("audio");
                // Values are boxed Integers put into the map above, so these casts unbox them.
                int width = (Integer) map.get("width");
                int height = (Integer) map.get("height");

                logInfo("img = " + img);
                logInfo("audio = " + audio);
                logInfo("targetWidth = " + width);
                logInfo("targetHeight = " + height);

                // Builds the image-to-video command from the image, the audio, the image size, a
                // memory budget and the current exportPath.
                videoEditorHandler.executeWithLog(FfmpegCommands.imageToVideo(img, audio, width, height, MemoryBudget.budget2048K(), exportPath), new EditorCallBack3() {
                    @Override
                    public void onFinished(final int resultCode, String content) {
                        // The result is posted to the main thread because it updates views and
                        // starts an activity.
                        Subscription subscription = RxTasks.runOnMain(new Action0() {
                            @Override
                            public void call() {
                                tvAlert.setVisibility(View.VISIBLE);
                                // Code 0 means success: a preview of exportPath opens tagged "tts"
                                // and this activity finishes. Any other code shows the failure
                                // notice.
                                if (resultCode == 0) {
                                    EditInfo editInfo = new EditInfo();
                                    editInfo.setDstPath(exportPath);
                                    Intent intent = new Intent();
                                    intent.setClass(getContext(), PreViewViewActivity.class);
                                    intent.putExtra("editInfo", editInfo);
                                    intent.putExtra("func", "tts");
                                    startActivity(intent);
                                    finish();
                                } else {
                                    showNotice("导出失败");
                                }
                            }
                        });
                        addSubscription(subscription);
                    }
                });
            }
        });

        addSubscription(subscription);
    }

    @Override
    public void onDestroy() {
        // ttsManager stays null if permission was never granted, since initView never ran; speech
        // is stopped and shut down only when it reports ready.
        if (ttsManager != null && ttsManager.isReady()) {
            ttsManager.stop();
            ttsManager.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        backConfirm();
    }

    /**
     * The back button and back(View) both come here, and the activity finishes only when the exit
     * dialog invokes the listener.
     */
    private void backConfirm() {
        VipDialogs.showExitConfirm(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
    }

    @Override
    public void permissionGrated() {

    }

    private void showPermissionAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("友情提示");
        builder.setMessage("剪辑视频需要相册的读写权限，是否开启相册读取权限");
        builder.setPositiveButton("开启权限", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Request code 102. The callback is registered before checkPermissions runs;
                // success sets up the beans and then runs initView, and failure shows a notice and
                // finishes.
                addPermission(AppConstants.STORAGE_PERMISSIONS, 102, new PermissionCallBack() {
                    @Override
                    public void result(boolean success, List<String> rejectPermissions) {
                        if (!success) {
                            showNotice("权限申请失败");
                            finish();
                        } else {
                            AppInitializer.initBeans();
                            Image2VideoViewActivity.this.initView();
                        }
                    }
                });
                checkPermissions();
            }
        });
        builder.setNegativeButton("暂不需要", (dialog, which) -> finish());
        builder.show();
    }

    private void showAlert() {
        // The usage dialog appears only when isProperty is true for this key; the key is then
        // stored in localStorage and through setProperty.
        if (!isProperty("takefun_image2video")) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("添加一张图片并添加文字，文字会自动语音播放，导出图片加语音为视频后，可与其他视频进行合成。");
        builder.setTitle("使用说明");
        builder.setPositiveButton("确定", null);
        builder.create().show();
        localStorage.put("takefun_image2video", true);
        setProperty("takefun_image2video", "true");
    }
}
