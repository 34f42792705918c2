/*
 * Sound-track variant of the edit bar, with the same geometry and dragging but a blue fill. It
 * starts outside edit mode with corner touch off, so taps report clicks without toggling the trim
 * handles.
 */
package com.welremex.takethatfun.cn.view.videoedit;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

public class SoundUnit extends EditUnit {
    public SoundUnit(Context context) {
        super(context);
        setOption();
    }

    /**
     * Called from every constructor after super(...).
     */
    private void setOption() {
        setBackgroundColor(Color.parseColor("#1886f7"));
        setLongPress(false);
        setEdited(false);
        setOpenCornerTouch(false);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public SoundUnit(Context context,  @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOption();
    }

    public SoundUnit(Context context,  @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOption();
    }
}
