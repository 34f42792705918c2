/*
 * A DataCallback for VipDom results that keeps the UserViewActivity passed at construction and
 * overrides nothing of its own.
 */
package app.ui.callback;

import com.welremex.takethatfun.cn.activities.UserViewActivity;
import com.welremex.takethatfun.cn.dom.VipDom;

import app.common.net.callback.DataCallback;

public class UserVipCallback extends DataCallback<VipDom> {

    public final UserViewActivity activity;

    public UserVipCallback(UserViewActivity activity) {
        this.activity = activity;
    }
}
