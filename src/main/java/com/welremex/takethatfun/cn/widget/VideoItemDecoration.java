/*
 * Spaces RecyclerView items by 2 dp on every side.
 */
package com.welremex.takethatfun.cn.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fm.commons.util.PixelUtils;

public class VideoItemDecoration extends RecyclerView.ItemDecoration {

  public Context context;

  public VideoItemDecoration(Context context) {
    this.context = context;
  }

  @Override
  public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
    super.getItemOffsets(outRect, view, parent, state);
    // Offsets are recomputed from density on each call; neighbouring items end up 4 dp apart
    // because both contribute.
    int offset = PixelUtils.dip2px(context, 2.0f);
    outRect.left = offset;
    outRect.right = offset;
    outRect.top = offset;
    outRect.bottom = offset;
  }
}
