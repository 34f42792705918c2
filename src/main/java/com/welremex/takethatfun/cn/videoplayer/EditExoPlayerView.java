/*
 * Extends the standard player view so that after every layout it computes the screen rectangle
 * that the video texture covers once the texture view's rotation is applied, then reports that
 * rectangle to an optional size-change listener.
 */
package com.welremex.takethatfun.cn.videoplayer;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import org.slf4j.LoggerFactory;

import org.slf4j.Logger;

public class EditExoPlayerView extends StandardExoPlayerView {
    public EditExoPlayerView(Context context) {
        super(context);
    }

    public EditExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditExoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Logger logger = LoggerFactory.getLogger(EditExoPlayerView.class);

    public ExoViewSizeChangeListener exoViewSizeChangeListener;

    /**
     * The same Rect instance is refilled on each layout and passed to the listener, so anyone
     * holding it sees it change; copy it to keep a snapshot.
     */
    public Rect textureRect = new Rect();

    public RectF temp = new RectF();
    public Matrix matrix = new Matrix();

    public Rect getTextureRect() {
        return textureRect;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        initRectF();
    }

    /**
     * The video surface view must be an ExoTextureView, or the cast throws ClassCastException. The
     * texture's box, taken from getX/getY plus the stored texture size, is rotated about the
     * centre of the content frame and its bounding box is kept. For example, a 1920x1080 texture
     * at 0,0 in a 1920x1080 frame, rotated 90 degrees about 960,540, maps to left 420, top -420,
     * right 1500, bottom 1500.
     */
    private void initRectF() {
        ExoTextureView exoTextureView = (ExoTextureView) getVideoSurfaceView();

        matrix.reset();

        temp.left = exoTextureView.getX();
        temp.top = exoTextureView.getY();
        temp.right = temp.left + exoTextureView.getTextureWidth();
        temp.bottom = temp.top + exoTextureView.getTextureHeight();


        int pX = getContentFrame().getMeasuredWidth() >> 1;
        int pY = getContentFrame().getMeasuredHeight() >> 1;

        final float degrees = exoTextureView.getRotation();

        matrix.postRotate(degrees, pX, pY);

        matrix.mapRect(temp);

        // Float edges are truncated to int here.
        textureRect.set((int) temp.left, (int) temp.top, (int) temp.right, (int) temp.bottom);


        // Without a listener, only textureRect is updated.
        if (exoViewSizeChangeListener == null) {
            return;
        }

        exoViewSizeChangeListener.onSizeChanged(textureRect);
    }

    private void logInfo() {

        int x = textureRect.left;
        int y = textureRect.top;

        int w = textureRect.right - x;
        int h = textureRect.bottom - y;

        logger.info("info texture view x : " + x);
        logger.info("info texture view y : " + y);

        logger.info("info texture view w : " + w);
        logger.info("info texture view h : " + h);

    }


    public void setExoViewSizeChangeListener(ExoViewSizeChangeListener exoViewSizeChangeListener) {
        this.exoViewSizeChangeListener = exoViewSizeChangeListener;
    }

}
