/*
 * Pairs a UserToken with one PlatformItem and a double code, kept in public fields with plain
 * accessors.
 */
package com.welremex.takethatfun.cn.dom;

import com.fm.commons.domain.BaseEntity;
import com.welremex.takethatfun.cn.domain.PlatformItem;
import com.welremex.takethatfun.cn.domain.UserToken;

public class SocDom extends BaseEntity {

    public UserToken userToken;
    /**
     * A double, while LoginDom, VipDom and several others in this package hold code as an int, so
     * comparisons must use the matching type.
     */
    public double code;
    public PlatformItem soc;

    public UserToken getUserToken() {
        return userToken;
    }

    public double getCode() {
        return code;
    }

    public PlatformItem getSoc() {
        return soc;
    }

    public void setUserToken(UserToken userToken) {
        this.userToken = userToken;
    }

    public void setCode(double code) {
        this.code = code;
    }

    public void setSoc(PlatformItem soc) {
        this.soc = soc;
    }
}
