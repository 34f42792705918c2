/*
 * Adds one dual-SIM flag to CardInfo, reachable as a public field or through its getter and
 * setter.
 */
package com.fm.commons.logic;

public class ZhanxunDoubleInfo extends CardInfo {

    public boolean zhanxunDoubleSim;

    public boolean isZhanxunDoubleSim() {
        return zhanxunDoubleSim;
    }
    public void setZhanxunDoubleSim(boolean zhanxunDoubleSim) {
        this.zhanxunDoubleSim = zhanxunDoubleSim;
    }

}
