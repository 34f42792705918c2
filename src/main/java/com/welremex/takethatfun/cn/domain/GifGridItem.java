/*
 * Records one file entry: its size kept as a string rather than a number, its path and a long
 * creation time.
 */
package com.welremex.takethatfun.cn.domain;

import com.fm.commons.domain.BaseEntity;

/**
 * @title 视频gifGrid对象
 */
public class GifGridItem extends BaseEntity {
    // 文件大小
    public String fileSize;
    // 文件路径
    public String filePath;
    //文件创建时间
    public long createTime;

    public long getCreateTime() {
        return createTime;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileSize() {
        return fileSize;
    }

    /**
     * Stored as given; the unit of the long is set by whoever calls this.
     */
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }
}
