/*
 * Implements the reward-video listener with empty callbacks, so load, finish and reward events are
 * accepted and ignored.
 */
package app.sdk.init;

import com.taldetor.topon.impl.AtRewardVideoStatusListener2;

public class RewardAdListener implements AtRewardVideoStatusListener2 {

    @Override
    public void loaded(boolean loadSuccess) {

    }

    @Override
    public void finished(boolean success) {

    }

    @Override
    public void reward() {
    }
}
