/*
 * Callback that reports integer progress values through onProgress.
 */
package com.welremex.takethatfun.cn.lansosdk;

public interface onVideoCompressProgressListener {
    void onProgress(int i);
}
