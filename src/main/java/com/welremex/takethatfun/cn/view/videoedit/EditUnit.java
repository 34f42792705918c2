/*
 * Draws one clip of a timeline strip as a rounded bar and lets the user drag or trim it. The bar's
 * left edge sits at a thin marker centred on the screen, and its width is the clip length in
 * pixels (duration times secondWidth). Dragging the bar scrolls the view itself, while the left
 * and right handle rectangles resize it. Every move ends in updateFullWidth, which rebuilds the
 * bar, handle and content rectangles from sourceData and redraws. A press on the bar becomes a
 * drag only after a long press, delivered through a delayed Runnable on the main Handler.
 * getLeftTime and getRightTime turn the scroll offset and width back into milliseconds.
 */
package com.welremex.takethatfun.cn.view.videoedit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;

import com.fm.commons.util.PixelUtils;
import com.fm.commons.util.StringUtils;
import com.welremex.takethatfun.cn.view.ViewThumbNailLayout;

import static app.video.base.core.util.MathUtils.roundToInt;

public class EditUnit extends BaseEditView {

    /**
     * Fill used for the bar while a long press is active; otherwise onDraw switches back to
     * backgroundColor.
     */
    public static final String TOUCH_COLOR_CODE = "#ed6c49";
    public static final String DEFAULT_COLOR_CODE = "#4925fc";
    public static final String CORNER_COLOR_CODE = "#6547f9";

    /**
     * sourceData[0] is the bar's start offset from the marker (reset to 0 in initData) and
     * sourceData[1] its width in pixels; thumbTranslate holds the resulting left and right x in
     * content coordinates.
     */
    public float[] sourceData;
    public float[] thumbTranslate;
    /**
     * X of the last handled touch; drag deltas are measured from it, and it is moved forward after
     * each applied step.
     */
    public float touchX;
    public int cornerWidth;
    public int triangleStart;
    public int triangleHeight;

    /**
     * Current gesture: STATE_NONE, a handle (LEFT/RIGHT), a press on the bar waiting for a long
     * press (MIDDLE_DOWN), or a bar drag after it (MIDDLE_MOVE).
     */
    public int touchMode;
    public static final int STATE_NONE = -1;
    public static final int STATE_LEFT = 100;
    public static final int STATE_RIGHT = 200;
    public static final int STATE_MIDDLE = 300;
    public static final int STATE_MIDDLE_DOWN = 301;
    /**
     * Width in pixels of the centre marker strip posRectF, whose left edge is where the bar
     * starts.
     */
    public static final int POS_WIDTH = 10;
    public static final int STATE_MIDDLE_MOVE = 303;
    public int cornerRound;

    public int topMargin;
    public int bottomMargin;

    public Paint thumbNailPaint;
    public RectF thumbNailRectf;
    public RectF posRectF;

    public Paint cornerPaint;
    /**
     * Index 0 is the left handle just outside the bar's left edge and index 1 the right handle
     * just outside its right edge, each cornerWidth wide.
     */
    public RectF[] cornerRects;

    public Path arPath;
    public String contentName;
    public Paint namePaint;
    /**
     * Reused by every getMiddleTextCoord call, so the returned array is overwritten by the next
     * call.
     */
    public int[] textCoord = new int[2];
    /**
     * Fill colour of the bar, kept here because setBackgroundColor is overridden to store it
     * instead of setting the view background.
     */
    public int backgroundColor;


    /**
     * Return value of onTouchEvent; it is reset at every event and set true by each handled action
     * and by the long-press runnable.
     */
    public boolean touchResult;

    public EditUnit(Context context) {
        super(context);
    }

    /**
     * Hit tests shift the bar or handle rectangle left by the scroll offset, turning content
     * coordinates into screen coordinates before comparing with the touch.
     */
    private boolean isInMiddleTouch(MotionEvent event) {
        float fl = thumbNailRectf.left - getScrollX();
        return isInView((int) fl, (int) thumbNailRectf.top,
                (int) (thumbNailRectf.right - thumbNailRectf.left), (int) (thumbNailRectf.bottom - thumbNailRectf.top), event);
    }

    private boolean isInLeftTouch(MotionEvent event) {
        float fl = cornerRects[0].left - getScrollX();
        return isInView((int) fl, (int) cornerRects[0].top,
                (int) (cornerRects[0].right - cornerRects[0].left), (int) (cornerRects[0].bottom - cornerRects[0].top), event);
    }

    private boolean isInRightTouch(MotionEvent event) {
        float fl = cornerRects[1].left - getScrollX();
        return isInView((int) fl, (int) cornerRects[1].top,
                (int) (cornerRects[1].right - cornerRects[1].left), (int) (cornerRects[1].bottom - cornerRects[1].top), event);
    }

    /**
     * Posted with the system long-press timeout on ACTION_DOWN over the bar, and removed on up, on
     * cancel, or on a move of more than 10 px.
     */
    public LongPressRunnable deepTouchHandler = new LongPressRunnable();
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public class LongPressRunnable implements Runnable {
        @Override
        public void run() {
            // 썸네일 선택
            if (isMode(STATE_MIDDLE_DOWN)) {
                // Turns a pending press on the bar into drag mode, so later ACTION_MOVE events
                // scroll the bar.
                touchMode = STATE_MIDDLE_MOVE;
            }
            setLongPress(true);

            if (onLongClickListener != null)
                onLongClickListener.onLongClick(EditUnit.this);
            touchResult = true;
            invalidate();

            logInfo("isLongPress : " + isLongPress());
        }
    }

    private boolean isMode(int mode) {
        return touchMode == mode;
    }

    @Override
    public void initMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is forced to the value set by setDuration, while the height follows the parent's
        // spec.
        setMeasuredDimension(View.MeasureSpec.makeMeasureSpec(getMeasureWidth(), View.MeasureSpec.EXACTLY), heightMeasureSpec);
    }

    @Override
    public void initData(boolean changed, int left, int top, int right, int bottom) {
        // Centres a POS_WIDTH strip on the screen; with a 1080 px screen it spans x 535 to 545, so
        // the bar starts at 535.
        posRectF.set((getScreenWidth() - POS_WIDTH) / 2, 0, (getScreenWidth() - POS_WIDTH) / 2 + POS_WIDTH, getHeight());
        sourceData[0] = 0; // 아무것도 자른것이 없을때 일시 0
        int topPosition = topMargin;
        int bottomPosition = getHeight() - bottomMargin;

        thumbTranslate[0] = posRectF.left + sourceData[0]; // 옮기는 부분
        thumbTranslate[1] = posRectF.left + sourceData[1];

        // The bar spans from the marker to marker plus width and is inset vertically by the top
        // and bottom margins; the handles sit outside it on each side.
        thumbNailRectf.set(thumbTranslate[0], topPosition, thumbTranslate[1], bottomPosition);
        setContentRect(thumbNailRectf);
        cornerRects[0].set(thumbTranslate[0] - cornerWidth, topPosition, thumbTranslate[0], bottomPosition);
        cornerRects[1].set(thumbTranslate[1], topPosition, thumbTranslate[1] + cornerWidth, bottomPosition);

        // Any gesture in progress is dropped when the view is laid out again.
        touchMode = STATE_NONE;

        logInfo("cornerWidth : " + cornerWidth);
        logInfo("thumbNailRectF : " + thumbNailRectf);
        logInfo("getWidth : " + getMeasureWidth());
        logInfo("topPosition : " + topPosition + " , bottomPosition : " + bottomPosition);
    }

    @Override
    public void initWidget() {
        posRectF = new RectF();
        thumbNailRectf = new RectF();
        thumbNailPaint = new Paint();
        thumbNailPaint.setAntiAlias(true);
        // Goes through the override below, so this only sets the bar's fill colour, not the view
        // background.
        setBackgroundColor(Color.parseColor(DEFAULT_COLOR_CODE));


        namePaint = new Paint();
        namePaint.setAntiAlias(true);
        namePaint.setTextSize(PixelUtils.getWidthPixels(getContext(), 30));
        namePaint.setFakeBoldText(true);
        namePaint.setColor(Color.WHITE);

        sourceData = new float[2];
        thumbTranslate = new float[2];

        cornerPaint = new Paint();
        cornerPaint.setAntiAlias(true);
        cornerPaint.setColor(Color.parseColor(CORNER_COLOR_CODE));

        cornerRects = new RectF[2];
        cornerRects[0] = new RectF();
        cornerRects[1] = new RectF();

        arPath = new Path();

        // Handle width and triangle sizes are scaled by PixelUtils rather than used as raw pixels.
        cornerWidth = PixelUtils.getWidthPixels(getContext(), 60);
        triangleStart = PixelUtils.getWidthPixels(getContext(), 20);
        triangleHeight = PixelUtils.getWidthPixels(getContext(), 40);

        cornerRound = PixelUtils.getHeightPixels(getContext(), 10);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isLongPress()) {
            thumbNailPaint.setColor(Color.parseColor(TOUCH_COLOR_CODE));
        } else {
            thumbNailPaint.setColor(backgroundColor);
        }

        canvas.save();
        canvas.drawRoundRect(thumbNailRectf, cornerRound, cornerRound, thumbNailPaint);
        canvas.restore();
        
        // The name is drawn over the bar; handles and arrows are drawn only while the unit is in
        // edit mode.
        drawName(canvas);
        
        if (isEdited()) {
            cornerPaint.setColor(Color.WHITE);
            canvas.drawRect(cornerRects[0], cornerPaint);
            canvas.drawRect(cornerRects[1], cornerPaint);

            drawArc(canvas);
        }

    }

    public void drawName(Canvas canvas) {
        if(StringUtils.isEmpty(contentName))
            return;
        
        canvas.save();
        // Clips to the bar minus 10 px on each side, so a long name is cut off inside the bar
        // instead of spilling past it.
        canvas.clipRect(thumbNailRectf.left + 10, thumbNailRectf.top, thumbNailRectf.right - 10, thumbNailRectf.bottom);
        canvas.drawText(contentName, getMiddleTextCoord(contentName)[0], getMiddleTextCoord(contentName)[1], namePaint);
        logInfo("contentCoord ,x : " + getMiddleTextCoord(contentName)[0] + " , y : " + getMiddleTextCoord(contentName)[1]);
        canvas.restore();
    }

    private int[] getMiddleTextCoord(String content) {
        Paint.FontMetricsInt contentFm = namePaint.getFontMetricsInt();
        namePaint.measureText(content, 0, content.length());
        int startX = (int) (20 + thumbNailRectf.left);
        // Places the baseline so the glyph box is centred: with top -30 and bottom 8 the baseline
        // is centerY - 4 + 15 = centerY + 11. The x position is 20 px inside the bar's left edge.
        int startY = (int) (thumbNailRectf.centerY() - contentFm.bottom / 2 - contentFm.top / 2);
        textCoord[0] = startX;
        textCoord[1] = startY;
        return textCoord;
    }

    /**
     * Same geometry as initData, but it neither moves the marker nor resets sourceData[0]; it runs
     * after every move and on release, so the bar follows sourceData[1].
     */
    private void updateFullWidth() {
        int topPosition = topMargin;
        int bottomPosition = getHeight() - bottomMargin;

        thumbTranslate[0] = posRectF.left + sourceData[0];
        thumbTranslate[1] = posRectF.left + sourceData[1];

        thumbNailRectf.set(thumbTranslate[0], topPosition, thumbTranslate[1], bottomPosition);
        setContentRect(thumbNailRectf);

        cornerRects[0].set(thumbTranslate[0] - cornerWidth, topPosition, thumbTranslate[0], bottomPosition);
        cornerRects[1].set(thumbTranslate[1], topPosition, thumbTranslate[1] + cornerWidth, bottomPosition);
        invalidate();
    }

    /**
     * Draws a black triangle on each handle pointing outward: the tip is triangleStart in from the
     * outer edge and the base is at triangleHeight in, triangleHeight tall and centred vertically.
     */
    private void drawArc(Canvas canvas) {
        canvas.save();
        cornerPaint.setColor(Color.BLACK);
        arPath.reset();
        arPath.moveTo(cornerRects[0].left + triangleStart, cornerRects[0].top + Math.abs(cornerRects[0].bottom - cornerRects[0].top) / 2);
        arPath.lineTo(cornerRects[0].left + triangleHeight, cornerRects[0].top + Math.abs(cornerRects[0].bottom - cornerRects[0].top) / 2 - triangleHeight / 2);
        arPath.lineTo(cornerRects[0].left + triangleHeight, cornerRects[0].top + Math.abs(cornerRects[0].bottom - cornerRects[0].top) / 2 + triangleHeight / 2);
        arPath.close();
        canvas.drawPath(arPath, cornerPaint);
        canvas.restore();

        canvas.save();
        arPath.reset();
        arPath.moveTo(cornerRects[1].right - triangleStart, cornerRects[1].top + Math.abs(cornerRects[1].bottom - cornerRects[1].top) / 2);
        arPath.lineTo(cornerRects[1].right - triangleHeight, cornerRects[1].top + Math.abs(cornerRects[1].bottom - cornerRects[1].top) / 2 - triangleHeight / 2);
        arPath.lineTo(cornerRects[1].right - triangleHeight, cornerRects[1].top + Math.abs(cornerRects[1].bottom - cornerRects[1].top) / 2 + triangleHeight / 2);
        arPath.close();
        canvas.drawPath(arPath, cornerPaint);
        canvas.restore();
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchResult = false;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                if (isInMiddleTouch(event)) {
                    // Any earlier pending long press is cancelled before a new one is scheduled.
                    mainHandler.removeCallbacks(deepTouchHandler);
                    mainHandler.postDelayed(deepTouchHandler, ViewConfiguration.getLongPressTimeout());
                    touchX = event.getX();
                    touchMode = STATE_MIDDLE_DOWN;
                } else if (isInLeftTouch(event) && isEdited()) {
                    touchMode = STATE_LEFT;
                    touchX = event.getX();
                    logInfo("inInLeftTouch");
                } else if (isInRightTouch(event) && isEdited()) {
                    touchMode = STATE_RIGHT;
                    touchX = event.getX();
                    logInfo("inInRightTouch");
                }

                touchResult = true;

                performClick();
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                // Dragging the bar: xD is positive when the finger moves left, and a positive
                // scrollBy moves the content left on screen.
                if (isLongPress() && isMode(STATE_MIDDLE_MOVE)) {
                    float xD = touchX - event.getX();
                    // A leftward step is only taken while scrollX is at or below 0, and getLeftDst
                    // stops it at 0.
                    if (getScrollX() < 1.0e-7f && xD > 1.0e-7f) {
                        float dxx = getLeftDst(xD);
                        scrollBy(roundToInt(dxx), 0);
                        touchX = event.getX();
                    } else if (xD < 1.0e-7f) {
                        float dxx = getRightDst(xD);
                        ViewThumbNailLayout parent = (ViewThumbNailLayout) getParent();
                        // Once the combined scroll of bar and parent passes minus 80% of half the
                        // screen width (-432 on a 1080 px screen), the step is split evenly
                        // between moving the parent and scrolling this view. In that case touchX
                        // is not advanced.
                        if (getScrollX() + dxx + parent.getScrollX() < -getScreenWidth() / 2 * 0.8f) {
                            parent.moveParent(roundToInt(-dxx / 2));
                            scrollBy(roundToInt(dxx / 2), 0);
                        } else {
                            scrollBy(roundToInt(dxx), 0);
                            touchX = event.getX();
                        }
                    }

                // edit move 하는 부분
                } else if (isEdited() && isMode(STATE_LEFT)) {
                    // Left handle: the width changes by the same amount the view scrolls, so the
                    // left edge follows the finger while the right edge stays still on screen. For
                    // example, a 30 px move left adds 30 to the width and scrolls by 30.
                    float xD = touchX - event.getX();
                    if (getScrollX() < 1.0e-7f && xD > 1.0e-7f) {
                        float dxx = getLeftDst(xD);
                        // minimum 보다 작으면 아무 변동도 가하지 않는다.
                        if (roundToInt(sourceData[1] + dxx) < getMinWidth())
                            dxx = 0;
                        setSourceDataWidth(roundToInt(sourceData[1] + dxx), false);
                        scrollBy(roundToInt(dxx), 0);

                        touchX = event.getX();

                    } else if (xD < 1.0e-7f) {
                        float dxx = getRightDst(xD);
                        if ((int) sourceData[1] + (int) dxx < getMinWidth())
                            dxx = 0;
                        setSourceDataWidth((int)sourceData[1] + (int)dxx, false);
                        scrollBy((int)dxx, 0);

                        touchX = event.getX();
                    }
                } else if (isEdited() && isMode(STATE_RIGHT)) {
                    // Right handle: only the width changes and the scroll is left alone, so the
                    // left edge stays put while the right edge follows the finger. Moving left
                    // shrinks the bar; moving right grows it, limited by getRightDst.
                    float xD = touchX - event.getX();
                    float minWidth = getMinWidth();
                    if (getScrollX() < 1.0e-7f && xD > 1.0e-7f) {
                        if (roundToInt(sourceData[1] - xD) < minWidth)
                            xD = 0;
                        setSourceDataWidth(roundToInt(sourceData[1] - xD), false);
                        touchX = event.getX();
                    } else if (xD < 1.0e-7f) {
                        float dxx = getRightDst(xD);
                        if ((int) sourceData[1] - (int) dxx < minWidth)
                            dxx = 0;
                        setSourceDataWidth((int)sourceData[1] - (int)dxx, false);
                        touchX = event.getX();
                    }
                } else {
                    // With no active drag, a movement of more than 10 px cancels the pending long
                    // press and drops the press, so the later ACTION_UP reports no click.
                    if (Math.abs(touchX - event.getX()) > 10.0f) {
                        mainHandler.removeCallbacks(deepTouchHandler);
                        touchMode = STATE_NONE;
                    }
                }
                touchResult = true;
                // Rebuilds the rectangles from the new width and redraws, returning here instead
                // of reaching the break.
                updateFullWidth();
                return touchResult;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // only a plain tap on the thumbnail toggles editing and reports a click
                if (event.getAction() == MotionEvent.ACTION_UP && !isMode(STATE_LEFT) && !isMode(STATE_RIGHT) && !isMode(STATE_MIDDLE_MOVE) && !isMode(STATE_NONE)) {
                    // Edit mode toggles only when corner touch is enabled; the click listener is
                    // called either way.
                    if (isOpenCornerTouch())
                        setEdited(!isEdited());
                    touchMode = STATE_NONE;
                    if (onClickListener != null)
                        onClickListener.onClick(this);
                }
                touchMode = STATE_NONE;
                touchResult = true;
                // Release clears the pending long press and its flag, so the bar returns to
                // backgroundColor on the next draw.
                mainHandler.removeCallbacks(deepTouchHandler);
                setLongPress(false);

                updateFullWidth(); // 일정하게 하기

                break;
            }
        }
        return touchResult;
    }

    /**
     * Clamps a leftward scroll step so scrollX never passes 0: scrollX -30 with xD 50 returns 30,
     * landing at 0.
     */
    private float getLeftDst(float xD) {
        return getScrollX() + xD > 1.0e-7f ? 0 - getScrollX() : xD;
    }

    /**
     * Clamps a rightward step at minus the parent's thumbnail width: with width 500, scrollX -480
     * and xD -50, the sum -530 is below -500, so it returns -20.
     */
    private float getRightDst(float xD) {
        ViewThumbNailLayout pvw = (ViewThumbNailLayout) getParent();
        int maxW = -pvw.getThumbsWidth();
        return getScrollX() + xD < maxW ? maxW - getScrollX() : xD;
    }

    public void setBottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    /**
     * Positions come from the scroll offset, so scrolling to -200 places the left edge 200 px
     * along the timeline.
     */
    public int getLeftPosition() {
        return -getScrollX();
    }

    public float getRightPosition() {
        return getContentWidth() - getScrollX();
    }

    /**
     * Converts pixels to milliseconds using secondWidth: a left position of 200 at 100 px per
     * second gives 2000 ms.
     */
    public long getLeftTime() {
        return (long) (getLeftPosition() * 1.0f / getSecondWidth() * 1000);
    }

    /**
     * The right edge is the left position plus the content width; width 300 with scrollX -200
     * gives 500 px, which is 5000 ms at 100 px per second.
     */
    public long getRightTime() {
        return (long) (getRightPosition() / getSecondWidth() * 1000);
    }


    public void setContentName(String contentName) {
        setContentName(contentName, getDuration());
    }
    
    /**
     * The label shows the name followed by the duration in seconds, for example "name , 3.5s".
     */
    public void setContentName(String contentName, float duration) {
        this.contentName = contentName + " , " + duration + "s";
    }

    public void setSourceDataWidth(float newSourceDataWidth) {
        setSourceDataWidth(newSourceDataWidth, true);
    }

    /**
     * Drags pass false, so only updateFullWidth redraws; outside setters pass true to request a
     * new layout.
     */
    public void setSourceDataWidth(float newSourceDataWidth, boolean requestLayout) {
        sourceData[1] = newSourceDataWidth;
        setContentWidth(newSourceDataWidth);
        if (requestLayout)
            requestLayout();
    }

    @Override
    public void setDuration(float duration) {
        super.setDuration(duration);
        float widthFloat = duration * getSecondWidth();
        setSourceDataWidth(widthFloat, true);
        // Measured width is the screen width plus the clip width, but never less than two screen
        // widths: on a 1080 px screen, 500 px of clip gives 2160 and 1500 px gives 2580.
        int fullWidth = (int) (getScreenWidth() + widthFloat < getScreenWidth() * 2 ? getScreenWidth() * 2 : getScreenWidth() + widthFloat);
        setMeasureWidth(fullWidth);
    }

    /**
     * Unlike setDuration, this truncates the width to whole pixels and leaves the measured width
     * unchanged.
     */
    public void setCut(String name, float startTime, float endTime) {
        float duration = (float) (endTime - startTime);
        super.setDuration(duration);
        float widthFloat = duration * getSecondWidth();
        setSourceDataWidth((int) widthFloat, true);
        setContentName(name, duration);
    }


    @Override
    public void setBackgroundColor(int backgroundColor) {
        // Does not call super, so the view's own background is untouched; onDraw fills the bar
        // with this colour.
        this.backgroundColor = backgroundColor;
    }

    @Override
    public float getMinWidth() {
        // Smallest width a handle drag may leave: the minimum duration converted to pixels.
        return (getMinDuration()) * getSecondWidth();
    }

    public EditUnit(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EditUnit(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
