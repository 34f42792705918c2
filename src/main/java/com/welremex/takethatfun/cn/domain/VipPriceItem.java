/*
 * Holds one VIP price option: id, vip_type, discount, price and name, along with constants for
 * three validity periods.
 */
package com.welremex.takethatfun.cn.domain;

import com.fm.commons.domain.BaseEntity;

public class VipPriceItem extends BaseEntity {
    /**
     * Nothing in this class links these constants to vip_type or to any other field.
     */
    public static final int VALIDITY_PERIOD_MOUTH   = 1;
    public static final int VALIDITY_PERIOD_YEAR    = 2;
    public static final int VALIDITY_PERIOD_FOREVER = 3;

    public int id;
    public int vip_type;
    public float discount;
    public float price;
    public String name;

    /**
     * Widens the int id to long and boxes it, so the result is never null and a new item returns
     * 0. setId still takes an int.
     */
    public Long getId() {
        return (long) id;
    }

    public int getVip_type() {
        return vip_type;
    }

    public float getDiscount() {
        return discount;
    }

    public float getPrice() {
        return price;
    }

    public String getName() {
        return name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setVip_type(int vip_type) {
        this.vip_type = vip_type;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setName(String name) {
        this.name = name;
    }
}
