/*
 * Texture resource record that adds a texture id, theme id and icon URL to the inherited url, with
 * three theme constants.
 */
package com.welremex.takethatfun.cn.domain.asserts;

public class TextureAsserts extends BaseAsserts {
    /**
     * Theme values for themId. The setter accepts any int, and a new record holds 0, which is none
     * of them.
     */
    public static final int THEME_ANAMAL    =200;
    public static final int THEME_CHRISTMAS =201;
    public static final int THEME_EMOJI     =202;

    public int    textureId;
    public int    themId;
    public String iconUrl;

    public TextureAsserts() {
        this.setAssertType(BaseAsserts.RESOURCE_TYPE_TEXTURE);
    }

    public int getTextureId() {
        return textureId;
    }

    public int getThemId() {
        return themId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setTextureId(int textureId) {
        this.textureId = textureId;
    }

    public void setThemId(int themId) {
        this.themId = themId;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
