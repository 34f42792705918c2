/*
 * Connects TestViewActivity to its layout: three views are looked up and stored in the activity's
 * fields, and four buttons get click listeners that all forward to onViewClick. The buttons are
 * also kept in this object's own fields so unbind() can detach their listeners. Calling unbind()
 * nulls the activity's view fields and the button references; a second call throws.
 */
package com.welremex.takethatfun.cn.activities;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.videoplayer.ExoPlayerControlView;
import com.welremex.takethatfun.cn.view.CutterSeekView;
import com.welremex.takethatfun.cn.view.ViewThumbNailLayout;

public class TestViewActivity_ViewBinding implements Unbinder {
  public TestViewActivity target;

  /**
   * Kept only so unbind() can reach the buttons again to clear their click listeners.
   */
  public View btnAddChild;

  public View btnMinaChild;

  public View btnAddChild2;

  public View btnMinaChild2;

  @UiThread
  public TestViewActivity_ViewBinding(TestViewActivity target) {
    // With no source view given, the window's decor view is searched, so setContentView must
    // already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TestViewActivity_ViewBinding(final TestViewActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has another class, so a layout mismatch
    // fails at bind time.
    target.thumbNailLayout = Utils.findRequiredViewAsType(source, R.id.video_thumb_nails_layout, "field 'thumbNailLayout'", ViewThumbNailLayout.class);
    target.exoPlayerControlView = Utils.findRequiredViewAsType(source, R.id.exo_player_controller, "field 'exoPlayerControlView'", ExoPlayerControlView.class);
    target.cutterSeekView = Utils.findRequiredViewAsType(source, R.id.cutter_seek_view, "field 'cutterSeekView'", CutterSeekView.class);
    view = Utils.findRequiredView(source, R.id.btn_add_child, "method 'onViewClick'");
    btnAddChild = view;
    // The debouncing listener suppresses rapid repeat clicks before forwarding, and onViewClick
    // tells the buttons apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_mina_child, "method 'onViewClick'");
    btnMinaChild = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add_child_2, "method 'onViewClick'");
    btnAddChild2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_mina_child_2, "method 'onViewClick'");
    btnMinaChild2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TestViewActivity target = this.target;
    // A second unbind() throws instead of running on cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.thumbNailLayout = null;
    target.exoPlayerControlView = null;
    target.cutterSeekView = null;

    // Detaching each listener drops the button's link to this binding and, through it, to the
    // activity.
    btnAddChild.setOnClickListener(null);
    btnAddChild = null;
    btnMinaChild.setOnClickListener(null);
    btnMinaChild = null;
    btnAddChild2.setOnClickListener(null);
    btnAddChild2 = null;
    btnMinaChild2.setOnClickListener(null);
    btnMinaChild2 = null;
  }
}
