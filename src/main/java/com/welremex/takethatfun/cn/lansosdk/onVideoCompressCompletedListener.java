/*
 * Callback that delivers a single string on completion through onCompleted.
 */
package com.welremex.takethatfun.cn.lansosdk;

public interface onVideoCompressCompletedListener {
    void onCompleted(String str);
}
