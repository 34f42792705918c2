/*
 * Extends the rewarded video callback with one extra method, finished(boolean).
 */
package com.taldetor.topon.impl;

public interface AtRewardVideoStatusListener2 extends AtRewardVideoStatusListener {
    void finished(boolean state);
}
