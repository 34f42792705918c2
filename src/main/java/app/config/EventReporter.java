/*
 * Sends custom analytics events and error texts through Umeng's MobclickAgent. The six differently
 * named event methods below all forward unchanged to the three-argument report, so a change there
 * applies to every one of them.
 */
package app.config;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * Custom analytics events; every name hands on to the analytics SDK.
 */
public class EventReporter {

    /**
     * The attrs map goes to the SDK as given, as key/value attributes of the event.
     */
    public static void report(Context context, String eventId, Map<String, String> attrs) {
        MobclickAgent.onEvent(context, eventId, attrs);
    }

    /**
     * A failure text, sent as an error report.
     */
    public static void report(Context context, String error) {
        MobclickAgent.reportError(context, error);
    }

    public static void reportEvent(Context context, String eventId, Map<String, String> attrs) {
        report(context, eventId, attrs);
    }

    public static void track(Context context, String eventId, Map<String, String> attrs) {
        report(context, eventId, attrs);
    }

    public static void logEvent(Context context, String eventId, Map<String, String> attrs) {
        report(context, eventId, attrs);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attrs) {
        report(context, eventId, attrs);
    }

    public static void sendEvent(Context context, String eventId, Map<String, String> attrs) {
        report(context, eventId, attrs);
    }

    public static void trackEvent(Context context, String eventId, Map<String, String> attrs) {
        report(context, eventId, attrs);
    }
}
