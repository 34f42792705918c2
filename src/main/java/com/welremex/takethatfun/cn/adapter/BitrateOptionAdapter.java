/*
 * List adapter offering a fixed set of eight video bitrate options, built once in the constructor
 * and ordered from the highest budget down. Each row is one TextView filled with HTML: the title
 * in black followed by an alert suffix in red. setCommend records a bitrate value and redraws the
 * list, and any option whose bitrate equals that value gets a recommended marker appended to its
 * alert.
 */
package com.welremex.takethatfun.cn.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.domain.BitrateOptionItem;

import app.auth.MemoryBudget;

import java.util.LinkedList;
import java.util.List;

public class BitrateOptionAdapter extends BaseAdapter {
    public LayoutInflater inflater;
    public List<BitrateOptionItem> options;
    /**
     * Stays zero until setCommend stores a non-zero value; every bind compares the row's bitrate
     * to it.
     */
    public int commendBitrate;

    public BitrateOptionAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        initData();
    }

    private BitrateOptionItem create(String title, int width, int height, String alert, int bitrate) {
        BitrateOptionItem item = new BitrateOptionItem();
        item.setBitrate(bitrate);
        item.setTitle(title);
        item.setAlert(alert);
        item.setWidthPx(width);
        item.setHeightPx(height);

        return item;
    }

    /**
     * The first two entries carry a VIP alert suffix and the rest an empty one. Bitrates come from
     * MemoryBudget and are stored unchanged.
     */
    private void initData() {
        options = new LinkedList<>();
        options.add(create("1080P原画画质", 1920, 1080, " (VIP)", MemoryBudget.budget8000K()));
        options.add(create("1080P超清画质", 1920, 1080, " (VIP)", MemoryBudget.budget4000K()));
        options.add(create("720P超清画质", 1280, 720, "", MemoryBudget.budget3000K()));
        options.add(create("560P超清画质", 960, 560, "", MemoryBudget.budget2500K()));
        options.add(create("560P高清画质", 720, 560, "", MemoryBudget.budget2048K()));
        options.add(create("480P高清画质", 800, 480, "", MemoryBudget.budget1800K()));
        options.add(create("480P标清画质", 640, 480, "", MemoryBudget.budget1536K()));
        options.add(create("480P流畅画质", 480, 480, "", MemoryBudget.budget1024K()));
    }

    @Override
    public int getCount() {
        if (options == null) {
            return 0;
        }
        return options.size();
    }

    @Override
    public Object getItem(int position) {
        if (options == null) {
            return null;
        }
        if (options.size() == 0) {
            return null;
        }

        // Only null and empty lists are guarded; a position outside 0..size-1 throws from
        // List.get.
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is offered. Its holder is stored as the
        // tag, which updateItem reads back on every bind, whether the view is recycled or new.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_bitrate_option_layout, null);
            ItemHolder holder = new ItemHolder();
            holder.text = (TextView) convertView.findViewById(R.id.option_text);
            convertView.setTag(holder);
        }
        updateItem(convertView, position);
        return convertView;
    }

    private void updateItem(View convertView, int position) {
        BitrateOptionItem item = (BitrateOptionItem) getItem(position);
        if (item == null) {
            return;
        }

        ItemHolder holder = (ItemHolder) convertView.getTag();
        String title = item.getTitle();
        String alert = item.getAlert();
        // The marker goes on a new local string, so the stored item keeps its plain alert and the
        // marker moves with the recommendation.
        if (commendBitrate == item.getBitrate()) {
            alert += " (推荐)";
        }


        // With an empty alert and no match, the red font tag is empty and only the black title
        // shows.
        String titleHtml = "<font color='#000000'>" + title + "</font>";
        String alertHtml = "<font color='#f44336'>" + alert + "</font>";
        holder.text.setText(Html.fromHtml(titleHtml + alertHtml));
    }

    public void setCommend(int commend) {
        // A zero argument is ignored, so a recommendation, once set, cannot be cleared through
        // this method.
        if (commend == 0) {
            return;
        }
        this.commendBitrate = commend;
        notifyDataSetChanged();
    }

    public class ItemHolder {
        public TextView text;
    }
}
