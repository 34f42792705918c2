/*
 * A DataCallback for VipDom results that keeps the VipNewPayViewActivity passed at construction
 * and overrides nothing of its own.
 */
package app.ui.callback;

import com.welremex.takethatfun.cn.activities.VipNewPayViewActivity;
import com.welremex.takethatfun.cn.dom.VipDom;

import app.common.net.callback.DataCallback;

public class VipNewDomCallback extends DataCallback<VipDom> {

    public final VipNewPayViewActivity activity;

    public VipNewDomCallback(VipNewPayViewActivity activity) {
        this.activity = activity;
    }
}
