// Stand-in for BubbleSeekBar 3.x (JCenter only): com.xw.repo.BubbleConfigBuilder, from
// BubbleSeekBar.getConfigBuilder(); build() applies min/max to the bar (progress kept within them).
package com.xw.repo;

public class BubbleConfigBuilder {

    float min;
    float max;
    float progress;

    private final BubbleSeekBar mBubbleSeekBar;

    BubbleConfigBuilder(BubbleSeekBar bubbleSeekBar) {
        mBubbleSeekBar = bubbleSeekBar;
    }

    public void build() {
        mBubbleSeekBar.config(this);
    }

    public BubbleConfigBuilder min(float min) {
        this.min = min;
        this.progress = min;
        return this;
    }

    public BubbleConfigBuilder max(float max) {
        this.max = max;
        return this;
    }
}
