package app.service.request;

import android.content.Context;

import com.welremex.takethatfun.cn.dom.LoginDom;

import app.common.net.callback.DataCallback;

/**
 * Type of the LoginDom reply, for the service's requests.
 */
public class LoginRequest extends DataCallback<LoginDom> {
    public final Context context;

    public LoginRequest(Context context) {
        this.context = context;
    }
}
