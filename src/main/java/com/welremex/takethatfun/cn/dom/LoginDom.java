/*
 * Carries a login response as an int code plus a UserToken under data, read and written through
 * plain accessors.
 */
package com.welremex.takethatfun.cn.dom;

import com.welremex.takethatfun.cn.domain.UserToken;

public class LoginDom {

    public int code;

    public UserToken data;

    public int getCode() {
        return code;
    }

    public UserToken getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(UserToken data) {
        this.data = data;
    }
}
