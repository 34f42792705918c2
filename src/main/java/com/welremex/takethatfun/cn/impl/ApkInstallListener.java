/*
 * Callback interface whose single method, installCompleted, receives one string.
 */
package com.welremex.takethatfun.cn.impl;

public interface ApkInstallListener {
    void installCompleted(String str);
}
