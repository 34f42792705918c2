/*
 * Lists MusicInfo entries in a ListView, each row showing the entry's name followed by the suffix
 * of its path. getView inflates sound_item only when no recycled view is passed in and caches its
 * TextView in a SearchViewHolder tag. updateItem then fills that cached view for the requested
 * position.
 */
package com.welremex.takethatfun.cn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fm.commons.util.FileUtils;
import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.domain.MusicInfo;

import java.util.LinkedList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SearchResultAdapter extends BaseAdapter {


    public List<MusicInfo> items;
    public LayoutInflater inflater;

    // 打印日志
    public Logger logger = LoggerFactory.getLogger(SearchResultAdapter.class);


    public SearchResultAdapter(Context context) {
        items = new LinkedList<>();
        inflater = LayoutInflater.from(context);
    }

    /**
     * Depends on the tag getView attached. A null entry is logged and leaves the row showing
     * whatever text it had before.
     */
    private void updateItem(int position, View convertView) {
        SearchViewHolder holder = (SearchViewHolder) convertView.getTag();
        MusicInfo info = items.get(position);
        if (info == null) {
            logger.info("music info is null");
            return;
        }
        // The label is the name followed by whatever FileUtils.getSuffix returns for the path.
        StringBuffer buffer = new StringBuffer();
        buffer.append(info.getName());
        buffer.append(FileUtils.getSuffix(info.getPath()));
        holder.nameText.setText(buffer.toString());
    }


    @Override
    public int getCount() {
        // The null checks keep count and lookup safe if items is ever null.
        if (items == null) return 0;
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        if (items == null) return null;
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids are not tied to the entries.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent, and done only when no recycled view is supplied.
            convertView = inflater.inflate(R.layout.sound_item, null);
            SearchViewHolder holder = new SearchViewHolder();
            holder.nameText = convertView.findViewById(R.id.sound_name);
            convertView.setTag(holder);
        }
        updateItem(position, convertView);
        return convertView;
    }


    public void setItems(List<MusicInfo> items) {
        // A null list is ignored; otherwise the given list is stored without copying and the list
        // is redrawn.
        if (items == null) return;
        this.items = items;
        notifyDataSetChanged();
    }


    public class SearchViewHolder {
        public TextView nameText;
    }
}
