/*
 * Maps one device string to a list of type strings, holding both as public fields with plain
 * accessors; setTypes keeps the given list reference.
 */
package com.welremex.takethatfun.cn.domain;

import com.fm.commons.domain.BaseEntity;

import java.util.List;

public class DeviceType extends BaseEntity {

    public String device;
    public List<String> types;

    public String getDevice() {
        return device;
    }

    public List<String> getTypes() {
        return types;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setTypes(List<String> types) {
        this.types = types;
    }
}
