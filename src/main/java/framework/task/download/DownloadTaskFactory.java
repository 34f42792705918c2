package framework.task.download;

import com.liulishuo.filedownloader.FileDownloader;

/**
 * The app's handle on its running downloads, so that home can stop them when it goes.
 */
public class DownloadTaskFactory {

    public static DownloadTaskFactory instance;

    public static synchronized DownloadTaskFactory getInstance() {
        if (instance == null) {
            instance = new DownloadTaskFactory();
        }
        return instance;
    }

    public void stopAll() {
        FileDownloader.getImpl().pauseAll();
    }

    public void release() {
        FileDownloader.getImpl().unBindServiceIfIdle();
        instance = null;
    }
}
