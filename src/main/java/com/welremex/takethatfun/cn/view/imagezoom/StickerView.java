/*
 * Keeps stickers in bank in drawing order, with the last one on top, and tracks one currentItem
 * whose frame is shown. On ACTION_DOWN it searches from the top sticker down. A delete handle
 * removes that sticker at once. A rotate handle or the sticker's body selects it and sets status,
 * which decides whether later moves translate it or scale and rotate it. getBitmap redraws the
 * same list through drawImage rather than drawSticker.
 */
package com.welremex.takethatfun.cn.view.imagezoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import f.x.b.a.effects.sticker.StickerView2;

import java.util.ArrayList;
import java.util.List;

/**
 * Image sticker layer over the player: each added bitmap is a StickerView2 item that can be moved,
 * scaled and turned by its rotate handle and removed by its delete handle.
 */
public class StickerView extends View {

    public interface OnControClickListener {
        void onControClick();
    }

    private static final int STATUS_IDLE = 0;
    private static final int STATUS_MOVE = 1;
    private static final int STATUS_ROTATE = 2;

    /**
     * Items are drawn front to back, so later ones cover earlier ones. This is why touches are
     * tested from the end.
     */
    public List<StickerView2> bank = new ArrayList<>();
    /**
     * Item whose visible flag is on. Only one item is turned visible at a time through this field,
     * and it is null after a delete or clear.
     */
    public StickerView2 currentItem;
    /**
     * Set on DOWN and read on MOVE. UP and CANCEL return it to idle.
     */
    public int status = STATUS_IDLE;
    /**
     * Previous touch point. Moves pass only the step since the last event.
     */
    public float oldX, oldY;
    public OnControClickListener controClickListener;

    public StickerView(Context context) {
        super(context);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addControClickListener(OnControClickListener listener) {
        this.controClickListener = listener;
    }

    public void addBitImage(final Bitmap bitmap) {
        // The item is sized from this view's size, so it is placed once the view is laid out.
        if (getWidth() == 0) {
            // post queues another call on the UI thread, so the width check runs again until the
            // view has a width.
            post(() -> addBitImage(bitmap));
            return;
        }
        StickerView2 item = new StickerView2(getContext());
        item.setImage(bitmap, this);
        if (currentItem != null) {
            // Hides the previous item's frame, so only the newest sticker shows its controls.
            currentItem.visible = false;
        }
        bank.add(item);
        currentItem = item;
        invalidate();
    }

    public void clear() {
        bank.clear();
        currentItem = null;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (StickerView2 item : bank) {
            item.drawSticker(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                status = STATUS_IDLE;
                // The first sticker hit, searching from the top, wins. For each sticker the delete
                // handle is tested before the rotate handle, and the rotate handle before the
                // body.
                for (int i = bank.size() - 1; i >= 0; i--) {
                    StickerView2 item = bank.get(i);
                    if (item.deleteHandleBounds.contains(x, y)) {
                        bank.remove(i);
                        // After any delete no sticker is selected, and the listener is told.
                        currentItem = null;
                        invalidate();
                        if (controClickListener != null) {
                            controClickListener.onControClick();
                        }
                        return true;
                    } else if (item.rotateHandleBounds.contains(x, y)) {
                        status = STATUS_ROTATE;
                    } else if (item.borderRect.contains(x, y)) {
                        status = STATUS_MOVE;
                    } else {
                        // The point missed this sticker, so the one below it is tried.
                        continue;
                    }
                    if (currentItem != null) {
                        currentItem.visible = false;
                    }
                    currentItem = item;
                    item.visible = true;
                    break;
                }
                oldX = x;
                oldY = y;
                invalidate();
                // When nothing was hit, the result is View's default, which lets the touch pass on
                // if this view is not clickable.
                return status != STATUS_IDLE || super.onTouchEvent(event);
            case MotionEvent.ACTION_MOVE:
                if (currentItem != null && status == STATUS_MOVE) {
                    currentItem.translate(x - oldX, y - oldY);
                } else if (currentItem != null && status == STATUS_ROTATE) {
                    // Receives the previous point and the step, so the item can measure the change
                    // against its own centre.
                    currentItem.scaleAndRotate(oldX, oldY, x - oldX, y - oldY);
                }
                oldX = x;
                oldY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                status = STATUS_IDLE;
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * The stickers alone (no frame or handles) drawn on a transparent width x height bitmap, this
     * view's area scaled to that size; null when there is no sticker.
     */
    public Bitmap getBitmap(int width, int height) {
        // Also guards against Bitmap.createBitmap, which throws for a zero or negative size.
        if (bank.isEmpty() || width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Before layout the view size is 0, so the stickers are drawn unscaled.
        if (getWidth() > 0 && getHeight() > 0) {
            // Maps view coordinates onto the output. For example, a 540x960 view exported at
            // 1080x1920 is scaled by 2 on both axes.
            canvas.scale((float) width / getWidth(), (float) height / getHeight());
        }
        for (StickerView2 item : bank) {
            item.drawImage(canvas);
        }
        return bitmap;
    }
}
