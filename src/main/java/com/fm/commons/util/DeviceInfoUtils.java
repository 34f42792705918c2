package com.fm.commons.util;

import com.fm.commons.http.ContextHolder;

/**
 * Device and package ids.
 */
public class DeviceInfoUtils {

    /**
     * The device id the app keeps for itself (no phone IMEI is read).
     */
    public static String getIMEI() {
        return ApkResources.getDeviceUuid();
    }

    public static String getPackageName() {
        return ContextHolder.get().getPackageName();
    }
}
