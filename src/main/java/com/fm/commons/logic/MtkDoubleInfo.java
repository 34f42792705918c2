/*
 * Holds a dual-SIM flag and two phone-type values on top of CardInfo, reachable both as public
 * fields and through plain getters and setters.
 */
package com.fm.commons.logic;

public class MtkDoubleInfo extends CardInfo {

    public boolean mtkDoubleSim;

    /**
     * Boxed Integer, so it is null until set.
     */
    public Integer phoneType_1;

    public Integer phoneType_2;

    public Integer getPhoneType_1() {
        return phoneType_1;
    }

    public Integer getPhoneType_2() {
        return phoneType_2;
    }

    public boolean isMtkDoubleSim() {
        return mtkDoubleSim;
    }

    public void setMtkDoubleSim(boolean mtkDoubleSim) {
        this.mtkDoubleSim = mtkDoubleSim;
    }

    public void setPhoneType_1(Integer phoneType_1) {
        this.phoneType_1 = phoneType_1;
    }

    public void setPhoneType_2(Integer phoneType_2) {
        this.phoneType_2 = phoneType_2;
    }
}
