/*
 * Collects the settings and progress of one edit job: source and destination paths, output video
 * width and height, video and audio bitrates, rotation angle, progress and export duration. Every
 * field is public and has a matching getter and setter, with the v and a prefixes kept in accessor
 * names such as getvWidth and getaBitrate.
 */
package com.welremex.takethatfun.cn.domain;

import com.fm.commons.domain.BaseEntity;

public class EditInfo extends BaseEntity {
    /**
     * 输入文件路径
     */
    public String srcPath;
    /**
     * 输出文件路径
     */
    public String dstPath;
    /**
     * 输出文件的视频宽度
     */
    public int vWidth;
    /**
     * 输出文件的视频高度
     */
    public int vHeight;
    /**
     * 输出文件的视频码率
     */
    public float vBitrate;
    /**
     * 输出文件的音频码率
     */
    public float aBitrate;
    /**
     * 旋转角度
     */
    public int rotateAngle;
    /**
     * 进度
     */
    public float percent;
    /**
     * 导出时长
     */
    public float duration;

    public String getDstPath() {
        return dstPath;
    }

    public float getDuration() {
        return duration;
    }

    public float getPercent() {
        return percent;
    }

    public int getRotateAngle() {
        return rotateAngle;
    }

    public String getSrcPath() {
        return srcPath;
    }

    public float getaBitrate() {
        return aBitrate;
    }

    public float getvBitrate() {
        return vBitrate;
    }

    public int getvHeight() {
        return vHeight;
    }

    public int getvWidth() {
        return vWidth;
    }

    public void setDstPath(String dstPath) {
        this.dstPath = dstPath;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    /**
     * Stores the value as given; nothing here limits it to a range such as 0 to 1 or 0 to 100.
     */
    public void setPercent(float percent) {
        this.percent = percent;
    }

    /**
     * Any int is accepted; no step here normalizes the angle to a fixed set of values.
     */
    public void setRotateAngle(int rotateAngle) {
        this.rotateAngle = rotateAngle;
    }

    public void setSrcPath(String srcPath) {
        this.srcPath = srcPath;
    }

    public void setaBitrate(float aBitrate) {
        this.aBitrate = aBitrate;
    }

    public void setvBitrate(float vBitrate) {
        this.vBitrate = vBitrate;
    }

    public void setvHeight(int vHeight) {
        this.vHeight = vHeight;
    }

    public void setvWidth(int vWidth) {
        this.vWidth = vWidth;
    }
}
