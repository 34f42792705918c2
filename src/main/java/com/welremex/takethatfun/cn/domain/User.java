/*
 * Serializable, so the whole user can be stored or passed in an Intent. Every field is public with
 * a plain getter and setter, and nothing checks which fields are filled.
 */
package com.welremex.takethatfun.cn.domain;

import java.io.Serializable;

/**
 * The signed-in user: account id, phone and token, and the third-party profile when signed in that way.
 */
public class User implements Serializable {

    /**
     * An int, so it reads 0 until set.
     */
    public int userId;
    public String phone;
    public String token;
    public String name;
    /**
     * uid, name and iconurl hold the third-party profile; a phone sign-in has no reason to fill
     * them.
     */
    public String uid;
    public String iconurl;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getIconurl() {
        return iconurl;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }
}
