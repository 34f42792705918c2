/*
 * Callbacks for how a parameter edit ends: finished with BaseEditParams, canceled, or deleted.
 */
package com.welremex.takethatfun.cn.impl;

import com.welremex.takethatfun.cn.domain.BaseEditParams;

public interface ParamsEditListener {
    void deleted();

    void onCanceled();

    void onFinished(BaseEditParams baseEditParams);

}
