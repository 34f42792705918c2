/*
 * Callback that reports a single boolean result through check.
 */
package com.welremex.takethatfun.cn.impl;

public interface PrivacyCheckListener {
    void check(boolean z);
}
