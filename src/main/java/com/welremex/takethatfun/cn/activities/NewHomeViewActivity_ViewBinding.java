/*
 * Binds NewHomeViewActivity's views for ButterKnife. The constructor looks up each required view
 * by id in the given root, stores it in the activity's field, and wires debounced click listeners
 * on btn_user and fast_view to userOnClick and fastViewClick. unbind reverses this by clearing the
 * fields and listeners, and may run only once per binding.
 */
package com.welremex.takethatfun.cn.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.view.AutoBanner;

public class NewHomeViewActivity_ViewBinding implements Unbinder {
    public NewHomeViewActivity target;

    public View btnUserView;
    public View fastViewView;

    @UiThread
    public NewHomeViewActivity_ViewBinding(NewHomeViewActivity target) {
        // Uses the window's decor view as the root, so every id is searched across the activity's
        // whole layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewHomeViewActivity_ViewBinding(final NewHomeViewActivity target, View source) {
        this.target = target;

        View view;
        target.autoBanner = Utils.findRequiredViewAsType(source, R.id.bg_pager, "field 'autoBanner'", AutoBanner.class);
        target.versionText = Utils.findRequiredViewAsType(source, R.id.version, "field 'versionText'", TextView.class);
        // One lookup serves both the field and the click handler; a missing view throws with this
        // description in the message.
        view = Utils.findRequiredView(source, R.id.btn_user, "field 'btnUser' and method 'userOnClick'");
        target.btnUser = Utils.castView(view, R.id.btn_user, "field 'btnUser'", ImageView.class);
        btnUserView = view;
        // The debouncing listener blocks a second click that arrives right after the first, so a
        // double tap triggers the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.userOnClick();
            }
        });
        target.homeItemlist = Utils.findRequiredViewAsType(source, R.id.entry_list, "field 'homeItemlist'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.fast_view, "method 'fastViewClick'");
        fastViewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.fastViewClick();
            }
        });
    }

    @CallSuper
    @Override public void unbind() {
        NewHomeViewActivity target = this.target;
        // A second unbind throws instead of touching fields that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.autoBanner = null;
        target.versionText = null;
        target.btnUser = null;
        target.homeItemlist = null;

        // Removing the listeners drops their references to the activity.
        btnUserView.setOnClickListener(null);
        btnUserView = null;
        fastViewView.setOnClickListener(null);
        fastViewView = null;
    }
}
