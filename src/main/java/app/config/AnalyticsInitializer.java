package app.config;

import android.app.Application;

import com.umeng.commonsdk.UMConfigure;

/**
 * Analytics set-up that may run before the user's consent.
 */
public class AnalyticsInitializer {

    public static void preInitAnalytics(Application application) {
        UMConfigure.preInit(application, "YOUR_UMENG_KEY", AppConstants.CHANNEL_NAME);
    }
}
