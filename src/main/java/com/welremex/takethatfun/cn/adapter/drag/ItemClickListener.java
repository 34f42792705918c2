/*
 * Callback receiving the clicked list's data and the clicked index.
 */
package com.welremex.takethatfun.cn.adapter.drag;

import java.util.List;

/**
 * 列表点击事件
 */

public interface ItemClickListener<T>{
    void onItemClick(List<T> data, int i);
}
