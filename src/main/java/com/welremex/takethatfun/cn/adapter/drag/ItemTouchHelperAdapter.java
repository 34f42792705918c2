/*
 * Receives requests to move a row between positions or dismiss one.
 */
package com.welremex.takethatfun.cn.adapter.drag;

/**
 * 列表触摸拖动事件
 */

public interface ItemTouchHelperAdapter {

    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
