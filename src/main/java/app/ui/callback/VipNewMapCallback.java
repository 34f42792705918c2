/*
 * A DataCallback for a string-to-string map that keeps the VipNewPayViewActivity passed at
 * construction and overrides nothing of its own.
 */
package app.ui.callback;

import com.welremex.takethatfun.cn.activities.VipNewPayViewActivity;

import app.common.net.callback.DataCallback;

import java.util.Map;

public class VipNewMapCallback extends DataCallback<Map<String,String>> {

    public final VipNewPayViewActivity activity;

    public VipNewMapCallback(VipNewPayViewActivity activity) {
        this.activity = activity;
    }
}
