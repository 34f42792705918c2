/*
 * Extends BaseEditParams with an int frame and pixelX and pixelY ints, each with a plain getter
 * and setter and no range checks.
 */
package com.welremex.takethatfun.cn.domain;

public class PixelParams extends BaseEditParams {
    public int frame;
    public int pixelX;
    public int pixelY;


    public int getFrame() {
        return frame;
    }

    public int getPixelX() {
        return pixelX;
    }

    public int getPixelY() {
        return pixelY;
    }

    public void setFrame(int frame) {
        this.frame = frame;
    }

    public void setPixelX(int pixelX) {
        this.pixelX = pixelX;
    }

    public void setPixelY(int pixelY) {
        this.pixelY = pixelY;
    }
}
