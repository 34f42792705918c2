/*
 * Downloads an upgrade APK, shows its progress in an UpgradeDialog, launches the installer and
 * deletes the APK once the system reports it installed. The constructor calls FileUtils.makeDirs
 * on RUNTIME_VALUE_L and registers a package-added receiver that calls back installCompleted.
 * Callbacks on downloadListener post progress to the main thread through handler. On completion
 * the file is given an .apk suffix if it lacks one, kept in apkFile and handed to the installer.
 * apkFile links the download stage to installCompleted, which compares the installed package with
 * the one inside that file.
 */
package app.guide;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import app.auth.PackageUtils;
import app.config.AppConstants;

import com.fm.commons.http.ContextHolder;
import com.fm.commons.util.FileUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.welremex.takethatfun.cn.dialog.UpgradeDialog;
import com.welremex.takethatfun.cn.impl.ApkInstallListener;
import com.welremex.takethatfun.cn.receiver.InstallApkBroadCastReceiver;

import java.io.File;

import org.slf4j.LoggerFactory;

import org.slf4j.Logger;

public class AppUpdateManager implements ApkInstallListener {
    public static final String TAG = "AppUpdateManager";
    public Logger logger = LoggerFactory.getLogger(AppUpdateManager.class);
    public Context context;
    public InstallApkBroadCastReceiver installReceiver;
    /**
     * Bound to the main looper, so dialog updates always run on the main thread whichever thread a
     * download callback arrives on.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public UpgradeDialog upgradeDialog;
    public File apkFile;
    public BaseDownloadTask downloadTask;


    public AppUpdateManager(Context context) {
        this.context = context;
        FileUtils.makeDirs(AppConstants.RUNTIME_VALUE_L);
        registerInstallReceiver();
    }

    private void registerInstallReceiver() {
        installReceiver = new InstallApkBroadCastReceiver(this);
        IntentFilter filter = new IntentFilter();
        // Package-added broadcasts carry a package: URI as their data, so the filter must declare
        // the package scheme or no broadcast would match it.
        filter.addAction("android.intent.action.PACKAGE_ADDED");
        filter.addDataScheme("package");
        context.registerReceiver(installReceiver, filter);
    }

    public FileDownloadListener downloadListener = new FileDownloadListener() {

        // download completed
        @Override
        protected void completed(BaseDownloadTask task) {
            // Posts the final byte counts so the dialog shows the finished state before
            // installation starts.
            int soFar = task.getSmallFileSoFarBytes();
            int total = task.getSmallFileTotalBytes();
            postViewUpdate(task, soFar, total);

            // 检测文件类型
            String originPath = task.getTargetFilePath();
            String sufix = FileUtils.getSuffix(originPath);
            logger.info("get upgrade source file path : " + originPath);
            // A target path without the .apk suffix gets one by renaming, e.g. /dir/update becomes
            // /dir/update.apk, and originPath then names the renamed file; the exists check below
            // gates the install.
            if(!".apk".equals(sufix)) {
                File sourceFile = new File(originPath);
                originPath += ".apk";
                sourceFile.renameTo(new File(originPath));
            }
            logger.info("get upgrade apk file path : " + originPath);
            // Kept so installCompleted can match and delete the installed APK later.
            apkFile = new File(originPath);
            if(apkFile.exists()) {
                // The installer is launched and the dialog dismissed only when the file is
                // present.
                PackageUtils.installApk(context, apkFile.getPath(), ContextHolder.get().getPackageName());
                upgradeDialog.dismiss();
            }
        }

        // paused
        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {}

        // pending
        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            postViewUpdate(task, soFarBytes, totalBytes);
        }

        // progress
        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            postViewUpdate(task, soFarBytes, totalBytes);
        }

        // error
        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
        }

        // warn
        @Override
        protected void warn(BaseDownloadTask task) {
        }
    };

    /**
     * 恢复下载
     */
    public void restartDownload() {
        // There is nothing to restart before a task exists, and a running task is left alone so it
        // is not started twice.
        if(downloadTask == null) {
            return;
        }

        if(downloadTask.isRunning()) {
            return;
        }

        // reuse resets the task's status so start can run it again.
        downloadTask.reuse();
        downloadTask.start();
    }

    private void postViewUpdate(final BaseDownloadTask task, final int soFar, final int total) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Updates that arrive before the dialog is set are dropped.
                if (upgradeDialog == null) {
                    return;
                }
                upgradeDialog.updateView(task, soFar, total);
            }
        });
    }

    /**
     * 取消注册安装广播接收器
     */
    public void unregisterInstallReceiver() {
        if(installReceiver == null) {
            return;
        }

        context.unregisterReceiver(installReceiver);
    }

    @Override
    public void installCompleted(String packageName) {
        // no upgrade apk downloaded yet, the installed package is another app
        if(apkFile == null) {
            return;
        }
        // Broadcast data arrives as a URI string such as package:com.example.app, and stripping
        // the prefix leaves the bare package name for comparison.
        packageName = packageName.replace("package:", "");
        // Installs of other packages are ignored; only the package read from apkFile triggers
        // deletion of the downloaded file.
        if(!packageName.equals(PackageUtils.getApkPackageName(context, apkFile.getPath()))) {
            return;
        }

        FileDownloadUtils.deleteTargetFile(apkFile.getPath());
        logger.info("apk install success, apk file : " + apkFile.getPath());
    }
}
