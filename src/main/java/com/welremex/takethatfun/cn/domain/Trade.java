/*
 * Models one page of trade records: the page number and size, total pages, total element count, a
 * last-page flag and the list of TradeItem entries on the page. TradeItem describes one order with
 * its entNo, status, user id, order type, c_time and fee. It carries int constants for the status
 * and order type values. Both types are mutable, with public fields and plain accessors.
 */
package com.welremex.takethatfun.cn.domain;

import com.fm.commons.domain.BaseEntity;

import java.util.List;

public class Trade extends BaseEntity {
    public int                  number;
    public int                  size;
    public int                  totalPages;
    public boolean              last;
    public int                  totalElments;
    /**
     * This list may be null when unset. getContent returns this same list object rather than a
     * copy, so changes made through the returned list show up in this page.
     */
    public List<TradeItem> content;

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    public int getTotalElments() {
        return totalElments;
    }

    public void setTotalElments(int totalElments) {
        this.totalElments = totalElments;
    }

    public List<TradeItem> getContent() {
        return content;
    }

    public void setContent(List<TradeItem> content) {
        this.content = content;
    }

    /**
     * TradeItem is an inner class, not a static one, so each item holds a reference to an
     * enclosing Trade and must be created through one, as in trade.new TradeItem().
     */
    public class TradeItem extends BaseEntity{
        /**
         * Values for status. The value 0, which a new item holds by default, is none of them.
         */
        public static final int TRADE_STATUS_UN_PAY      = 1;
        public static final int TRADE_STATUS_UN_ACTIVE   = 2;
        public static final int TRADE_STATUS_FINISH_PAY  = 3;
        public static final int TRADE_STATUS_EXPIRED     = 4;

        /**
         * Values for orderType. Unlike status, 0 is a defined value here, so a new item with
         * nothing set reads as ORDER_TYPE_REWARD.
         */
        public static final int ORDER_TYPE_REWARD        = 0;

        public static final int ORDER_TYPE_MONTH        = 1;
        public static final int ORDER_TYPE_YEAR         = 2;
        public static final int ORDER_TYPE_INFINIE      = 3;

        public String       entNo;
        public int          status;
        public int          userId;
        public int          orderType;
        public long         c_time;
        public int          fee;

        public String getEntNo() {
            return entNo;
        }

        public void setEntNo(String entNo) {
            this.entNo = entNo;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public int getOrderType() {
            return orderType;
        }

        public void setOrderType(int orderType) {
            this.orderType = orderType;
        }

        public long getC_time() {
            return c_time;
        }

        public void setC_time(long c_time) {
            this.c_time = c_time;
        }

        public int getFee() {
            return fee;
        }

        public void setFee(int fee) {
            this.fee = fee;
        }
    }
}
