/*
 * Same shape as SocDom but holds a list of PlatformItem entries under socs instead of a single
 * one, alongside the UserToken and a double code.
 */
package com.welremex.takethatfun.cn.dom;

import com.fm.commons.domain.BaseEntity;
import com.welremex.takethatfun.cn.domain.PlatformItem;
import com.welremex.takethatfun.cn.domain.UserToken;

import java.util.List;

public class SocsDom extends BaseEntity {

    public UserToken userToken;
    public double code;
    public List<PlatformItem> socs;

    public UserToken getUserToken() {
        return userToken;
    }

    public double getCode() {
        return code;
    }

    public List<PlatformItem> getSocs() {
        return socs;
    }

    public void setUserToken(UserToken userToken) {
        this.userToken = userToken;
    }

    public void setCode(double code) {
        this.code = code;
    }

    /**
     * Keeps the caller's list reference as-is, so later changes to that list show through getSocs.
     */
    public void setSocs(List<PlatformItem> socs) {
        this.socs = socs;
    }
}
