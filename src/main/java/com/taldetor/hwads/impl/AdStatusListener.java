/*
 * Callback pair reporting two ad events: when it is shown and when it is clicked.
 */
package com.taldetor.hwads.impl;

public interface AdStatusListener {
    void onShow();

    void onClick();
}
