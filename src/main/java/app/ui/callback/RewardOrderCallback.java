/*
 * A DataCallback for OrderDom results that keeps the RewardViewActivity passed at construction and
 * overrides nothing of its own.
 */
package app.ui.callback;

import com.welremex.takethatfun.cn.activities.RewardViewActivity;
import com.welremex.takethatfun.cn.dom.OrderDom;

import app.common.net.callback.DataCallback;

public class RewardOrderCallback extends DataCallback<OrderDom> {

    public final RewardViewActivity activity;

    public RewardOrderCallback(RewardViewActivity activity) {
        this.activity = activity;
    }
}
