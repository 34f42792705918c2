/*
 * Callback interface with one method, onSplashAdActive, which takes no arguments.
 */
package com.welremex.takethatfun.cn.impl;

public interface ThirdAdTrackListener {
    void onSplashAdActive();
}
