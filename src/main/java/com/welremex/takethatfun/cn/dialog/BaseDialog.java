/*
 * Adds view binding and subscription lifetime to Dialog. Both setContentView variants bind
 * ButterKnife fields after the views exist. Subscriptions added by addSubscription or interval are
 * held in one CompositeSubscription, which is cleared when the dialog's window detaches.
 */
package com.welremex.takethatfun.cn.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.fm.commons.util.ApkResources;
import com.fm.commons.util.SubscribeUtils;
import com.fm.commons.widget.SimpleNotice;

import java.util.concurrent.TimeUnit;

import butterknife.ButterKnife;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of the app's dialogs: binds views after setContentView, drops subscriptions when it goes.
 */
public class BaseDialog extends Dialog {

    public CompositeSubscription compositeSubscription = new CompositeSubscription();

    public BaseDialog(@NonNull Context context) {
        super(context);
    }

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding must come after super.setContentView, because only then are there views to find.
        ButterKnife.bind(this);
    }

    @Override
    public void setContentView(@NonNull View view) {
        super.setContentView(view);
        ButterKnife.bind(this);
    }

    public void addSubscription(Subscription subscription) {
        compositeSubscription.add(subscription);
    }

    /**
     * Runs action on the main thread every period until the dialog goes.
     */
    public void interval(Action1<Long> action, long period, TimeUnit unit) {
        // The first tick comes after one period, not at once; ticks count up from 0 on Rx's
        // computation scheduler and are moved to the main thread.
        addSubscription(Observable.interval(period, unit).observeOn(AndroidSchedulers.mainThread()).subscribe(action));
    }

    public void showNotice(String info) {
        // Posted to the main thread, so callers on any thread can use it; the returned
        // Subscription is not kept.
        SubscribeUtils.doOnUIThread(() -> SimpleNotice.show(info));
    }

    public void logInfo(String info) {
        if (ApkResources.isDebug()) {
            android.util.Log.d(getClass().getSimpleName(), info);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // clear unsubscribes and drops every held subscription but leaves the composite usable, so
        // a dialog shown again can add new ones.
        compositeSubscription.clear();
    }
}
