/*
 * Both touch entry points check scrollFlag before anything else. When it is false, the pager
 * neither intercepts touches meant for its pages nor handles its own, while page changes made from
 * code still go through.
 */
package com.welremex.takethatfun.cn.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swiping can be switched off (setScrollFlag(false)); setCurrentItem still works.
 */
public class NoSwipeViewPager extends ViewPager {

    public boolean scrollFlag = true;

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
        // Because && short-circuits, the ViewPager's own handling never sees the event while
        // swiping is off.
        return scrollFlag && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollFlag && super.onTouchEvent(ev);
    }
}
