package com.welremex.takethatfun.cn.domain;

/**
 * One entry of the funny-video list: title, cover image and video address.
 */
public class Video {
    public String title;
    public String img;
    public String videoUrl;

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
