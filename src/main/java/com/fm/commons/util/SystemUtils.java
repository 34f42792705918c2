/*
 * Static getters that read the device model, brand with manufacturer, and Android release straight
 * from android.os.Build.
 */
package com.fm.commons.util;

import android.os.Build;

/**
 * Device facts for reports.
 */
public class SystemUtils {

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getDeviceInfo() {
        return Build.BRAND + " " + Build.MANUFACTURER;
    }

    public static String getAndroidSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
