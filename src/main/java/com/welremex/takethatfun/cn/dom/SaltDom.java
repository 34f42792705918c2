/*
 * Holds a response made of a double code and a string data value, with plain getters and setters.
 */
package com.welremex.takethatfun.cn.dom;

public class SaltDom {
    public double code;
    public String data;

    public double getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    public void setCode(double code) {
        this.code = code;
    }

    public void setData(String data) {
        this.data = data;
    }
}
