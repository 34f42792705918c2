package app.service.request;

import android.content.Context;

import com.welremex.takethatfun.cn.dom.SocsDom;

import app.common.net.callback.DataCallback;

/**
 * Type of the SocsDom reply, for the service's requests.
 */
public class SocsRequest extends DataCallback<SocsDom> {
    public final Context context;

    public SocsRequest(Context context) {
        this.context = context;
    }
}
