/*
 * Callback interface with two no-argument methods, onShow and onClick.
 */
package com.taldetor.topon.impl;

/**
 * 广告事件回调
 */
public interface AdStatusListener {
    void onShow();

    void onClick();
}
