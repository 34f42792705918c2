/*
 * Lays out home-screen function tiles, each a colored card with a label and an icon, sized as a
 * fixed share of the screen. createItem builds a HomeItem and addItem appends it with an insert
 * notification. convert reads the display metrics on every bind to size the card, so the tiles
 * follow the current screen dimensions.
 */
package com.welremex.takethatfun.cn.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fm.commons.base.AbstractActivity;
import com.welremex.takethatfun.cn.R;

public class HomeItemAdapter extends BaseQuickAdapter<HomeItemAdapter.HomeItem, BaseViewHolder> {


    public Context context;

    public HomeItemAdapter(Context context) {
        super(R.layout.function_item_layout);
        this.context = context;
    }

    private int itemWidth() {
        // 40 % of the screen width, truncated; for example 1080 px gives 432.
        return (int) (screenSize()[0] * 0.4f);
    }

    /**
     * 返回手机屏幕尺寸
     *
     * @return 返回手机屏幕尺寸
     */
    private int[] screenSize() {
        DisplayMetrics metric = context.getResources().getDisplayMetrics();
        return new int[]{
                metric.widthPixels,
                metric.heightPixels
        };
    }

    /**
     * HomeItem is a non-static inner class and needs an adapter instance, so items are built
     * through this method.
     */
    public HomeItem createItem(String color, String label, int roundImgRes,
                               Class<? extends AbstractActivity> actClass) {
        HomeItem holder = new HomeItem();
        holder.color = color;
        holder.label = label;
        holder.iconRes = roundImgRes;
        holder.target = actClass;
        return holder;
    }

    public void addItem(HomeItem item) {
        // The index passed is mData.size() - 1, taken after the item has been added, so it is the
        // new last item.
        mData.add(mData.size(), item);
        notifyItemInserted(mData.size() - 1);
    }


    @Override
    public void convert(BaseViewHolder helper, HomeItem item) {
        CardView itemBg = helper.getView(R.id.item_bg);
        // color must be a string Color.parseColor accepts, such as "#RRGGBB"; anything else throws
        // IllegalArgumentException during the bind.
        itemBg.setCardBackgroundColor(Color.parseColor(item.color));
        // FrameLayout params mean the card's parent is expected to be a FrameLayout.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.width = itemWidth();
        params.height = itemHeight();
        itemBg.setLayoutParams(params);
        helper.setText(R.id.item_label, item.label);
        helper.setBackgroundRes(R.id.item_img, item.iconRes);
        // The hot badge is hidden on every bind.
        helper.setVisible(R.id.item_hot, false);
    }


    private int itemHeight() {
        // 16 % of the screen height, truncated; for example 1920 px gives 307.2, then 307.
        return (int) (screenSize()[1] * 0.16f);
    }


    public class HomeItem {
        public String color;
        public String label;
        public int iconRes;
        public Class<? extends AbstractActivity> target;
    }


}
