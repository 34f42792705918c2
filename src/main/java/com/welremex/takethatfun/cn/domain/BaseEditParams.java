package com.welremex.takethatfun.cn.domain;

import com.fm.commons.domain.BaseEntity;

/**
 * Common part of the parameters an edit dialog hands back: which kind of parameters they are.
 */
public class BaseEditParams extends BaseEntity {
    public int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
