/*
 * Looks up the feedback result dialog's text and button views by id, assigns them to its fields,
 * and clears them again on unbind.
 */
package com.welremex.takethatfun.cn.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.welremex.takethatfun.cn.R;

import butterknife.internal.Utils;

public class FeedBackResultDialog_ViewBinding implements Unbinder {
    public FeedBackResultDialog target;

    @UiThread
    public FeedBackResultDialog_ViewBinding(FeedBackResultDialog target) {
        // When no root view is given, views are searched under the dialog window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FeedBackResultDialog_ViewBinding(FeedBackResultDialog target, View source) {
        this.target = target;

        target.resultContentText = Utils.findRequiredViewAsType(source, 
                R.id.result_content, "field 'resultContentText'", TextView.class);
        target.btnResult = Utils.findRequiredViewAsType(source, R.id.btn_result, 
                "field 'btnResult'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FeedBackResultDialog target = this.target;
        // A second unbind throws instead of silently doing nothing, because the first call nulled
        // target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.resultContentText = null;
        target.btnResult = null;
    }
}
