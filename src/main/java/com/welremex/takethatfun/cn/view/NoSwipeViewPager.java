package com.welremex.takethatfun.cn.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose pages change by swiping only after setScrollFlag(true); setCurrentItem always works.
 */
public class NoSwipeViewPager extends ViewPager {

    public boolean scrollFlag;

    public NoSwipeViewPager(Context context) {
        super(context);
    }

    public NoSwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollFlag(boolean scrollFlag) {
        this.scrollFlag = scrollFlag;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollFlag && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollFlag && super.onTouchEvent(ev);
    }
}
