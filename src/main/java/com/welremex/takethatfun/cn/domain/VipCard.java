/*
 * Mutable holder for three int counters, maxVipTimes, currentVipTimes and hasDraw, with plain
 * getters and setters.
 */
package com.welremex.takethatfun.cn.domain;

import com.fm.commons.domain.BaseEntity;

/**
 * Counters for VIP use.
 */
public class VipCard extends BaseEntity {
    public int maxVipTimes;
    public int currentVipTimes;
    /**
     * hasDraw is an int, not a boolean, and no values are defined for it here. Nothing keeps
     * currentVipTimes within maxVipTimes.
     */
    public int hasDraw;

    public int getMaxVipTimes() {
        return maxVipTimes;
    }

    public int getCurrentVipTimes() {
        return currentVipTimes;
    }

    public int getHasDraw() {
        return hasDraw;
    }

    public void setMaxVipTimes(int maxVipTimes) {
        this.maxVipTimes = maxVipTimes;
    }

    public void setCurrentVipTimes(int currentVipTimes) {
        this.currentVipTimes = currentVipTimes;
    }

    public void setHasDraw(int hasDraw) {
        this.hasDraw = hasDraw;
    }
}
