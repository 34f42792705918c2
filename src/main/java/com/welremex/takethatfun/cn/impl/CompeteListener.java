/*
 * Callback pair that reports an integer progress value and an integer completion value.
 */
package com.welremex.takethatfun.cn.impl;

public interface CompeteListener {
    void complete(int i);

    void progress(int i);
}
