/*
 * A DataCallback for OrderDom results that keeps the VipNewPayViewActivity passed at construction
 * and overrides nothing of its own.
 */
package app.ui.callback;

import com.welremex.takethatfun.cn.activities.VipNewPayViewActivity;
import com.welremex.takethatfun.cn.dom.OrderDom;

import app.common.net.callback.DataCallback;

public class VipNewOrderCallback extends DataCallback<OrderDom> {

    public final VipNewPayViewActivity activity;

    public VipNewOrderCallback(VipNewPayViewActivity activity) {
        this.activity = activity;
    }
}
