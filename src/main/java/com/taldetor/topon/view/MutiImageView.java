/*
 * Horizontal row of ATNativeImageViews, one per string in the list, each padded by 5 dp. Each
 * view's height comes from the screen width divided by the number of images. A positive width and
 * height passed in set the aspect ratio; otherwise a fixed 600:1024 ratio is used.
 */
package com.taldetor.topon.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.anythink.nativead.api.ATNativeImageView;

import app.mobile.ads.helper.DisplayUtil;

import java.util.List;

public class MutiImageView extends LinearLayout {
    public int padding;

    public MutiImageView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        padding = DisplayUtil.dp2px(context, 5);
    }

    public void setImageList(List<String> imageList, int oWidth, int oHeight) {
        // Clears earlier images first, so repeated calls rebuild the row instead of adding to it.
        // An empty list leaves the row empty and never reaches the division by size.
        removeAllViews();
        int size = imageList.size();
        for (String item : imageList) {
            int needWidth = getResources().getDisplayMetrics().widthPixels;
            ATNativeImageView atNativeImageView = new ATNativeImageView(getContext());
            atNativeImageView.setImage(item);
            atNativeImageView.setPadding(padding, padding, padding, padding);
            // Default height uses a 600:1024 ratio. For example, a 1080 px screen with 2 images
            // gives 1080*600/2/1024 = 316 px, with integer division.
            LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, needWidth * 600 / size / 1024);
            if (oWidth > 0 && oHeight > 0) {
                // Uses the given aspect ratio instead. For example, 1080 px, 2 images and a
                // 1200x628 source give 1080*628/2/1200 = 282 px.
                layoutParams.height = needWidth * oHeight / size / oWidth;
            }
            layoutParams.weight = 1;
            addView(atNativeImageView, layoutParams);
        }
    }
}
