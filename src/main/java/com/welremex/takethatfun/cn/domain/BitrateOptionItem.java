/*
 * Describes one selectable bitrate option with an id, an int bitrate, a title, an alert string and
 * a pixel width and height; every field has a plain getter and setter.
 */
package com.welremex.takethatfun.cn.domain;

public class BitrateOptionItem {

    public int id;
    public int bitrate;
    public String alert;
    public String title;
    /**
     * widthPx and heightPx are stored independently; nothing here checks that they are positive or
     * ties them to bitrate.
     */
    public int widthPx;
    public int heightPx;


    public String getAlert() {
        return alert;
    }

    public int getBitrate() {
        return bitrate;
    }

    public int getHeightPx() {
        return heightPx;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getWidthPx() {
        return widthPx;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setHeightPx(int heightPx) {
        this.heightPx = heightPx;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWidthPx(int widthPx) {
        this.widthPx = widthPx;
    }
}
