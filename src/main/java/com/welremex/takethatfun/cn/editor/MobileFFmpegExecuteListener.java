/*
 * Callback contract through which a running job reports progress, cancellation, success or
 * failure.
 */
package com.welremex.takethatfun.cn.editor;

public interface MobileFFmpegExecuteListener {

    void onProgress(int progress);  //进度

    void onCancel();        //取消执行

    void onSuccess();       //成功执行

    void onFailed(int callId, String errorCode);  //失败
}
