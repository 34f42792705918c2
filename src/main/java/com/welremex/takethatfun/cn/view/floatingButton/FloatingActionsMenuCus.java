/*
 * Subclass of the library's floating actions menu with no behaviour of its own. Its three
 * constructors pass through to the parent's, so it can be built in code or from layout XML, with
 * or without a style.
 */
package com.welremex.takethatfun.cn.view.floatingButton;

import android.content.Context;
import android.util.AttributeSet;

import com.getbase.floatingactionbutton.FloatingActionsMenu;

/**
 * The watermark editor's add menu (text, image, texture buttons).
 */
public class FloatingActionsMenuCus extends FloatingActionsMenu {

    public FloatingActionsMenuCus(Context context) {
        super(context);
    }

    public FloatingActionsMenuCus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatingActionsMenuCus(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
