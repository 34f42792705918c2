/*
 * A DataCallback for VipDom results that keeps the LoginMainViewActivity passed at construction
 * and overrides nothing of its own.
 */
package app.ui.callback;

import com.welremex.takethatfun.cn.activities.LoginMainViewActivity;
import com.welremex.takethatfun.cn.dom.VipDom;

import app.common.net.callback.DataCallback;

public class LoginVipCallback extends DataCallback<VipDom> {

    public final LoginMainViewActivity activity;

    public LoginVipCallback(LoginMainViewActivity activity) {
        this.activity = activity;
    }
}
