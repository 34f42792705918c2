/*
 * Feeds a list of icon-and-label entries to a ListView-style widget and reuses row views through a
 * holder stored in each view's tag. getView inflates a row only when it is not given a recycled
 * view. update then fills the holder from the item at that position. setItems swaps in a new list
 * and refreshes the widget.
 */
package com.welremex.takethatfun.cn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.domain.VipDetailsItem;

import java.util.LinkedList;
import java.util.List;

public class VipDetailsAdapter extends BaseAdapter {
    public LayoutInflater layoutInflater;
    public List<VipDetailsItem> items;

    public VipDetailsAdapter(Context context) {
        layoutInflater = LayoutInflater.from(context);
        items = new LinkedList<>();
    }

    /**
     * Relies on getView having set an ItemHolder tag. A null item leaves the recycled row showing
     * its previous content.
     */
    private void update(int i, View convertView) {
        VipDetailsItem item = items.get(i);
        if (item == null) {
            return;
        }
        ItemHolder itemHolder = (ItemHolder) convertView.getTag();
        // The image id is applied as the view's background, not as its image source.
        itemHolder.icon.setBackgroundResource(item.getImgId());
        itemHolder.label.setText(item.getLabelText());
    }

    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        if (items == null) {
            return null;
        }
        // Null and empty lists give null. An out-of-range index on a non-empty list goes to
        // List.get and throws.
        if (items.size() == 0) {
            return null;
        }
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_vip_power_layout, null);
            ItemHolder itemHolder = new ItemHolder();
            itemHolder.icon = (ImageView) convertView.findViewById(R.id.item_icon);
            itemHolder.label = (TextView) convertView.findViewById(R.id.item_label);
            convertView.setTag(itemHolder);
        }
        update(i, convertView);
        return convertView;
    }

    public void setItems(List<VipDetailsItem> items) {
        if (items == null) {
            return;
        }

        // A null argument is ignored and the current list is kept. Otherwise the given list is
        // kept by reference, not copied.
        this.items = items;
        notifyDataSetChanged();
    }

    public class ItemHolder {
        public ImageView icon;
        public TextView label;
    }

}
