/*
 * Callback that reports completion with an integer and a string through onFinished.
 */
package com.welremex.takethatfun.cn.impl;

public interface EditorCallBack3 {
    void onFinished(int i, String str);
}
