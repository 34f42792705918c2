/*
 * Places one sticker bitmap on a parent view through a Matrix and draws a padded frame with delete
 * and rotate handles around it. setImage must run first, because it creates the matrix and every
 * rectangle that translate, scaleAndRotate and the draw methods use. translate shifts all of them
 * together, while scaleAndRotate turns a drag of the rotate handle into a scale and a turn about
 * the sticker's centre. The handle icons are static, so every instance shares the bitmaps decoded
 * by the first constructor.
 */
package f.x.b.a.effects.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.welremex.takethatfun.cn.R;

import app.ui.view.common.effects.sticker.geometry.RectTransformUtils;

public class StickerView2 {

    /**
     * Smallest allowed ratio of the sticker's width to initialWidth; a drag that would go below it
     * is ignored entirely, rotation included.
     */
    public final static float MIN_SCALE = 0.15f;
    public final static int   PADDING   = 25;
    /**
     * Half the side of each handle square, so handles are 60 by 60 px and centred on a frame
     * corner.
     */
    public final static int   HANDLE_OFFSET = 30;

    // Sticker source image and UI drawing objects:
    public Bitmap image;
    public Matrix matrix;
    public static Bitmap DELETE_ICON;
    public static Bitmap ROTATE_ICON;
    public float initialWidth;
    public Paint framePaint;
    public Paint handlePaint;
    public Paint fillPaint = new Paint();
    public Paint rotatePaint;

    // Rectangles to represent UI onto the sticker:
    public RectF borderRect;

    public RectF frameRect;
    public Rect srcRect;
    public Rect iconSrcRect;
    public RectF deleteHandleRect;
    public RectF rotateHandleRect;
    /**
     * These copies are passed to RectTransformUtils.rotateRect with the total rotation, and the
     * centre of rotateHandleBounds is the handle position used by scaleAndRotate. The handle rects
     * themselves stay unrotated and are turned by the canvas in drawSticker.
     */
    public RectF deleteHandleBounds;
    public RectF rotateHandleBounds;

    // Sticker state:
    public float rotation = 0.0f;
    public boolean visible = false;

    // Set up the paints and load the shared handle icons:
    public StickerView2(Context context) {
        this.framePaint = new Paint();
        framePaint.setColor(Color.BLACK);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setAntiAlias(true);
        framePaint.setStrokeWidth(4);
        this.handlePaint = new Paint();
        handlePaint.setColor(Color.RED);
        handlePaint.setAlpha(120);
        this.rotatePaint = new Paint();
        rotatePaint.setColor(Color.GREEN);
        rotatePaint.setAlpha(120);
        if (DELETE_ICON == null) {
            DELETE_ICON = BitmapFactory.decodeResource(context.getResources(), R.drawable.sticker_delete);
        }
        if (ROTATE_ICON == null) {
            ROTATE_ICON = BitmapFactory.decodeResource(context.getResources(), R.drawable.sticker_rotate);
        }
    }

    // Compute and configure everything that gets drawn:
    public void setImage(Bitmap aImage, View parent) {
        this.image = aImage;
        srcRect = new Rect(0, 0, image.getWidth(), image.getHeight());
        // Width is capped at half the parent width and height keeps the aspect ratio: an 800x600
        // image on a 1080x1920 parent gets 540x405 placed at (270, 758). The parent must be laid
        // out and the image non-empty, or this gives a zero size or divides by zero.
        int aW = Math.min(image.getWidth(), (parent.getWidth() >> 1));
        int aH = (image.getHeight() * aW) / image.getWidth();
        int x = (parent.getWidth() >> 1) - (aW >> 1);
        int y = (parent.getHeight() >> 1) - (aH >> 1);
        borderRect = new RectF(x, y, x + aW, y + aH);

        matrix = new Matrix();
        matrix.postTranslate(borderRect.left, borderRect.top);
        // Scaling about the already translated top-left keeps that corner fixed, so in the example
        // both factors are 0.675 and the image exactly fills borderRect.
        matrix.postScale((float) aW / image.getWidth(), (float) aH / image.getHeight(),
                         borderRect.left, borderRect.top);
        initialWidth = borderRect.width();
        visible = true;

        frameRect = new RectF(borderRect);
        expandFrame();
        iconSrcRect = new Rect(0, 0, DELETE_ICON.getWidth(), DELETE_ICON.getHeight());
        deleteHandleRect = new RectF(frameRect.left - HANDLE_OFFSET,
                                     frameRect.top - HANDLE_OFFSET,
                                     frameRect.left + HANDLE_OFFSET,
                                     frameRect.top + HANDLE_OFFSET);
        rotateHandleRect = new RectF(frameRect.right - HANDLE_OFFSET,
                                     frameRect.bottom - HANDLE_OFFSET,
                                     frameRect.right + HANDLE_OFFSET,
                                     frameRect.bottom + HANDLE_OFFSET);
        rotateHandleBounds = new RectF(rotateHandleRect);
        deleteHandleBounds = new RectF(deleteHandleRect);
}

    public void drawImage(Canvas canvas) {
        canvas.drawBitmap(image, matrix, null);
    }

    /**
     * Grows frameRect in place, so callers reset it to borderRect first; otherwise the padding
     * would add up on each call.
     */
    private void expandFrame() {
        frameRect.left -= PADDING;
        frameRect.right += PADDING;
        frameRect.top -= PADDING;
        frameRect.bottom += PADDING;
    }

    public void translate(float dx, float dy) {
        matrix.postTranslate(dx, dy);

        borderRect.offset(dx, dy);
        frameRect.offset(dx, dy);
        deleteHandleRect.offset(dx, dy);
        rotateHandleRect.offset(dx, dy);
        rotateHandleBounds.offset(dx, dy);
        deleteHandleBounds.offset(dx, dy);
    }

    public void scaleAndRotate(float x, float y, float dx, float dy) {
        float cx = borderRect.centerX();
        float cy = borderRect.centerY();

        // Vectors from the sticker's centre to the rotate handle, before and after the drag, give
        // the scale as the ratio of their lengths. With the centre at (540, 960), the handle at
        // (840, 1260) and a drag of (100, 100), the lengths are about 424 and 566, so s is about
        // 1.33.
        float x0 = rotateHandleBounds.centerX();
        float y0 = rotateHandleBounds.centerY();
        float x1 = rotateHandleBounds.centerX() + dx;
        float y1 = rotateHandleBounds.centerY() + dy;

        float a0 = x0 - cx;
        float b0 = y0 - cy;
        float c0 = x1 - cx;
        float d0 = y1 - cy;

        float la = (float) Math.sqrt(a0 * a0 + b0 * b0);
        float lb = (float) Math.sqrt(c0 * c0 + d0 * d0);

        float s = lb / la;
        if ((borderRect.width() * s) / initialWidth < MIN_SCALE)
            return;

        // Scale matrix and rect:
        matrix.postScale(s, s, borderRect.centerX(), borderRect.centerY());
        RectTransformUtils.scaleRect(borderRect, s);

        // Frame rect, delete & rotate handles:
        frameRect.set(borderRect);
        expandFrame();
        // Handles are moved, not resized, so they stay 60 px. The bounds copies are moved back to
        // the unrotated corners here, which is why they are rotated below by the accumulated total
        // rather than by this call's turn.
        rotateHandleRect.offsetTo(frameRect.right - HANDLE_OFFSET, frameRect.bottom - HANDLE_OFFSET);
        deleteHandleRect.offsetTo(frameRect.left - HANDLE_OFFSET, frameRect.top - HANDLE_OFFSET);
        rotateHandleBounds.offsetTo(frameRect.right - HANDLE_OFFSET, frameRect.bottom - HANDLE_OFFSET);
        deleteHandleBounds.offsetTo(frameRect.left - HANDLE_OFFSET, frameRect.top - HANDLE_OFFSET);

        // Rotate matrix:
        double cross = (a0 * c0 + b0 * d0) / (la * lb);
        double sine  = a0 * d0 - c0 * b0;
        if (cross > 1.0)
            cross = 1.0;
        else if (cross < -1.0)
            cross = -1.0;
        float rotation = (float) (sine > 0 ? 1 : -1) * (float) Math.toDegrees(Math.acos(cross));
        this.rotation += rotation;
        // The matrix takes only this call's turn, while this.rotation keeps the running total used
        // for the frame and the handle bounds.
        matrix.postRotate(rotation, borderRect.centerX(), borderRect.centerY());
        RectTransformUtils.rotateRect(rotateHandleBounds, borderRect.centerX(), borderRect.centerY(),
                                      this.rotation);
        RectTransformUtils.rotateRect(deleteHandleBounds, borderRect.centerX(), borderRect.centerY(),
                                      this.rotation);
    }

    public void drawSticker(Canvas canvas) {
        canvas.drawBitmap(image, matrix, null);
        if (visible) {
            canvas.save();
            // The frame and handles are drawn unrotated under a canvas turned by the total
            // rotation about the frame centre, which matches the image centre because the padding
            // is symmetric. save and restore keep the turn off later drawing.
            canvas.rotate(rotation, frameRect.centerX(), frameRect.centerY());
            canvas.drawRoundRect(frameRect, 10, 10, framePaint);
            canvas.drawBitmap(DELETE_ICON, iconSrcRect, deleteHandleRect, null);
            canvas.drawBitmap(ROTATE_ICON, iconSrcRect, rotateHandleRect, null);
            canvas.restore();
        }
    }

}
