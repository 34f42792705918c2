/*
 * Serializable, so a whole record can travel in an Intent extra, as DLTaskAdapter sends it to
 * ExoPlayerViewActivity under "video". Each field is public with a plain getter and setter and no
 * checks, so any caller can set any combination.
 */
package com.welremex.takethatfun.cn.domain;

import java.io.Serializable;

/**
 * A file downloaded for the user: where it came from, where it is, and how far it got.
 */
public class FileCache implements Serializable {

    public String url;
    /**
     * The local file that ExoPlayerViewActivity plays when handed this record.
     */
    public String path;
    public String newPath;
    public String thumb;
    public boolean cached;
    public String fileName;
    /**
     * Set with fileSize by whatever code drives the download; nothing here keeps it at or below
     * fileSize.
     */
    public long downloadSize;
    public long fileSize;
    /**
     * A single-byte code; its meanings come from the code that sets it.
     */
    public byte state;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getNewPath() {
        return newPath;
    }

    public void setNewPath(String newPath) {
        this.newPath = newPath;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public boolean isCached() {
        return cached;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public byte getState() {
        return state;
    }

    public void setState(byte state) {
        this.state = state;
    }
}
