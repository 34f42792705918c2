/*
 * Binds the font_list RecyclerView into a FontFragment and clears that field and its own target
 * reference when unbound.
 */
package com.welremex.takethatfun.cn.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.welremex.takethatfun.cn.R;

import butterknife.internal.Utils;

public class FontFragment_ViewBinding implements Unbinder {
    public FontFragment target;

    @UiThread
    public FontFragment_ViewBinding(FontFragment target, View source) {
        this.target = target;
        target.fontList = Utils.findRequiredViewAsType(source, R.id.font_list, "field 'fontList'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FontFragment target = this.target;
        // A second unbind throws because the target was already cleared; BaseFragment calls it
        // once, in onDestroy.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.fontList = null;
    }
}
