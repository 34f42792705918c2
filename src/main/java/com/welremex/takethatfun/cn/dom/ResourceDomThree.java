/*
 * Carries the same asserts string and int code as ResourceDom plus a baseUrl string, but does not
 * extend BaseEntity; all three fields are public with plain accessors.
 */
package com.welremex.takethatfun.cn.dom;

public class ResourceDomThree {

    public String asserts;
    public int code;
    public String baseUrl;

    public String getAsserts() {
        return asserts;
    }

    public int getCode() {
        return code;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setAsserts(String asserts) {
        this.asserts = asserts;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }
}
