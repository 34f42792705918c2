/*
 * Abstract base for editing views that hands the View lifecycle to three hooks: each constructor
 * creates a logger and then calls initWidget, onMeasure calls initMeasure, and onLayout calls
 * initData. Subclasses share state through public fields for the timeline scale, duration,
 * measured size, content paint and rectangle, and touch flags. getMinWidth turns the minimum
 * duration into pixels. Click and long-click listeners of its own types are kept in fields for
 * subclasses to invoke.
 */
package com.welremex.takethatfun.cn.view.videoedit;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.fm.commons.util.ApkResources;
import com.welremex.takethatfun.cn.impl.DebugLogger;

import org.slf4j.LoggerFactory;

import org.slf4j.Logger;

    public abstract class BaseEditView extends View implements DebugLogger {
    public static final int VIDEO_THUMBS = 1001;
    public static final int VIDEO_SOUND = 1002;
    public static final int VIDEO_WATER_MARK = 1003;
    public static final int VIDEO_DELOGO = 1004;
    /**
     * Built from getClass(), so each subclass logs under its own class name rather than
     * BaseEditView.
     */
    public Logger logger;
    //是否进行了编辑
    public boolean isEdited;
    //一秒钟所代表的宽度
    public float secondWidth;
    //持续的时间
    public float duration;
    //最小的持续时间
    public int minDuration;

    public int measureWidth;
    public int measureHeight;
    //绘制内容的画笔
    public Paint contentPaint;
    //绘制内容的大小
    public RectF contentRect;
    //内容的高度宽度
    public float contentWidth;
    public float contentHeight;
    public boolean isOpenCornerTouch;
    //判断长按是否触发
    public boolean isLongPress;
    //判断左右滑动
    public boolean isLeftPress;
    public boolean isRightPress;
    public OnClickListener onClickListener;
    public OnLongClickListener onLongClickListener;

    public BaseEditView(Context context) {
        super(context);
        logger = LoggerFactory.getLogger(getClass());
        // initWidget runs inside this constructor, before the subclass's own field initializers; a
        // subclass field with an initializer in its declaration is set again after initWidget
        // returns.
        initWidget();
    }

    public BaseEditView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        logger = LoggerFactory.getLogger(getClass());
        initWidget();
    }

    public BaseEditView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        logger = LoggerFactory.getLogger(getClass());
        initWidget();
    }

    /**
     * 测量
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super runs first so the measured width and height are already recorded when initMeasure
        // reads them; initMeasure may still call setMeasuredDimension to replace them.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        initMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 进行大小的规划
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // initData gets the same bounds the layout pass received; changed is false when size and
        // position are unchanged, so subclasses can skip recomputing.
        initData(changed, left, top, right, bottom);
    }

    @Override
    public void logInfo(String log) {
        // Messages are dropped unless ApkResources reports a debug build for this context.
        if (ApkResources.isDebug(getContext())) {
            logger.info(log);
        }
    }

    //初始化对象
    public abstract void initWidget();

    //初始化测量
    public abstract void initMeasure(int widthMeasureSpec, int heightMeasureSpec);

    //初始化数据
    public abstract void initData(boolean changed, int left, int top, int right, int bottom);

    public float getSecondWidth() {
        return secondWidth;
    }

    public void setSecondWidth(float secondWidth) {
        this.secondWidth = secondWidth;
    }

    public float getDuration() {
        return duration;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public int getMeasureWidth() {
        return measureWidth;
    }

    public void setMeasureWidth(int measureWidth) {
        this.measureWidth = measureWidth;
    }

    public int getMeasureHeight() {
        return measureHeight;
    }

    public void setMeasureHeight(int measureHeight) {
        this.measureHeight = measureHeight;
    }

    public Paint getContentPaint() {
        return contentPaint;
    }

    public void setContentPaint(Paint contentPaint) {
        this.contentPaint = contentPaint;
    }

    public RectF getContentRect() {
        return contentRect;
    }

    public void setContentRect(RectF contentRect) {
        this.contentRect = contentRect;
    }

    public float getContentWidth() {
        return contentWidth;
    }

    public void setContentWidth(float contentWidth) {
        this.contentWidth = contentWidth;
    }

    public float getContentHeight() {
        return contentHeight;
    }

    public void setContentHeight(float contentHeight) {
        this.contentHeight = contentHeight;
    }

    /**
     * 最小选区的宽度
     */
    public float getMinWidth() {
        // For example, a secondWidth of 50 and a minDuration of 3 give 150; a minDuration of 0
        // gives 0, meaning no minimum width.
        return secondWidth * minDuration;
    }

    public int getMinDuration() {
        return minDuration;
    }

    public void setMinDuration(int minDuration) {
        this.minDuration = minDuration;
    }

    public boolean isOpenCornerTouch() {
        return isOpenCornerTouch;
    }

    public void setOpenCornerTouch(boolean openCornerTouch) {
        isOpenCornerTouch = openCornerTouch;
    }

    public boolean isLongPress() {
        return isLongPress;
    }

    public void setLongPress(boolean longPress) {
        isLongPress = longPress;
    }

    public boolean isLeftPress() {
        return isLeftPress;
    }

    public void setLeftPress(boolean leftPress) {
        isLeftPress = leftPress;
    }

    public boolean isRightPress() {
        return isRightPress;
    }

    public void setRightPress(boolean rightPress) {
        isRightPress = rightPress;
    }

    public boolean isEdited() {
        return isEdited;
    }

    public void setEdited(boolean edited) {
        isEdited = edited;
    }

    /**
     * The parameter is this class's own OnClickListener, which shadows View's, so this is an
     * overload and not an override; the listener is only stored in the field and is never passed
     * to View's click handling.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setOnLongClickListener(OnLongClickListener onLongClickListener) {
        this.onLongClickListener = onLongClickListener;
    }

    public int getScreenWidth(){
        // Display width in pixels from the current resources, not this view's own width.
        return  getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight(){
        return  getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 点击事件
     */
    public interface OnClickListener {
        void onClick(View v);
    }

    public interface OnLongClickListener {
        void onLongClick(View v);
    }


    /**
     * Coordinates are truncated to int before the test, and RectF.contains includes the left and
     * top edges but excludes the right and bottom. For example, left 10 and width 20 accept an x
     * of 29.9 (tested as 29) but reject 30; a zero width or height always gives false.
     */
    public boolean isInView(int left, int top, int width, int height, MotionEvent ev) {
        RectF rectF = new RectF(left, top, left + width, top + height);
        return rectF.contains((int) ev.getX(), (int) ev.getY());
    }

}
