/*
 * Same layout as LoginDom, an int code plus a UserToken under data, except that this class extends
 * BaseEntity and LoginDom does not.
 */
package com.welremex.takethatfun.cn.dom;

import com.fm.commons.domain.BaseEntity;
import com.welremex.takethatfun.cn.domain.UserToken;

public class VipDom extends BaseEntity {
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
