/*
 * Wraps a single Trade under data together with a double code, exposed through public fields and
 * plain getters and setters.
 */
package com.welremex.takethatfun.cn.dom;

import com.fm.commons.domain.BaseEntity;
import com.welremex.takethatfun.cn.domain.Trade;

public class TradeDom extends BaseEntity {
    public Trade data;
    public double code;

    public Trade getData() {
        return data;
    }

    public double getCode() {
        return code;
    }

    public void setData(Trade data) {
        this.data = data;
    }

    public void setCode(double code) {
        this.code = code;
    }
}
