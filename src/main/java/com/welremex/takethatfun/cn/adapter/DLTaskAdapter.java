/*
 * Shows a list of cached download entries and keeps each row in step with live download callbacks.
 * The adapter registers itself as the shared DownloadManager's task listener. convert records
 * which row view currently shows which URL, and every callback goes through updateTask. updateTask
 * finds the row and the data item by the task URL, copies the task's byte counts, status and file
 * name into the item, and redraws the row. Each row shows its thumbnail, name, size, percent,
 * progress bar and state label from the FileCache item, and its control button pauses or resumes
 * the task.
 */
package com.welremex.takethatfun.cn.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fm.commons.http.ContextHolder;
import com.fm.commons.logic.BeanFactory;
import com.fm.commons.util.StringUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.activities.ExoPlayerViewActivity;
import com.welremex.takethatfun.cn.domain.FileCache;
import com.welremex.takethatfun.cn.impl.OnTaskListener;

import com.bumptech.glide.Glide;
import app.guide.DownloadManager;

import java.util.HashMap;
import java.util.Map;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import org.slf4j.LoggerFactory;

import org.slf4j.Logger;

public class DLTaskAdapter extends BaseQuickAdapter<FileCache, BaseViewHolder> implements OnTaskListener {
    /**
     * Keyed by URL; each view stays mapped only to the URL it was last bound to.
     */
    public Map<String, View> itemViews;
    public Context context;
    public Logger logger = LoggerFactory.getLogger(DLTaskAdapter.class);
    /**
     * Fetched from BeanFactory in the constructor. Its cached-task map gives each entry's live
     * task, and it delivers download callbacks to this adapter.
     */
    public DownloadManager downloader;
    public RoundedCornersTransformation cornerTransform;


    public DLTaskAdapter(Context context) {
        super(R.layout.download_item);

        this.context = context;
        itemViews = new HashMap<>();
        downloader = BeanFactory.getBean(DownloadManager.class);
        // From here on the manager's callbacks arrive at pending, progress, paused, completed and
        // error below.
        downloader.setTaskListener(this);

        // Rounded corners of radius 20 and margin 0 on all four corners, applied to every
        // thumbnail.
        cornerTransform = new RoundedCornersTransformation(context, 20, 0,
                RoundedCornersTransformation.CornerType.ALL);
    }

    @Override
    public void convert(BaseViewHolder holder, FileCache videoInf) {
        String url = videoInf.getUrl();
        View itemView = holder.itemView;
        // When a recycled row is rebound, this drops the row's old URL key, so callbacks for the
        // old download find no view and return early in updateTask.
        itemViews.values().remove(itemView);
        itemViews.put(url, itemView);

        // Entries that are not cached are only registered by URL. Their views keep their current
        // contents until a callback for that URL redraws them.
        if (!videoInf.isCached()) {

            return;
        }

        bindHolder(holder, videoInf);
    }

    private void bindHolder(BaseViewHolder holder, FileCache videoInf) {
        View itemView = holder.itemView;
        BaseDownloadTask task = downloader.getCacheTasks().get(videoInf);
        // A task already in progress is left to the progress callback, which redraws the row
        // through updateTask on its next report.
        if (task != null && task.getStatus() == FileDownloadStatus.progress) {

            return;
        }
        update(itemView, videoInf);
        Button btnTaskControl = (Button) itemView.findViewById(R.id.btn_task_control);
        bindControlButton(btnTaskControl, task);
    }

    private void update(View itemView, FileCache videoInf) {
        ImageView videoIcon = (ImageView) itemView.findViewById(R.id.videoIcon);
        TextView downloadFileName = (TextView) itemView.findViewById(R.id.downloadFileName);
        TextView downloadProgress = (TextView) itemView.findViewById(R.id.downloadProgress);
        TextView downloadPercent = (TextView) itemView.findViewById(R.id.downloadPercent);
        ProgressBar downloadProgressBar = (ProgressBar) itemView.findViewById(R.id.downloadProgressBar);
        TextView downloadStateText = (TextView) itemView.findViewById(R.id.download_state);

        downloadFileName.setText(videoInf.getFileName());
        // An empty thumbnail falls back to loading the local file path instead.
        String videoIconUrl = StringUtils.isEmpty(videoInf.getThumb()) ? videoInf.getPath() : videoInf.getThumb();
        Glide.with(ContextHolder.get()).load(videoIconUrl)
                .bitmapTransform(cornerTransform)
                .placeholder(R.drawable.loading_image).crossFade()
                .into(videoIcon);
        // Sizes are narrowed to int here, and all the formatting helpers below work on these byte
        // counts.
        int progress = (int) videoInf.getDownloadSize();
        int fileSize = (int) videoInf.getFileSize();
        int state = videoInf.getState();

        setPercentText(downloadPercent, progress, fileSize);
        setSizeText(downloadProgress, progress, fileSize);
        setProgressBar(downloadProgressBar, progress, fileSize);
        setStateText(downloadStateText, state);
        // The state is read again at click time. A row bound before its download finished
        // therefore opens the player once updateTask has set the completed state.
        itemView.setOnClickListener(v -> {
            if (videoInf.getState() != FileDownloadStatus.completed) return;
            Intent intent = new Intent();
            intent.setClass(context, ExoPlayerViewActivity.class);
            intent.putExtra("video", videoInf);
            context.startActivity(intent);
        });
    }


    private void setPercentText(TextView downloadPercent, int progress, int total) {
        // Both byte counts are turned into megabytes and then divided, so the unit cancels. For
        // example, 5,242,880 of 10,485,760 bytes gives 50.0%. 0 of 0 gives NaN, which Math.round
        // turns into 0, so the label reads 0.0%.
        double percent = (double) (progress / 1024.0F / 1024.0F) / (total / 1024.0F / 1024.0F) * 100;
        // Rounds to two decimals. For example, 1 of 3 bytes gives 33.333..., which times 100 is
        // 3333.3, rounds to 3333, and divides back to 33.33.
        float percentF = (float) (Math.round(percent * 100)) / 100;
        downloadPercent.setText(percentF + "%");
    }

    private void setSizeText(TextView downloadProgress, int progress, int total) {
        // Bytes to megabytes with two decimals. For example, 1,572,864 bytes shows as 1.5M and
        // 1,000,000 bytes as 0.95M.
        float progressF = (float) (Math.round(progress / 1024.0F / 1024.0F * 100.0)) / 100;
        float totalF = (float) (Math.round(total / 1024.0F / 1024.0F * 100.0)) / 100;
        String progressStr = progressF + "M";
        String totalStr = totalF + "M";
        downloadProgress.setText(progressStr
                + "/"
                + totalStr);
    }

    private void setProgressBar(ProgressBar progressBar, int progress, int totalMax) {
        // scale both values down when the total exceeds the int range of the bar
        double max = (double) totalMax / (double) Integer.MAX_VALUE;
        if (max > 1.0) {
            totalMax = Integer.MAX_VALUE;
            progress = (int) (progress / max);
        }
        // The bar's max is the total byte count, so progress is set in bytes on the same scale.
        progressBar.setMax(totalMax);
        progressBar.setProgress(progress);
    }

    private void setStateText(TextView downloadStateText, int state) {
        downloadStateText.setVisibility(View.VISIBLE);
        // States not listed here leave the label visible with whatever text it showed before.
        switch (state) {
            case FileDownloadStatus.progress:
                downloadStateText.setText(ContextHolder.get().getString(R.string.text_downloading));
                break;
            case FileDownloadStatus.pending:
                downloadStateText.setText(ContextHolder.get().getString(R.string.text_wait));
                break;
            case FileDownloadStatus.paused:
                downloadStateText.setText(ContextHolder.get().getString(R.string.text_pause));
                break;
            case FileDownloadStatus.completed:
                // The completed state hides the label; other states show it again.
                downloadStateText.setVisibility(View.GONE);
                break;
            case FileDownloadStatus.error:
                downloadStateText.setText(ContextHolder.get().getString(R.string.text_failed));
                break;
        }
    }

    private void bindControlButton(Button btnTaskControl, BaseDownloadTask task) {
        // Without a task the button is hidden and has no click action.
        if (task == null) {
            btnTaskControl.setVisibility(View.INVISIBLE);
            btnTaskControl.setOnClickListener(null);
            return;
        }
        btnTaskControl.setVisibility(View.VISIBLE);
        // Only progress, paused and completed change the button. Other statuses, such as pending
        // or error, keep the VISIBLE set just above and the text last shown.
        switch (task.getStatus()) {
            case FileDownloadStatus.progress:
                btnTaskControl.setText(ContextHolder.get().getString(R.string.text_pause));
                break;
            case FileDownloadStatus.paused:
                btnTaskControl.setText(ContextHolder.get().getString(R.string.text_start));
                break;
            case FileDownloadStatus.completed:
                btnTaskControl.setVisibility(View.INVISIBLE);
                break;
        }

        // The status is read when the button is clicked, not when it was bound, so the action
        // matches the task's current state. The callback that follows rebinds the button through
        // updateTask.
        btnTaskControl.setOnClickListener(v -> {
            switch (task.getStatus()) {
                case FileDownloadStatus.progress:
                    task.pause();
                    break;
                case FileDownloadStatus.paused:
                    // A FileDownloader task cannot be started a second time as is, so reuse resets
                    // the paused task before start runs it again.
                    task.reuse();
                    task.start();
                    break;
            }
        });
    }

    @Override
    public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        updateTask(task, soFarBytes, totalBytes);
        logger.info("dltask adapter pending");
    }

    private void updateTask(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        // Rows are found through itemViews, so a task whose URL no row is currently bound to is
        // ignored.
        View itemView = itemViews.get(task.getUrl());
        if (itemView == null) return;
        // Looks up the item by URL so a shifted list still updates the matching entry.
        FileCache videoInf = null;
        for (FileCache item : getData()) {
            if (task.getUrl().equals(item.getUrl())) {
                videoInf = item;
                break;
            }
        }
        if (videoInf == null) return;
        // The item is changed in place, so later binds of the same entry in convert show these
        // values too.
        videoInf.setDownloadSize(soFarBytes);
        videoInf.setFileSize(totalBytes);
        videoInf.setState(task.getStatus());
        videoInf.setFileName(task.getFilename());
        update(itemView, videoInf);
        Button btnTaskControl = (Button) itemView.findViewById(R.id.btn_task_control);
        bindControlButton(btnTaskControl,task);
    }

    @Override
    public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        updateTask(task, soFarBytes, totalBytes);
    }

    @Override
    public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        updateTask(task, soFarBytes, totalBytes);
        logger.info("dltask adapter paused");
    }

    @Override
    public void completed(BaseDownloadTask task) {
        // Completion and error callbacks carry no byte counts, so the task's own int counters are
        // used.
        updateTask(task, task.getSmallFileSoFarBytes(), task.getSmallFileTotalBytes());
        logger.info("dltask adapter completed");
    }

    @Override
    public void error(BaseDownloadTask task, Throwable e) {
        updateTask(task, task.getSmallFileSoFarBytes(), task.getSmallFileTotalBytes());
        logger.error("adapter download error : ", e);
    }

    @Override
    public void warn(BaseDownloadTask task) {
        int soFar = task.getSmallFileSoFarBytes();
        int total = task.getSmallFileTotalBytes();

    }
}
