/*
 * Holds a user's token record: user id, phone, and the token with its creation and expiry times.
 * It also keeps the VIP key, time and trade number, the long vipMs, ad watch counts and two VIP
 * day counts. Every field is public and has a plain getter and setter, with no checks or
 * conversions.
 */
package com.welremex.takethatfun.cn.domain;

import com.fm.commons.domain.BaseEntity;

public class UserToken extends BaseEntity {
    public int    userId;
    public String phone;
    public String token;
    /**
     * The times are kept as raw strings and are never parsed here, so comparing createTime with
     * expiryTime requires parsing them first. vipMs is the only time-related value held as a
     * number.
     */
    public String createTime;
    public String expiryTime;
    public String vipKey;
    public String vipTime;
    public String tradeNo;
    public long vipMs;
    /**
     * Nothing ties adWatchTimes to maxAdWatchTimes, and the setters accept a count above the
     * maximum, so any limit is left to callers.
     */
    public int adWatchTimes;
    public int maxAdWatchTimes;
    /**
     * vipDays and rewardVipDays are separate counts, and no sum of the two is kept here.
     */
    public int vipDays;
    public int rewardVipDays;

    public int getUserId() {
        return userId;
    }

    public String getPhone() {
        return phone;
    }

    public String getToken() {
        return token;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getExpiryTime() {
        return expiryTime;
    }

    public String getVipKey() {
        return vipKey;
    }

    public String getVipTime() {
        return vipTime;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public long getVipMs() {
        return vipMs;
    }

    public int getAdWatchTimes() {
        return adWatchTimes;
    }

    public int getMaxAdWatchTimes() {
        return maxAdWatchTimes;
    }

    public int getVipDays() {
        return vipDays;
    }

    public int getRewardVipDays() {
        return rewardVipDays;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setExpiryTime(String expiryTime) {
        this.expiryTime = expiryTime;
    }

    public void setVipKey(String vipKey) {
        this.vipKey = vipKey;
    }

    public void setVipTime(String vipTime) {
        this.vipTime = vipTime;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public void setVipMs(long vipMs) {
        this.vipMs = vipMs;
    }

    public void setAdWatchTimes(int adWatchTimes) {
        this.adWatchTimes = adWatchTimes;
    }

    public void setMaxAdWatchTimes(int maxAdWatchTimes) {
        this.maxAdWatchTimes = maxAdWatchTimes;
    }

    public void setVipDays(int vipDays) {
        this.vipDays = vipDays;
    }

    public void setRewardVipDays(int rewardVipDays) {
        this.rewardVipDays = rewardVipDays;
    }
}
