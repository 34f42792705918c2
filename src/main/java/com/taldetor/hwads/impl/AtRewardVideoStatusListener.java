/*
 * Callback pair: a load result passed as a success flag, plus a separate reward notification.
 */
package com.taldetor.hwads.impl;

public interface AtRewardVideoStatusListener {
    void loaded(boolean loaded);

    void reward();
}
