/*
 * Connects ManagerViewActivity's view fields and its two click handlers to the layout. The
 * constructor looks up each id under a root view, by default the window's decor view, and unbind
 * reverses every assignment and listener.
 */
package com.welremex.takethatfun.cn.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.view.NoSwipeViewPager;

public class ManagerViewActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bindings are live; unbind clears it and uses that to reject a second call.
   */
  public ManagerViewActivity target;

  /**
   * Kept so that unbind can remove the click listener it installed.
   */
  public View viewDelete;

  public View viewVideoImport;

  @UiThread
  public ManagerViewActivity_ViewBinding(ManagerViewActivity target) {
    // The decor view is searched, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ManagerViewActivity_ViewBinding(final ManagerViewActivity target, View source) {
    this.target = target;

    View view;
    // A missing view or one of the wrong type raises an error; the description string names the
    // field in that error.
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.manager_radio_group, "field 'radioGroup'", RadioGroup.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.manager_pager, "field 'viewPager'", NoSwipeViewPager.class);
    target.tvVideoManager = Utils.findRequiredViewAsType(source, R.id.tv_video_manager, "field 'tvVideoManager'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'deleteOnClick'");
    target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", ImageView.class);
    viewDelete = view;
    // The debouncing listener filters repeated clicks that arrive in quick succession before
    // calling the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deleteOnClick();
      }
    });
    target.btnMenu = Utils.findRequiredViewAsType(source, R.id.btn_menu, "field 'btnMenu'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.text_video_import, "field 'textVideoImport' and method 'videoImportOnClick'");
    target.textVideoImport = Utils.castView(view, R.id.text_video_import, "field 'textVideoImport'", TextView.class);
    viewVideoImport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.videoImportOnClick();
      }
    });
    target.tvNoPermission = Utils.findRequiredViewAsType(source, R.id.tv_no_permission, "field 'tvNoPermission'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ManagerViewActivity target = this.target;
    // A second unbind throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radioGroup = null;
    target.viewPager = null;
    target.tvVideoManager = null;
    target.btnDelete = null;
    target.btnMenu = null;
    target.textVideoImport = null;
    target.tvNoPermission = null;

    // Removing the listeners drops their references to the activity along with the nulled fields.
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewVideoImport.setOnClickListener(null);
    viewVideoImport = null;
  }
}
