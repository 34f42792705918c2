/*
 * Callback interface with a single no-argument method, onFinished, and nothing else.
 */
package com.taldetor.topon.impl;

public interface VideoWatchFinishedListener {
    void onFinished();
}
