/*
 * Holds one ratio choice with a label text, two floats sx and sy, an isScaled flag and an int
 * index.
 */
package com.welremex.takethatfun.cn.domain;

public class RatioItem {
    public String text;
    public int index;
    public boolean isScaled;
    public float sx;
    public float sy;

    /**
     * Sets text directly and the two floats and the flag through their setters; index is left at 0
     * until setIndex is called. FrameCropParams holds one of these.
     */
    public RatioItem(String text, float sx, float sy, boolean isScaled) {
        this.text = text;
        this.setSx(sx);
        this.setSy(sy);
        this.setScaled(isScaled);
    }

    public int getIndex() {
        return index;
    }

    public float getSx() {
        return this.sx;
    }

    public float getSy() {
        return this.sy;
    }

    public String getText() {
        return text;
    }

    public boolean isScaled() {
        return isScaled;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setScaled(boolean scaled) {
        isScaled = scaled;
    }

    public void setSx(float sx) {
        this.sx = sx;
    }

    public void setSy(float sy) {
        this.sy = sy;
    }

    public void setText(String text) {
        this.text = text;
    }
}
