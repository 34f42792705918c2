/*
 * Adds a finish callback, with a flag saying whether a reward was earned, to the load and reward
 * callbacks.
 */
package com.taldetor.hwads.impl;

public interface AtRewardVideoStatusListener2 extends AtRewardVideoStatusListener {
    void finished(boolean reward);
}
