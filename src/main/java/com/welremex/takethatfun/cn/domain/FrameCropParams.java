/*
 * Extends BaseEditParams with one RatioItem, held in a public field with a plain getter and
 * setter.
 */
package com.welremex.takethatfun.cn.domain;

public class FrameCropParams extends BaseEditParams {

    public RatioItem ratioItem;

    public RatioItem getRatioItem() {
        return ratioItem;
    }

    public void setRatioItem(RatioItem ratioItem) {
        this.ratioItem = ratioItem;
    }
}
