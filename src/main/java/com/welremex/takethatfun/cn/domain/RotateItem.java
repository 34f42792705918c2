/*
 * Pairs a title with an int rotate value and an int index.
 */
package com.welremex.takethatfun.cn.domain;

public class RotateItem {

    public int index;
    public String title;
    public int rotate;

    /**
     * Assigns title and rotate straight to the fields; index stays 0 until setIndex is called, and
     * rotate takes any int without normalizing.
     */
    public RotateItem(String title, int rotate) {
        this.title = title;
        this.rotate = rotate;
    }

    public int getIndex() {
        return index;
    }

    public int getRotate() {
        return rotate;
    }

    public String getTitle() {
        return title;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setRotate(int rotate) {
        this.rotate = rotate;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
