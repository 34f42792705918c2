/*
 * Fills in the view fields of BaseEditViewActivity from the window's decor view or from a given
 * root, and sets them back to null in unbind. Each lookup is by resource id and type, so a layout
 * without one of these ids, or with a different view type, fails while binding rather than later.
 */
package com.welremex.takethatfun.cn.activities.vedit;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.videoplayer.ExoPlayerControlView;
import com.welremex.takethatfun.cn.view.CropView;
import com.welremex.takethatfun.cn.view.imagezoom.StickerView;
import com.welremex.takethatfun.cn.view.imagezoom.TextStickerView;

public class BaseEditViewActivity_ViewBinding implements Unbinder {
    public BaseEditViewActivity target;

    @UiThread
    public BaseEditViewActivity_ViewBinding(BaseEditViewActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BaseEditViewActivity_ViewBinding(BaseEditViewActivity target, View source) {
        // Each required lookup throws if the id is missing or the view has another type. The
        // quoted field name goes into that error message.
        this.target = target;

        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.edit_title, "field 'titleTextView'", TextView.class);
        target.cropImageView = Utils.findRequiredViewAsType(source, R.id.edit_crop, "field 'cropImageView'", CropView.class);
        target.textStickerView = Utils.findRequiredViewAsType(source, R.id.edit_text_stick, "field 'textStickerView'", TextStickerView.class);
        target.stickerView = Utils.findRequiredViewAsType(source, R.id.edit_stick, "field 'stickerView'", StickerView.class);
        target.editGroup = Utils.findRequiredViewAsType(source, R.id.edit_custom_bar, "field 'editGroup'", RelativeLayout.class);
        target.btnFuncGuide = Utils.findRequiredViewAsType(source, R.id.btn_func_guide, "field 'btnFuncGuide'", ImageView.class);
        target.exoPlayerControlView = Utils.findRequiredViewAsType(source, R.id.exo_edit_player_controller, "field 'exoPlayerControlView'", ExoPlayerControlView.class);
        // Bound as a plain View, with no cast.
        target.videoPlayerRoot = Utils.findRequiredView(source, R.id.edit_video_player_root, "field 'videoPlayerRoot'");

        target.renameTextView = Utils.findRequiredViewAsType(source, R.id.text_rename, "field 'renameTextView'", TextView.class);
        target.btnEditApply = Utils.findRequiredViewAsType(source, R.id.edit_apply, "field 'btnEditApply'", ImageView.class);
        target.btnEditBack = Utils.findRequiredViewAsType(source, R.id.edit_back, "field 'btnEditBack'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseEditViewActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTextView = null;
        target.cropImageView = null;
        target.textStickerView = null;
        target.stickerView = null;
        target.editGroup = null;
        target.btnFuncGuide = null;
        target.exoPlayerControlView = null;
        target.videoPlayerRoot = null;

        target.renameTextView = null;
        target.btnEditApply = null;
        target.btnEditBack = null;
    }
}
