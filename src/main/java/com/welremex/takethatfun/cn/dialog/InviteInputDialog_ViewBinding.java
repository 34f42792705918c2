/*
 * Binds the invite dialog's code field and routes both button clicks to its onViewOnClick. The
 * button views are kept so that unbind can remove their listeners and drop every reference the
 * binding created.
 */
package com.welremex.takethatfun.cn.dialog;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.welremex.takethatfun.cn.R;

import app.ui.DebouncedClickListener;
import butterknife.internal.Utils;

public class InviteInputDialog_ViewBinding implements Unbinder {
    public InviteInputDialog target;

    public View confirmView;
    public View cancelView;

    @UiThread
    public InviteInputDialog_ViewBinding(InviteInputDialog target) {
        // Uses the dialog window's decor view as the search root.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InviteInputDialog_ViewBinding(final InviteInputDialog target, View source) {
        this.target = target;

        View view;
        target.codeInput = Utils.findRequiredViewAsType(source, 
                R.id.code_input, "field 'codeInput'", EditText.class);
        // If a required view is missing, the lookup fails with a message naming the method that
        // needed it.
        view = Utils.findRequiredView(source, R.id.btn_confirm, 
                "method 'onViewOnClick'");
        confirmView = view;
        // Each click goes through a DebouncedClickListener subclass whose onDebouncedClick
        // forwards the view, so onViewOnClick can branch on its id.
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                target.onViewOnClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_cancel, 
                "method 'onViewOnClick'");
        cancelView = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                target.onViewOnClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        InviteInputDialog target = this.target;
        // Clearing twice throws, because the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.codeInput = null;

        confirmView.setOnClickListener(null);
        confirmView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
