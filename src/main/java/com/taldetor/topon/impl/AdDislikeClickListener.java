/*
 * Callback interface with a single no-argument method, onDislikeClick.
 */
package com.taldetor.topon.impl;

public interface AdDislikeClickListener {
    void onDislikeClick();
}
