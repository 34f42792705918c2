/*
 * Callback that delivers a pair of float values through onSetFinish.
 */
package com.welremex.takethatfun.cn.impl;

public interface SoundCutListener {
    void onSetFinish(float f, float f2);
}
