/*
 * Grid adapter for function entry cards, each with a background color, label, image and optional
 * hot marker. convert sizes each card from the screen size and records the row's view by layout
 * position in the views list, which getViews hands out. Items are built with createItem and
 * appended with addItem.
 */
package com.welremex.takethatfun.cn.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welremex.takethatfun.cn.R;

import java.util.LinkedList;
import java.util.List;

public class FunctionItemAdapter extends BaseQuickAdapter<FunctionItemAdapter.FunctionItem,BaseViewHolder> {
    public Context context;
    /**
     * Indexed by layout position and filled as rows are bound, so it holds only views that have
     * been bound at least once.
     */
    public List<View> views;

    public FunctionItemAdapter(Context context) {
        super(R.layout.function_item_layout);
        this.context = context;
        this.views = new LinkedList<>();
    }

    private int[] getScreenSize() {
        DisplayMetrics dm1 = context.getResources().getDisplayMetrics();
        int width = dm1.widthPixels;
        int height = dm1.heightPixels;
        return new int[]{width,height};
    }

    /**
     * Cards are 40% of the screen width and 14% of its height, truncated. For example, a 1080 by
     * 2340 screen gives 432 by 327 pixels.
     */
    private int getItemWidth() {
        int[] screen = getScreenSize();
        int width = (int) (screen[0] * 0.4f);
        return width;
    }

    private int getItemHeight() {
        int[] screen = getScreenSize();
        int height = (int)(screen[1] * 0.14f);
        return height;
    }

    /**
     * Only copies the values in; the color string is not checked until convert parses it.
     */
    public FunctionItem createItem(String color,String label,int imgRes,int tag,boolean hot) {
        FunctionItem item = new FunctionItem();
        item.color = color;
        item.label = label;
        item.imageRes = imgRes;
        item.tag = tag;
        item.hot = hot;

        return item;
    }

    public void addItem(FunctionItem item) {
        mData.add(mData.size(),item);
        // Notifies at the index the item was inserted at.
        notifyItemInserted(mData.size() - 1);
    }


    @Override
    public void convert(BaseViewHolder helper, FunctionItem item) {
        CardView cardBg = (CardView) helper.getView(R.id.item_bg);
        // Color.parseColor throws IllegalArgumentException for a color string it cannot parse.
        cardBg.setCardBackgroundColor(Color.parseColor(item.color));
        FrameLayout.LayoutParams pa = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        int width = getItemWidth();
        int height = getItemHeight();
        pa.width = width;
        pa.height = height;
        cardBg.setLayoutParams(pa);

        helper.setText(R.id.item_label,item.label);
        helper.setBackgroundRes(R.id.item_img,item.imageRes);
        helper.setVisible(R.id.item_hot,item.hot);

        recordViewHolder(helper);
    }

    private void recordViewHolder(BaseViewHolder holder) {
        int index = holder.getLayoutPosition();
        // A position at or beyond the list's end appends the view. Otherwise the stored view is
        // replaced when it differs from the row's current view.
        if(index >= views.size()) {
            views.add(holder.itemView);
        } else {
            View viewByIndex = views.get(index);
            if(viewByIndex == null || viewByIndex != holder.itemView) {
                views.set(index,holder.itemView);

            }
        }
    }

    /**
     * Returns the live list itself, so later binds change what the caller sees.
     */
    public List<View> getViews() {
        return views;
    }

    public class FunctionItem {
        public String color;
        public String label;
        public int imageRes;
        public int tag;
        public boolean hot;
    }
}
