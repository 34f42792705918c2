/*
 * Lists MusicInfo entries by name from the sound_item layout, with a lookup that finds the first
 * entry for a given letter. Rows are recycled through a SoundViewHolder tag that getView sets and
 * update reads. setItems replaces the backing list and refreshes.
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

public class SoundAdapter extends BaseAdapter {

    public Logger logger = LoggerFactory.getLogger(SoundAdapter.class);

    public List<MusicInfo> items;
    public LayoutInflater inflater;

    public SoundAdapter(Context context) {
        items = new LinkedList<>();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        if (items == null) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Lowercases the argument and scans from the top, returning the first index whose letter
     * equals it exactly, or -1 when none does. For example, passing "B" finds the first item whose
     * getLetter is "b", while an item whose letter is stored as "B" never matches.
     */
    public int getLetterPosition(String letter) {
        letter = letter.toLowerCase();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getLetter().equals(letter)) {
                return i;
            }
        }
        return -1;
    }

    private void update(int pos, View v) {
        SoundViewHolder holder = (SoundViewHolder) v.getTag();
        MusicInfo item = items.get(pos);
        // A null entry is only logged, so a recycled row keeps the text it last showed.
        if (item == null) {
            logger.info("music info is null");
            return;
        }
        // The shown label is the name followed by FileUtils.getSuffix of the file path.
        StringBuffer name = new StringBuffer();
        name.append(item.getName()).append(FileUtils.getSuffix(item.getPath()));
        holder.name.setText(name.toString());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = inflater.inflate(R.layout.sound_item, null);
            SoundViewHolder viewHolder = new SoundViewHolder();
            viewHolder.name = (TextView) v.findViewById(R.id.sound_name);
            v.setTag(viewHolder);
        }
        update(position, v);
        return v;
    }

    public void setItems(List<MusicInfo> items) {
        if (items == null) {
            return;
        }
        this.items = items;
        notifyDataSetChanged();
    }

    public class SoundViewHolder {
        public TextView name;
    }
}
