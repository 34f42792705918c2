/*
 * Edit unit that, after whichever EditUnit constructor runs, sets a fixed background colour, marks
 * itself as edited, and turns off long-press and corner touch.
 */
package com.welremex.takethatfun.cn.view.videoedit;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

public class DeLogoUnit extends EditUnit {
    public DeLogoUnit(Context context) {
        super(context);
        setOption();
    }

    public DeLogoUnit(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOption();
    }

    public DeLogoUnit(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOption();
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Called after super, so these values replace whatever the EditUnit constructor set for the
     * same properties.
     */
    private void setOption(){
        this.setBackgroundColor(Color.parseColor("#38dde3"));
        this.setLongPress(false);
        this.setEdited(true);
        this.setOpenCornerTouch(false);
    }
}
