// Stand-in for the AnyThink (TopOn) SDK's ATAdInfo; never handed out, as no ad is ever shown.
package com.anythink.core.api;

public class ATAdInfo {
    public int getNetworkFirmId() {
        return 0;
    }
}
