/*
 * A DataCallback for a string-to-string map that keeps the TradeDetailsViewActivity passed at
 * construction and overrides nothing of its own.
 */
package app.ui.callback;

import com.welremex.takethatfun.cn.activities.TradeDetailsViewActivity;

import app.common.net.callback.DataCallback;

import java.util.Map;

public class TradeDetailsMapCallback extends DataCallback<Map<String,String>> {

    public final TradeDetailsViewActivity activity;

    public TradeDetailsMapCallback(TradeDetailsViewActivity activity) {
        this.activity = activity;
    }
}
