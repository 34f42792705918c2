/*
 * Binds SoundSearchViewActivity's result list and search input by id, using the window's decor
 * view when no root is given, and clears both on unbind.
 */
package com.welremex.takethatfun.cn.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.welremex.takethatfun.cn.R;

import butterknife.internal.Utils;

public class SoundSearchViewActivity_ViewBinding implements Unbinder {
  public SoundSearchViewActivity target;

  @UiThread
  public SoundSearchViewActivity_ViewBinding(SoundSearchViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SoundSearchViewActivity_ViewBinding(SoundSearchViewActivity target, View source) {
    this.target = target;

    // Either lookup throws if its id is absent or the view has the wrong type.
    target.searchResultListView = Utils.findRequiredViewAsType(source, R.id.search_result_list_view, "field 'searchResultListView'", ListView.class);
    target.editTextInput = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'editTextInput'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SoundSearchViewActivity target = this.target;
    // Only the first unbind succeeds; target is null after it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchResultListView = null;
    target.editTextInput = null;
  }
}
