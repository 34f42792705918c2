/*
 * Shows texture thumbnails in a grid. Each cell is sized to the width and height given at
 * construction, loads its icon with Glide, and shows the download, progress or complete marker
 * that matches its texture state. updateTextureState lets the caller push a new state for a
 * texture id, which rewrites the matching items and redraws only their cells.
 */
package com.welremex.takethatfun.cn.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.domain.TextureItem;

import com.bumptech.glide.Glide;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TextureResourceAdapter extends BaseQuickAdapter<TextureItem, BaseViewHolder> {

    public Logger logger = LoggerFactory.getLogger(TextureResourceAdapter.class);

    public Context context;

    public RelativeLayout.LayoutParams layoutParams;

    public float itemWidth, itemHeight;

    public TextureResourceAdapter(Context context, float width, float height) {
        super(R.layout.resource_texture_item);
        this.context = context;
        this.layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        this.itemWidth = width;
        this.itemHeight = height;
    }

    /**
     * Every item with the given texture id is updated and notified, not just the first. The scan
     * stops at the first null item, leaving later positions untouched.
     */
    public void updateTextureState(TextureItem config) {
        // 定位列表中的
        for (int i = 0; i < getItemCount(); i++) {
            TextureItem item = getItem(i);
            if (item == null) {
                break;
            }
            if (item.getTextureId() == config.getTextureId()) {
                item.setTextureState(config.getTextureState());
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public void convert(BaseViewHolder helper, TextureItem item) {
        // One LayoutParams instance is shared by all cells. The floats are truncated to int, so a
        // width of 120.7 gives 120 pixels.
        layoutParams.width = (int) itemWidth;
        layoutParams.height = (int) itemHeight;
        RelativeLayout rl_root = helper.getView(R.id.item_root);
        rl_root.setLayoutParams(layoutParams);
        ImageView img = helper.getView(R.id.item_img);
        Glide.with(context)
                .load(item.getIconUrl())
                .crossFade()
                .into(img);
        // Registers the download button with the base adapter's child-click mechanism, so the
        // host's child-click listener receives taps on it.
        helper.addOnClickListener(R.id.item_download);
        // texture state: 100 not downloaded, 101 downloading, 102 complete
        helper.setVisible(R.id.item_download, item.getTextureState() == 100);
        helper.setVisible(R.id.item_complete, item.getTextureState() == 102);
        helper.setVisible(R.id.item_progress, item.getTextureState() == 101);
    }
}
