/*
 * Configures an edit timeline unit for a watermark and records whether it is text (10) or image
 * (11).
 */
package com.welremex.takethatfun.cn.view.videoedit;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

public class WaterMarkUnit extends EditUnit {

  public static final int WATER_MARK_TEXT = 10;
  public static final int WATER_MARK_IMAGE = 11;

  public int waterMarkType;

  public WaterMarkUnit(Context context) {
    super(context);
    // Every constructor calls setOption, so a unit inflated from XML gets the same green
    // background, no long press, edited state and no corner touch.
    setOption();
  }

  public WaterMarkUnit(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    setOption();
  }

  public WaterMarkUnit(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setOption();
  }

  private void setOption() {
    setBackgroundColor(Color.parseColor("#28b63c"));
    setLongPress(false);
    setEdited(true);
    setOpenCornerTouch(false);
  }

  @Override
  public boolean performClick() {
    return super.performClick();
  }

  public int getWaterMarkType() {
    return waterMarkType;
  }

  public void setWaterMarkType(int waterMarkType) {
    this.waterMarkType = waterMarkType;
  }
}
