/*
 * Renders each Trade.TradeItem as one title line in a cell sized to the dimensions given at
 * construction. The line holds the item's c_time as a local date-time, followed by a label chosen
 * by the order type.
 */
package com.welremex.takethatfun.cn.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.domain.Trade;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TradeAdapter extends BaseQuickAdapter<Trade.TradeItem, BaseViewHolder> {

    public Context context;
    public SimpleDateFormat dateFormat;
    public RelativeLayout.LayoutParams layoutParams;
    public float itemWidth, itemHeight;

    public TradeAdapter(Context context, float width, float height) {
        super(R.layout.trade_item);
        this.context = context;
        // The pattern uses the device's default locale. new Date(time) reads c_time as
        // milliseconds since the epoch.
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        this.layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        this.itemWidth = width;
        this.itemHeight = height;
    }

    @Override
    public void convert(BaseViewHolder helper, Trade.TradeItem item) {
        // A single LayoutParams object is shared by every row and reset to the same truncated size
        // on each bind.
        layoutParams.width = (int) itemWidth;
        layoutParams.height = (int) itemHeight;
        RelativeLayout rl_root = helper.getView(R.id.item_root);
        rl_root.setLayoutParams(layoutParams);
        long time = item.getC_time();
        StringBuffer buff = new StringBuffer();
        buff.append(dateFormat.format(new Date(time)).toString());
        // Order types 0 to 3 append a space and a label. Any other value leaves the title as the
        // date alone.
        switch (item.getOrderType()) {
            case 0:
                buff.append(" 打赏");
                break;
            case 1:
                buff.append(" 月卡");
                break;
            case 2:
                buff.append(" 年卡");
                break;
            case 3:
                buff.append(" 永久");
                break;
        }
        helper.setText(R.id.item_title, buff.toString());
    }
}
