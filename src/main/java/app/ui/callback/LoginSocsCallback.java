/*
 * A DataCallback for SocsDom results that keeps the LoginMainViewActivity passed at construction
 * and overrides nothing of its own.
 */
package app.ui.callback;

import com.welremex.takethatfun.cn.activities.LoginMainViewActivity;
import com.welremex.takethatfun.cn.dom.SocsDom;

import app.common.net.callback.DataCallback;

public class LoginSocsCallback extends DataCallback<SocsDom> {

    public final LoginMainViewActivity activity;

    public LoginSocsCallback(LoginMainViewActivity activity) {
        this.activity = activity;
    }
}
