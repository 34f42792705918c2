/*
 * Single-method logging sink; BaseService implements it so that it logs only when
 * ApkResources.isDebug holds.
 */
package com.welremex.takethatfun.cn.impl;

public interface DebugLogger {
    void logInfo(String str);
}
