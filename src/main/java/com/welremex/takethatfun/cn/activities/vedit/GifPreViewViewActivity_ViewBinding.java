/*
 * Connects GifPreViewViewActivity to its layout. It looks up the two views by id and stores them
 * in the activity's fields, then routes both buttons through DebouncingOnClickListener to the
 * activity's onClick. unbind reverses this so the activity no longer holds the views.
 */
package com.welremex.takethatfun.cn.activities.vedit;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.welremex.takethatfun.cn.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.droidsonroids.gif.GifImageView;

public class GifPreViewViewActivity_ViewBinding implements Unbinder {
    public GifPreViewViewActivity target;

    public View previewCancelView;
    public View previewSaveView;

    @UiThread
    public GifPreViewViewActivity_ViewBinding(GifPreViewViewActivity target) {
        // With only the activity given, its window's decor view is the root searched for every id.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GifPreViewViewActivity_ViewBinding(final GifPreViewViewActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView* throws when an id is missing, naming the field or method in the
        // message.
        target.gifImage = Utils.findRequiredViewAsType(source, R.id.gif_img, "field 'gifImage'", GifImageView.class);
        target.tvFileSize = Utils.findRequiredViewAsType(source, R.id.tv_file_size, "field 'tvFileSize'", TextView.class);
        view = Utils.findRequiredView(source, R.id.preview_cancel, "method 'onClick'");
        previewCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.preview_save, "method 'onClick'");
        previewSaveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
               target.onClick(p0);
            }
        });
    }

    /**
     * A second call throws because target is cleared on the first; the button references are kept
     * here only so their listeners can be removed.
     */
    @Override
    @CallSuper
    public void unbind() {
        GifPreViewViewActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.gifImage = null;
        target.tvFileSize = null;

        previewCancelView.setOnClickListener(null);
        previewCancelView = null;
        previewSaveView.setOnClickListener(null);
        previewSaveView = null;
    }
}
