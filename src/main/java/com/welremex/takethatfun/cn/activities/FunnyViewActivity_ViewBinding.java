/*
 * Looks up FunnyViewActivity's list, refresh layout and radio group by id in a view tree and
 * stores them in the activity's fields. It also wires the user button to userOnClick through a
 * debouncing click listener. unbind clears those fields, the stored activity and the button's
 * listener.
 */
package com.welremex.takethatfun.cn.activities;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.ajguan.library.EasyRefreshLayout;
import com.welremex.takethatfun.cn.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FunnyViewActivity_ViewBinding implements Unbinder {
	public FunnyViewActivity target;
	
	@UiThread
	public FunnyViewActivity_ViewBinding(FunnyViewActivity target) {
		// Uses the window's decor view, so the activity's content view must already be set or the
		// required lookups fail.
		this(target, target.getWindow().getDecorView());
	}
	
	@UiThread
	public FunnyViewActivity_ViewBinding(FunnyViewActivity target, View source) {
		this.target = target;
		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.funny_list, "field 'recyclerView'", RecyclerView.class);
		target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.easy_refresh_layout, "field 'refreshLayout'", EasyRefreshLayout.class);
		target.radioGroup = Utils.findRequiredViewAsType(source, R.id.video_radio_group, "field 'radioGroup'", RadioGroup.class);
		// The button is kept in a field so unbind can detach its listener.
		userButton = Utils.findRequiredView(source, R.id.user_btn, "method 'userOnClick'");
		userButton.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.userOnClick();
			}
		});
	}
	
	@Override
	@CallSuper
	public void unbind() {
		FunnyViewActivity target = this.target;
		// Bindings can be cleared only once, and a second call throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;
		
		target.recyclerView = null;
		target.refreshLayout = null;
		target.radioGroup = null;
		
		userButton.setOnClickListener(null);
		userButton = null;
	}
	
	public View userButton;
}
