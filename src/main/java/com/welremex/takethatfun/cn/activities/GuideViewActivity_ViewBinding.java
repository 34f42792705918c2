/*
 * Looks up GuideViewActivity's pager and no-permission text by id in a view tree and stores them
 * in the activity's fields. unbind clears those fields and the stored activity.
 */
package com.welremex.takethatfun.cn.activities;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.welremex.takethatfun.cn.R;

import butterknife.internal.Utils;

public class GuideViewActivity_ViewBinding implements Unbinder {
	public GuideViewActivity target;
	
	@UiThread
	public GuideViewActivity_ViewBinding(GuideViewActivity target) {
		// Uses the window's decor view, so the content view must be set before this runs.
		this(target, target.getWindow().getDecorView());
	}
	
	@UiThread
	public GuideViewActivity_ViewBinding(GuideViewActivity target, View source) {
		this.target = target;
		target.viewPager = Utils.findRequiredViewAsType(source, R.id.guide_pager, "field 'viewPager'", ViewPager.class);
		target.tvNoPermission = Utils.findRequiredViewAsType(source, R.id.tv_no_permission, "field 'tvNoPermission'", TextView.class);
	}
	
	@Override
	@CallSuper
	public void unbind() {
		GuideViewActivity target = this.target;
		// Bindings can be cleared only once, and a second call throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;
		
		target.viewPager = null;
		target.tvNoPermission = null;
	}
}
