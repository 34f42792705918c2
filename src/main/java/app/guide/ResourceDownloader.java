/*
 * Downloads guide, font and texture assets with FileDownloader and routes each task's callbacks
 * back to the caller's ResourceDlListener. enqueueDownload registers a PendingDownload in
 * requestsByType, keyed first by asset type (1000, 1001 or 1002) and then by that type's id, and
 * starts the task with this object as its listener. The completed and progress callbacks read the
 * asset back from the task tag to find that entry, and completed notifies the listener and then
 * removes it. Files already on disk skip the download and complete at once.
 */
package app.guide;

import android.util.SparseArray;

import com.fm.commons.http.ContextHolder;
import com.fm.commons.util.ApkResources;
import com.fm.commons.util.FileUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.welremex.takethatfun.cn.domain.asserts.BaseAsserts;
import com.welremex.takethatfun.cn.domain.asserts.FontAsserts;
import com.welremex.takethatfun.cn.domain.asserts.GuideAsserts;
import com.welremex.takethatfun.cn.domain.asserts.TextureAsserts;
import com.welremex.takethatfun.cn.impl.DebugLogger;
import com.welremex.takethatfun.cn.impl.ResourceDlListener;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;

import org.slf4j.LoggerFactory;

public class ResourceDownloader extends FileDownloadListener implements DebugLogger {
    public Logger logger = LoggerFactory.getLogger(ResourceDownloader.class);
    public SparseArray<PendingDownload> pendingRequests;
    /**
     * Holds one SparseArray per asset type, and entries exist only for the three types put in the
     * constructor. Each id holds at most one pending request, so a second enqueue with the same id
     * replaces the first listener.
     */
    public Map<Integer, SparseArray<PendingDownload>> requestsByType;

    public ResourceDownloader() {
        requestsByType = new HashMap<>();
        requestsByType.put(1000, new SparseArray<PendingDownload>());
        requestsByType.put(1001, new SparseArray<PendingDownload>());
        requestsByType.put(1002, new SparseArray<PendingDownload>());
    }

    /**
     * Older guide-only variant that stores the request in pendingRequests, keyed by function type,
     * creating that array on first use.
     */
    @Deprecated
    private void downloadGuide(GuideAsserts guideAsserts, String targetDir, ResourceDlListener listener) {
        String url = guideAsserts.getUrl();
        String fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
        BaseDownloadTask downloadTask = FileDownloader.getImpl().create(url);
        downloadTask.setListener(this);
        downloadTask.setPath(targetDir + "/" + fileName, false);
        downloadTask.setAutoRetryTimes(10);
        if (FileUtils.exists(downloadTask.getPath())) {
            listener.completed(guideAsserts, downloadTask.getPath());
            return;
        }
        downloadTask.setTag(guideAsserts);
        PendingDownload pendingDownload = new PendingDownload();
        pendingDownload.requestKey = guideAsserts.getFuncType();
        pendingDownload.task = downloadTask;
        pendingDownload.listener = listener;
        if (this.pendingRequests == null) {
            this.pendingRequests = new SparseArray<>();
        }
        this.pendingRequests.put(pendingDownload.requestKey, pendingDownload);
        downloadTask.start();
    }

    // download finished
    @Override
    protected void completed(BaseDownloadTask downloadTask) {
        logInfo("resource download complete,path : " + downloadTask.getPath());
        // Tasks without a tag are ignored; the tag is the asset set in enqueueDownload.
        BaseAsserts asserts = (BaseAsserts) downloadTask.getTag();
        if (asserts == null) return;
        int type = asserts.getAssertType();
        switch (type) {
            case 1000:
                // The id must be computed the same way as in enqueueDownload, or the lookup misses
                // and no listener is called.
                int funcType = ((GuideAsserts) downloadTask.getTag()).getFuncType();
                PendingDownload pendingRequest = requestsByType.get(type).get(funcType);
                if (pendingRequest == null) return;
                pendingRequest.listener.completed(asserts, downloadTask.getPath());
                // Removed after the call so the id can be requested again.
                requestsByType.get(type).remove(funcType);
                break;
            case 1001:
                funcType = ((FontAsserts) downloadTask.getTag()).getFontId();
                pendingRequest = requestsByType.get(type).get(funcType);
                if (pendingRequest == null) return;
                pendingRequest.listener.completed(asserts, downloadTask.getPath());
                requestsByType.get(type).remove(funcType);
                break;
            case 1002:
                funcType = ((TextureAsserts) downloadTask.getTag()).getTextureId();
                pendingRequest = requestsByType.get(type).get(funcType);
                if (pendingRequest == null) return;
                pendingRequest.listener.completed(asserts, downloadTask.getPath());
                requestsByType.get(type).remove(funcType);
                break;
        }
    }

    /**
     * Paused, error, pending and warn do nothing, so those outcomes never reach the caller's
     * listener and the entry stays registered.
     */
    @Override
    protected void paused(BaseDownloadTask downloadTask, int i, int i1) {

    }

    @Override
    protected void error(BaseDownloadTask downloadTask, Throwable throwable) {

    }

    @Override
    protected void pending(BaseDownloadTask downloadTask, int i, int i1) {

    }

    // download progress
    @Override
    protected void progress(BaseDownloadTask downloadTask, int i, int i1) {
        // Forwards the downloaded and total byte counts to the pending listener without removing
        // the entry.
        BaseAsserts asserts = (BaseAsserts) downloadTask.getTag();
        if (asserts == null) return;
        int type = asserts.getAssertType();
        switch (type) {
            case 1000:
                int funcType = ((GuideAsserts) downloadTask.getTag()).getFuncType();
                PendingDownload pendingRequest = requestsByType.get(type).get(funcType);
                if (pendingRequest == null) return;
                pendingRequest.listener.progress(asserts, i, i1);
                break;
            case 1001:
                funcType = ((FontAsserts) downloadTask.getTag()).getFontId();
                pendingRequest = requestsByType.get(type).get(funcType);
                if (pendingRequest == null) return;
                pendingRequest.listener.progress(asserts, i, i1);
                break;
            case 1002:
                funcType = ((TextureAsserts) downloadTask.getTag()).getTextureId();
                pendingRequest = requestsByType.get(type).get(funcType);
                if (pendingRequest == null) return;
                pendingRequest.listener.progress(asserts, i, i1);
                break;
        }
    }

    @Override
    protected void warn(BaseDownloadTask downloadTask) {

    }

    @Override
    public void logInfo(String msg) {
        // Logs only when ApkResources reports a debug build.
        if (ApkResources.isDebug(ContextHolder.get())) {
            logger.info(msg);
        }
    }

    public void enqueueDownload(BaseAsserts guideAsserts, String targetDir, ResourceDlListener listener) {
        String url = guideAsserts.getUrl();
        // The file name is the text after the last slash; for example, a/b/c.png gives c.png, and
        // a URL without any slash uses the whole string.
        String fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
        BaseDownloadTask downloadTask = FileDownloader.getImpl().create(url);
        downloadTask.setListener(this);
        // The false argument marks the path as a file path, not a directory.
        downloadTask.setPath(targetDir + "/" + fileName, false);
        // Asks FileDownloader to retry a failed download up to 10 times.
        downloadTask.setAutoRetryTimes(10);
        // Checked before tagging and registration, so an existing file calls completed
        // synchronously with its path and no pending entry is made.
        if (FileUtils.exists(downloadTask.getPath())) {
            listener.completed(guideAsserts, downloadTask.getPath());
            return;
        }
        downloadTask.setTag(guideAsserts);
        PendingDownload pendingRequest = new PendingDownload();
        // Each type contributes its own id as the key: the function type for guides, the font id
        // for fonts and the texture id for textures.
        switch (guideAsserts.getAssertType()) {
            case 1000:
                pendingRequest.requestKey = ((GuideAsserts) guideAsserts).getFuncType();
                break;
            case 1001:
                pendingRequest.requestKey = ((FontAsserts) guideAsserts).getFontId();
                break;
            case 1002:
                pendingRequest.requestKey = ((TextureAsserts) guideAsserts).getTextureId();
                break;
        }
        pendingRequest.task = downloadTask;
        pendingRequest.listener = listener;
        // Registered before start so that completion callbacks can find the entry.
        requestsByType.get(guideAsserts.getAssertType()).put(pendingRequest.requestKey, pendingRequest);
        downloadTask.start();
    }

    /**
     * Links a started task to the listener waiting for it and to the id it is filed under.
     */
    public class PendingDownload {
        public int requestKey;
        public BaseDownloadTask task;
        public ResourceDlListener listener;
    }
}
