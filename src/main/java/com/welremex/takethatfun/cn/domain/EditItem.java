/*
 * Pairs a title with a float data value, plus an int index that is set separately.
 */
package com.welremex.takethatfun.cn.domain;

public class EditItem {

    public int index;
    public String title;
    public float data;

    /**
     * Sets only title and data; index stays 0 until setIndex is called.
     */
    public EditItem(String title, float data) {
        this.title = title;
        this.data = data;
    }

    public float getData() {
        return data;
    }

    public int getIndex() {
        return index;
    }

    public String getTitle() {
        return title;
    }

    public void setData(float data) {
        this.data = data;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
