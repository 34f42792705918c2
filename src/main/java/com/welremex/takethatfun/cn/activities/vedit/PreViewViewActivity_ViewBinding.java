/*
 * Wires PreViewViewActivity's views to its fields and click handler. The constructor looks up the
 * player controller and the guide view into the activity's fields. It attaches debouncing
 * listeners to the guide, cancel and save views, and all three forward to the activity's onClick.
 * The clicked views are kept in fields so unbind can detach their listeners and clear the
 * activity's references.
 */
package com.welremex.takethatfun.cn.activities.vedit;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.videoplayer.ExoPlayerControlView;

public class PreViewViewActivity_ViewBinding implements Unbinder {
  public PreViewViewActivity target;

  public View groupEditGuideView;

  public View cancelView;

  public View saveView;

  @UiThread
  public PreViewViewActivity_ViewBinding(PreViewViewActivity target) {
    // The window's decor view serves as the root for every lookup below.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PreViewViewActivity_ViewBinding(final PreViewViewActivity target, View source) {
    this.target = target;

    View view;
    target.exoPlayerControlView = Utils.findRequiredViewAsType(source, R.id.exo_player_controller, "field 'exoPlayerControlView'", ExoPlayerControlView.class);
    // The description string is what findRequiredView puts in its error when the view is missing
    // from the layout.
    view = Utils.findRequiredView(source, R.id.group_edit_guide, "field 'groupEditGuide' and method 'onClick'");
    target.groupEditGuide = view;
    groupEditGuideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.preview_cancel, "method 'onClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.preview_save, "method 'onClick'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PreViewViewActivity target = this.target;
    // A second unbind fails here because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.exoPlayerControlView = null;
    target.groupEditGuide = null;

    groupEditGuideView.setOnClickListener(null);
    groupEditGuideView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
