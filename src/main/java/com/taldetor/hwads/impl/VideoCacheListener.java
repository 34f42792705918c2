/*
 * Single-method callback signalling that a video has finished caching.
 */
package com.taldetor.hwads.impl;

public interface VideoCacheListener {
    void cached();
}
