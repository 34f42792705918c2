/*
 * Splits its height into equal rows, one for each entry of LETTERS, and maps a touch's y position
 * to a row. choose holds the touched row. Touches change it and notify the listener only when the
 * row differs, and release or cancel sets it back to -1. onDraw reads choose to set the size,
 * colour and sideways shift of every letter.
 */
package com.welremex.takethatfun.cn.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Letter index bar (A-Z, #) beside the music list: touching or sliding over a letter reports it;
 * the touched letter is drawn bigger and pushed out in a wave.
 */
public class WaveSideBarView extends View {

    public interface OnTouchLetterChangeListener {
        void onLetterChange(String letter);
    }

    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public OnTouchLetterChangeListener listener;
    public Paint letterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 while nothing is touched. onDraw then treats every letter as far away and draws all of
     * them centred.
     */
    public int choose = -1;

    public WaveSideBarView(Context context) {
        this(context, null);
    }

    public WaveSideBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveSideBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        letterPaint.setColor(Color.GRAY);
        letterPaint.setTextAlign(Paint.Align.CENTER);
        // Text sizes here and in onDraw are raw pixels, not scaled by screen density.
        letterPaint.setTextSize(28);
    }

    public void setOnTouchLetterChangeListener(OnTouchLetterChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            // The touched letter and its neighbours move left, the touched one furthest.
            int distance = choose < 0 ? 3 : Math.min(3, Math.abs(i - choose));
            // For example, at a width of 60 each step is 10 px. The touched letter (distance 0) is
            // drawn at x = 30 - 30 = 0, a neighbour at 10, the next at 20, and distance 3 or more
            // at the centre, 30.
            float x = getWidth() / 2f - (3 - distance) * getWidth() / 6f;
            letterPaint.setColor(i == choose ? Color.WHITE : Color.GRAY);
            letterPaint.setTextSize(i == choose ? 40 : 28);
            // The baseline sits three quarters of the way down each row.
            canvas.drawText(LETTERS[i], x, itemHeight * (i + 1) - itemHeight / 4, letterPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // For example, a height of 540 gives rows of 20 px, and y = 45 gives 45 / 540 * 27 = 2.25,
        // which becomes index 2 ("C"). Casting truncates toward zero, so a point just above the
        // top still gives 0. Points below the bar give 27 or more and are rejected.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Repeated moves within the same row send nothing, so the listener hears each
                // letter once per entry.
                if (index != choose && index >= 0 && index < LETTERS.length) {
                    choose = index;
                    if (listener != null) {
                        listener.onLetterChange(LETTERS[index]);
                    }
                    invalidate();
                }
                // DOWN returns true even when no row was chosen, so the view keeps receiving the
                // moves that follow.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
