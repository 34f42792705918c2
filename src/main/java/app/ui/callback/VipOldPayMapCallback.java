/*
 * A DataCallback for a string-to-string map that keeps the VipOldPayViewActivity passed at
 * construction and overrides nothing of its own.
 */
package app.ui.callback;

import com.welremex.takethatfun.cn.activities.VipOldPayViewActivity;

import app.common.net.callback.DataCallback;

import java.util.Map;

public class VipOldPayMapCallback extends DataCallback<Map<String,String>> {

    public final VipOldPayViewActivity activity;

    public VipOldPayMapCallback(VipOldPayViewActivity activity) {
        this.activity = activity;
    }
}
