/*
 * Binds the key-info dialog's key field and time label, and routes the confirm and update buttons
 * to its confirmClick. Both button views are kept so that unbind can detach their listeners and
 * drop every reference.
 */
package com.welremex.takethatfun.cn.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.welremex.takethatfun.cn.R;

import app.ui.DebouncedClickListener;
import butterknife.internal.Utils;

public class KeyInfoDialog_ViewBinding implements Unbinder {
    public KeyInfoDialog target;

    public View confirmView;
    public View updateView;

    @UiThread
    public KeyInfoDialog_ViewBinding(KeyInfoDialog target) {
        // Searches under the dialog window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public KeyInfoDialog_ViewBinding(final KeyInfoDialog target, View source) {
        this.target = target;

        View view;
        // Each lookup fails with the quoted field or method name if the id is absent or has the
        // wrong view type.
        target.keyInformationInput = Utils.findRequiredViewAsType(source, 
                R.id.key_information, "field 'keyInformationInput'", EditText.class);
        target.updateTimeText = Utils.findRequiredViewAsType(source, 
                R.id.updateTime, "field 'updateTimeText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_confirm, 
                "method 'confirmClick'");
        confirmView = view;
        // Both buttons share one handler method; confirmClick tells them apart by view id.
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                target.confirmClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_update, 
                "method 'confirmClick'");
        updateView = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                target.confirmClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        KeyInfoDialog target = this.target;
        // A second unbind throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.keyInformationInput = null;
        target.updateTimeText = null;

        // Listeners are removed before the references are dropped, so the views no longer call
        // into the dialog.
        confirmView.setOnClickListener(null);
        confirmView = null;
        updateView.setOnClickListener(null);
        updateView = null;
    }
}
