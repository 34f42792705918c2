/*
 * Single-method callback signalling that watching a video has ended.
 */
package com.taldetor.hwads.impl;

public interface VideoWatchFinishedListener {
    void onFinished();
}
