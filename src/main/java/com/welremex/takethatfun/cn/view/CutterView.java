/*
 * Draws a horizontal range selector: four white rounded bars (a left and a right thumb joined by
 * top and bottom bars) around a black-bordered yellow middle area, with black arrows on the thumbs
 * and optional time labels. Pixel positions are converted to and from duration units through
 * getPercent, which gives the pixels per unit of mediaDuration across the slidable width. onLayout
 * places the bars once inside fullRect. After that, setDuration, setThumbPositions and touch drags
 * move the rectangles. Each change goes through updateCutView, which recomputes the selected span,
 * refreshes the middle text and notifies the progress listener. Dragging a thumb resizes the
 * range, dragging the middle shifts both thumbs together, and a tap inside the middle fires the
 * click listener.
 */
package com.welremex.takethatfun.cn.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fm.commons.util.ApkResources;
import com.fm.commons.util.PixelUtils;
import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.impl.DebugLogger;

import app.auth.AudioFormatChecker;

import org.slf4j.LoggerFactory;

import org.slf4j.Logger;

/**
 *
 * 滑动裁剪条
 */
public class CutterView extends View implements DebugLogger {
    public Logger logger = LoggerFactory.getLogger(getClass());
    /**
     * Touch modes held in actionMode: NONE between gestures, LEFT or RIGHT while dragging a thumb,
     * MIDDLE after a press elsewhere that has not yet moved past DEFAULT_MIDDLE_MOVE_DEST, and
     * MIDDLE_MOVE once it has, while the whole range is dragged.
     */
    public static final int STATE_NONE = -1;
    public static final int STATE_LEFT = 100;
    public static final int STATE_RIGHT = 200;
    public static final int STATE_MIDDLE = 300;
    public static final int STATE_MIDDLE_MOVE = 301;

    public static final int DEFAULT_WIDTH = 25;/*默认宽度*/
    public static final int DEFAULT_PADDING = 30;/*默认边距*/
    /**
     * Compared directly with raw MotionEvent coordinates, so it is in pixels and is not converted
     * by PixelUtils; moving more than this on either axis turns a middle press into a drag.
     */
    public static final int DEFAULT_MIDDLE_MOVE_DEST = 5;/*中间移动距离*/
    /**
     * Used both as a raw stroke width and, after conversion through PixelUtils, as the inset of
     * the yellow fill inside the black middle rectangle.
     */
    public static final int PROGRESS_BIAN = 5;

    /**
     * Inset of fullRect from the view's left, right and bottom edges; fullRect.left equals this
     * value, which is why the thumb value formulas subtract it.
     */
    public int fullPadding;
    public Paint backRoundPaint;/*背景圆柱画笔*/
    public Paint middleProgressPaint;/*中间区域画笔*/
    public Paint leftProgressPaint;/*左边进度文字画笔*/
    public Paint rightPrigressPaint;/*右边进度文字画笔*/

    /**
     * Holds four rectangles: left thumb, top bar, right thumb, bottom bar. The top and bottom bars
     * are kept running from the left thumb's left edge to the right thumb's right edge. The area
     * enclosed by all four is the middle region used for hit testing, fill and text.
     */
    public RectF[] backRoundRects;/*背景圆柱框*/
    public RectF leftRect = new RectF();/*裁剪得到的左边进度文字框*/
    public RectF rightRect = new RectF();/*裁剪得到的右边进度文字框*/
    public Path arPath;
    /**
     * Bounds for all thumb movement, set once in onLayout; its top sits below the label band of
     * height cutThumbValuesHeight.
     */
    public RectF fullRect;/*底层 */
    /**
     * Shared output of getMiddleTextCoord and getTextCoord; each call overwrites it.
     */
    public int[] textCoord = new int[2];
    public RectF textRectf = new RectF();

    public int actionMode;/*当前模式*/
    /**
     * Last touch position; ACTION_MOVE uses the difference from it as the drag step.
     */
    public float cx, cy;/*记录坐标*/
    /**
     * Extra touch slop added on every side of a thumb rectangle in isInRect.
     */
    public int padding;/*Thumb padding*/
    public int defaultWidth;/*默认宽度*/
    public int defaultHeight;/*默认高度*/
    public int mediaDuration;/*音频时长*/
    public int triangleStart;/*箭头开始位置*/
    /**
     * Height of the band above the frame where the left and right value labels are drawn.
     */
    public float cutThumbValuesHeight;

    //一个三角形 高
    public int triangleHeight;

    /**
     * In the same units as mediaDuration, derived from pixel positions by setLeftThumbValue and
     * setRightThumbValue.
     */
    public float leftThumbValues;/*裁剪条左边相对于时间的相对值*/
    public float rightThumbValues;/*裁剪条右边相对于时间的相对值*/
    /**
     * Set at the end of the first onLayout so that later layout passes keep the current thumb
     * positions instead of resetting them.
     */
    public boolean isInit = false;/*是否第一次初始化中*/
    public String  contentString;/*中间内容*/
    public boolean showMiddleText;/*中间进度文字是否显示*/
    /**
     * Minimum distance kept between the thumbs, in mediaDuration units; it is converted to pixels
     * with getPercent when clamping.
     */
    public float minValues;/*中间图片移动最小值*/

    public CutterProgressListener cutterProgressListener;
    public CutterMiddleClickListener cutterMiddleClickListener;

    public CutterMiddleViewDrawer cutterMiddleViewDrawer;
    /**
     * Resolved once at construction; drawProgress uses it for the inner fill.
     */
    public int preview_color_yellow = getResources().getColor(R.color.preview_color_yellow);


    public CutterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWidget();
    }

    public CutterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWidget();
    }

    public CutterView(Context context) {
        super(context);
        initWidget();
    }

    /**
     * Called from every constructor. Sizes are converted through PixelUtils, while the rectangles
     * stay empty because they depend on the view size, which is only known in onLayout.
     */
    public void initWidget(){
        backRoundPaint = new Paint();
        middleProgressPaint = new Paint();
        leftProgressPaint = new Paint();
        rightPrigressPaint = new Paint();

        backRoundPaint.setColor(Color.WHITE);
        backRoundPaint.setAntiAlias(true);


        middleProgressPaint.setColor(Color.YELLOW);
        middleProgressPaint.setTextSize(PixelUtils.getWidthPixels(getContext(),45));
        middleProgressPaint.setTextAlign(Paint.Align.CENTER);
        middleProgressPaint.setStrokeWidth(PROGRESS_BIAN);
        middleProgressPaint.setAntiAlias(true);
        middleProgressPaint.setFakeBoldText(true);

        leftProgressPaint.setColor(Color.WHITE);
        leftProgressPaint.setTextSize(PixelUtils.getWidthPixels(getContext(),40));
        leftProgressPaint.setTextAlign(Paint.Align.CENTER);
        leftProgressPaint.setStrokeWidth(PROGRESS_BIAN);
        leftProgressPaint.setAntiAlias(true);
        leftProgressPaint.setFakeBoldText(true);

        rightPrigressPaint.setColor(Color.WHITE);
        rightPrigressPaint.setTextSize(PixelUtils.getWidthPixels(getContext(),40));
        rightPrigressPaint.setTextAlign(Paint.Align.CENTER);
        rightPrigressPaint.setStrokeWidth(PROGRESS_BIAN);
        rightPrigressPaint.setAntiAlias(true);
        rightPrigressPaint.setFakeBoldText(true);


        backRoundRects = new RectF[]{new RectF(),new RectF(),new RectF(),new RectF()};
        //0左 1上 2右 3下
        arPath = new Path();
        fullRect = new RectF();

        actionMode = STATE_NONE;
        defaultWidth = PixelUtils.getWidthPixels(getContext(),80);
        defaultHeight = PixelUtils.getHeightPixels(getContext(),10);
        padding = PixelUtils.getWidthPixels(getContext(),20);
        fullPadding =PixelUtils.getWidthPixels(getContext(),20);
        triangleStart = PixelUtils.getWidthPixels(getContext(),20);
        triangleHeight = PixelUtils.getWidthPixels(getContext(),60);

        cutThumbValuesHeight = PixelUtils.getHeightPixels(getContext(),40);
    }

    /**
     * Logs only when ApkResources reports a debug build.
     */
    @Override
    public void logInfo(String msg) {
        if (ApkResources.isDebug(getContext())) logger.info(msg);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Order matters: the bars and arrows come first, then the middle fill over the inner area,
        // then the text on top. drawBackRound also sets backRoundPaint back to white after drawArc
        // turned it black on the previous frame.
        drawBackRound(canvas);
        drawProgress(canvas);/*进度条*/
        drawProgressText(canvas);
        drawLeftValueText(canvas);
        drawRightValueText(canvas);

    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only the first layout sets up the geometry, so a later size change does not recompute
        // fullRect.
        if(isInit)return;
        logInfo("CutterView onLayout init data. default width : " + defaultWidth);
        // fullRect starts below the label band: with fullPadding 20 and cutThumbValuesHeight 40,
        // its top is 60, its bottom is the height minus 20, and left and right are inset by 20.
        fullRect.set(fullPadding,fullPadding + 0 + cutThumbValuesHeight,getWidth() - fullPadding,getHeight() - fullPadding);
        // The left thumb starts at the far left and the right thumb at the far right, which
        // selects the full range; bars 1 and 3 span the whole width with thickness defaultHeight.
        backRoundRects[0].set(fullRect.left,fullRect.top,fullRect.left + defaultWidth,fullRect.bottom);
        backRoundRects[1].set(fullRect.left,fullRect.top,fullRect.right,fullRect.top + defaultHeight);
        backRoundRects[2].set(fullRect.right - defaultWidth, fullRect.top, fullRect.right, fullRect.bottom);
        backRoundRects[3].set(fullRect.left, fullRect.bottom - defaultHeight, fullRect.right, fullRect.bottom);
        updateCutView();
        // If no duration has been set yet, getPercent is Infinity, so both thumb values come out
        // as 0 until setDuration runs.
        setLeftThumbValue();
        setRightThumbValue();
        isInit = true;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN://按
                cx = event.getX();
                cy = event.getY();
                // The left thumb is tested first, so it wins where the padded areas overlap. Any
                // press outside both thumbs, even one outside the middle region, becomes
                // STATE_MIDDLE.
                if(isInLeftThumbRect(cx,cy)){
                    actionMode = STATE_LEFT;
                }else if(isInRightThumbRect(cx, cy)){
                    actionMode = STATE_RIGHT;
                }else{
                    actionMode = STATE_MIDDLE;
                }
                updateCutView();
                break;
            case MotionEvent.ACTION_MOVE://移动
                switch(actionMode) {
                    case STATE_LEFT://左边裁条
                        // event.getX() - cx is the step since the last move, so the thumb shifts
                        // by increments; vertical movement is ignored.
                        updateLeftThumb(event.getX() - cx);
                        updateCutView();
                        break;
                    case STATE_RIGHT://右边裁条
                        updateRightThumb(event.getX() - cx);
                        updateCutView();
                        break;
                    case STATE_MIDDLE://中间区域，到达最小的移动多少值的时候
                        // Distance is measured from the down point, because the early return below
                        // skips the cx/cy update; returning also skips invalidate, so a still
                        // press causes no redraw.
                        if (Math.abs(cx - event.getX()) > DEFAULT_MIDDLE_MOVE_DEST || Math.abs(cy - event.getY()) > DEFAULT_MIDDLE_MOVE_DEST) {
                            // The move that crosses the threshold only switches the mode; the drag
                            // itself starts on the next move event, measured from this event's
                            // position.
                            actionMode = STATE_MIDDLE_MOVE;
                        } else {
                            return true;
                        }
                        break;
                    case STATE_MIDDLE_MOVE:
                        updateFullWidget(event.getX() - cx);
                        updateCutView();
                        break;
                }

                invalidate();
                // cx/cy are reset after every move except a middle touch still under the threshold,
                // so each update receives an incremental dx rather than the total distance since
                // the down event.
                cx = event.getX();
                cy = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // The click fires only if no drag started (the mode is still STATE_MIDDLE) and the
                // finger lifts inside the inner rectangle, not just anywhere off the thumbs.
                if(actionMode == STATE_MIDDLE && isInMiddleRect(event.getX(),event.getY()) && cutterMiddleClickListener != null){
                    cutterMiddleClickListener.onClick(this);
                }
                // Only ACTION_UP clears the mode; other actions such as ACTION_CANCEL go to the
                // default branch and leave it unchanged.
                actionMode = STATE_NONE;
                break;
            default:
                return super.onTouchEvent(event);
        }

        return true;
    }

    /**
     * 更新整个裁剪条
     * @param dx
     */
    public void updateFullWidget(float dx){
        RectF leftRect = backRoundRects[0];
        RectF rightRect = backRoundRects[2];
        //移动到左边边上了
        if(leftRect.left + dx < fullRect.left){
            dx = fullRect.left - leftRect.left;
        }else if(rightRect.right + dx > fullRect.right){//移动到右边边上了
            dx = fullRect.right - rightRect.right;
        }
        // The leading thumb moves first so the trailing one is clamped against its new position.
        // Moving right, the left thumb's upper bound depends on the right thumb's left edge; if
        // the left thumb moved first, the minimum gap would stop it short.
        if (dx > 0) {
            updateRightThumb(dx);
            updateLeftThumb(dx);
        } else {
            updateLeftThumb(dx);
            updateRightThumb(dx);
        }
    }

    /**
     * 更新中间时长并回调进度
     */
    public void updateCutView(){
        // The middle span as a fraction of the slidable width, times the duration. With a max
        // width of 880, a middle of 440 and mediaDuration 60, this is 0.5 × 60 = 30 before
        // toWholeSeconds. At the full range the middle equals the max width, giving the whole
        // duration.
        int duration = AudioFormatChecker.toWholeSeconds(getMiddleWidth() / getMaxWidth() * mediaDuration);
        setContentString(duration);/*更新中间文字*/
        logInfo("Max : " + getMaxWidth());
        logInfo("middle : " + getMiddleWidth());
        logInfo("mediaDuration : " + mediaDuration);
        logInfo("duration : " + duration);
        // Called on every press, drag step, first layout and programmatic change, with the total
        // duration and the selected span.
        if(cutterProgressListener != null)cutterProgressListener.onProgress(mediaDuration,duration);
    }

    /**
     * 绘画蒙版
     * @param canvas
     */
    private void drawArc(Canvas canvas) {

        canvas.save();
        // Switches the shared backRoundPaint to black; drawBackRound sets it back to white before
        // drawing the next frame's bars.
        backRoundPaint.setColor(Color.BLACK);

        arPath.reset();
        // Left arrow: the tip is triangleStart in from the thumb's left edge at its vertical
        // centre, and the base is triangleHeight in, spanning triangleHeight vertically, so it
        // points left. The right arrow mirrors this from the right edge and points right.
        arPath.moveTo(
                backRoundRects[0].left + triangleStart,
                backRoundRects[0].top + Math.abs(backRoundRects[0].bottom - backRoundRects[0].top) / 2
        );/*最左点*/
        arPath.lineTo(
                backRoundRects[0].left + triangleHeight,
                backRoundRects[0].top + Math.abs(backRoundRects[0].bottom - backRoundRects[0].top) / 2 - triangleHeight / 2
        );
        /*时针1.30点*/
        arPath.lineTo(
                backRoundRects[0].left + triangleHeight,
                backRoundRects[0].top + Math.abs(backRoundRects[0].bottom - backRoundRects[0].top) / 2 + triangleHeight / 2
        );/*时针10.30点*/
        arPath.close();
        canvas.drawPath(arPath, backRoundPaint);
        canvas.restore();

        canvas.save();
        arPath.reset();
        arPath.moveTo(
                backRoundRects[2].right - triangleStart,
                backRoundRects[2].top + Math.abs(backRoundRects[2].bottom - backRoundRects[2].top) / 2
        );/*时针9点*/
        arPath.lineTo(
                backRoundRects[2].right - triangleHeight,
                backRoundRects[2].top + Math.abs(backRoundRects[2].bottom - backRoundRects[2].top) / 2 - triangleHeight / 2
        );/*时针1.30点*/
        arPath.lineTo(
                backRoundRects[2].right - triangleHeight,
                backRoundRects[2].top + Math.abs(backRoundRects[2].bottom - backRoundRects[2].top) / 2 + triangleHeight / 2
        );/*时针10.30点*/
        arPath.close();
        canvas.drawPath(arPath, backRoundPaint);
        canvas.restore();
    }

    /**
     * 画四个圆柱
     * @param canvas
     */
    private void drawBackRound(Canvas canvas){

        canvas.save();
        backRoundPaint.setColor(Color.WHITE);
        // All four bars use corner radius defaultHeight, which is also the thickness of the top
        // and bottom bars.
        canvas.drawRoundRect(backRoundRects[0], defaultHeight, defaultHeight, backRoundPaint);

        canvas.drawRoundRect(backRoundRects[1], defaultHeight, defaultHeight, backRoundPaint);

        canvas.drawRoundRect(backRoundRects[2], defaultHeight, defaultHeight, backRoundPaint);

        canvas.drawRoundRect(backRoundRects[3], defaultHeight, defaultHeight, backRoundPaint);

        canvas.restore();
        /*画箭头*/
        drawArc(canvas);
    }

    /**
     * 检查整个控件中框中框是否被触摸
     * @param x
     * @param y
     * @return
     */
    private boolean isInMiddleRect(float x,float y){
        // Inner rectangle enclosed by the four bars: from the left thumb's right edge to the right
        // thumb's left edge, and from the top bar's bottom to the bottom bar's top. It is built
        // anew on each call.
        return new RectF(backRoundRects[0].right, backRoundRects[1].bottom, backRoundRects[2].left, backRoundRects[3].top).contains(x,y);
    }

    /**
     * 检测左边的滑动控件是否被点击
     * @param x
     * @param y
     * @return
     */
    private boolean isInLeftThumbRect(float x,float y){
        return isInRect(x,y,backRoundRects[0]);
    }

    /**
     * 检测右边浮动控件是否被点击
     * @param x
     * @param y
     * @return
     */
    private boolean isInRightThumbRect(float x,float y){
        return isInRect(x,y,backRoundRects[2]);
    }

    private boolean isInRect(float x,float y,RectF rect){
        // Uses strict comparisons against the rectangle grown by padding on every side, so a point
        // exactly on the padded edge does not count.
        return x > rect.left - padding && y > rect.top - padding && x < rect.right + padding && y < rect.bottom + padding;
    }

    /**
     * 画整个外框
     * @param canvas
     */
    private void drawProgress(Canvas canvas){
        canvas.save();
        // Draws a black fill over the whole inner area, then a yellow fill inset by the converted
        // PROGRESS_BIAN, leaving a black border. The color is set here on each frame because
        // drawProgressText sets this paint to gray.
        middleProgressPaint.setColor(Color.BLACK);
        canvas.drawRect(
                backRoundRects[0].right,
                backRoundRects[1].bottom,
                backRoundRects[2].left,
                backRoundRects[3].top,
                middleProgressPaint);
        middleProgressPaint.setColor(preview_color_yellow);
        canvas.drawRect(
                backRoundRects[0].right+ PixelUtils.getWidthPixels(getContext(),PROGRESS_BIAN),
                backRoundRects[1].bottom + PixelUtils.getHeightPixels(getContext(),PROGRESS_BIAN),
                backRoundRects[2].left - PixelUtils.getWidthPixels(getContext(),PROGRESS_BIAN),
                backRoundRects[3].top - PixelUtils.getHeightPixels(getContext(),PROGRESS_BIAN),
                middleProgressPaint);
    }

    /**
     * 画中间的文字
     * @param canvas
     */
    private void drawProgressText(Canvas canvas) {
        // This flag also gates both side labels.
        if(!showMiddleText)return;
        //画中间文字
        textRectf.set(backRoundRects[0].right, backRoundRects[1].bottom, backRoundRects[2].left, backRoundRects[3].top);
        canvas.save();
        middleProgressPaint.setColor(Color.GRAY);
        // The clip keeps long middle text from spilling over the thumbs; save/restore undoes it.
        // The Region.Op overload is deprecated from API 26, so newer versions use the plain
        // intersecting clipRect.
        if (Build.VERSION.SDK_INT >= 26) {
            canvas.clipRect(textRectf);
        } else {
            canvas.clipRect(textRectf, Region.Op.REPLACE);
        }

        // getMiddleTextCoord is called twice, but each call recomputes the same values from
        // textRectf.
        canvas.drawText(contentString, getMiddleTextCoord()[0], getMiddleTextCoord()[1], middleProgressPaint);
        canvas.restore();

    }

    /**
     * 画左边进度文字
     */
    public void drawLeftValueText(Canvas canvas){
        if(!showMiddleText) return;
        // The left thumb value is in mediaDuration units and passes through
        // AudioFormatChecker.toWholeSeconds and formatSeconds before drawing.
        String leftProgressTextString = AudioFormatChecker.formatSeconds(AudioFormatChecker.toWholeSeconds(getLeftThumbValue()));
        // The label box spans the thumb's width and the band from the view top down to
        // fullRect.top (cutThumbValuesHeight + fullPadding), so the text is centred above the
        // thumb.
        leftRect.set(backRoundRects[0].left, 0, backRoundRects[0].right,cutThumbValuesHeight + fullPadding);
        canvas.save();
        canvas.drawText(leftProgressTextString, getTextCoord(leftProgressPaint,leftRect)[0], getTextCoord(leftProgressPaint,leftRect)[1], leftProgressPaint);
        canvas.restore();
    }

    /**
     * 画右边进处文字
     */
    public void drawRightValueText(Canvas canvas){
        if(!showMiddleText) return;
        String rightProgressTextString = AudioFormatChecker.formatSeconds(AudioFormatChecker.toWholeSeconds(getRightThumbValue()));
        // Same band as the left label, but horizontally over the right thumb.
        rightRect.set(backRoundRects[2].left, 0, backRoundRects[2].right, cutThumbValuesHeight + fullPadding);
        canvas.save();
        canvas.drawText(rightProgressTextString, getTextCoord(rightPrigressPaint,rightRect)[0], getTextCoord(leftProgressPaint,rightRect)[1], leftProgressPaint);
        canvas.restore();
    }
    /***
     * 获取时间Y坐标
     * @return
     */
    public int[] getMiddleTextCoord(){
        Paint.FontMetricsInt fontMetricsInt = middleProgressPaint.getFontMetricsInt();
        int x = (int) (textRectf.centerX());
        // Baseline for vertically centred text: top is negative and bottom positive. With top -40
        // and bottom 10, the baseline is centerY - 5 + 20 = centerY + 15. Each half is truncated
        // separately by int division.
        int y = (int) (textRectf.centerY() - fontMetricsInt.bottom / 2 - fontMetricsInt.top / 2);
        // Writes into the shared textCoord array and returns it, so callers read the values before
        // the next call.
        textCoord[0] = x;
        textCoord[1] = y;
        return textCoord;
    }
    /***
     * 获取进度的xy坐标，改方法为公共方法，用来获取【左边】【右边】文字框的坐标
     * @return
     */
    public int[] getTextCoord(Paint paint,RectF rect){
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        int x = (int) (rect.centerX());
        // Same centring as getMiddleTextCoord, but for any paint and box.
        int y = (int) (rect.centerY() - fontMetricsInt.bottom / 2 - fontMetricsInt.top / 2);
        textCoord[0] = x;
        textCoord[1] = y;
        return textCoord;
    }
    /**
     * 获得可滑动区域的宽
     * @return
     */
    private float getMaxWidth(){
        // Width the thumbs can slide across: the fullRect width minus both thumb widths. For
        // example, fullRect from 20 to 1060 with defaultWidth 80 gives 1040 - 160 = 880, which is
        // also the inner span when the thumbs sit at both ends.
        return Math.abs(fullRect.right - defaultWidth - fullRect.left - defaultWidth);
    }

    /**
     * 中间框的长度
     * @return
     */
    private float getMiddleWidth(){
        // Pixel gap between the thumbs' inner edges.
        return Math.abs(backRoundRects[2].left - backRoundRects[0].right);
    }

    /**
     * 时间相对于控件比例
     * @return
     */
    private float getPercent(){
        // Pixels per unit of mediaDuration: 880 px over a duration of 60 gives about 14.67. With
        // mediaDuration 0, the float division yields Infinity rather than throwing.
        return getMaxWidth() / mediaDuration;
    }

    /**
     * 更新左边裁剪条
     * @param dx
     */
    private void updateLeftThumb(float dx){
        RectF leftThumbRect = backRoundRects[0];
        RectF topThumbRect = backRoundRects[1];
        RectF rightThumbRect = backRoundRects[2];
        RectF bottomThumbRect = backRoundRects[3];
        // Only the left edge moves by dx; the right edge is recomputed from it so the thumb keeps
        // the width defaultWidth.
        float leftThumbLeftPosition = leftThumbRect.left + dx;
        float leftThumbRightPosition = leftThumbRect.right;
        if (leftThumbLeftPosition < fullRect.left) {//不能冲间到最左
            leftThumbLeftPosition = fullRect.left;
            leftThumbRightPosition = fullRect.left + defaultWidth;
        } else if (leftThumbLeftPosition > (rightThumbRect.left - defaultWidth - minValues*getPercent())) {//不能太靠右边
            leftThumbLeftPosition = rightThumbRect.left - defaultWidth - minValues*getPercent();
            leftThumbRightPosition = leftThumbLeftPosition + defaultWidth;
        }else {
            leftThumbRightPosition = leftThumbLeftPosition + defaultWidth;
        }
        leftThumbRect.left = leftThumbLeftPosition;
        leftThumbRect.right = leftThumbRightPosition;
        // The top and bottom bars start where the left thumb starts, so they stretch or shrink
        // with it.
        topThumbRect.left = leftThumbLeftPosition;
        bottomThumbRect.left = leftThumbLeftPosition;
        setLeftThumbValue();
    }

    /**
     * 更新右则裁剪条
     * @param dx
     */
    private void updateRightThumb(float dx){
        RectF leftThumbRect = backRoundRects[0];
        RectF topThumbRect = backRoundRects[1];
        RectF rightThumbRect = backRoundRects[2];
        RectF bottomThumbRect = backRoundRects[3];
        float rightThumbLeftPosition = rightThumbRect.left + dx;
        // Holds a width here; after clamping, it is added to the left edge and becomes the right
        // edge.
        float rightThumbRightPosition = defaultWidth;
        //不能挤到左边
        if (rightThumbLeftPosition < (leftThumbRect.right + minValues*getPercent())) {
          rightThumbLeftPosition = leftThumbRect.right + minValues*getPercent();
          rightThumbRightPosition = defaultWidth;
        } else if (rightThumbLeftPosition > fullRect.right - defaultWidth) { //不能过去右边界
          rightThumbLeftPosition = fullRect.right - defaultWidth;
        }
        rightThumbRightPosition = rightThumbRightPosition + rightThumbLeftPosition;
        rightThumbRect.left = rightThumbLeftPosition;
        rightThumbRect.right = rightThumbRightPosition;
        // The bars' right edges follow the right thumb.
        topThumbRect.right = rightThumbRightPosition;
        bottomThumbRect.right = rightThumbRightPosition;
        setRightThumbValue();
    }

    /**
     * 重置
     */
    public void reset(){
        // Selects the full range: the left thumb at 0 and the right thumb at mediaDuration.
        setThumbPositions(0, mediaDuration);
    }

    /**
     * 设置最大值
     * @param duration
     */
    public void setDuration(int duration){
        setDuration(duration,true);
    }

    /**
     * With false, only mediaDuration changes; the rectangles, thumb values and text keep their old
     * state until the next update.
     */
    public void setDuration(int duration,boolean isUpdateWidgetStatusAfterChange){
        mediaDuration = duration;
        if(isUpdateWidgetStatusAfterChange){
            reset();
            invalidate();
        }
    }

    public int getDuration(){
        return mediaDuration;
    }

    public float getLeftThumbValue(){
        return leftThumbValues;
    }

    public float getRightThumbValue(){
        return rightThumbValues;
    }

    /**
     * 左边条的值
     */
    public void setLeftThumbValue(){
        // Uses the thumb's right edge: subtracting fullPadding (fullRect.left) and defaultWidth
        // gives the offset from the far-left position, which is divided by the pixels per unit. At
        // the far left this is 0.
        leftThumbValues = (backRoundRects[0].right - fullPadding - defaultWidth) / getPercent();
    }

    /**
     * 右边条的值
     */
    public void setRightThumbValue(){
        // Uses the right thumb's left edge. At the far right, the numerator equals getMaxWidth, so
        // the value is getMaxWidth / getPercent, which is mediaDuration.
        rightThumbValues = (backRoundRects[2].left - fullPadding - defaultWidth) / getPercent();
    }

    /**
     * 设置左右裁剪条位置
     * @param left
     * @param right
     */
    public void setThumbPositions(float left,float right){
        // Both setters run with false so that the text and listener update once, after both thumbs
        // are placed; postInvalidate queues the redraw.
        setThumbLeftPosition(left,false);
        setThumbRightPosition(right,false);
        updateCutView();
        postInvalidate();
    }

    /**
     * 设置左边位置
     * @param x
     * @param isUpdateWidgetStatusAfterChange
     */
    public void setThumbLeftPosition(float x,boolean isUpdateWidgetStatusAfterChange){
        // x is in duration units and becomes a pixel offset from fullRect.left. Nothing is clamped
        // here, so the caller keeps x within 0..mediaDuration and left of the right thumb.
        x = x * getPercent();
        backRoundRects[0].set(fullRect.left + x, fullRect.top, fullRect.left + x + defaultWidth, fullRect.bottom);
        backRoundRects[1].set(fullRect.left + x, fullRect.top, backRoundRects[1].right, fullRect.top + defaultHeight);
        // The bottom bar's right edge is copied from the right thumb, while the top bar keeps its
        // current right edge.
        backRoundRects[3].set(fullRect.left + x, fullRect.bottom - defaultHeight, backRoundRects[2].right, fullRect.bottom);
        setLeftThumbValue();
        if(isUpdateWidgetStatusAfterChange){
            updateCutView();
            invalidate();
        }
    }

    /**
     * 设置右边位置
     * @param x
     * @param isUpdateWidgetStatusAfterChange
     */
    public void setThumbRightPosition(float x,boolean isUpdateWidgetStatusAfterChange){
        // The offset is measured from the right end: x equal to mediaDuration gives 0, so the
        // thumb sits flush with fullRect.right. x of 45 with a duration of 60 at 14.67 px per unit
        // moves it 220 px to the left.
        x = (mediaDuration - x) * getPercent();
        backRoundRects[2].set(fullRect.right - defaultWidth - x, fullRect.top, fullRect.right - x, fullRect.bottom);
        backRoundRects[1].set(backRoundRects[1].left, fullRect.top, fullRect.right - x, fullRect.top + defaultHeight);
        backRoundRects[3].set(backRoundRects[3].left, fullRect.bottom - defaultHeight, fullRect.right - x, fullRect.bottom);
        setRightThumbValue();
        if(isUpdateWidgetStatusAfterChange){
            updateCutView();
            invalidate();
        }
    }

    /**
     * A null argument is ignored, so a listener that has been set cannot be cleared through this
     * setter.
     */
    public void setCutterMiddleClickListener(CutterMiddleClickListener cutterMiddleClickListener){
        if(cutterMiddleClickListener == null)return;
        this.cutterMiddleClickListener = cutterMiddleClickListener;
    }

    /**
     * A null argument is ignored, as with the click listener.
     */
    public void setCutterProgressListener(CutterProgressListener cutterProgressListener){
        if(cutterProgressListener == null)return;
        this.cutterProgressListener = cutterProgressListener;
    }

    /**
     * A null argument is ignored; once set, the drawer supplies all later middle text.
     */
    public void setCutterMiddleViewDrawer(CutterMiddleViewDrawer cutterMiddleViewDrawer){
        if(cutterMiddleViewDrawer == null)return;
        this.cutterMiddleViewDrawer = cutterMiddleViewDrawer;
    }

    public void setContentString(String contentString){
        this.contentString = contentString;
        // Triggers a redraw; updateCutView reaches this on every change.
        invalidate();
    }

    public void setContentString(int duration){
        // When a drawer is set it formats the number; otherwise the text is the number followed by
        // 秒.
        if(cutterMiddleViewDrawer != null)setContentString(cutterMiddleViewDrawer.getContentMsg(duration));
        else setContentString(duration + "秒");
    }

    public void setShowMiddleText(boolean showMiddleText){
        // Does not invalidate, so the change shows on the next redraw.
        this.showMiddleText = showMiddleText;
    }

    public void setMinMiddleView(float values){
        // The value is in mediaDuration units; it applies to later thumb drags, not to the current
        // positions.
        minValues = values;
    }

    /**
     * 当点击中间控件时响应
     */
    public interface CutterMiddleClickListener {
        /**
         * Fired from onTouchEvent on ACTION_UP for a tap inside the middle, with this view as the
         * argument.
         */
        public void onClick(View v);
    }

    /**
     * 当进度变化的响应
     */
    public interface CutterProgressListener{
        /**
         * Receives the total duration and the selected span as computed in updateCutView.
         */
        public void onProgress(int mediaDuration,int nowDuration);
    }

    public interface CutterMiddleViewDrawer{
        /**
         * Returns the text shown in the middle for the selected span, replacing the default
         * number-plus-秒 text.
         */
        public String getContentMsg(int duration);
    }

}
