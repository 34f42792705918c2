/*
 * Shows the device's scanned audio in a list sorted by MusicInfoLetterComparator, with letter
 * jumps from the side bar, search, file import and a MusicDetailsDialog preview. onCreate fetches
 * the MusicScanner, builds the widgets, then scans, and every later scan replaces musicInfoLists
 * and the adapter's items. Taps in the list and picks returned from SoundSearchViewActivity both
 * end in the dialog. This activity is the dialog's SoundSelectListener, and selectMusic finishes
 * with RESULT_OK and a "musicInfo" extra for the caller.
 */
package com.welremex.takethatfun.cn.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fm.commons.http.ContextHolder;
import com.fm.commons.logic.BeanFactory;
import com.fm.commons.logic.MediaOperation;
import com.fm.commons.util.FileUtils;
import com.github.angads25.filepicker.model.DialogProperties;
import com.github.angads25.filepicker.view.FilePickerDialog;
import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.adapter.SoundAdapter;
import com.welremex.takethatfun.cn.base.BaseViewActivity;
import com.welremex.takethatfun.cn.dialog.MusicDetailsDialog;
import com.welremex.takethatfun.cn.domain.MusicInfo;
import com.welremex.takethatfun.cn.impl.SoundSelectListener;
import com.welremex.takethatfun.cn.view.WaveSideBarView;

import app.config.AppConstants;
import app.config.EventReporter;
import app.video.command.VideoInfo;
import app.guide.MusicScanner;
import app.auth.MusicInfoLetterComparator;
import app.auth.AudioFormatChecker;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class SoundListViewActivity extends BaseViewActivity implements SoundSelectListener {
    @BindView(R.id.scan_sound)
    public TextView scanSound;
    @BindView(R.id.sound_list)
    public ListView soundList;
    @BindView(R.id.scan_progress)
    public ProgressBar progressBar;
    @BindView(R.id.side_bar_view)
    public WaveSideBarView sideBarView;

    /**
     * Request code for SoundSearchViewActivity; onActivityResult ignores results carrying any
     * other code.
     */
    public static final int SEARCH_SOUND = 100;

    /**
     * Set only while startScan runs; the scan button ignores taps while it is true.
     */
    public boolean isScanning;

    public MusicScanner soundManager;
    public SoundAdapter soundAdapter;
    public MusicDetailsDialog musicDetailsDialog;

    public List<MusicInfo> musicInfoLists;


    private void initWidget() {
        musicDetailsDialog = new MusicDetailsDialog(this);
        // Registers this activity as the dialog's SoundSelectListener, which is how a choice
        // reaches selectMusic.
        musicDetailsDialog.addSoundSelectListener(this);

        soundAdapter = new SoundAdapter(getContext());
        soundList.setAdapter(soundAdapter);
        scanSound.setOnClickListener(view -> {
            if (isScanning) return;
            startScan();
        });

        soundList.setOnItemClickListener((adapterView, view, i, l) -> {
            MusicInfo musicInfo = (MusicInfo) soundAdapter.getItem(i);
            if (musicInfo == null) return;
            // An item whose file was removed since the last scan shows a notice instead of opening
            // the dialog.
            if (!FileUtils.exists(musicInfo.getPath())) {
                showNotice("音乐不存在");
                return;
            }
            musicDetailsDialog.setResourceAndShow(musicInfo);
        });

        setSideBarViewTouchListener();
    }

    private void setSideBarViewTouchListener() {
        sideBarView.setOnTouchLetterChangeListener(letter -> {
            int selectedPosition = soundAdapter.getLetterPosition(letter);
            // -1 means no list item starts with that letter, so the list stays where it is.
            if (selectedPosition == -1) {
                return;
            }
            soundList.smoothScrollToPosition(selectedPosition);
        });
    }

    private void startScan() {
        isScanning = true;
        progressBar.setVisibility(View.VISIBLE);

        // scanMusic returns its whole result here, and the returned list is sorted in place before
        // it reaches the adapter.
        musicInfoLists = soundManager.scanMusic();
        Collections.sort(musicInfoLists, new MusicInfoLetterComparator());
        soundAdapter.setItems(musicInfoLists);

        showNotice(ContextHolder.get().getString(R.string.scan_completed));
        isScanning = false;
        progressBar.setVisibility(View.GONE);

    }


    @OnClick(R.id.scan_sound_back)
    public void scanSoundBackClick() {
        onBackPressed();
    }

    @OnClick(R.id.text_search)
    public void searchClick() {
        Intent intent = new Intent(this, SoundSearchViewActivity.class);
        startActivityForResult(intent, SEARCH_SOUND);
    }

    @OnClick(R.id.sound_guide)
    public void onSoundGuideClick() {
        Intent intent = new Intent(this, AudioFaqViewActivity.class);
        startActivity(intent);

        EventReporter.reportEvent(this, "VideoAddSoundGuideClick", null);
    }

    /**
     * 导入本地音乐
     */
    @OnClick(R.id.text_music_import)
    public void musicImportOnClick() {
        DialogProperties properties = new DialogProperties();
        properties.selection_type = 0;
        properties.selection_mode = 1;
        properties.root = new File(AppConstants.EXTERNAL_STORAGE_DIR);
        FilePickerDialog dialog = new FilePickerDialog(this, properties);
        dialog.setTitle("导入本地音乐");
        dialog.setDialogSelectionListener(files -> {
            // One VideoInfo is reused and parsed again for each picked file.
            VideoInfo info = new VideoInfo();
            int length = 0;
            for (String file : files) {
                logger.info("import file path : " + file);
                logger.info("import file is support : " + AudioFormatChecker.isSupported(FileUtils.getSuffix(file)));
                logger.info("import file is exists : " + FileUtils.exists(file));
                if (AudioFormatChecker.isSupported(FileUtils.getSuffix(file))) {
                    // Counts every file with a supported suffix, even one that parse later
                    // rejects; for picks a.mp3 and b.txt with mp3 supported, the notice reports 1.
                    length += 1;

                    if (info.parse(file)) {
                        // Only files that parse are registered, along with their duration.
                        MediaOperation.updateAudio(getContext(), file, info.getDuration());
                    }
                }
            }
            if (length > 0) {
                showNotice("成功导入音频: " + length + "个");
            } else {
                showNotice("导入失败,请确认文件格式,音频只支持mp3、aac导入");
            }
            // Rescans after every import, successful or not, so newly registered audio appears in
            // the list.
            startScan();
        });
        dialog.show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != SEARCH_SOUND) return;
        // Only result code 0 (RESULT_CANCELED) is accepted: SoundSearchViewActivity returns its
        // pick with that code, and a back press there also gives 0 but no data, which the next
        // check drops.
        if (resultCode != 0) return;
        if (data == null) return;

        MusicInfo musicInfo = (MusicInfo) data.getSerializableExtra("musicInfo");
        if (musicInfo == null) {
            showNotice("音乐文件失效");
            return;
        }

        if (!FileUtils.exists(musicInfo.getPath())) {
            showNotice("音乐文件不存在");
            return;
        }

        musicDetailsDialog.setResourceAndShow(musicInfo);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        soundManager = BeanFactory.getBean(MusicScanner.class);

        setStatusBarBlack();
        // The layout is set before initWidget, which uses its views, and the scanner is set before
        // startScan.
        setContentView(R.layout.activity_sound_list);
        initWidget();
        startScan();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback in an open details dialog is paused when the activity leaves the foreground and
        // resumed by onResume.
        if (musicDetailsDialog != null && musicDetailsDialog.isShowing()) {
            musicDetailsDialog.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (musicDetailsDialog != null && musicDetailsDialog.isShowing()) {
            musicDetailsDialog.play();
        }
    }

    @Override
    public void selectMusic(MusicInfo musicInfo) {
        // Returns the chosen track to the caller with RESULT_OK and closes this screen.
        Intent intent = new Intent();
        intent.putExtra("musicInfo", musicInfo);
        setResult(RESULT_OK, intent);
        finish();
    }
}
