/*
 * Callback that receives the rotated texture bounds computed by EditExoPlayerView after each
 * layout.
 */
package com.welremex.takethatfun.cn.videoplayer;

import android.graphics.Rect;

public interface ExoViewSizeChangeListener {

    void onSizeChanged(Rect textureRect);

}
