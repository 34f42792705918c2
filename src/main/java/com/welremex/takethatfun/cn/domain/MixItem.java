/*
 * Pairs a source video path with a mix video path.
 */
package com.welremex.takethatfun.cn.domain;

public class MixItem{
    public String srcVideoPath;
    public String mixVideoPath;

    public String getMixVideoPath() {
        return mixVideoPath;
    }

    public String getSrcVideoPath() {
        return srcVideoPath;
    }

    public void setMixVideoPath(String mixVideoPath) {
        this.mixVideoPath = mixVideoPath;
    }

    public void setSrcVideoPath(String srcVideoPath) {
        this.srcVideoPath = srcVideoPath;
    }

    /**
     * Builds a new MixItem copying both paths rather than calling super.clone, so no Cloneable
     * check or CloneNotSupportedException applies.
     */
    @Override
    public MixItem clone() {
        MixItem nm = new MixItem();
        nm.setMixVideoPath(mixVideoPath);
        nm.setSrcVideoPath(srcVideoPath);
        return nm;
    }
}
