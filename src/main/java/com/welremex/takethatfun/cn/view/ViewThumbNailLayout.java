/*
 * A horizontally scrolling LinearLayout stacks a video thumbnail strip and tagged track views,
 * then draws a rounded marker at the screen's horizontal centre over them. A drag scrolls the
 * content by each finger delta, within zero and getMaxDx. Lifting the finger starts a Scroller
 * fling, which computeScroll advances and clamps frame by frame. When a drag ends with no fling
 * running, or a fling settles, the thumbnail view converts the scroll offset to a video position
 * for the listener. setProgress maps a time back to an offset. Touch handling reads
 * videoThumbsView, so setVideoThumbsView must be called first.
 */
package com.welremex.takethatfun.cn.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.welremex.takethatfun.cn.view.videoedit.VideoThumbsView;

import org.slf4j.LoggerFactory;

import org.slf4j.Logger;

public class ViewThumbNailLayout extends LinearLayout {
    public Logger logger = LoggerFactory.getLogger(ViewThumbNailLayout.class);
    public Paint posPaint;
    public final static int POS_WIDTH = 10; // 指示位置控件的宽度
    public final static int POS_MARGIN = 5; // 指示位置控件的外边距

    public VideoThumbsView videoThumbsView;
    public RectF posRectF; // Speical rectangle to display Video Position in
    public VelocityTracker velocityTracker = null; // Detector of median
    // velocity
    public Scroller scroller;
    /**
     * Last pointer x, refreshed on every move so each scroll applies only the delta since the
     * previous event.
     */
    public float touchX;
    /**
     * Set on finger down and cleared once the drag's end position has been reported.
     */
    public boolean isTouched = false;
    /**
     * Marks a fling whose final position is still unreported; while set, isScrollFinished returns
     * false.
     */
    public boolean isFling = false;
    public ThumbNailScrollListener thumbNailScrollListener;

    public ViewThumbNailLayout(Context context) {
        super(context);
        initWidget();
    }

    public ViewThumbNailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWidget();
    }

    public ViewThumbNailLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWidget();
    }

    private void initWidget() {
        posRectF = new RectF();
        posPaint = new Paint();
        posPaint.setColor(Color.YELLOW);
        posPaint.setAntiAlias(true);
        scroller = new Scroller(getContext());
    }

    private void initData() {
        // The marker is centred on the screen width, not the view width: with a 1080px screen,
        // left is (1080-10)/2 = 535 and right is 545, inset 5px from top and bottom.
        posRectF.set((getScreenWidth() - POS_WIDTH) / 2, POS_MARGIN, (getScreenWidth() - POS_WIDTH) / 2 + POS_WIDTH, getHeight() - POS_MARGIN);
    }

    public void setVideoThumbsView(VideoThumbsView videoThumbsView) {
        this.videoThumbsView = videoThumbsView;
    }

    /**
     * 重新设置滚动位置坐标为0
     */
    public void resetParent() {
        moveToParent(0);
    }

    /**
     * 设置缩略图滚动监听事件
     */
    public void addThumbNailScrollListener(ThumbNailScrollListener thumbNailScrollListener) {
        if (thumbNailScrollListener == null) {
            return;
        }
        this.thumbNailScrollListener = thumbNailScrollListener;
    }

    /**
     * 设置当前位置的颜色
     */
    public void setPosColor(int color) {
        posPaint.setColor(color);
    }

    /***
     * 视频缩略图滚动的最小距离
     */
    public int getMinDx() {
        return 0;
    }

    /***
     * 视频缩略图滚动的最大距离
     */
    public int getMaxDx() {
        float contentSize = videoThumbsView.getContentWidth();
        // Integer division runs before the float conversion.
        float halfOfScreenWidth = (getScreenWidth() - POS_WIDTH) / 2;
        float width = videoThumbsView.getMeasureWidth() - halfOfScreenWidth;
        // Example: screen 1080, thumbs measured 3000 wide gives 3000 - 535 = 2465, then the
        // smaller of that and the content width.
        return (int) Math.min(width, contentSize);
    }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int compareHeightSum = 0;
        for (int i = 0; i < getChildCount(); ++i) {
            compareHeightSum += getChildAt(i).getMeasuredHeight();
        }
        // Height becomes the larger of the children's summed heights and the measured height, so
        // every stacked track fits.
        compareHeightSum = compareHeightSum > getMeasuredHeight() ? compareHeightSum : getMeasuredHeight();
        setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec(compareHeightSum, MeasureSpec.EXACTLY));
    }

    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Recomputed after each layout because the marker's bottom depends on getHeight.
        initData();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children so the marker lies on top of them.
        drawMiddleLine(canvas);
    }

    public View getVideoThumbsView() {
        return videoThumbsView;
    }

    public void addViewByType(View mMusicBar, int type) {
        // The tag stores the type that removeViewByType matches; index 0 inserts the view above
        // the existing children.
        mMusicBar.setTag(type);
        this.addView(mMusicBar, 0);
        requestLayout();
    }

    public void removeViewByType(int type) {
        if (getChildCount() <= 0) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            // The unboxing cast requires every child checked before a match to carry an Integer
            // tag.
            int tag = (int) v.getTag();
            if (tag == type) {
                // Only the first child with a matching type is removed.
                removeViewAt(i);
                return;
            }
        }
    }

    public int getThumbsWidth() {
        return getMaxDx();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        // 将当前运动事件添加到用户移动速度检测器
        velocityTracker.addMovement(event);
        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchX = event.getX();
                // Stops any running fling so the finger takes over at the current offset.
                scroller.forceFinished(true);
                performClick();
                isTouched = true;
                return true;
            case MotionEvent.ACTION_MOVE:
                velocityTracker.addMovement(event);
                float currentX = event.getX();
                // Positive when the finger moves left: touchX 300 and current 280 scrolls content
                // 20px forward.
                float dstDx = touchX - currentX;
                // A step that would leave the [min, max] range is dropped whole, not clamped to
                // the edge.
                if (getScrollX() + dstDx < getMinDx() || getScrollX() + dstDx > getMaxDx()) {
                    dstDx = 0;
                }
                scrollBy((int) dstDx, 0);
                invalidate();
                touchX = event.getX();
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Reports only when no fling is running or still pending.
                if (isTouched && isScrollFinished() && thumbNailScrollListener != null) {
                    long positionByPixel = videoThumbsView.getProgressByDst(getScrollX());
                    thumbNailScrollListener.onScroll(positionByPixel);
                    isTouched = false;
                }
                // 计算用户抬起手指时的中值速度
                velocityTracker.computeCurrentVelocity(1000);
                // 取得x方向的中值速度
                int velocityX = (int) velocityTracker.getXVelocity();
                // Velocity is negated because scrollX grows opposite to the finger's direction;
                // the wide bounds are tightened to the real range in computeScroll.
                scroller.fling(getScrollX(), 0, -velocityX, 0, -videoThumbsView.getMeasureWidth() * 3, videoThumbsView.getMeasureWidth() * 3,
                        0, 0);
                invalidate();
                // A zero-velocity release leaves isFling false, so computeScroll reports nothing
                // further.
                if (velocityX != 0) {
                    isFling = true;
                }
                return true;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 设置scroll当前位置
     */
    public void moveToParent(int value) {
        scrollTo(value, 0);
        invalidate();
    }

    /**
     * 滚动指定距离
     */
    public void moveParent(int value) {
        scrollBy(value, 0);
        invalidate();
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int currentX = scroller.getCurrX();
            // Negative offsets are pulled up to getMinDx (0) and positive ones down to getMaxDx.
            if (currentX < 0) {
                currentX = Math.max(currentX, getMinDx());
            } else if (currentX > 0) {
                currentX = Math.min(currentX, getMaxDx());
            }
            scrollTo(currentX, 0);
            invalidate();
        }
        // The canvas is translated by the scroll, so adding scrollX keeps the marker fixed at the
        // screen centre.
        posRectF.left = (getScreenWidth() - POS_WIDTH) / 2 + getScrollX();
        posRectF.right = (getScreenWidth() - POS_WIDTH) / 2 + getScrollX() + POS_WIDTH;

        // Fires once after a fling settles, then clears isFling so later frames do not report
        // again.
        if (thumbNailScrollListener != null && scroller.isFinished() && isFling) {
            long position = videoThumbsView.getProgressByDst(getScrollX());
            thumbNailScrollListener.onScroll(position);
            isFling = false;
        }
    }

    /**
     * 绘制中间位置
     */
    private void drawMiddleLine(Canvas canvas) {
        canvas.save();
        canvas.drawRoundRect(posRectF, 3, 3, posPaint);
        canvas.restore();
    }

    public int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    public boolean isScrollFinished() {
        return scroller.isFinished() && !isFling;
    }

    public void setProgress(long progress) {
        if (videoThumbsView != null) {
            // The long progress is truncated to int, and negative offsets are raised to 0.
            int thumbsDst = videoThumbsView.getProgressByTime((int) progress);
            moveToParent(Math.max(0, thumbsDst));
        }
    }

    public interface ThumbNailScrollListener {
        /**
         * 滚动中
         *
         * @param position 视频当前位置
         */
        void onScroll(long position);
    }

}
