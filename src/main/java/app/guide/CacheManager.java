/*
 * Keeps a persisted list of FileCache download records and starts downloads for new ones. The
 * constructor loads the list from LocalStorage, drops records whose files are gone, and registers
 * a finish listener on DownloadManager that marks matching records as cached. Every change is
 * written back under the same storage key. Records are matched by URL, so addCache never adds a
 * second record for a URL already in the list.
 */
package app.guide;

import com.fm.commons.http.ContextHolder;
import com.fm.commons.logic.BeanFactory;
import com.fm.commons.logic.LocalStorage;
import com.fm.commons.logic.MediaOperation;
import com.fm.commons.util.FileUtils;
import com.fm.commons.util.StringUtils;
import com.fm.commons.widget.SimpleNotice;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.domain.FileCache;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.LoggerFactory;

import org.slf4j.Logger;

public class CacheManager {
    public List<FileCache> cacheList;
    public LocalStorage storage;
    public DownloadManager downloader;
    public Logger logger = LoggerFactory.getLogger(CacheManager.class);

    public CacheManager(){
        storage = BeanFactory.getBean(LocalStorage.class);
        downloader = BeanFactory.getBean(DownloadManager.class);

        loadCache();
        cleanupMissingFiles();
        syncTaskProgress();
    }

    /**
     * Falls back to an empty copy-on-write list when storage has nothing, so later loops never see
     * null.
     */
    private void loadCache(){
        Type type = new TypeToken<List<FileCache>>(){}.getType();
        cacheList = storage.get("TakeFun_Cache_v1.0", type);
        if (cacheList!=null){
            return;
        }
        cacheList = new CopyOnWriteArrayList<>();
    }

    private boolean refreshCachedState(FileCache cache) {
        if(StringUtils.isEmpty(cache.getPath())) {
            StringUtils.isEmpty(cache.getNewPath());
        }

        // A record counts as cached if either its path or its new path exists; the flag is stored
        // on the record and also returned.
        boolean exists = FileUtils.exists(cache.getPath());
        boolean rexists = FileUtils.exists(cache.getNewPath());
        exists = exists || rexists;
        cache.setCached(exists);
        return exists;
    }

    private void cleanupMissingFiles() {
        if(cacheList.size() == 0) {
            return;
        }

        // Iterates over a snapshot, so removing entries from cacheList inside the loop cannot
        // disturb the iteration.
        CopyOnWriteArrayList<FileCache> caches = new CopyOnWriteArrayList<>(cacheList);
        for(FileCache cache : caches) {
            boolean exists = refreshCachedState(cache);
            if(!exists) {
                cacheList.remove(cache);
                // Also asks MediaOperation to delete the media entry for the missing path.
                MediaOperation.deleteOwnerMediaFile(ContextHolder.get(),cache.getPath(),2);
                logger.info("check file has bean delete, so delete file cache");
            }
        }
        // Persists the pruned list; for example, three stored records with one missing file leave
        // two saved.
        storage.put("TakeFun_Cache_v1.0", cacheList);
    }

    private boolean containsCache(FileCache cache) {
        if(cache == null) {
            return false;
        }

        // Duplicates are detected by URL only, and all other fields are ignored.
        for(FileCache fileCache : cacheList) {
            if(fileCache.getUrl().equals(cache.getUrl())) {
                return true;
            }
        }
        return false;
    }

    private void syncTaskProgress() {
        downloader.setFinishListener(new BaseDownloadTask.FinishListener() {
            @Override
            public void over(BaseDownloadTask task) {
                // DownloadManager calls this once per finished task. Only uncached records with
                // that task's URL are filled in, so records that are already complete keep their
                // stored values.
                for(FileCache cache : cacheList) {
                    if(cache.isCached()) {
                        continue;
                    }
                    if(!cache.getUrl().equals(task.getUrl())) {
                        continue;
                    }
                    cache.setCached(true);
                    cache.setFileName(task.getFilename());
                    cache.setPath(task.getTargetFilePath());
                    cache.setDownloadSize(task.getSmallFileTotalBytes());
                    cache.setFileSize(task.getSmallFileSoFarBytes());
                    cache.setState(task.getStatus());
                }
                // Saves after every finished task, even when no record matched.
                storage.put("TakeFun_Cache_v1.0", cacheList);
            }
        });
    }

    public List<FileCache> getCacheList(){
        return cacheList;
    }

    public boolean addCache(FileCache cache) {
        // A duplicate URL shows the existed_task notice and returns false without starting a
        // download.
        if(containsCache(cache)) {
            SimpleNotice.show(ContextHolder.get(), ContextHolder.get().getString(R.string.existed_task));
            return false;
        }
        // Adds, starts and then saves, so the stored list already includes the new record while
        // its download runs.
        cacheList.add(cache);
        downloader.startDownload(cache);
        storage.put("TakeFun_Cache_v1.0", cacheList);
        return true;
    }

    public FileCache createCache(String videoPlayUrl) {
        // Only the URL is set; the other fields keep their FileCache defaults until the download
        // finishes.
        FileCache cache = new FileCache();
        cache.setUrl(videoPlayUrl);
        return cache;
    }
}
