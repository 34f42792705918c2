package com.fm.commons.util;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

/**
 * Small Rx helpers on the main thread.
 */
public class SubscribeUtils {

    public static Subscription doOnUIThread(Action0 action) {
        return Observable.just(0).observeOn(AndroidSchedulers.mainThread()).subscribe(i -> action.call());
    }

    /**
     * Ticks 1..seconds, one a second, on the main thread.
     */
    public static Subscription counter(int seconds, Action1<Integer> tick) {
        return Observable.interval(1, TimeUnit.SECONDS).take(seconds)
                .map(i -> (int) (i + 1))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick);
    }
}
