package com.welremex.takethatfun.cn.view;

import android.content.Context;
import android.util.AttributeSet;

import com.youth.banner.Banner;

/**
 * The home background banner: pages turn by themselves; finger swipes can be switched off.
 */
public class AutoBanner extends Banner {

    public AutoBanner(Context context) {
        super(context);
    }

    public AutoBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTouchScrollEnabled(boolean enabled) {
        setViewPagerIsScroll(enabled);
    }
}
