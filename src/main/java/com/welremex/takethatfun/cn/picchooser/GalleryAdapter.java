/*
 * Grid adapter that shows either folder entries or single images, depending on whether the list's
 * first element is a Record. A folder row gets a thumbnail and a label, with an image count added
 * when there is more than one image. Any other row is a bare image view. Glide loads every
 * thumbnail from a local file path, center-crops it, and keeps both memory caching and result
 * caching on.
 */
package com.welremex.takethatfun.cn.picchooser;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.welremex.takethatfun.cn.R;

import app.logging.BaseRecord;
import app.logging.Record;

import java.util.List;

public class GalleryAdapter extends BaseAdapter {
    public final List<BaseRecord> items;
    public final LayoutInflater mInflater;
    public final Context context;

    public GalleryAdapter(Context context, List<BaseRecord> items) {
        this.items = items;
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids come from each item's hashCode, not from its position.
        return items.get(position).hashCode();
    }

    public static class ViewHolder {
        public ImageView icon;
        public TextView text;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // The first element sets the layout for every row, so a list should hold only Records or
        // only non-Record items. getView runs only while getCount is above zero, so index 0 always
        // exists here.
        if (items.get(0) instanceof Record) {
            ViewHolder holder;
            // A recycled row reuses the holder stored in its tag, which avoids calling
            // findViewById again for every bind.
            if (view == null) {
                view = mInflater.inflate(R.layout.bucketitem, null);
                holder = new ViewHolder();
                holder.icon = view.findViewById(R.id.icon);
                holder.text = view.findViewById(R.id.text);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            Record record = (Record) items.get(position);
            // The count is added only when it is above one. With revision 3 the label is the key,
            // then " - ", then the images string formatted with 3. With revision 1 the label is
            // the key alone.
            holder.text.setText(record.revision > 1? record.key + " - " + context.getString(R.string.images, record.revision) : record.key);
            Glide.with(context).load("file://" + record.value).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.RESULT).centerCrop().into(holder.icon);
        } else {
            ImageView imageView;
            if (view == null) {
                imageView = (ImageView) mInflater.inflate(R.layout.imageitem, null);
            } else {
                imageView = (ImageView) view;
            }
            Glide.with(context).load("file://" + items.get(position).value).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.RESULT).centerCrop().into(imageView);
            return imageView;
        }
        return view;
    }
}
