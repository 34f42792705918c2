/*
 * Draws a crop frame inside its bounds: a thin white rectangle inset by half of a 50 dp margin,
 * plus thick L-shaped marks at its four corners. setBounds widens any rectangle it is given by
 * that same half margin on every side, so after draw insets it again, the thin rectangle lands on
 * the caller's rectangle. Every size is recomputed through dpToPx on each call, so it follows the
 * display density of the stored context.
 */
package f.x.b.a.effects;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CropFrameDrawable extends Drawable {

    /**
     * Margin in dp: at density 2.0 it becomes 100 px, and half of it, 50 px, is the gap left on
     * each side.
     */
    public int inset;
    public Paint borderPaint;
    public Paint linePaint;
    public Context context;

    public CropFrameDrawable(Context context) {
        this.inset       = 50;

        borderPaint = new Paint();
        // setColor below overwrites these ARGB values, so the stroke ends up opaque white; the
        // same holds for linePaint.
        borderPaint.setARGB(200, 50, 50, 50);
        borderPaint.setStrokeWidth(1);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(Color.WHITE);

        linePaint = new Paint();
        linePaint.setARGB(200, 50, 50, 50);
        linePaint.setStrokeWidth(7);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setAntiAlias(true);
        linePaint.setColor(Color.WHITE);

        this.context = context;
    }

    /**
     * This and getCornerSize both return the full margin in pixels, which is twice the gap that
     * draw leaves on each side.
     */
    public int getHandleSize() {
        return dpToPx(context, inset);
    }

    public int getCornerSize() {
        return dpToPx(context, inset);
    }

    public void draw(@NonNull Canvas canvas) {
        int l = getBounds().left;
        int t = getBounds().top;
        int r = getBounds().right;
        int b = getBounds().bottom;

        Rect bounds = new Rect(l + dpToPx(context, inset) / 2, t + dpToPx(context, inset) / 2,
                r - dpToPx(context, inset) / 2, b - dpToPx(context, inset) / 2);

        canvas.drawRect(bounds, borderPaint);

        // Top-left horizontal arm: it starts 3.5 px, half the 7 px stroke, left of the corner so
        // the thick stroke covers the corner, and ends 8 px short of the full margin. At density
        // 2.0 it runs from l + 46.5 to l + 92. Vertical arms use a fixed 30 px, so only horizontal
        // arms grow with density.
        canvas.drawLine(l + dpToPx(context, inset) / 2 - 3.5f, t + dpToPx(context, inset) / 2,
                l + dpToPx(context, inset) - 8.0f, t + dpToPx(context, inset) / 2, linePaint);
        canvas.drawLine(l + dpToPx(context, inset) / 2, t + dpToPx(context, inset) / 2,
                l + dpToPx(context, inset) / 2, t + dpToPx(context, inset) / 2 + 30, linePaint);

        canvas.drawLine(r - dpToPx(context,inset) + 8.0f, t + dpToPx(context, inset) / 2,
                r - dpToPx(context, inset) / 2, t + dpToPx(context, inset) / 2, linePaint);
        canvas.drawLine(r - dpToPx(context, inset) / 2, t + dpToPx(context, inset) / 2 - 3.5f,
                r - dpToPx(context, inset) / 2, t + dpToPx(context, inset) / 2 + 30, linePaint);

        canvas.drawLine(l + dpToPx(context, inset) / 2 - 3.5f,
                b - dpToPx(context, inset) / 2, l + dpToPx(context, inset) - 8.0f,
                b - dpToPx(context, inset) / 2, linePaint);
        canvas.drawLine(l + dpToPx(context, inset) / 2, b - dpToPx(context, inset) / 2,
                l + dpToPx(context, inset) / 2, b - dpToPx(context, inset) / 2 - 30, linePaint);

        canvas.drawLine(r - dpToPx(context, inset) + 8.0f, b - dpToPx(context, inset) / 2,
                r - dpToPx(context, inset) / 2, b - dpToPx(context, inset) / 2, linePaint);
        // The 3.5 px extension points downward here because this corner's vertical arm rises 30 px
        // from the bottom edge.
        canvas.drawLine(r - dpToPx(context, inset) / 2, b - dpToPx(context, inset) / 2 - 30,
                r - dpToPx(context, inset) / 2, b - dpToPx(context, inset) / 2 + 3.5f, linePaint);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return 0;
    }

    @Override
    public void setBounds(@NonNull Rect bounds) {
        // Only this Rect overload widens the bounds; the four-int setBounds overload is not
        // overridden, so bounds set through it are inset by draw without first being widened.
        super.setBounds(new Rect(bounds.left - dpToPx(context, inset) / 2,
                                 bounds.top - dpToPx(context, inset) / 2,
                                 bounds.right + dpToPx(context, inset) / 2,
                                 bounds.bottom + dpToPx(context, inset) / 2));
    }

    public int dpToPx(Context context, float dp) {
        Resources r = context.getResources();
        // Adding 0.5 before the int cast rounds positive values half up: 50 dp at density 0.75 is
        // 37.5 and becomes 38.
        return (int) (dp * r.getDisplayMetrics().density + 0.5f);
    }

}
