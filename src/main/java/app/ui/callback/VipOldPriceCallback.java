/*
 * A DataCallback for VipPriceDom results that keeps the VipOldPayViewActivity passed at
 * construction and overrides nothing of its own.
 */
package app.ui.callback;

import com.welremex.takethatfun.cn.activities.VipOldPayViewActivity;
import com.welremex.takethatfun.cn.dom.VipPriceDom;

import app.common.net.callback.DataCallback;

public class VipOldPriceCallback extends DataCallback<VipPriceDom> {

    public final VipOldPayViewActivity activity;

    public VipOldPriceCallback(VipOldPayViewActivity activity) {
        this.activity = activity;
    }
}
