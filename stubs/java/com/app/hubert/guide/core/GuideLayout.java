// Stand-in for NewbieGuide (JitPack only): com.app.hubert.guide.core.GuideLayout, one guide page on screen.
// A dim layer with holes over the highlighted views, and the page's layout on top; it takes all touches.
package com.app.hubert.guide.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;

public class GuideLayout extends FrameLayout {

    private static final int DEFAULT_BACKGROUND_COLOR = 0xb2000000;

    private final GuidePage page;
    private final Controller controller;
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;

    GuideLayout(Context context, GuidePage page, Controller controller) {
        super(context);
        this.page = page;
        this.controller = controller;
        // The corner radius is fixed at 6 dp in this stub; the library takes a corner size per
        // highlight.
        this.radius = 6 * context.getResources().getDisplayMetrics().density;
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setWillNotDraw(false);
        setClickable(true);
        if (page.getLayoutResId() != 0) {
            View view = LayoutInflater.from(context).inflate(page.getLayoutResId(), this, false);
            addView(view);
            for (int id : page.getClickToDismissIds()) {
                View button = view.findViewById(id);
                if (button != null) {
                    button.setOnClickListener(v -> dismiss());
                }
            }
        }
        if (page.isEverywhereCancelable()) {
            setOnClickListener(v -> dismiss());
        }
    }

    private void dismiss() {
        controller.onPageDismissed();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The dim color is fixed here; the library lets a page set its own background color.
        canvas.drawColor(DEFAULT_BACKGROUND_COLOR);
        int[] self = new int[2];
        getLocationInWindow(self);
        int[] location = new int[2];
        for (View target : page.getHighLightViews()) {
            target.getLocationInWindow(location);
            float left = location[0] - self[0];
            float top = location[1] - self[1];
            RectF rect = new RectF(left, top, left + target.getWidth(), top + target.getHeight());
            canvas.drawRoundRect(rect, radius, radius, clearPaint);
        }
    }
}
