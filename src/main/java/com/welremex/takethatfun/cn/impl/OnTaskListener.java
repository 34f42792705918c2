/*
 * Callbacks that follow one FileDownloader BaseDownloadTask through pending, progress, paused,
 * completed, error and warn; pending, paused and progress also pass two integers.
 */
package com.welremex.takethatfun.cn.impl;

import com.liulishuo.filedownloader.BaseDownloadTask;

public interface OnTaskListener {
    void completed(BaseDownloadTask baseDownloadTask);

    void error(BaseDownloadTask baseDownloadTask, Throwable th);

    void paused(BaseDownloadTask baseDownloadTask, int i, int i2);

    void pending(BaseDownloadTask baseDownloadTask, int i, int i2);

    void progress(BaseDownloadTask baseDownloadTask, int i, int i2);

    void warn(BaseDownloadTask baseDownloadTask);
}
