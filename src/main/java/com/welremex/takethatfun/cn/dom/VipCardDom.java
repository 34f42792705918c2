/*
 * Carries one VipCard under data with an int code, stored in public fields and reached through
 * plain accessors.
 */
package com.welremex.takethatfun.cn.dom;

import com.fm.commons.domain.BaseEntity;
import com.welremex.takethatfun.cn.domain.VipCard;

public class VipCardDom extends BaseEntity {
    public int code;
    public VipCard data;

    public int getCode() {
        return code;
    }

    public VipCard getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(VipCard data) {
        this.data = data;
    }
}
