/*
 * Looks up GifPlayViewActivity's image and path views by id in a view tree and stores them in the
 * activity's fields. unbind clears those fields and the stored activity.
 */
package com.welremex.takethatfun.cn.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.welremex.takethatfun.cn.R;

import butterknife.internal.Utils;

public class GifPlayViewActivity_ViewBinding implements Unbinder {
	public GifPlayViewActivity target;
	
	@UiThread
	public GifPlayViewActivity_ViewBinding(GifPlayViewActivity target) {
		// Uses the window's decor view, so the content view must be set before this runs.
		this(target, target.getWindow().getDecorView());
	}
	
	@UiThread
	public GifPlayViewActivity_ViewBinding(GifPlayViewActivity target, View source) {
		this.target = target;
		target.gifImageView = Utils.findRequiredViewAsType(source, R.id.gif_img, "field 'gifImageView'", ImageView.class);
		target.gifPathTextView = Utils.findRequiredViewAsType(source, R.id.gif_path, "field 'gifPathTextView'", TextView.class);
	}
	
	@Override
	@CallSuper
	public void unbind() {
		GifPlayViewActivity target = this.target;
		// Bindings can be cleared only once, and a second call throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;
		
		target.gifImageView = null;
		target.gifPathTextView = null;
	}
}
