/*
 * Runs a screen where the user lines up two to four videos in a horizontal, drag-reorderable strip
 * and then merges them into one file at the edit's destination path. The strip starts with the
 * source video plus an "empty" placeholder tile; tapping a tile opens a picker activity, and its
 * result fills the tapped slot. Applying runs four asynchronous stages in a fixed order, each
 * passing its list of paths to the next from its success callback: add silent audio where a video
 * has none, re-encode rotated videos, scale all to the first video's size, then concatenate. Any
 * stage's error goes to the shared mixFailed handler.
 */
package com.welremex.takethatfun.cn.activities.vedit;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fm.commons.logic.BeanFactory;
import com.fm.commons.util.FileUtils;
import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.activities.VideoEditGridViewActivity;
import com.welremex.takethatfun.cn.adapter.MixDragAdapter;
import com.welremex.takethatfun.cn.adapter.drag.ItemClickListener;
import com.welremex.takethatfun.cn.adapter.drag.OnStartDragListener;
import com.welremex.takethatfun.cn.adapter.drag.SimpleItemTouchHelperCallback;
import com.welremex.takethatfun.cn.domain.EditInfo;

import app.config.EventReporter;
import app.guide.LicenseConfig;
import app.guide.SettingsStore;
import app.video.command.FfmpegCommands;
import app.video.command.TempFiles;
import app.video.command.VideoInfo;
import app.auth.RxTasks;
import app.auth.VipDialogs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;

public class MixViewActivity extends BaseEditViewActivity implements OnStartDragListener, ItemClickListener<String> {
    /**
     * Lower bound on usable videos, checked in apply(); MIX_MAX instead gates opening the picker
     * in onItemClick().
     */
    public static final int MIX_MIN = 2;
    public static final int MIX_MAX = 4;

    public ViewGroup editMixBar;
    public ItemTouchHelper itemTouchHelper;

    public MixDragAdapter adapter;

    /**
     * Set in onItemClick() before the picker opens and read in onActivityResult() to decide which
     * tile the picked video replaces.
     */
    public int selectedPosition;
    public LicenseConfig vipManager;

    /**
     * Every stage of the mix ends the same way on an error: the progress closes and the failure is
     * shown.
     */
    private final Action1<Throwable> mixFailed = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            throwable.printStackTrace();
            videoEditorHandler.dismissProgress();
            showResult(-1, "剪辑失败");
        }
    };

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setEditType(1008);
        setTitle(R.string.title_mix_editor);
        setTrackEventName("Mix");

        vipManager = BeanFactory.getBean(LicenseConfig.class);

        initEditMixBar();
        showGuideDialog();
    }

    @Override
    public boolean apply() {
        if (!super.apply()) {
            return false;
        }

        // A copy is filtered so that the adapter's list, which the loop below iterates, is never
        // modified during iteration.
        final List<String> items = new LinkedList<>(adapter.getItems());

        Map<String, String> props = new HashMap<>();
        // Counted before filtering and minus one for the trailing placeholder, so source plus one
        // pick plus "empty" (3 items) reports 2; Math.max keeps an empty list at 0 instead of -1.
        props.put("count", String.valueOf(Math.max(0, items.size() - 1)));
        EventReporter.trackEvent(this, "VideoMixSize", props);

        // remove(Object) drops one equal element per pass, so a path listed twice is removed once
        // for each of its entries that fails a check.
        for (String item : adapter.getItems()) {
            if ("empty".equals(item)) {
                items.remove(item);
            }

            if (!FileUtils.exists(item)) {
                items.remove(item);
            }
        }

        // With only the source video and the placeholder, one path survives the filter and the mix
        // is refused here.
        if (items.size() < MIX_MIN) {
            showNotice("合成至少需要2个视频源");
            return false;
        }

        videoPlayer.pause();

        // Only starts the async chain; returning true does not mean the mix worked, the outcome
        // arrives later through showResult().
        checkVideoHasAudio(items);
        return true;
    }

    private void showGuideDialog() {
        VipDialogs.showGuideTimelineTip(this);
    }

    private void initEditMixBar() {
        editMixBar = (ViewGroup) inflater.inflate(R.layout.edit_mix_bar, editGroup);

        adapter = new MixDragAdapter(this, this);
        RecyclerView mixListView = (RecyclerView) editMixBar.findViewById(R.id.mixListView);
        mixListView.setAdapter(adapter);

        mixListView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mixListView.addItemDecoration(new SpacingDecoration(20));

        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(adapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(mixListView);

        // The placeholder tile after the source video is the slot the user taps to add another
        // video.
        adapter.addItem(editInfo.getSrcPath());
        adapter.addItem("empty");
    }

    // Gives every video without an audio track a silent one so they can be concatenated
    private void checkVideoHasAudio(final List<String> paths) {
        // Shown once for the whole chain and dismissed either after the concat or in mixFailed.
        videoEditorHandler.showProgress();

        addSubscription(RxTasks.subscribeWithErrorHandler(new Func0<Observable<List<String>>>() {
            @Override
            public Observable<List<String>> call() {
                List<String> videos = new LinkedList<>();
                for (int i = 0; i < paths.size(); i++) {
                    final VideoInfo info = new VideoInfo();
                    info.parse(paths.get(i));

                    if (!info.hasAudio()) {
                        String silenceAudioPath = TempFiles.createTempFile(".mp3");
                        // The cast happens before the division, so a duration of 5500 gives 5: the
                        // silent track is truncated to whole units.
                        if (videoEditorHandler.execute(FfmpegCommands.generateSilence(silenceAudioPath, ((int) info.getDuration())/1000))) {
                            String outVideoPath = TempFiles.createTempFile(".mp4");
                            // If either command returns false the video is left out and the later
                            // stages run on a shorter list.
                            if (videoEditorHandler.execute(FfmpegCommands.muxAudioTrack(paths.get(i), silenceAudioPath, outVideoPath))) {
                                videos.add(outVideoPath);
                            }
                        }
                    } else {
                        videos.add(paths.get(i));
                    }
                }
                return Observable.just(videos);
            }
        }, new Action1<List<String>>() {
            @Override
            public void call(List<String> videos) {
                // Progress steps 30, 50 and 60 mark the end of each stage before the concat.
                videoEditorHandler.setProgress(30);
                checkVideoAngle(videos);
            }
        }, mixFailed));
    }

    // Re-encodes rotated videos
    private void checkVideoAngle(final List<String> paths) {
        addSubscription(RxTasks.subscribeWithErrorHandler(new Func0<Observable<List<String>>>() {
            @Override
            public Observable<List<String>> call() {
                List<String> list = new ArrayList<>();

                for (String path : paths) {
                    VideoInfo info = new VideoInfo();
                    info.parse(path);

                    // Any non-zero rotation is re-encoded; continue keeps the original path out of
                    // the list, and a failed re-encode drops the video altogether.
                    if (info.getRotation() != 0) {
                        String outVideo = TempFiles.createTempFile(".mp4");
                        if (videoEditorHandler.execute(FfmpegCommands.compressVideo(path, outVideo))) {
                            list.add(outVideo);
                        }
                        continue;
                    }
                    list.add(path);
                }
                return Observable.just(list);
            }
        }, new Action1<List<String>>() {
            @Override
            public void call(List<String> videos) {
                videoEditorHandler.setProgress(50);
                checkVideoSize(videos);
            }
        }, mixFailed));
    }

    // Scales every video to the size of the first one
    private void checkVideoSize(final List<String> paths) {
        addSubscription(RxTasks.subscribeWithErrorHandler(new Func0<Observable<ArrayList<String>>>() {
            @Override
            public Observable<ArrayList<String>> call() {
                ArrayList<String> list = new ArrayList<>();

                // The first video, whatever its size, is kept unchanged and sets the target size
                // for all others.
                int first_width = 0;
                int first_height = 0;

                for (int i = 0; i < paths.size(); i++) {
                    String path = paths.get(i);
                    VideoInfo info = new VideoInfo();
                    info.parse(path);
                    if (i == 0) {
                        first_width = info.getVideoWidth();
                        first_height = info.getVideoHeight();
                        list.add(path);
                        continue;
                    }

                    // Only videos whose size differs are rescaled, padded to the first video's
                    // width and height and encoded at their own bitrate.
                    if (!FfmpegCommands.matchesSize(first_width, first_height, path)) {
                        String outVideo = TempFiles.createTempFile(".mp4");
                        if (videoEditorHandler.execute(FfmpegCommands.scaleAndPad(path, outVideo, first_width, first_height, (int) info.getVideoBitrate()))) {
                            list.add(outVideo);
                        }
                    } else {
                        list.add(path);
                    }
                }
                return Observable.just(list);
            }
        }, new Action1<ArrayList<String>>() {
            @Override
            public void call(ArrayList<String> videos) {
                videoEditorHandler.setProgress(60);
                videoConcat(videos);
            }
        }, mixFailed));
    }

    private void videoConcat(final ArrayList<String> paths) {
        addSubscription(RxTasks.subscribeWithErrorHandler(new Func0<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                String dstPath = editInfo.getDstPath();
                // bitrateOption comes from the base activity; the boolean from the command becomes
                // the stage result.
                return Observable.just(videoEditorHandler.execute(FfmpegCommands.concatVideos(paths, bitrateOption.getBitrate(), dstPath)));
            }
        }, new Action1<Boolean>() {
            @Override
            public void call(Boolean ok) {
                videoEditorHandler.dismissProgress();
                // Concat success maps to 0 and failure to 1, while mixFailed reports -1 with a
                // message; temporary files are cleared only on this path.
                showResult(ok ? 0 : 1, "");
                TempFiles.clearInbox();
            }
        }, mixFailed));
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder holder) {
        // Called by the adapter when a tile's drag starts, handing the holder to the helper
        // attached in initEditMixBar().
        itemTouchHelper.startDrag(holder);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 8 matches the picker started in onItemClick(); only result code 0 with
            // data is acted on.
            case 8:
                switch (resultCode) {
                    case 0:
                        if (data == null) {
                            return;
                        }

                        EditInfo editInfo = (EditInfo) data.getSerializableExtra("mixEditInfo");
                        // The picked video fills the tile recorded in selectedPosition, then a
                        // fresh placeholder is appended.
                        adapter.setItem(editInfo.getSrcPath(), selectedPosition);

                        adapter.addItem("empty");
                        break;
                }
                break;
        }
    }

    @Override
    public void onItemClick(List<String> items, int position) {
        // Same filtering as in apply(): placeholders and paths whose files are missing are not
        // counted.
        final List<String> values = new LinkedList<>(adapter.getItems());
        for (String item : adapter.getItems()) {
            if ("empty".equals(item)) {
                values.remove(item);
            }

            if (!FileUtils.exists(item)) {
                values.remove(item);
            }
        }

        // With four real videos listed, non-members get the membership prompt; members may still be
        // stopped by the composition warning when it returns true.
        if (values.size() >= MIX_MAX) {
            // Whether the user may go past four videos depends on the logged-in user's id passing
            // the license check.
            if (!vipManager.checkUserId(SettingsStore.getLoginUserId())) {
                VipDialogs.showVideoMixVipAlert(this);
                return;
            } else {
                if (VipDialogs.showCompositionWarning(this)) {
                    return;
                }
            }
        }

        this.selectedPosition = position;
        Intent intent = new Intent();
        intent.setClass(getContext(), VideoEditGridViewActivity.class);
        // The extras configure the grid activity to act as a picker for a mix target; its answer
        // returns through onActivityResult().
        intent.putExtra("viewType", 104);
        intent.putExtra("isSelectedMixTarget", true);
        startActivityForResult(intent, 8);
    }

    /**
     * Adds a gap of spacing pixels to the left of every tile except the one at adapter position 0,
     * so gaps appear only between tiles; with 20, three tiles get 0, 20 and 20 pixels of left
     * offset.
     */
    public class SpacingDecoration extends RecyclerView.ItemDecoration {
        public int spacing;

        public SpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            // The base call clears outRect before the left inset is set.
            super.getItemOffsets(outRect, view, parent, state);
            if (parent.getChildAdapterPosition(view) != 0) {
                outRect.left = spacing;
            }
        }
    }
}
