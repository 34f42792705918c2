/*
 * Image view whose measured height is always forced to equal its measured width, so each cell
 * comes out square.
 */
package com.welremex.takethatfun.cn.picchooser;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SquareImageView extends AppCompatImageView {

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // The normal measure pass runs first to get the width, and then the height result is
        // replaced with that width.
        setMeasuredDimension(width, width);
    }
}
