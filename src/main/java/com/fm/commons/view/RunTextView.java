/*
 * A text view that makes itself single-line with marquee ellipsizing and always reports focus.
 */
package com.fm.commons.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Single-line text that scrolls (marquee) without needing focus.
 */
public class RunTextView extends AppCompatTextView {

    public RunTextView(Context context) {
        this(context, null);
    }

    public RunTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the marquee without limit.
        setMarqueeRepeatLimit(-1);
    }

    @Override
    public boolean isFocused() {
        // TextView only runs a marquee while focused or selected, so returning true keeps it
        // scrolling while another view has the real focus.
        return true;
    }
}
