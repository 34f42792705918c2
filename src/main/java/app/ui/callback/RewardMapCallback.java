/*
 * A DataCallback for a string-to-string map that keeps the RewardViewActivity passed at
 * construction and overrides nothing of its own.
 */
package app.ui.callback;

import com.welremex.takethatfun.cn.activities.RewardViewActivity;

import app.common.net.callback.DataCallback;

import java.util.Map;

public class RewardMapCallback extends DataCallback<Map<String,String>> {

    public final RewardViewActivity activity;

    public RewardMapCallback(RewardViewActivity activity) {
        this.activity = activity;
    }
}
