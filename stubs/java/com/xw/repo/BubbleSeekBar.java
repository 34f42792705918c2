// Stand-in for BubbleSeekBar 3.x (com.xw.repo:bubbleseekbar, JCenter only): com.xw.repo.BubbleSeekBar,
// with the members the app calls. A track with a thumb between min and max; dragging moves the progress
// (snapped to the nearest section mark on release when bsb_auto_adjust_section_mark is set), the value
// is drawn above the thumb while dragging. XML: bsb_min, bsb_max, bsb_progress, bsb_is_float_type,
// bsb_section_count, bsb_auto_adjust_section_mark (res/values/attrs_stubs.xml).
package com.xw.repo;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.welremex.takethatfun.cn.R;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class BubbleSeekBar extends View {

    private float mMin;
    private float mMax;
    private float mProgress;
    private boolean isFloatType;
    private int mSectionCount;
    private boolean isAutoAdjustSectionMark;
    private boolean isDragging;
    private OnProgressChangedListener mProgressListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDensity = context.getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BubbleSeekBar, defStyleAttr, 0);
        mMin = a.getFloat(R.styleable.BubbleSeekBar_bsb_min, 0.0f);
        mMax = a.getFloat(R.styleable.BubbleSeekBar_bsb_max, 100.0f);
        mProgress = a.getFloat(R.styleable.BubbleSeekBar_bsb_progress, mMin);
        isFloatType = a.getBoolean(R.styleable.BubbleSeekBar_bsb_is_float_type, false);
        // The section count only drives snapping on release here; no section marks or section
        // texts are drawn, unlike the library's bsb_show_section_mark options.
        mSectionCount = a.getInteger(R.styleable.BubbleSeekBar_bsb_section_count, 10);
        isAutoAdjustSectionMark = a.getBoolean(R.styleable.BubbleSeekBar_bsb_auto_adjust_section_mark, false);
        a.recycle();
        initConfigByPriority();
    }

    private void initConfigByPriority() {
        if (mMin == mMax) {
            mMin = 0.0f;
            mMax = 100.0f;
        }
        if (mMin > mMax) {
            float tmp = mMax;
            mMax = mMin;
            mMin = tmp;
        }
        mProgress = Math.max(mMin, Math.min(mMax, mProgress));
        if (mSectionCount <= 0) {
            mSectionCount = 10;
        }
    }

    public int getProgress() {
        return Math.round(mProgress);
    }

    public float getProgressFloat() {
        return BigDecimal.valueOf(mProgress).setScale(1, RoundingMode.HALF_UP).floatValue();
    }

    public void setProgress(float progress) {
        mProgress = Math.max(mMin, Math.min(mMax, progress));
        if (mProgressListener != null) {
            mProgressListener.onProgressChanged(this, getProgress(), getProgressFloat(), false);
            mProgressListener.getProgressOnFinally(this, getProgress(), getProgressFloat(), false);
        }
        invalidate();
    }

    public BubbleConfigBuilder getConfigBuilder() {
        BubbleConfigBuilder builder = new BubbleConfigBuilder(this);
        builder.min = mMin;
        builder.max = mMax;
        builder.progress = mProgress;
        return builder;
    }

    void config(BubbleConfigBuilder builder) {
        mMin = builder.min;
        mMax = builder.max;
        mProgress = builder.progress;
        initConfigByPriority();
        if (mProgressListener != null) {
            mProgressListener.onProgressChanged(this, getProgress(), getProgressFloat(), false);
            mProgressListener.getProgressOnFinally(this, getProgress(), getProgressFloat(), false);
        }
        requestLayout();
        invalidate();
    }

    public void setOnProgressChangedListener(OnProgressChangedListener onProgressChangedListener) {
        mProgressListener = onProgressChangedListener;
    }

    private float trackLeft() {
        return getPaddingLeft() + 12 * mDensity;
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - 12 * mDensity;
    }

    private float progressToX(float progress) {
        return trackLeft() + (trackRight() - trackLeft()) * (progress - mMin) / (mMax - mMin);
    }

    private float xToProgress(float x) {
        float length = trackRight() - trackLeft();
        float ratio = length <= 0 ? 0 : (x - trackLeft()) / length;
        return mMin + Math.max(0f, Math.min(1f, ratio)) * (mMax - mMin);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (48 * mDensity) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getHeight() - getPaddingBottom() - 14 * mDensity;
        float thumbX = progressToX(mProgress);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(2 * mDensity);
        mPaint.setColor(Color.LTGRAY);
        // Track and thumb colours are fixed here, while the library takes them from attributes
        // such as bsb_track_color and bsb_second_track_color.
        canvas.drawLine(thumbX, cy, trackRight(), cy, mPaint);
        mPaint.setColor(0xFFFF4081);
        canvas.drawLine(trackLeft(), cy, thumbX, cy, mPaint);
        canvas.drawCircle(thumbX, cy, (isDragging ? 10 : 7) * mDensity, mPaint);
        if (isDragging) {
            mPaint.setTextSize(14 * mDensity);
            mPaint.setTextAlign(Paint.Align.CENTER);
            String text = isFloatType ? String.valueOf(getProgressFloat()) : String.valueOf(getProgress());
            canvas.drawText(text, thumbX, cy - 16 * mDensity, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                isDragging = true;
                // fall through
            case MotionEvent.ACTION_MOVE:
                // Unlike the library, whose default moves the thumb only when the press lands on
                // it, any press or drag anywhere on the bar sets the progress from the finger's x.
                mProgress = xToProgress(event.getX());
                if (mProgressListener != null) {
                    mProgressListener.onProgressChanged(this, getProgress(), getProgressFloat(), true);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                isDragging = false;
                if (isAutoAdjustSectionMark) {
                    float section = (mMax - mMin) / mSectionCount;
                    // The snap to the nearest mark is instant here, where the library animates the
                    // thumb to it.
                    mProgress = mMin + Math.round((mProgress - mMin) / section) * section;
                }
                if (mProgressListener != null) {
                    mProgressListener.getProgressOnActionUp(this, getProgress(), getProgressFloat());
                    mProgressListener.onProgressChanged(this, getProgress(), getProgressFloat(), true);
                    mProgressListener.getProgressOnFinally(this, getProgress(), getProgressFloat(), true);
                }
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public interface OnProgressChangedListener {

        void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);

        void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);
    }
}
