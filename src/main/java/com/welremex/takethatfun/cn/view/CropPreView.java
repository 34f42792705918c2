/*
 * Custom view that holds a gray anti-aliased paint, a rectangle and a ratio item set by callers.
 * Every constructor runs initWidget, so the paint exists however the view is created; onDraw, as
 * shown, only calls the base drawing.
 */
package com.welremex.takethatfun.cn.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.welremex.takethatfun.cn.domain.RatioItem;

/**
 * 绘制一个view，用来显示裁剪后的效果
 */
public class CropPreView extends View {

    public Paint paint;
    public RectF rectF;
    public RatioItem ratioItem;

    private void initWidget(){
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.GRAY);
    }

    public CropPreView(Context context) {
        super(context);
        initWidget();
    }

    public CropPreView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initWidget();
    }

    public CropPreView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWidget();
    }

    public void setRatioItem(RatioItem ratioItem) {
        this.ratioItem = ratioItem;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(ratioItem == null){

        }
    }

    /**
     * 绘制背景
     */
    private void drawBackground(Canvas canvas){
        canvas.save();
        // Fills rectF with the gray paint; rectF must be assigned before this runs, because
        // nothing in this class sets it.
        canvas.drawRect(rectF, paint);
    }
}
