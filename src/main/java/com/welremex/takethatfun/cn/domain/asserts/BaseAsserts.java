/*
 * Base for resource records, pairing an int assertType with a url. Each subclass shown sets
 * assertType in its constructor to one of the three constants below.
 */
package com.welremex.takethatfun.cn.domain.asserts;

import com.fm.commons.domain.BaseEntity;

public class BaseAsserts extends BaseEntity {
    /**
     * A plain BaseAsserts starts with assertType 0, which matches none of these constants.
     */
    public static final int RESOURCE_TYPE_GUIDE   = 1000;
    public static final int RESOURCE_TYPE_FONT    = 1001;
    public static final int RESOURCE_TYPE_TEXTURE = 1002;

    public int    assertType;
    public String url;

    public int getAssertType() {
        return assertType;
    }

    public String getUrl() {
        return url;
    }

    public void setAssertType(int assertType) {
        this.assertType = assertType;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
