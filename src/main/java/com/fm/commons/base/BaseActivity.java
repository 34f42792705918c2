/*
 * Ties view binding, event subscription and Rx subscription cleanup to the activity lifecycle.
 * Each setContentView call rebinds ButterKnife views and then registers with EventBus, and
 * onDestroy undoes all three. Helpers post events, show notices on the UI thread and log only in
 * debug builds.
 */
package com.fm.commons.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.fm.commons.event.ActionEvent;
import com.fm.commons.util.ApkResources;
import com.fm.commons.util.SubscribeUtils;
import com.fm.commons.widget.SimpleNotice;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of the app's screens: binds views after setContentView, registers EventBus subscribers,
 * keeps subscriptions until onDestroy.
 */
public class BaseActivity extends AbstractActivity {

    public Gson gson = new Gson();
    /**
     * getClass gives the subclass, so log lines carry the concrete screen's name.
     */
    public Logger logger = LoggerFactory.getLogger(getClass());
    /**
     * Holds Rx subscriptions added through addSubscription; all are unsubscribed together in
     * onDestroy.
     */
    public CompositeSubscription compositeSubscription = new CompositeSubscription();
    public Unbinder unbinder;

    public Context getContext() {
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        bindContent();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        bindContent();
    }

    public void bindContent() {
        // Releases the bindings of an earlier setContentView before binding the new layout.
        if (unbinder != null) unbinder.unbind();
        unbinder = ButterKnife.bind(this);
        register();
    }

    /**
     * Registers once views are bound, so sticky events find them; classes without subscriber
     * methods are skipped.
     */
    public void register() {
        if (EventBus.getDefault().isRegistered(this)) return;
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException e) {
            // no @Subscribe methods
        }
    }

    public void addSubscription(Subscription subscription) {
        compositeSubscription.add(subscription);
    }

    public void showNotice(String info) {
        // Run on the UI thread, so callers on background threads may use it.
        SubscribeUtils.doOnUIThread(() -> SimpleNotice.show(info));
    }

    public void logInfo(String info) {
        if (ApkResources.isDebug()) {
            logger.info(info);
        }
    }

    public void fire(ActionEvent event) {
        EventBus.getDefault().post(event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Once unsubscribed, the composite unsubscribes anything added to it later straight away.
        compositeSubscription.unsubscribe();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
