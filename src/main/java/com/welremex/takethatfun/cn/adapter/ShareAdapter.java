/*
 * Backs a list of share targets, each row showing a ShareItem's name and icon background from the
 * share_item layout. setItems installs the data and refreshes. getView inflates a row only when no
 * recycled view is offered, and caches its two child views in a ShareViewHolder tag that update
 * reads back on every bind.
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
import com.welremex.takethatfun.cn.domain.ShareItem;

import java.util.LinkedList;
import java.util.List;

public class ShareAdapter extends BaseAdapter {

    public Context context;
    public LayoutInflater inflater;
    public List<ShareItem> shareItems;

    public ShareAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.shareItems = new LinkedList<>();
    }

    @Override
    public int getCount() {
        if (shareItems == null) {
            return 0;
        }
        return shareItems.size();
    }

    /**
     * Returns null while the list is empty instead of letting get throw. When items are present,
     * an out-of-range position still throws from List.get.
     */
    @Override
    public Object getItem(int position) {
        if (shareItems == null) {
            return null;
        }
        if (shareItems.size() == 0) {
            return null;
        }
        return shareItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Relies on getView having set a ShareViewHolder tag. A recycled view keeps its holder, so
     * only the text and icon are rewritten.
     */
    private void update(int pos, View v) {
        ShareItem item = shareItems.get(pos);
        ShareViewHolder viewHolder = (ShareViewHolder) v.getTag();
        viewHolder.name.setText(item.getName());
        viewHolder.icon.setBackgroundResource(item.getResId());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = inflater.inflate(R.layout.share_item, null);
            ShareViewHolder viewHolder = new ShareViewHolder();
            viewHolder.name = (TextView) v.findViewById(R.id.platform_name);
            viewHolder.icon = (ImageView) v.findViewById(R.id.platform_icon);
            v.setTag(viewHolder);
        }
        update(position, v);
        return v;
    }

    /**
     * Null is ignored and the current items stay. Otherwise the caller's list is used directly, so
     * later edits to it show after the next notification.
     */
    public void setItems(List<ShareItem> items) {
        if (items == null) {
            return;
        }
        this.shareItems = items;
        notifyDataSetChanged();
    }

    public class ShareViewHolder {
        public ImageView icon;
        public TextView name;
    }
}
