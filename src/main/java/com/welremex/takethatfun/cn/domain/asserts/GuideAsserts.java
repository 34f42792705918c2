/*
 * Guide resource record that adds funcType, imgType, content and title to the inherited url.
 */
package com.welremex.takethatfun.cn.domain.asserts;

public class GuideAsserts extends BaseAsserts {
    /**
     * funcType and imgType are plain ints, and no constants are defined for them here.
     */
    public int    funcType;
    public int    imgType;
    public String content;
    public String title;

    /**
     * Sets assertType to RESOURCE_TYPE_GUIDE, so code holding a BaseAsserts can tell this subtype
     * apart. setAssertType can still overwrite the value.
     */
    public GuideAsserts() {
        this.setAssertType(BaseAsserts.RESOURCE_TYPE_GUIDE);
    }

    public int getFuncType() {
        return funcType;
    }

    public int getImgType() {
        return imgType;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public void setFuncType(int funcType) {
        this.funcType = funcType;
    }

    public void setImgType(int imgType) {
        this.imgType = imgType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
