/*
 * Holds a resource response as an asserts string and an int code, exposed as public fields with
 * matching getters and setters.
 */
package com.welremex.takethatfun.cn.dom;

import com.fm.commons.domain.BaseEntity;

public class ResourceDom extends BaseEntity {

    public String asserts;
    public int code;

    public String getAsserts() {
        return asserts;
    }

    public int getCode() {
        return code;
    }

    public void setAsserts(String asserts) {
        this.asserts = asserts;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
