/*
 * Variant of the font grid adapter that also marks one selected font. It keeps the same sizing,
 * icon, name and three state markers, and adds a selection marker on rows whose font id equals the
 * selected item's. The selection is set directly with setSelectedItem or found by selectByUrl,
 * which matches fonts on the file name at the end of their ttf URL. Both ways redraw the whole
 * list.
 */
package com.welremex.takethatfun.cn.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fm.commons.util.StringUtils;
import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.domain.FontItem;

import com.bumptech.glide.Glide;

import org.slf4j.LoggerFactory;

import org.slf4j.Logger;

public class FontResourcePreAdapter extends BaseQuickAdapter<FontItem, BaseViewHolder> {
    public Logger logger = LoggerFactory.getLogger(FontResourcePreAdapter.class);
    public Context context;

    public RelativeLayout.LayoutParams itemParams;

    public float itemWidth;
    public float itemHeight;
    /**
     * Null until the first selection. It is compared by font id, so a different object with the
     * same id still shows as selected.
     */
    public FontItem selectedItem;

    public FontResourcePreAdapter(Context context, float itemWidth, float itemHeight) {
        super(R.layout.resource_font_item_1);
        this.context = context;
        itemParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
    }


    /**
     * A null argument is ignored, so the selection can be changed but never cleared through here.
     */
    public void setSelectedItem(FontItem item) {
        if (item == null) {
            return;
        }
        selectedItem = item;
        notifyDataSetChanged();
    }

    public void updateFontState(FontItem item) {
        for (int i = 0; i < getItemCount(); ++i) {
            FontItem itemI = getItem(i);
            if (itemI == null) break;
            if (itemI.getFontId() == item.getFontId()) {
                itemI.setFontState(item.getFontState());
                notifyItemChanged(i);
            }
        }
    }

    public void selectByUrl(String ttfUrl) {
        if (StringUtils.isEmpty(ttfUrl)) return;
        // Keeps the part after the last slash, so fonts/Sans.ttf gives Sans.ttf. A URL with no
        // slash is used whole, because lastIndexOf returns -1 and the substring starts at 0.
        String fontName = ttfUrl.substring(ttfUrl.lastIndexOf("/") + 1, ttfUrl.length());
        for (int i = 0; i < getItemCount(); ++i) {
            FontItem itemI = getItem(i);
            if (itemI == null) break;

            String nameI = itemI.getTtfUrl().substring(itemI.getTtfUrl().lastIndexOf("/") + 1, itemI.getTtfUrl().length());
            // Every match calls setSelectedItem, so with several matches the last one wins and the
            // list is redrawn once per match.
            if (fontName.equals(nameI)) {
                setSelectedItem(itemI);
            }
        }
    }


    @Override
    public void convert(BaseViewHolder helper, FontItem item) {
        itemParams.width = (int) itemWidth;
        itemParams.height = (int) itemHeight;
        RelativeLayout itemRoot = (RelativeLayout) helper.getView(R.id.item_root);
        itemRoot.setLayoutParams(itemParams);

        ImageView itemImg = (ImageView) helper.getView(R.id.item_img);
        Glide.with(context).load(item.getIconUrl())
                .crossFade().into(itemImg);

        helper.addOnClickListener(R.id.item_download);
        // font states: 100 not downloaded, 101 downloading, 102 complete
        helper.setVisible(R.id.item_download, item.getFontState() == 100);
        helper.setVisible(R.id.item_complete, item.getFontState() == 102);
        helper.setVisible(R.id.item_progress, item.getFontState() == 101);
        helper.setText(R.id.item_id, item.getFontName());
        // This is evaluated on each bind, which is why a selection change redraws the whole list
        // instead of single rows.
        helper.setVisible(R.id.item_select, selectedItem != null && selectedItem.getFontId() == item.getFontId());
    }
}
