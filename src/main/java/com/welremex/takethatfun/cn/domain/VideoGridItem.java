/*
 * Describes one video entry: its creation timestamp, length, name, path, size, media id,
 * first-frame bitmap and the path of an edited temporary copy. Each field is public and is paired
 * with a plain getter and setter.
 */
package com.welremex.takethatfun.cn.domain;

import android.graphics.Bitmap;

import com.fm.commons.domain.BaseEntity;

public class VideoGridItem extends BaseEntity {

    // 创建该视频时间戳
    public long createTime;
    // 视频时长
    public long duration;
    // 文件名称
    public String fileName;
    // 视频文件路径
    public String filePath;
    // 视频文件大小
    public int size;
    // 视频id
    public long mediaId;
    // 首帧图
    public Bitmap thumb;
    // 视频编辑后临时文件路径
    public  String filePathR;

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getSize() {
        return size;
    }

    /**
     * size is an int while duration and createTime are longs, so a size above Integer.MAX_VALUE
     * cannot be held here.
     */
    public void setSize(int size) {
        this.size = size;
    }

    public long getMediaId() {
        return mediaId;
    }

    public void setMediaId(long mediaId) {
        this.mediaId = mediaId;
    }

    public Bitmap getThumb() {
        return thumb;
    }

    /**
     * The bitmap is stored by reference, so this item and the caller share one object. Recycling
     * it elsewhere also affects what getThumb returns.
     */
    public void setThumb(Bitmap thumb) {
        this.thumb = thumb;
    }


    public String getFilePathR() {
        return filePathR;
    }

    public void setFilePathR(String filePathR) {
        this.filePathR = filePathR;
    }

}
