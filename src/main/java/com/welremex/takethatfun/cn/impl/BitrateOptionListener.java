/*
 * Callback that hands a selected BitrateOptionItem to its implementer through onSelected.
 */
package com.welremex.takethatfun.cn.impl;

import com.welremex.takethatfun.cn.domain.BitrateOptionItem;

public interface BitrateOptionListener {
    void onSelected(BitrateOptionItem bitrateOptionItem);
}
