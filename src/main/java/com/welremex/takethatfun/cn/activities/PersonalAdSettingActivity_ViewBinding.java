/*
 * Connects PersonalAdSettingActivity's two row fields to views under the window's decor view or a
 * given root view, and clears them on unbind. unbind drops the target reference, so calling it
 * again throws.
 */
package com.welremex.takethatfun.cn.activities;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welremex.takethatfun.cn.R;

public class PersonalAdSettingActivity_ViewBinding implements Unbinder {
  public PersonalAdSettingActivity target;

  @UiThread
  public PersonalAdSettingActivity_ViewBinding(PersonalAdSettingActivity target) {
    // The one-argument form searches the whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalAdSettingActivity_ViewBinding(PersonalAdSettingActivity target, View source) {
    this.target = target;

    // Uses plain findRequiredView with no type cast, because both fields are declared as View. It
    // still fails if the id is missing.
    target.personalAdSetting = Utils.findRequiredView(source, R.id.personal_ad_setting, "field 'personalAdSetting'");
    target.personalAdInfo = Utils.findRequiredView(source, R.id.personal_ad_info, "field 'personalAdInfo'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalAdSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.personalAdSetting = null;
    target.personalAdInfo = null;
  }
}
