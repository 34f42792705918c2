/*
 * Holds a list of VipPriceItem entries under prices with an int code; setPrices keeps the caller's
 * list reference rather than copying it.
 */
package com.welremex.takethatfun.cn.dom;

import com.fm.commons.domain.BaseEntity;
import com.welremex.takethatfun.cn.domain.VipPriceItem;

import java.util.List;

public class VipPriceListDom extends BaseEntity {
    public int code;
    public List<VipPriceItem> prices;

    public int getCode() {
        return code;
    }

    public List<VipPriceItem> getPrices() {
        return prices;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setPrices(List<VipPriceItem> prices) {
        this.prices = prices;
    }
}
