/*
 * Puts the address field and the site label into a VideoResourceFragment and attaches click
 * listeners to three buttons, which call its description, download and download-list methods. The
 * button views are kept in fields so that unbind can detach their listeners later. unbind also
 * nulls the fragment's fields and may run only once.
 */
package com.welremex.takethatfun.cn.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welremex.takethatfun.cn.R;

public class VideoResourceFragment_ViewBinding implements Unbinder {
  public VideoResourceFragment target;

  public View descriptionButton;

  public View startDownloadButton;

  public View downloadListButton;

  @UiThread
  public VideoResourceFragment_ViewBinding(final VideoResourceFragment target, View source) {
    this.target = target;

    View view;
    target.video_url = Utils.findRequiredViewAsType(source, R.id.video_url, "field 'video_url'", EditText.class);
    target.supportText = Utils.findRequiredViewAsType(source, R.id.support_website, "field 'supportText'", TextView.class);
    // The description string is used in the error message if the view is not found.
    view = Utils.findRequiredView(source, R.id.btn_description, "method 'descriptionClick'");
    descriptionButton = view;
    // DebouncingOnClickListener filters rapid repeated taps, so one burst triggers the action only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.descriptionClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_start_download, "method 'startDownload'");
    startDownloadButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startDownload();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_download_list, "method 'downloadView'");
    downloadListButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Only downloadView receives the clicked view; the other two targets take no arguments.
        target.downloadView(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoResourceFragment target = this.target;
    // A second call throws because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.video_url = null;
    target.supportText = null;

    // Listeners are removed before the references are dropped so the views no longer call back
    // into the fragment.
    descriptionButton.setOnClickListener(null);
    descriptionButton = null;
    startDownloadButton.setOnClickListener(null);
    startDownloadButton = null;
    downloadListButton.setOnClickListener(null);
    downloadListButton = null;
  }
}
