/*
 * Holds one quality choice: a name, a float qualityOption and checked and enabled flags. Three
 * float presets are provided, with QUALITY_HD largest at 1.6, then QUALITY_SD at 1.1 and
 * QUALITY_NORMAL at 0.8.
 */
package com.welremex.takethatfun.cn.domain;

import com.fm.commons.domain.BaseEntity;

public class QualityItem extends BaseEntity {

    public static final float QUALITY_HD = 1.6f;
    public static final float QUALITY_SD = 1.1f;
    public static final float QUALITY_NORMAL = 0.8f;
    public boolean isChecked;
    public boolean isEnabled;
    public float qualityOption;
    public String name;

    public String getName() {
        return name;
    }

    public float getQualityOption() {
        return qualityOption;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    /**
     * The boolean accessors follow the isX and setX form, so the flags read as the properties
     * checked and enabled.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQualityOption(float qualityOption) {
        this.qualityOption = qualityOption;
    }
}
