/*
 * A DataCallback for VipPriceDom results that keeps the SplashViewActivity passed at construction
 * and overrides nothing of its own.
 */
package app.ui.callback;

import com.welremex.takethatfun.cn.activities.SplashViewActivity;
import com.welremex.takethatfun.cn.dom.VipPriceDom;

import app.common.net.callback.DataCallback;

public class SplashVipPriceCallback extends DataCallback<VipPriceDom> {

    public final SplashViewActivity activity;

    public SplashVipPriceCallback(SplashViewActivity activity) {
        this.activity = activity;
    }
}
