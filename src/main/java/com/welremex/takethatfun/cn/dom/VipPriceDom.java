package com.welremex.takethatfun.cn.dom;

/**
 * The VIP price reply: a status code and the price in yuan.
 */
public class VipPriceDom {
    public int code;
    public int price;

    public int getCode() {
        return code;
    }

    public int getPrice() {
        return price;
    }
}
