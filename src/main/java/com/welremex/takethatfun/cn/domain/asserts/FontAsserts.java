/*
 * Font resource record that adds a font id, icon URL and file name to the url inherited from
 * BaseAsserts.
 */
package com.welremex.takethatfun.cn.domain.asserts;

public class FontAsserts extends BaseAsserts {
    public int    fontId;
    public String iconUrl;
    public String fileName;

    /**
     * Fixes assertType to RESOURCE_TYPE_FONT at construction, but the public setter can still
     * change it later.
     */
    public FontAsserts() {
        this.setAssertType(BaseAsserts.RESOURCE_TYPE_FONT);
    }

    public int getFontId() {
        return fontId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFontId(int fontId) {
        this.fontId = fontId;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
