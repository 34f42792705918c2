/*
 * Wraps an OnNext callback in an RxJava Subscriber that forwards every item to it.
 */
package com.fm.commons.rx;

import rx.Subscriber;

/**
 * 事件工具类
 *
 */

public class RxUtils {

    /**
     * 创建subscriber
     *
     * @param onNext 对应事情
     * @param <T> 具体事件类型
     */
    public static <T> Subscriber<T> createSubscriber(final OnNext<T> onNext) {
        return new Subscriber<T>() {
            @Override
            public void onCompleted() {

            }

            // Errors and completion are absorbed here and never reach the OnNext callback.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(T o) {
                onNext.onNext(o);
            }
        };
    }
}
