/*
 * Describes an image-upload response: an int code and a nested UrlData holding one url string.
 * UrlData is declared before the outer fields and is a non-static inner class.
 */
package com.welremex.takethatfun.cn.dom;

public class UpLoadImgDom {

    public class UrlData {
        public String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    public int code;
    public UrlData data;

    public int getCode() {
        return code;
    }

    public UrlData getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(UrlData data) {
        this.data = data;
    }
}
