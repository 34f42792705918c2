/*
 * Callback interface with a single no-argument method, cached, and nothing else.
 */
package com.taldetor.topon.impl;

public interface VideoCacheListener {
    void cached();
}
