/*
 * Helpers that run RxJava 1 work off the main thread and deliver results on the Android main
 * thread. Every method subscribes at once and returns the Subscription, which callers unsubscribe
 * to cancel. Observable factories are wrapped in defer, so they are called only at subscription
 * time, on the io scheduler. The default error path prints the stack trace, logs it through slf4j
 * and, outside debug builds, hands the throwable to CrashHandler2. subscribeWithErrorHandler and
 * executeWithError let the caller supply that path instead.
 */
package app.auth;

import com.fm.commons.http.ContextHolder;
import com.fm.commons.util.ApkResources;

import app.guide.CrashHandler2;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.TimeUnit;

import org.slf4j.LoggerFactory;

import org.slf4j.Logger;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func0;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RxTasks {

    public static Logger logger = LoggerFactory.getLogger(RxTasks.class);

    public static <T> Subscription subscribeWithLogging(Func0<Observable<T>> observable, Action1<T> handler) {
        // defer postpones calling the factory until subscription, so blocking work inside it runs
        // on Schedulers.io rather than on the caller's thread.
        return  rx.Observable.defer(observable)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(handler, (e -> {
                    // The stack trace is captured into a string so that the full trace reaches the
                    // slf4j logger as one message.
                    StringWriter w = new StringWriter();
                    e.printStackTrace(new PrintWriter(w));
                    e.printStackTrace();
                    logger.error(w.toString());
                    if(!ApkResources.isDebug(ContextHolder.get())){
                        CrashHandler2.getInstance().handleException(e);
                    }
                }));
    }

    public static <T> Subscription subscribeWithErrorHandler(Func0<Observable<T>>
            observable, Action1<T> handler, Action1<Throwable> errorAction) {
        return rx.Observable.defer(observable)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(handler, errorAction);
    }

    public static Subscription scheduleTicks(int times, final Action1<Long> jobs) {
        // Emits 0, 1, ... at one-second steps starting immediately, and take(times+1) gives
        // times+1 ticks. For example, times=3 fires at 0s, 1s, 2s and 3s with values 0 to 3, then
        // completes. times=0 gives one immediate tick.
        return rx.Observable.interval(0L, 1L,TimeUnit.SECONDS).take(times+1)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(jobs, (e -> {
                    StringWriter w = new StringWriter();
                    e.printStackTrace(new PrintWriter(w));
                    e.printStackTrace();
                    logger.error(w.toString());
                    if(!ApkResources.isDebug(ContextHolder.get())){
                        CrashHandler2.getInstance().handleException(e);
                    }
                }));
    }


    public static Subscription runAsync(final Action0 job) {
        // The job runs from doOnCompleted after the single item has been observed on the main
        // thread, so it executes there. This subscribe supplies no error handler.
        return rx.Observable.just(true)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(job)
                .subscribe();
    }

    public static Subscription runOnMain(final Action0 job) {
        // Same as runAsync: the job always reaches the main thread after a scheduler hop and never
        // runs synchronously in the caller.
        return runAsync(job);
    }

    public static Subscription runDelayed(final Action0 job, long delayMS) {
        // By default delay counts time on Rx's computation scheduler; the job then runs on the
        // main thread about delayMS milliseconds later.
        return rx.Observable.just(true).delay(delayMS,
                TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(job)
                .subscribe();
    }

    public static Subscription schedulePeriodic(final Action1<Long> job,long period,TimeUnit timeUnit) {
        // The first tick comes after one full period, not at once. The 100000-item buffer lets
        // ticks queue while the main thread is busy, instead of failing with
        // MissingBackpressureException, up to that bound.
        return rx.Observable.interval(period, timeUnit)
                .onBackpressureBuffer(100000L)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(job, (e -> {
                    StringWriter w = new StringWriter();
                    e.printStackTrace(new PrintWriter(w));
                    e.printStackTrace();
                    logger.error(w.toString());
                    if(!ApkResources.isDebug(ContextHolder.get())){
                        CrashHandler2.getInstance().handleException(e);
                    }
                }));
    }

    public static <T> Subscription subscribe(Func0<Observable<T>> observable, Action1<T> handler) {
        // Alias of subscribeWithLogging, with the same logging error path.
        return subscribeWithLogging(observable, handler);
    }

    public static <T> Subscription execute(Func0<Observable<T>> observable, Action1<T> handler) {
        return subscribeWithLogging(observable, handler);
    }

    public static <T> Subscription executeWithError(Func0<Observable<T>> observable, Action1<T> handler,
            Action1<Throwable> errorAction) {
        return subscribeWithErrorHandler(observable, handler, errorAction);
    }

}
