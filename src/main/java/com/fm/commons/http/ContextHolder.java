/*
 * Holds a single process-wide Android Context in a static field. get returns null until set has
 * been called.
 */
package com.fm.commons.http;

import android.content.Context;

public class ContextHolder {


    public static Context host;


    public static android.content.Context get() {
        return host;
    }


    public static void set(Context host) {
        ContextHolder.host = host;
    }


}
