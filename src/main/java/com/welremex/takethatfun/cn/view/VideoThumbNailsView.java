/*
 * Shows a gray rounded bar that can be dragged and flung horizontally behind a fixed yellow marker
 * centred in the view. sourceData holds the bar's start and end relative to its own origin, and
 * thumbTranslate[0] is an offset added to both; update writes the sums into thumbNailRecfF and
 * redraws. Drags and flings keep the offset between posRectF.left minus the bar length and
 * posRectF.left, so the bar always spans the marker's left edge. initData fills the rects and
 * arrays that initWidget creates, so initWidget has to run first.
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
import android.widget.Scroller;

import androidx.annotation.Nullable;

import com.welremex.takethatfun.cn.view.videoedit.BaseEditView;

import org.slf4j.LoggerFactory;

import org.slf4j.Logger;

public class VideoThumbNailsView extends BaseEditView {

    public Logger logger = LoggerFactory.getLogger(VideoThumbNailsView.class);

    public Scroller scroller;
    public Paint posPaint;
    public RectF posRectF;
    /**
     * Marker width in pixels.
     */
    public static final int POS_WIDTH = 10;
    public Paint thumbNailPaint;
    public RectF thumbNailRecfF;
    public float[] sourceData;
    /**
     * Index 0 is the offset used by update, touches and the scroller; index 1 is only set in
     * initData.
     */
    public float[] thumbTranslate;
    public float touchX;
    public float touchY;
    /**
     * Obtained on the first ACTION_DOWN and cleared on later ones, so one tracker serves every
     * gesture.
     */
    public VelocityTracker velocityTracker = null;

    public VideoThumbNailsView(Context context) {
        super(context);
    }

    public VideoThumbNailsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoThumbNailsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void initData(boolean changed, int l, int t, int r, int b) {

        // Integer division centres the marker: width 500 gives left 245 and right 255.
        posRectF.set((getWidth() - POS_WIDTH) / 2, 0, (getWidth() - POS_WIDTH) / 2 + POS_WIDTH, getHeight());

        sourceData[0] = 0;
        // The bar is twice the view width long, starting at its own origin.
        sourceData[1] = getWidth() * 2;

        thumbTranslate[0] = sourceData[0] + posRectF.left;
        thumbTranslate[1] = sourceData[1] + posRectF.left;

        // The bar fills the middle half of the height: height 100 gives top 25 and bottom 75.
        thumbNailRecfF.set(thumbTranslate[0],
                (getHeight() - (getHeight()) / 2) / 2,
                thumbTranslate[1],
                (getHeight() - (getHeight()) / 2) / 2 + getHeight() / 2);
    }

    @Override
    public void initMeasure(int widthMeasureSpec, int heightMeasureSpec) {


    }

    @Override
    public void initWidget() {

        posRectF = new RectF();
        thumbNailRecfF = new RectF();

        posPaint = new Paint();
        posPaint.setColor(Color.YELLOW);
        posPaint.setAntiAlias(true);

        thumbNailPaint = new Paint();
        thumbNailPaint.setColor(Color.GRAY);
        thumbNailPaint.setAntiAlias(true);

        sourceData = new float[2];
        thumbTranslate = new float[2];

        scroller = new Scroller(getContext());
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();

        canvas.drawColor(Color.BLACK);
        canvas.drawRoundRect(thumbNailRecfF, 5, 5, thumbNailPaint);

        canvas.drawRoundRect(posRectF, 3, 3, posPaint);

        canvas.restore();
    }

    /**
     * Each fling step copies the scroller x into the offset, and update posts another redraw,
     * which calls this again until the fling ends.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            thumbTranslate[0] = scroller.getCurrX();
            update();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                } else {
                    velocityTracker.clear();
                }

                velocityTracker.addMovement(event);

                touchX = event.getX();
                touchY = event.getY();

                // Stops a running fling so the finger takes over at once.
                scroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                velocityTracker.addMovement(event);
                float dxMove = event.getX() - touchX;

                // Clamp example: marker left 245 and bar length 1000 keep the offset within -755
                // to 245; a drag past either limit snaps to that limit.
                if (sourceData[0] + thumbTranslate[0] + dxMove > posRectF.left) {
                    thumbTranslate[0] = posRectF.left;
                } else if (sourceData[1] + thumbTranslate[0] + dxMove < posRectF.left) {
                    thumbTranslate[0] = posRectF.left - sourceData[1];
                } else {
                    thumbTranslate[0] += dxMove;
                }
                // Storing the new x each move makes dxMove incremental rather than measured from
                // the down point.
                touchX = event.getX();
                touchY = event.getY();

                update();

                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:

                // The velocity is in pixels per second. The fling moves thumbTranslate, not the
                // view itself, within the same limits as a drag.
                velocityTracker.computeCurrentVelocity(1000);

                final float v = velocityTracker.getXVelocity();

                // The velocity is cast to int before doubling, and the fling uses the same limits
                // as a drag.
                scroller.fling((int) thumbTranslate[0], 0, (int) v * 2, 0,
                        (int) (posRectF.left - sourceData[1]), (int) posRectF.left, 0, 0);
                // This redraw starts the computeScroll loop that animates the fling.
                invalidate();

                break;
        }
        return true;
    }

    /**
     * The bar's left and right both follow the offset, so its length never changes.
     */
    private void update() {
        thumbNailRecfF.left = sourceData[0] + thumbTranslate[0];
        thumbNailRecfF.right = sourceData[1] + thumbTranslate[0];
        postInvalidate();
    }
}
