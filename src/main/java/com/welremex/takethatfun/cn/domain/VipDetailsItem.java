/*
 * Pairs an int image id with a label string for one VIP detail entry, both public with plain
 * accessors.
 */
package com.welremex.takethatfun.cn.domain;

public class VipDetailsItem {
    public int imgId;
    public String labelText;

    public int getImgId() {
        return imgId;
    }

    public String getLabelText() {
        return labelText;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }

    public void setLabelText(String labelText) {
        this.labelText = labelText;
    }
}
