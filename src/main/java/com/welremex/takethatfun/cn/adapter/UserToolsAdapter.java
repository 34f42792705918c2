/*
 * Builds a fixed menu of seven titled rows in the constructor and shows them with the user_items
 * layout. Each bind writes the title and a fresh click listener that starts the row's activity
 * class. Only the last two rows carry a class, so tapping any other row does nothing.
 */
package com.welremex.takethatfun.cn.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.activities.DownLoadViewActivity;
import com.welremex.takethatfun.cn.activities.ResCenterViewActivity;
import com.welremex.takethatfun.cn.base.BaseViewActivity;

import java.util.LinkedList;
import java.util.List;

public class UserToolsAdapter extends BaseAdapter {

    public Context context;
    public List<ToolItem> items;

    /**
     * One menu row: its title and, optionally, the BaseViewActivity subclass that a tap opens.
     */
    public class ToolItem {
        public int id;
        public String title;
        public Class<? extends BaseViewActivity> activityClass;
    }

    public UserToolsAdapter(Context context) {
        this.context = context;
        initItems();
    }

    /**
     * A null class leaves activityClass at its default null, which the click handler treats as a
     * row without a target.
     */
    private ToolItem createItem(String title, Class<? extends BaseViewActivity> cls) {
        ToolItem item = new ToolItem();
        item.title = title;
        if (cls != null) {
            item.activityClass = cls;
        }
        return item;
    }

    private void initItems() {
        items = new LinkedList<ToolItem>();
        // 个人信息
        items.add(createItem("账号", null));
        items.add(createItem("VIP会员", null));
        // 其他工具
        items.add(createItem("问题反馈", null));
        items.add(createItem("关于", null));
        items.add(createItem("使用说明", null));
        items.add(createItem("下载管理 >", DownLoadViewActivity.class));
        items.add(createItem("在线解析视频地址 >", ResCenterViewActivity.class));
        notifyDataSetChanged();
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
        return position;
    }

    public class ToolViewHolder {
        public ImageView icon;
        public TextView name;
    }

    private void update(int pos, View v) {
        ToolItem item = items.get(pos);
        if (item == null) {
            return;
        }
        ToolViewHolder viewHolder = (ToolViewHolder) v.getTag();
        viewHolder.name.setText(item.title);
        // The listener is replaced on every bind, so a recycled row opens the activity of the item
        // it now shows rather than the one it showed before.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.activityClass == null) {
                    return;
                }
                context.startActivity(new Intent(context, item.activityClass));
            }
        });
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflation and the lookup of the icon and name views happen only for new rows. Recycled
        // rows reuse the ToolViewHolder stored as their tag.
        View v = convertView;
        if (v == null) {
            v = View.inflate(context, R.layout.user_items, null);
            ToolViewHolder viewHolder = new ToolViewHolder();
            viewHolder.icon = (ImageView) v.findViewById(R.id.item_icon);
            viewHolder.name = (TextView) v.findViewById(R.id.item_name);
            v.setTag(viewHolder);
        }
        update(position, v);
        return v;
    }
}
