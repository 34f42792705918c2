/*
 * Mutable record for one texture entry, holding its id, theme id, icon and texture URLs and a
 * download state, all as public fields with plain accessors.
 */
package com.welremex.takethatfun.cn.domain;

public class TextureItem {
    /**
     * Values for textureState: not downloaded, downloading and downloaded. A new item starts at 0,
     * which matches none of them until it is set.
     */
    public static final int UN_DOWNLOAD       = 100;
    public static final int PROGRESS_DOWNLOAD = 101;
    public static final int COMPLETE_DOWNLOAD = 102;
    public              int textureId;
    public              int themeId;
    public              int textureState;
    public              String iconUrl;
    public              String textureUrl;

    public int getTextureId() {
        return textureId;
    }

    public void setTextureId(int textureId) {
        this.textureId = textureId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getTextureUrl() {
        return textureUrl;
    }

    public void setTextureUrl(String textureUrl) {
        this.textureUrl = textureUrl;
    }

    public int getTextureState() {
        return textureState;
    }

    public void setTextureState(int textureState) {
        this.textureState = textureState;
    }

    public int getThemeId() {
        return themeId;
    }

    public void setThemeId(int themeId) {
        this.themeId = themeId;
    }
}
