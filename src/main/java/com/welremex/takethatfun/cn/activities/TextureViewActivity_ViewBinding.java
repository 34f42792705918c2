/*
 * Finds the texture RecyclerView in a view tree and stores it in the activity's textureListView
 * field; unbind() clears the field and may run only once.
 */
package com.welremex.takethatfun.cn.activities;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welremex.takethatfun.cn.R;

public class TextureViewActivity_ViewBinding implements Unbinder {
  public TextureViewActivity target;

  @UiThread
  public TextureViewActivity_ViewBinding(TextureViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TextureViewActivity_ViewBinding(TextureViewActivity target, View source) {
    this.target = target;

    // The lookup throws if texture_list is missing or is not a RecyclerView.
    target.textureListView = Utils.findRequiredViewAsType(source, R.id.texture_list, "field 'textureListView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TextureViewActivity target = this.target;
    // A second unbind() throws rather than clearing an already cleared binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textureListView = null;
  }
}
