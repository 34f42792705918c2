// Stand-in for VoiceWaveView (com.github.xfans:VoiceWaveView, JitPack only):
// me.xfans.lib.voicewaveview.VoiceWaveView, with the members the app calls. Vertical bars centred in the
// view, heights in percent of the view height (header, body, footer); while started the body bars move
// one place to the left every duration ms (LEFT_RIGHT) or swell and shrink (UP_DOWN).
package me.xfans.lib.voicewaveview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VoiceWaveView extends View {

    private final List<Integer> headerWaveList = new ArrayList<>();
    private final List<Integer> bodyWaveList = new ArrayList<>();
    private final List<Integer> footerWaveList = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lineSpace = 10f;
    private float lineWidth = 20f;
    private long duration = 200;
    private WaveMode waveMode = WaveMode.UP_DOWN;
    private ValueAnimator valueAnimator;
    private float animatorValue = 1f;

    public VoiceWaveView(Context context) {
        this(context, null);
    }

    public VoiceWaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * This stub reads nothing from attrs. The colour is fixed at blue, and width, space, duration
     * and mode keep the field defaults until their setters run. The library's view takes these
     * settings from XML attributes.
     */
    public VoiceWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.BLUE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setLineSpace(float lineSpace) {
        this.lineSpace = lineSpace;
    }

    public void setWaveMode(WaveMode waveMode) {
        this.waveMode = waveMode;
    }

    public void addHeader(int num) {
        headerWaveList.add(num);
    }

    public void addBody(int num) {
        bodyWaveList.add(num);
    }

    public void addFooter(int num) {
        footerWaveList.add(num);
    }

    public void start() {
        if (valueAnimator != null && valueAnimator.isRunning()) {
            return;
        }
        valueAnimator = ValueAnimator.ofFloat(0f, 1f, 0f);
        valueAnimator.setDuration(duration);
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.addUpdateListener(animation -> {
            animatorValue = (float) animation.getAnimatedValue();
            invalidate();
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                if (waveMode == WaveMode.LEFT_RIGHT && !bodyWaveList.isEmpty()) {
                    Collections.rotate(bodyWaveList, -1);
                }
            }
        });
        valueAnimator.start();
    }

    public void stop() {
        if (valueAnimator != null) {
            valueAnimator.cancel();
            valueAnimator = null;
        }
        animatorValue = 1f;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        List<Integer> lines = new ArrayList<>(headerWaveList);
        lines.addAll(bodyWaveList);
        lines.addAll(footerWaveList);
        if (lines.isEmpty()) {
            return;
        }
        paint.setStrokeWidth(lineWidth);
        float total = lines.size() * lineWidth + (lines.size() - 1) * lineSpace;
        float x = (getWidth() - total) / 2f + lineWidth / 2f;
        float centerY = getHeight() / 2f;
        int bodyStart = headerWaveList.size();
        int bodyEnd = bodyStart + bodyWaveList.size();
        for (int i = 0; i < lines.size(); i++) {
            float percent = lines.get(i) / 100f;
            if (waveMode == WaveMode.UP_DOWN && i >= bodyStart && i < bodyEnd) {
                percent *= animatorValue;
            }
            float half = Math.max(lineWidth / 2f, getHeight() * percent / 2f);
            canvas.drawLine(x, centerY - half + lineWidth / 2f, x, centerY + half - lineWidth / 2f, paint);
            x += lineWidth + lineSpace;
        }
    }
}
