/*
 * Single-method callback that receives each emitted value.
 */
package com.fm.commons.rx;

/**
 * 发射事件
 *
 */
public interface OnNext<T> {

    void onNext(T t);

}
