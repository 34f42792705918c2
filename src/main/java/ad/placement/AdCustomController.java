/*
 * Supplies the ad SDK's permission switches: phone state is always allowed, while location and
 * alist are allowed only when ApkResources.isDebug() returns true.
 */
package ad.placement;

import com.bytedance.sdk.openadsdk.TTCustomController;
import com.fm.commons.util.ApkResources;

/**
 * Summary:adn的自定义配置
 */
public class AdCustomController extends TTCustomController {

    @Override
    public boolean isCanUsePhoneState() {
        return true;
    }

    @Override
    public boolean isCanUseLocation() {
        return ApkResources.isDebug();
    }

    @Override
    public boolean alist() {
        return ApkResources.isDebug();
    }


}
