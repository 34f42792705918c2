/*
 * Progress dialog for a file download. onCreate sets the layout and finds the widgets. Each
 * updateView call then refreshes the file name, bar, size text, percent and speed from a download
 * task and byte counts. It cannot be cancelled, so whatever shows it must also dismiss it.
 */
package com.welremex.takethatfun.cn.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.welremex.takethatfun.cn.R;

/**
 * 更新进度弹窗
 */
public class UpgradeDialog extends AlertDialog {

    public TextView dlSpeed;
    public TextView dlPercent;
    public TextView dlProgress;
    public TextView apkName;
    public ProgressBar progressBar;

    @SuppressLint("ResourceType")
    public UpgradeDialog(Context context) {
        super(context, THEME_HOLO_LIGHT);
    }

    private void initWidget() {
        apkName = findViewById(R.id.tvFileName);
        dlProgress = findViewById(R.id.tvdownloadProgress);
        progressBar = findViewById(R.id.pbProgress);
        dlSpeed = findViewById(R.id.tvSpeed);
        dlPercent = findViewById(R.id.tvPercent);
    }

    private void updateApkName(BaseDownloadTask task) {
        apkName.setText(task.getFilename());
    }

    private void updatePercent(int sofar, int total) {
        float progressLong = sofar / 1024f / 1024f;
        float totalLong = total / 1024f / 1024f;
        // The megabyte scaling cancels out, so this is sofar/total: 3145728 of 10485760 bytes
        // gives 0.3, and round(3000)/100 gives "30.0%". With sofar and total both 0 the ratio is
        // NaN, and Math.round returns 0, giving "0.0%".
        double percent = (double) progressLong / totalLong;
        float rounded = Math.round(percent * 100.00 * 100.00) / 100f;
        dlPercent.setText(rounded + "%");
    }

    private void updateProgressBar(int sofar, int total) {
        int maxByte = Integer.MAX_VALUE;
        // ratio of the total size to the largest int the progress bar can take
        double max = total / (double) maxByte;

        int m = total;
        if (max > 1) {
            m = (int) (sofar / max);
        }
        progressBar.setMax(m);
        progressBar.setProgress(sofar);
    }

    private void updateProgressSize(int sofar, int total) {
        // Bytes become megabytes rounded to two decimals, e.g. 1572864 bytes becomes "1.5M".
        String soFarSize = Math.round(sofar / 1024f / 1024f * 100.0) / 100f + "M";
        String totalSize = Math.round(total / 1024f / 1024f * 100.0) / 100f + "M";
        dlProgress.setText(soFarSize + "/" + totalSize);
    }

    private void updateSpeed(BaseDownloadTask task) {
        String speed = task.getSpeed() + "kb/s";
        dlSpeed.setText(speed);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_upgrade);
        // initWidget must follow setContentView because the views exist only once the layout is
        // set. An updateView call before onCreate would meet null widgets.
        initWidget();
        setCancelable(false);
    }

    /**
     * 更新渲染 UI
     */
    public void updateView(BaseDownloadTask task, int sofar, int total) {
        // A null task leaves every widget unchanged.
        if (task == null) {
            return;
        }
        updateApkName(task);

        updateProgressBar(sofar, total);
        updateProgressSize(sofar, total);
        updatePercent(sofar, total);
        updateSpeed(task);
    }
}
