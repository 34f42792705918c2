/*
 * Pairs a display name with an int resource id for one share target; plain getters and setters.
 */
package com.welremex.takethatfun.cn.domain;

/**
 * One platform cell of the share grid.
 */
public class ShareItem {
    public String name;
    public int resId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }
}
