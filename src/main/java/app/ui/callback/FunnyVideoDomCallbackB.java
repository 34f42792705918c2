/*
 * A DataCallback for VideoDom results that keeps the FunnyViewActivity passed at construction and
 * overrides nothing of its own.
 */
package app.ui.callback;

import com.welremex.takethatfun.cn.activities.FunnyViewActivity;
import com.welremex.takethatfun.cn.dom.VideoDom;

import app.common.net.callback.DataCallback;

public class FunnyVideoDomCallbackB extends DataCallback<VideoDom> {

    public final FunnyViewActivity activity;

    public FunnyVideoDomCallbackB(FunnyViewActivity activity) {
        this.activity = activity;
    }
}
