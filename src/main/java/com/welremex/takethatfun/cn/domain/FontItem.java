/*
 * Describes one font entry with icon and TTF URLs, a name, an int id and an int state. The three
 * status constants run 100, 101 and 102, and 101 and 102 also appear in DLFileItem as FAILED and
 * COMPLETE, so the two sets must not be mixed.
 */
package com.welremex.takethatfun.cn.domain;

public class FontItem {
    // 未下载字体文件
    public static final int UN_DOWNLOAD = 100;
    // 正在下载字体文件
    public static final int PROGRESS_DOWNLOAD = 101;
    // 下载字体文件完成
    public static final int COMPLETE_DOWNLOAD = 102;
    // 字体Url(ICON)
    public String iconUrl;
    // 字体Url(TTF)
    public String ttfUrl;
    // 字体名称
    public String fontName;
    // 字体ID
    public int fontId;
    // 字体状态
    public int fontState;

    public int getFontId() {
        return fontId;
    }

    public String getFontName() {
        return fontName;
    }

    public int getFontState() {
        return fontState;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getTtfUrl() {
        return ttfUrl;
    }

    public void setFontId(int fontId) {
        this.fontId = fontId;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    /**
     * Accepts any int; a new object starts at 0, which matches none of the three constants until
     * set.
     */
    public void setFontState(int fontState) {
        this.fontState = fontState;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setTtfUrl(String ttfUrl) {
        this.ttfUrl = ttfUrl;
    }
}
