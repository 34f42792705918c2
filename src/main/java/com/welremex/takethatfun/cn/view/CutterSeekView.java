/*
 * Draws a horizontal range cutter with a white track, an orange span between two markers, and
 * optional value labels above the markers. Geometry is built once in onLayout from fullRect and
 * the inherited backRoundRects. backRoundRects[0] and [2] locate the two markers, and [3] is the
 * orange span between them. seekRect keeps the full-width track. After each touch, the markers and
 * span are re-derived from [0] and [2], then drawn by onDraw.
 */
package com.welremex.takethatfun.cn.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.fm.commons.util.PixelUtils;

import app.auth.AudioFormatChecker;

/**
 * 剪切器.
 *
 */

public class CutterSeekView extends CutterView {

    public RectF seekRect;

    public RectF leftPositionRect;

    public RectF rightPositionRect;


    public int cutPositionWidth;


    public CutterSeekView(Context context) {
        super(context);
    }

    public CutterSeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CutterSeekView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        seekRect = new RectF();
        leftPositionRect = new RectF();
        rightPositionRect = new RectF();
        // Width of each marker rectangle, taken from PixelUtils for the value 10.
        cutPositionWidth = PixelUtils.getWidthPixels(getContext(), 10);
    }

    @Override
    public void onDraw(Canvas canvas) {

        // Order sets the stacking: track and span first, then the markers over them, then the
        // labels on top.
        drawSeekLine(canvas);

        drawSeekPosition(canvas);

        drawLeftValueText(canvas);

        drawRightValueText(canvas);
    }


    //拖动条
    private void drawSeekLine(Canvas canvas) {
        canvas.save();
        backRoundPaint.setColor(Color.WHITE);
        // seekRect is the untrimmed track, so white shows outside the markers and the orange span
        // in backRoundRects[3] covers only the part between them.
        canvas.drawRoundRect(seekRect, defaultHeight, defaultHeight, backRoundPaint);
        backRoundPaint.setColor(Color.parseColor("#fba668"));
        canvas.drawRoundRect(backRoundRects[3], defaultHeight, defaultHeight, backRoundPaint);
        canvas.restore();
    }

    //值标志区域
    private void drawSeekPosition(Canvas canvas) {
        canvas.save();
        backRoundPaint.setColor(Color.parseColor("#fba668"));
        canvas.drawRoundRect(leftPositionRect, defaultHeight, defaultHeight, backRoundPaint);
        canvas.drawRoundRect(rightPositionRect, defaultHeight, defaultHeight, backRoundPaint);
        // Both circles are centred on the left marker, at its top and bottom ends, with radius
        // defaultHeight * 2.
        canvas.drawCircle((leftPositionRect.right + leftPositionRect.left) / 2.0f, leftPositionRect.top + defaultHeight / 2, defaultHeight * 2, backRoundPaint);
        canvas.drawCircle((leftPositionRect.right + leftPositionRect.left) / 2.0f, leftPositionRect.bottom - defaultHeight / 2, defaultHeight * 2, backRoundPaint);
        canvas.restore();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Layout runs only once, so later layout passes, including size changes, keep the first
        // geometry.
        if (isInit) {
            return;
        }
        this.fullRect.set(fullPadding, cutThumbValuesHeight + fullPadding, getWidth() - fullPadding, getHeight() - fullPadding);
        this.backRoundRects[0].set(fullRect.left, fullRect.top, fullRect.left + this.defaultWidth, fullRect.bottom);
        this.backRoundRects[1].set(fullRect.left, fullRect.top, fullRect.right, fullRect.top + this.defaultHeight);
        this.backRoundRects[2].set(fullRect.right - this.defaultWidth, fullRect.top, fullRect.right, fullRect.bottom);
        // Centres a defaultHeight-tall bar vertically in fullRect, e.g. top 30, bottom 130 and
        // defaultHeight 6 give 30 + (100 - 6) / 2 = 77 to 83.
        this.backRoundRects[3].set(fullRect.left, fullRect.top + (fullRect.bottom - fullRect.top - defaultHeight) / 2, fullRect.right, fullRect.top + (fullRect.bottom - fullRect.top - defaultHeight) / 2 + defaultHeight);
        // Copied before setLeftRect and setRightRect trim backRoundRects[3], so seekRect keeps the
        // full track width.
        seekRect.set(backRoundRects[3]);
        setLeftRect();
        setRightRect();
        updateCutView();
        setLeftThumbValue();
        setRightThumbValue();
        isInit = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean re = super.onTouchEvent(event);
        // Re-derives markers and span after the parent has handled the event, so they follow any
        // change it made to backRoundRects[0] or [2].
        setLeftRect();
        setRightRect();
        return re;
    }

    private void setLeftRect() {
        // Marker ends at the inner right edge of the left region, e.g. right 120 and width 10 give
        // 110 to 120, and the span then starts at 110.
        leftPositionRect.set(backRoundRects[0].right - cutPositionWidth, backRoundRects[0].top, backRoundRects[0].right, backRoundRects[0].bottom);
        backRoundRects[3].set(leftPositionRect.left, backRoundRects[3].top, backRoundRects[3].right, backRoundRects[3].bottom);
    }

    private void setRightRect() {
        // Marker starts at the inner left edge of the right region, and the span's right end is
        // moved to the marker's right edge.
        rightPositionRect.set(backRoundRects[2].left, backRoundRects[2].top, backRoundRects[2].left + cutPositionWidth, backRoundRects[2].bottom);
        backRoundRects[3].set(backRoundRects[3].left, backRoundRects[3].top, rightPositionRect.right, backRoundRects[3].bottom);
    }


    @Override
    public void drawLeftValueText(Canvas canvas) {
        if (!showMiddleText) {
            return;
        }
        String text = AudioFormatChecker.format(AudioFormatChecker.format(getLeftThumbValue()));
        // Label box spans the marker horizontally, from the view top down to fullRect's top
        // (cutThumbValuesHeight + fullPadding).
        leftRect.set(leftPositionRect.left, 0, leftPositionRect.right, cutThumbValuesHeight + fullPadding);
        canvas.save();
        canvas.drawText(text, getTextCoord(leftProgressPaint, leftRect)[0], getTextCoord(leftProgressPaint, leftRect)[1], leftProgressPaint);
        canvas.restore();
    }

    @Override
    public void drawRightValueText(Canvas canvas) {
        if (!showMiddleText) {
            return;
        }
        String text = AudioFormatChecker.format(AudioFormatChecker.format(getRightThumbValue()));
        // Same box as the left label, placed above the right marker.
        rightRect.set(rightPositionRect.left, 0, rightPositionRect.right, cutThumbValuesHeight + fullPadding);
        canvas.save();
        canvas.drawText(text, getTextCoord(rightPrigressPaint, rightRect)[0], getTextCoord(leftProgressPaint, rightRect)[1], leftProgressPaint);
        canvas.restore();
    }

}
