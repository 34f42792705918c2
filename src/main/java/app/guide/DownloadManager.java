/*
 * Starts file downloads for FileCache records with the file-downloader library and passes its
 * callbacks on. One shared FileDownloadListener forwards the pending, progress, paused, error and
 * warn events to the optional taskListener. On completion it also calls finishListener, updates
 * the media entry with parsed video metadata, shows a notice and reports an event. Each started
 * task is recorded in cacheTasks against its record. The setters ignore null, so listeners can be
 * removed only through the clear methods.
 */
package app.guide;

import com.fm.commons.http.ContextHolder;
import com.welremex.takethatfun.cn.impl.DebugLogger;
import com.fm.commons.logic.MediaOperation;
import com.fm.commons.util.ApkResources;
import com.fm.commons.util.FileUtils;
import com.fm.commons.widget.SimpleNotice;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.welremex.takethatfun.cn.domain.FileCache;
import com.welremex.takethatfun.cn.impl.OnTaskListener;

import app.config.EventReporter;
import app.config.AppConstants;
import app.video.command.VideoInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.LoggerFactory;

import org.slf4j.Logger;

public class DownloadManager implements DebugLogger {
    public FileDownloadListener downloadListener;
    /**
     * Keyed by the FileCache object itself, so lookups depend on FileCache's equals and hashCode.
     */
    public Map<FileCache, BaseDownloadTask> cacheTasks;
    public OnTaskListener taskListener;
    public BaseDownloadTask.FinishListener finishListener;

    public Logger logger;
    public DownloadManager(){
         logger = LoggerFactory.getLogger(DownloadManager.class);
         downloadListener = new FileDownloadListener(){
             // pending
             @Override
             protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                 // Each forwarder returns early when no task listener is set, so that event is
                 // simply dropped.
                 if (taskListener==null){
                     return;
                 }
                 taskListener.pending(task, soFarBytes, totalBytes);
             }

             // progress
             @Override
             protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                 if (taskListener==null){
                     return;
                 }
                 taskListener.progress(task, soFarBytes, totalBytes);
             }

             // paused
             @Override
             protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                 if (taskListener==null){
                     return;
                 }
                 taskListener.paused(task, soFarBytes, totalBytes);
             }

             // error
             @Override
             protected void error(BaseDownloadTask task, Throwable e) {
                 if (taskListener==null){
                     return;
                 }
                 taskListener.error(task, e);
             }

             // completed
             @Override
             protected void completed(BaseDownloadTask task) {

                 // The task listener runs first, then finishListener, through which CacheManager
                 // marks the record cached.
                 if (taskListener!=null){
                     taskListener.completed(task);
                 }
                 if (finishListener!=null){
                     finishListener.over(task);
                 }

                 VideoInfo info = new VideoInfo();
                 // The media entry is updated only when the file parses as video; the notice and
                 // the report follow in either case.
                 if(info.parse(task.getTargetFilePath())) {
                     // 更新文件信息
                     MediaOperation.updateVideo(ContextHolder.get(), task.getTargetFilePath(), info.getVideoWidth(), info.getVideoHeight(), info.getDuration());
                 }
                 SimpleNotice.show(ContextHolder.get(), "下载成功");
                 Map<String,String> values = new HashMap<String, String>();
                 values.put("params", "下载成功");
                 EventReporter.report(ContextHolder.get(), "ResourceDownload", values);

             }

             // warn
             @Override
             protected void warn(BaseDownloadTask task) {
                 // Unless the task reused an existing file, it is reset and started again before
                 // the listener hears of the warning.
                 if (!task.isReusedOldFile()) {
                     task.reuse();
                     task.start();
                 }
                 if (taskListener==null){
                     return;
                 }
                 taskListener.warn(task);
             }
         };
        cacheTasks = new HashMap<>();
    }

    public void clearTaskListener(){
         taskListener = null;
    }

    @Override
    public void logInfo(String info) {
        // Logging happens only in debug builds.
        if(ApkResources.isDebug()) {
            logger.info(info);
        }
    }

    public void startDownloads(List<FileCache> cacheList){
        if (cacheList==null){
            return;
        }
        for (FileCache cache:cacheList){
            startDownload(cache);
        }
    }

    public void clearFinishListener(){
        finishListener = null;
    }

    public void startDownload(FileCache cache) {
        // Cached records are skipped, so startDownloads fetches only the records still missing.
        if (cache.isCached()) {
            return;
        }

        BaseDownloadTask downloadTask = FileDownloader.getImpl().create(cache.getUrl());
        downloadTask.setListener(downloadListener);
        String name = FileUtils.getUrlFileName(cache.getUrl());
        logInfo("start set download file name : " + name);
        // Files go under RUNTIME_VALUE_I with the name taken from the URL; false marks the path as
        // a file rather than a directory.
        downloadTask.setPath(AppConstants.RUNTIME_VALUE_I + "/" + name, false);
        // A failed transfer is retried up to 10 times before error fires.
        downloadTask.setAutoRetryTimes(10);
        downloadTask.start();
        //判断是否缓存过
        if (cacheTasks.containsKey(cache)) {
            return;
        }
        cacheTasks.put(cache, downloadTask);


    }

    public void setTaskListener(OnTaskListener listener){
        // Null is ignored; clearTaskListener is the way to remove the listener.
        if (listener==null){
            return;
        }
        taskListener = listener;
    }

    public void setFinishListener(BaseDownloadTask.FinishListener listener){
        if (listener==null){
            return;
        }
        finishListener = listener;
    }

    public Map<FileCache, BaseDownloadTask> getCacheTasks(){
        return cacheTasks;
    }


}
