/*
 * Tracks one download: an int state, an int totalSize, an int downloadSize and the file object of
 * generic type T it concerns. The three static codes give state its named values, though setState
 * accepts any int and a new object starts at 0.
 */
package com.welremex.takethatfun.cn.domain;

/**
 * @title 文件下载对象
 */
public class DLFileItem<T> {
    // 下载失败
    public static final int FAILED = 101;
    // 下载结束
    public static final int COMPLETE = 102;
    // 下载进度
    public static final int PROGRESS = 103;
    // 当前对象状态
    public int state;
    // 文件大小
    public int totalSize;
    // 下载文件总进度
    public int downloadSize;
    // 当前操作文件对象
    public T file;

    public int getDownloadSize() {
        return downloadSize;
    }

    public T getFile() {
        return file;
    }

    public int getState() {
        return state;
    }

    public int getTotalSize() {
        return totalSize;
    }

    /**
     * Accepts any value; no check keeps downloadSize at or below totalSize.
     */
    public void setDownloadSize(int downloadSize) {
        this.downloadSize = downloadSize;
    }

    public void setFile(T file) {
        this.file = file;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }
}
