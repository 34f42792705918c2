package app.service.request;

import android.content.Context;

import com.welremex.takethatfun.cn.dom.VipDom;

import app.common.net.callback.DataCallback;

/**
 * Type of the VipDom reply, for the service's requests.
 */
public class VipRequest extends DataCallback<VipDom> {
    public final Context context;

    public VipRequest(Context context) {
        this.context = context;
    }
}
