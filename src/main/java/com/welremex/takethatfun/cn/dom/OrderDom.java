/*
 * Models an order response: an int code and an OrderData holding the order's id, order type, fee,
 * entNo and c_time. The nested class is neither static nor a BaseEntity, so its instances are
 * created through an enclosing OrderDom.
 */
package com.welremex.takethatfun.cn.dom;

import com.fm.commons.domain.BaseEntity;

public class OrderDom extends BaseEntity {
    public int code;
    public OrderData data;

    public int getCode() {
        return code;
    }

    public OrderData getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(OrderData data) {
        this.data = data;
    }

    public class OrderData {
        public int id;
        public int orderType;
        /**
         * A float value; the getter and setter pass it through unchanged, with no rounding or
         * range check.
         */
        public float fee;
        public String entNo;
        /**
         * A long, read and written as-is through getC_time and setC_time; nothing here fixes its
         * unit.
         */
        public long c_time;

        public long getC_time() {
            return c_time;
        }

        public String getEntNo() {
            return entNo;
        }

        public float getFee() {
            return fee;
        }

        public int getId() {
            return id;
        }

        public int getOrderType() {
            return orderType;
        }

        public void setC_time(long c_time) {
            this.c_time = c_time;
        }

        public void setEntNo(String entNo) {
            this.entNo = entNo;
        }

        public void setFee(float fee) {
            this.fee = fee;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setOrderType(int orderType) {
            this.orderType = orderType;
        }
    }
}
