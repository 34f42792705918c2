/*
 * Subclass of the library's floating action button that adds no behaviour. Each constructor passes
 * straight to the matching parent constructor, so it can be created in code or inflated from
 * layout XML.
 */
package com.welremex.takethatfun.cn.view.floatingButton;

import android.content.Context;
import android.util.AttributeSet;

import com.getbase.floatingactionbutton.FloatingActionButton;

/**
 * A button of the watermark editor's add menu.
 */
public class FloatingActionButtonCus extends FloatingActionButton {

    public FloatingActionButtonCus(Context context) {
        super(context);
    }

    public FloatingActionButtonCus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatingActionButtonCus(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
