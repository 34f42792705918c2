/*
 * Describes one guide entry with a title, content text, an image URL, an int funcType and an int
 * imgType. TYPE_GIF and TYPE_JPEG give the two named imgType values, 1 and 2.
 */
package com.welremex.takethatfun.cn.domain;

public class GuideItem {
    public static final int TYPE_GIF = 1;
    public static final int TYPE_JPEG = 2;

    public String title;
    public String content;
    public int imgType;
    public String imgUrl;
    public int funcType;

    public String getContent() {
        return content;
    }

    public int getFuncType() {
        return funcType;
    }

    public int getImgType() {
        return imgType;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFuncType(int funcType) {
        this.funcType = funcType;
    }

    /**
     * No check restricts the value to TYPE_GIF or TYPE_JPEG; a new object holds 0, which is
     * neither.
     */
    public void setImgType(int imgType) {
        this.imgType = imgType;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
