/*
 * Callback interface; AtRewardFragment implements it and shows its ad from loaded(true).
 */
package com.taldetor.topon.impl;

public interface AtRewardVideoStatusListener {
    void reward();

    void loaded(boolean state);
}
