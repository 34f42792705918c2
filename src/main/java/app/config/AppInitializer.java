/*
 * Runs these steps in order: analytics init, the crash handler, the download library setup, the
 * app SDK, then bean registration.
 */
package app.config;

import android.app.Application;

import com.liulishuo.filedownloader.FileDownloader;
import com.umeng.commonsdk.UMConfigure;

import app.guide.CrashHandler2;
import app.sdk.init.AppSdk;

/**
 * Initialisation that waits for the user's consent to the privacy terms.
 */
public class AppInitializer {

    public static void initApp(Application application) {
        UMConfigure.init(application, "YOUR_UMENG_KEY", AppConstants.CHANNEL_NAME, UMConfigure.DEVICE_TYPE_PHONE, null);
        CrashHandler2.getInstance().init(application);
        FileDownloader.setup(application);
        AppSdk.init(application);
        initBeans();
    }

    /**
     * Delegates to the class of the same simple name in app.guide, which is why the call is
     * written fully qualified.
     */
    public static void initBeans() {
        app.guide.AppInitializer.initBeans();
    }
}
