// Stand-in for Huawei HMS Ads' AdParam (ad request parameters; carries nothing here).
package com.huawei.hms.ads;

public class AdParam {
    public static class Builder {
        public AdParam build() {
            return new AdParam();
        }
    }
}
