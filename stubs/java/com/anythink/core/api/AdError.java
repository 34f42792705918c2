// Stand-in for the AnyThink (TopOn) SDK's AdError: the error every load reports here, as no ad network is present.
package com.anythink.core.api;

public class AdError {
    private final String code;
    private final String desc;

    public AdError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getFullErrorInfo() {
        return "code[ " + code + " ],desc[ " + desc + " ]";
    }

    /** As in the SDK: returns the error text rather than printing it. */
    public String printStackTrace() {
        return getFullErrorInfo();
    }
}
