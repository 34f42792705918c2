/*
 * Reports a feature switch that is hard-wired to on.
 */
package ad.placement;

/**
 *         Summary:功能开关
 */
public class FeatureFlag {

    public boolean isEnabled() {
        return true;
    }
}
