/*
 * Butter Knife binding for ColorPickViewActivity. The constructor fills six view fields of the
 * activity from the source hierarchy and sends okColorBtn clicks to onConfirmClick through a
 * debouncing listener. unbind clears those fields and the click listener; it can run once per
 * binding, and a second call throws IllegalStateException.
 */
package com.welremex.takethatfun.cn.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.view.NoSwipeViewPager;

public class ColorPickViewActivity_ViewBinding implements Unbinder {
  public ColorPickViewActivity target;

  public View viewOkColorBtn;

  @UiThread
  public ColorPickViewActivity_ViewBinding(ColorPickViewActivity target) {
    // Binds against the window's decor view, so the activity's layout must already be set before
    // this constructor runs or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ColorPickViewActivity_ViewBinding(final ColorPickViewActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not of the given class, and
    // the field name is included in the message.
    target.fontViewPager = Utils.findRequiredViewAsType(source, R.id.font_view, "field 'fontViewPager'", NoSwipeViewPager.class);
    target.fontRadioGroup = Utils.findRequiredViewAsType(source, R.id.font_radio_group, "field 'fontRadioGroup'", RadioGroup.class);
    target.rootView = Utils.findRequiredView(source, R.id.root_view, "field 'rootView'");
    target.bottomView = Utils.findRequiredView(source, R.id.bottom_view, "field 'bottomView'");
    target.textInputBg = Utils.findRequiredViewAsType(source, R.id.text_input_bg, "field 'textInputBg'", LinearLayout.class);
    target.textInput = Utils.findRequiredViewAsType(source, R.id.text_input, "field 'textInput'", EditText.class);
    // okColorBtn has no field in the activity; its view is kept only in viewOkColorBtn so that
    // unbind can remove the listener later.
    view = Utils.findRequiredView(source, R.id.okColorBtn, "method 'onConfirmClick'");
    viewOkColorBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ColorPickViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are released, so a second unbind call fails at the null
    // check above instead of clearing the fields again.
    this.target = null;

    target.fontViewPager = null;
    target.fontRadioGroup = null;
    target.rootView = null;
    target.bottomView = null;
    target.textInputBg = null;
    target.textInput = null;

    // Removing the listener drops the button's reference to this binding and, through it, to the
    // activity.
    viewOkColorBtn.setOnClickListener(null);
    viewOkColorBtn = null;
  }
}
