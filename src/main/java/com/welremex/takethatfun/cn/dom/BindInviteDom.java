/*
 * Holds a response whose top level has a double result and a nested data object carrying a double
 * code; every field is public and also reachable through plain accessors.
 */
package com.welremex.takethatfun.cn.dom;

import com.fm.commons.domain.BaseEntity;

public class BindInviteDom extends BaseEntity {

    public BindInviteData data;
    public double result;

    public BindInviteData getData() {
        return data;
    }

    public double getResult() {
        return result;
    }

    public void setData(BindInviteData data) {
        this.data = data;
    }

    public void setResult(double result) {
        this.result = result;
    }

    /**
     * Inner and not static, so each instance belongs to an enclosing BindInviteDom.
     */
    public class BindInviteData extends BaseEntity {
        public double code;

        public double getCode() {
            return code;
        }

        public void setCode(double code) {
            this.code = code;
        }
    }
}
