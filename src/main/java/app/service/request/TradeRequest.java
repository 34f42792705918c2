package app.service.request;

import android.content.Context;

import com.welremex.takethatfun.cn.dom.TradeDom;

import app.common.net.callback.DataCallback;

/**
 * Type of the TradeDom reply, for the service's requests.
 */
public class TradeRequest extends DataCallback<TradeDom> {
    public final Context context;

    public TradeRequest(Context context) {
        this.context = context;
    }
}
