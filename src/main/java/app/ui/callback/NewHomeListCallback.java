/*
 * A DataCallback for a list of string-keyed maps that keeps the NewHomeViewActivity passed at
 * construction and overrides nothing of its own.
 */
package app.ui.callback;

import com.welremex.takethatfun.cn.activities.NewHomeViewActivity;

import app.common.net.callback.DataCallback;

import java.util.List;
import java.util.Map;

public class NewHomeListCallback extends DataCallback<List<Map<String,Object>>> {

    public final NewHomeViewActivity activity;

    public NewHomeListCallback(NewHomeViewActivity activity) {
        this.activity = activity;
    }
}
