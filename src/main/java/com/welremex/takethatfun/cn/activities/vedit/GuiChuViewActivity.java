/*
 * Builds a repeat edit: the source video is first played back at double speed into a temporary
 * file, and that file is then joined copyCount times into the EditInfo destination path. The seek
 * bar keeps copyCount and the label current. apply rejects any count below 2 and then starts the
 * chain, which runs in the order videoSpeed, then videoConcat, then showResult.
 */
package com.welremex.takethatfun.cn.activities.vedit;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.impl.EditorCallBack3;
import com.xw.repo.BubbleSeekBar;

import app.video.command.TempFiles;
import app.video.command.FfmpegCommands;
import app.auth.RxTasks;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;

public class GuiChuViewActivity extends BaseEditViewActivity {

    public ViewGroup editGuiChuBar;
    public TextView curCountTextView;
    public BubbleSeekBar countSeekBar;

    /**
     * Set only through updateCountOption; it starts at 2 and is read when the concat list is
     * built.
     */
    public int copyCount;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_guichu_editor);
        setEditType(1014);
        setTrackEventName("GuiChu");

        initGuiChuEditor();
    }


    private void initGuiChuEditor() {
        // With a non-null root, LayoutInflater.inflate attaches the layout and returns the root,
        // so editGuiChuBar refers to editGroup itself.
        editGuiChuBar = (ViewGroup) inflater.inflate(R.layout.edit_guichu_bar, editGroup);

        curCountTextView = editGuiChuBar.findViewById(R.id.count_text_alert);
        countSeekBar = editGuiChuBar.findViewById(R.id.count_seek_bar);
        countSeekBar.setProgress(2);
        // Called directly because the listener is not yet set when setProgress runs, so the label
        // and copyCount would otherwise stay empty and 0.
        updateCountOption(2);
        countSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                updateCountOption(progress);
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {

            }

        });
    }

    private void updateCountOption(int count) {
        curCountTextView.setText("重复" + count + "次");
        copyCount = count;
    }

    /**
     * Adds srcPath copyCount times, so a count of 3 concatenates the same sped-up file three times
     * into one output.
     */
    private void videoConcat(final String srcPath) {
        int i = copyCount;

        ArrayList<String> paths = new ArrayList<>();
        while (i -- > 0) {
            paths.add(srcPath);
        }

        videoEditorHandler.executeAsync(FfmpegCommands.concatVideos(paths, bitrateOption.getBitrate(), editInfo.getDstPath()),
                new EditorCallBack3() {

                    @Override
                    public void onFinished(int resultCode, String path) {
                        showResult(resultCode, path);
                        // Runs after the concat has finished reading the temporary file.
                        TempFiles.clearInbox();
                    }
                });
    }

    // 先把视频两倍速处理，再按重复次数拼接
    private void videoSpeed() {
        videoEditorHandler.showProgressDialog();
        final String tempPath = TempFiles.createTempFile(".mp4");
        addSubscription(
                RxTasks.subscribeWithErrorHandler(
                        new Func0<Observable<Boolean>>() {
                            @Override
                            public Observable<Boolean> call() {
                                // execute is called synchronously inside the Func0, and its
                                // boolean decides whether the concat step runs.
                                return Observable.just(videoEditorHandler.execute(
                                        FfmpegCommands.changeVideoSpeed(
                                                editInfo.getSrcPath(), tempPath, 2.0f,
                                                bitrateOption.getBitrate())
                                ));
                            }
                        },
                        new Action1<Boolean>() {
                            @Override
                            public void call(Boolean result) {
                                if (result) {
                                    videoConcat(tempPath);
                                } else {
                                    showResult(-1, "剪辑失败");
                                }
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                                videoEditorHandler.dismissProgressDialog();
                                showResult(-1, "剪辑失败");
                            }
                        }
                )
        );
    }


    /**
     * Returns true once the edit has started, not when it has finished; the result arrives later
     * through showResult.
     */
    @Override
    public boolean apply() {
        if (!super.apply()) {
            return false;
        }
        // One copy or fewer would only speed the video up, so a notice asks for a count and
        // nothing runs.
        if (copyCount <= 1) {
            showNotice(getString(R.string.set_video_copy_count));
        } else {
            // The player is paused before the edit starts.
            videoPlayer.pause();
            videoSpeed();
            return true;
        }
        return false;
    }
}
