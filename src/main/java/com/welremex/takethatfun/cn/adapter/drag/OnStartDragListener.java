/*
 * Asks a listener to begin dragging the given RecyclerView row holder.
 */
package com.welremex.takethatfun.cn.adapter.drag;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表启动拖动事件
 */

public interface OnStartDragListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
