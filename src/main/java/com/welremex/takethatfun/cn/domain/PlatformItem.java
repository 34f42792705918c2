/*
 * Holds one platform entry: icon URL, gender, name and uid as strings plus int stype and userId;
 * SocDom carries one and SocsDom a list.
 */
package com.welremex.takethatfun.cn.domain;

import com.fm.commons.domain.BaseEntity;

public class PlatformItem extends BaseEntity {

    public String iconurl;
    public String gender;
    public int stype;
    public String name;
    public String uid;
    public int userId;

    public String getGender() {
        return gender;
    }

    public String getIconurl() {
        return iconurl;
    }

    public String getName() {
        return name;
    }

    /**
     * The accessors are named getSType and setSType with a capital T while the field is stype; by
     * JavaBeans naming, the property from this pair is SType.
     */
    public int getSType() {
        return stype;
    }

    public String getUid() {
        return uid;
    }

    public int getUserId() {
        return userId;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSType(int stype) {
        this.stype = stype;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
