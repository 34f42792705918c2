/*
 * A DataCallback for SocsDom results that keeps the SecCenterViewActivity passed at construction
 * and overrides nothing of its own.
 */
package app.ui.callback;

import com.welremex.takethatfun.cn.activities.SecCenterViewActivity;
import com.welremex.takethatfun.cn.dom.SocsDom;

import app.common.net.callback.DataCallback;

public class SecCenterSocsCallback extends DataCallback<SocsDom> {

    public final SecCenterViewActivity activity;

    public SecCenterSocsCallback(SecCenterViewActivity activity) {
        this.activity = activity;
    }
}
