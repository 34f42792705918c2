package com.welremex.takethatfun.cn.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be turned off; pages still change from code.
 */
public class NoSwipeViewPager extends ViewPager {
    private boolean scrollFlag = true;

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
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollFlag && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollFlag && super.onInterceptTouchEvent(ev);
    }
}
