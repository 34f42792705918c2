/*
 * A DataCallback for VipPriceListDom results that keeps the VipNewPayViewActivity passed at
 * construction and overrides nothing of its own.
 */
package app.ui.callback;

import com.welremex.takethatfun.cn.activities.VipNewPayViewActivity;
import com.welremex.takethatfun.cn.dom.VipPriceListDom;

import app.common.net.callback.DataCallback;

public class VipNewPriceListCallback extends DataCallback<VipPriceListDom> {

    public final VipNewPayViewActivity activity;

    public VipNewPriceListCallback(VipNewPayViewActivity activity) {
        this.activity = activity;
    }
}
