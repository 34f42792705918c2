/*
 * Lets a row holder react to being selected and cleared while dragging.
 */
package com.welremex.takethatfun.cn.adapter.drag;

/**
 * 列表触摸拖动选中更新事件
 */

public interface ItemTouchHelperViewHolder {
    void onItemSelected();
    void onItemClear();
}
