/*
 * Grid adapter for downloadable fonts. Each row is sized to the width and height given at
 * construction and shows the font's icon and name plus one of three markers: not downloaded,
 * downloading or complete. updateFontState copies a new state onto matching rows by font id and
 * redraws them. Taps on the download marker go to the adapter's child click listener.
 */
package com.welremex.takethatfun.cn.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.domain.FontItem;

import com.bumptech.glide.Glide;

import org.slf4j.LoggerFactory;

import org.slf4j.Logger;

public class FontResourceAdapter extends BaseQuickAdapter<FontItem, BaseViewHolder> {
    public Logger logger = LoggerFactory.getLogger(FontResourceAdapter.class);
    public Context context;

    /**
     * One LayoutParams object is shared by every row. convert resets its size from the float
     * fields, truncated to int, before setting it on each row root.
     */
    public RelativeLayout.LayoutParams itemParams;

    public float itemWidth;
    public float itemHeight;

    public FontResourceAdapter(Context context, float itemWidth, float itemHeight) {
        super(R.layout.resource_font_item);
        this.context = context;
        itemParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
    }


    public void updateFontState(FontItem item) {
        // Every row with the same font id is updated, not just the first; the loop stops at the
        // first null item.
        for (int i = 0; i < getItemCount(); ++i) {
            FontItem itemI = getItem(i);
            if (itemI == null) break;
            if (itemI.getFontId() == item.getFontId()) {
                itemI.setFontState(item.getFontState());
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public void convert(BaseViewHolder helper, FontItem item) {
        itemParams.width = (int) itemWidth;
        itemParams.height = (int) itemHeight;
        RelativeLayout itemRoot = (RelativeLayout)helper.getView(R.id.item_root);
        itemRoot.setLayoutParams(itemParams);

        ImageView itemImg = (ImageView) helper.getView(R.id.item_img);
        Glide.with(context).load(item.getIconUrl())
                .crossFade().into(itemImg);

        helper.addOnClickListener(R.id.item_download);
        // font states: 100 not downloaded, 101 downloading, 102 complete
        helper.setVisible(R.id.item_download, item.getFontState() == 100);
        // A state outside 100 to 102 shows none of the three markers.
        helper.setVisible(R.id.item_complete, item.getFontState() == 102);
        helper.setVisible(R.id.item_progress, item.getFontState() == 101);
        helper.setText(R.id.item_id, item.getFontName());
    }
}
