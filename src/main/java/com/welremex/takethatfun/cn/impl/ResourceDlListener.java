/*
 * Callbacks that report integer progress and then a final string result for a BaseAsserts item.
 */
package com.welremex.takethatfun.cn.impl;

import com.welremex.takethatfun.cn.domain.asserts.BaseAsserts;

public interface ResourceDlListener {
    void completed(BaseAsserts baseAsserts, String str);

    void progress(BaseAsserts baseAsserts, int i, int i2);
}
