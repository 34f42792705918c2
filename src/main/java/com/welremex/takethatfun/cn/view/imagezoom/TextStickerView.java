/*
 * Holds one line of text as a centre, a scale and a rotation. measureText derives the frame and
 * the two handle boxes from these values on every draw and on each DOWN touch. Touch points are
 * first turned back by the rotation through unrotate, so the unrotated boxes still match the
 * turned frame on screen. status is set on DOWN (1 to move, 2 to scale and turn) and steers the
 * moves that follow. The delete handle only calls the listener. getTextStickBitmap draws the same
 * text without the frame for export.
 */
package com.welremex.takethatfun.cn.view.imagezoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fm.commons.util.StringUtils;
import com.welremex.takethatfun.cn.R;

/**
 * One line of text over the player that can be moved, scaled and turned by its rotate handle and
 * cleared by its delete handle.
 */
public class TextStickerView extends View {

    /**
     * Base text size in pixels, multiplied by scale in measureText.
     */
    public static final int TEXT_SIZE = 60;
    /**
     * Gap between the text and the frame on each side.
     */
    public static final int PADDING = 25;
    /**
     * Half the side of each handle square, which is centred on a frame corner.
     */
    public static final int HANDLE_OFFSET = 30;

    public String text = "";
    public Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Bitmap deleteIcon;
    public Bitmap rotateIcon;
    /**
     * Size of the area resetView centres in, given by setWidth and setHeight. 0 falls back to the
     * view's own size.
     */
    public int layoutWidth;
    public int layoutHeight;
    // text center, scale and rotation
    public float centerX, centerY;
    public float scale = 1f;
    public float rotation;
    public RectF textRect = new RectF();
    public RectF deleteRect = new RectF();
    public RectF rotateRect = new RectF();
    /**
     * 0 idle, 1 moving, 2 scaling and turning.
     */
    public int status;
    public float oldX, oldY;
    public StickerView.OnControClickListener controClickListener;

    public TextStickerView(Context context) {
        this(context, null);
    }

    public TextStickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextStickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(TEXT_SIZE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4);
        deleteIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.sticker_delete);
        rotateIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.sticker_rotate);
    }

    /**
     * Only stores the width resetView uses. It does not change this view's layout.
     */
    public void setWidth(int width) {
        this.layoutWidth = width;
    }

    public void setHeight(int height) {
        this.layoutHeight = height;
    }

    public void addControClickListener(StickerView.OnControClickListener listener) {
        this.controClickListener = listener;
    }

    /**
     * Back to the middle of the given area, unscaled and unturned.
     */
    public void resetView() {
        // If no size was given and the view is not laid out yet, the centre lands at 0,0.
        centerX = (layoutWidth > 0 ? layoutWidth : getWidth()) / 2f;
        centerY = (layoutHeight > 0 ? layoutHeight : getHeight()) / 2f;
        scale = 1f;
        rotation = 0;
        invalidate();
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        // A centre of 0,0 is taken to mean the text was never placed. So the first text is
        // centred, and later texts keep the user's position.
        if (centerX == 0 && centerY == 0) {
            resetView();
        }
        invalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setTextFont(Typeface typeface) {
        textPaint.setTypeface(typeface);
        invalidate();
    }

    public void clearTextContent() {
        text = "";
        invalidate();
    }

    private void measureText() {
        // Also leaves the paint at the scaled size that drawText then uses. For example, a scale
        // of 1.5 gives 90 px.
        textPaint.setTextSize(TEXT_SIZE * scale);
        Rect bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        // Half-width uses the larger of the advance width and the ink width, plus padding. For
        // example, text 200 px wide gives w = 125.
        float w = Math.max(textPaint.measureText(text), bounds.width()) / 2 + PADDING;
        // The height comes from the ink bounds of this exact text, so the frame grows or shrinks
        // with the letters used.
        float h = bounds.height() / 2f + PADDING;
        textRect.set(centerX - w, centerY - h, centerX + w, centerY + h);
        // Each handle is a 60 px square centred on its corner: delete on the top-left and rotate
        // on the bottom-right.
        deleteRect.set(textRect.left - HANDLE_OFFSET, textRect.top - HANDLE_OFFSET, textRect.left + HANDLE_OFFSET, textRect.top + HANDLE_OFFSET);
        rotateRect.set(textRect.right - HANDLE_OFFSET, textRect.bottom - HANDLE_OFFSET, textRect.right + HANDLE_OFFSET, textRect.bottom + HANDLE_OFFSET);
    }

    private void drawText(Canvas canvas, boolean withFrame) {
        if (StringUtils.isEmpty(text)) {
            return;
        }
        measureText();
        canvas.save();
        // Rotating the canvas about the centre turns the frame and handles with the text, while
        // their rectangles stay unrotated.
        canvas.rotate(rotation, centerX, centerY);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // ascent is negative, so the baseline moves down by half the glyph box. For example, an
        // ascent of -50 and a descent of 12 put the baseline at centerY + 19.
        canvas.drawText(text, centerX, centerY - (fm.ascent + fm.descent) / 2, textPaint);
        if (withFrame) {
            canvas.drawRect(textRect, framePaint);
            canvas.drawBitmap(deleteIcon, null, deleteRect, null);
            canvas.drawBitmap(rotateIcon, null, rotateRect, null);
        }
        canvas.restore();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawText(canvas, true);
    }

    /**
     * A touch point turned back into the text's unrotated frame.
     */
    private float[] unrotate(float x, float y) {
        // Turning by minus the rotation undoes the canvas rotation used in drawText, so the point
        // can be tested against the unrotated boxes.
        double r = Math.toRadians(-rotation);
        float dx = x - centerX, dy = y - centerY;
        return new float[]{(float) (centerX + dx * Math.cos(r) - dy * Math.sin(r)), (float) (centerY + dx * Math.sin(r) + dy * Math.cos(r))};
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (StringUtils.isEmpty(text)) {
                    return super.onTouchEvent(event);
                }
                // Refreshes the boxes in case the text or scale changed since the last draw.
                measureText();
                float[] p = unrotate(x, y);
                status = 0;
                if (deleteRect.contains(p[0], p[1])) {
                    if (controClickListener != null) {
                        controClickListener.onControClick();
                    }
                    // The text stays until the listener clears it. status stays 0, so the moves
                    // that follow change nothing.
                    return true;
                } else if (rotateRect.contains(p[0], p[1])) {
                    status = 2;
                } else if (textRect.contains(p[0], p[1])) {
                    status = 1;
                }
                oldX = x;
                oldY = y;
                return status != 0 || super.onTouchEvent(event);
            case MotionEvent.ACTION_MOVE:
                if (status == 1) {
                    centerX += x - oldX;
                    centerY += y - oldY;
                } else if (status == 2) {
                    float l0 = (float) Math.hypot(oldX - centerX, oldY - centerY);
                    float l1 = (float) Math.hypot(x - centerX, y - centerY);
                    // The scale follows the change in the finger's distance from the centre. For
                    // example, going from 100 px to 150 px away multiplies it by 1.5. l0 > 0
                    // avoids dividing by zero, and any result at or below 0.15 is ignored.
                    if (l0 > 0 && scale * l1 / l0 > 0.15f) {
                        scale = scale * l1 / l0;
                    }
                    // Adds the change in the finger's angle around the centre, in degrees. The
                    // total is not wrapped to one turn.
                    rotation += (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX) - Math.atan2(oldY - centerY, oldX - centerX));
                }
                oldX = x;
                oldY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                status = 0;
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * The text alone (no frame or handles) on a transparent width x height bitmap, this view's
     * area scaled to that size; null when there is no text.
     */
    public Bitmap getTextStickBitmap(int width, int height) {
        // Also avoids Bitmap.createBitmap with a zero or negative size.
        if (StringUtils.isEmpty(text) || width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (getWidth() > 0 && getHeight() > 0) {
            // Maps view coordinates onto the output size. Before layout the text is drawn
            // unscaled.
            canvas.scale((float) width / getWidth(), (float) height / getHeight());
        }
        drawText(canvas, false);
        return bitmap;
    }
}
