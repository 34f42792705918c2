/*
 * Font color picker that keeps one chosen color in sync across three RGB seek bars, a preview view
 * and a grid of 15 preset hex colors. Seek bar moves rebuild the color from the red, green and
 * blue fields. A grid click instead sets the preview, pushes the color's components back into the
 * seek bars and writes the hex string to the static ColorPickViewActivity.selectedColor. It then
 * posts an ActionEvent of type 800. On creation, a color already stored in that static field is
 * restored to the grid highlight, preview and bars.
 */
package com.welremex.takethatfun.cn.fragment;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.fm.commons.event.ActionEvent;
import com.fm.commons.util.StringUtils;
import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.activities.ColorPickViewActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FontColorFragment extends BaseFragment implements SeekBar.OnSeekBarChangeListener, AdapterView.OnItemClickListener{

    /**
     * Preview view whose background always shows the current color.
     */
    public View colorView;
    public SeekBar redSeekBar;
    public SeekBar greenSeekBar;
    public SeekBar blueSeekBar;

    /**
     * red, green and blue mirror the three seek bars and are combined with Color.rgb whenever the
     * preview changes.
     */
    public int red;
    public int green;
    public int blue;

    public GridView colorGridView;
    public ColorAdapter adapter;

    //共15种颜色
    public List<String> colorsArray = Arrays.asList("#ff0000", "#ffffff", "#ca00ff",
            "#3a00ff", "#00ddff", "#00ff59",
            "#e6ff00", "#000000", "#7091b6",
            "#c65493", "#868396", "#2a957e",
            "#532a95", "#ad6217", "#e59d72");


    /**
     * Packed ARGB value of the current choice, overwritten by both seek bar changes and grid
     * clicks.
     */
    public int selected = Color.parseColor("#ff0000");     //默认选中第一个(自上往下为#ff0000，从左->右)


    @Override
    public int getLayout() {
        return R.layout.fragment_font_color;
    }

    private void init(View view) {
        setRGB(255, 255, 255);      //设置默认的颜色
        colorView = view.findViewById( R.id.colorView );
        redSeekBar = (SeekBar)view.findViewById(R.id.redSeekBar);
        greenSeekBar = (SeekBar)view.findViewById(R.id.greenSeekBar);
        blueSeekBar = (SeekBar)view.findViewById(R.id.blueSeekBar);

        // Listeners are attached before setProgress, so the progress calls below can also route
        // through onProgressChanged, which rewrites selected from the three fields.
        redSeekBar.setOnSeekBarChangeListener( this );
        greenSeekBar.setOnSeekBarChangeListener( this );
        blueSeekBar.setOnSeekBarChangeListener( this );
        redSeekBar.setProgress( red );
        greenSeekBar.setProgress( green );
        blueSeekBar.setProgress( blue );
        colorView.setBackgroundColor( Color.rgb( red, green, blue ) );

        colorGridView = (GridView) view.findViewById(R.id.color_grid_view);
        adapter = new ColorAdapter();
        colorGridView.setAdapter(adapter);

        colorGridView.setOnItemClickListener(this);

        // setColors also selects the first entry, so the grid starts with "#ff0000" marked unless
        // a stored color overrides it just below.
        adapter.setColors(colorsArray);

        if (!StringUtils.isEmpty(ColorPickViewActivity.selectedColor)) {
            // The stored string must be a format Color.parseColor accepts. Moving the seek bars
            // through updateColorView brings red, green and blue in line with it.
            selected = Color.parseColor(ColorPickViewActivity.selectedColor);
            colorView.setBackgroundColor(selected);

            adapter.setSelected(ColorPickViewActivity.selectedColor);
            updateColorView(selected);
        }
    }

    @Override
    public void initWidget(View view) {
        super.initWidget(view);
        init(view);
    }

    /**
     * 设置RGB三个颜色值
     */
    private void setRGB(int r, int g, int b) {
        // Out-of-range components fall to 0 rather than being clamped to the nearest bound: 300
        // becomes 0, and so does -5.
        if (r >= 0 && r <=255)
            this.red = r;
        else
            this.red = 0;
        if (g >= 0 && g <=255)
            this.green = g;
        else
            this.green = 0;
        if (b >= 0 && b <=255)
            this.blue = b;
        else
            this.blue = 0;
    }

    public int getColor() {
        return Color.rgb(red, green, blue);
    }

    public int getRed() {
        return red;
    }

    public int getGreen() {
        return green;
    }

    public int getBlue() {
        return blue;
    }

    /**
     * 当SeekBar发生改变时被调用
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only the channel of the moved bar changes; the preview and selected are then rebuilt
        // from all three. This path does not touch ColorPickViewActivity.selectedColor or post an
        // event.
        if (seekBar.getId() == R.id.redSeekBar) {
            red = progress;
        }else if(seekBar.getId() == R.id.greenSeekBar){
            green = progress;
        }else if(seekBar.getId() == R.id.blueSeekBar){
            blue = progress;
        }
        colorView.setBackgroundColor( Color.rgb( red, green, blue ) );
        selected = Color.rgb(red, green, blue);
    }

    /**
     * 当SeekBar开始拖动时被调用
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * 当SeekBar停止拖动时被调用
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /*
        item的点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
        // Grid items are hex strings, so the string itself is both the selection key and the value
        // parsed into a color.
        String item = adapter.getItem(index).toString();
        adapter.setSelected(item);

        selected = Color.parseColor(item);      //更新预览颜色
        colorView.setBackgroundColor(selected);

        updateColorView(selected);      //设置选中的颜色

        ColorPickViewActivity.selectedColor = item;     //更新全局颜色
        // The global color is written before the event is posted, so subscribers reading
        // ColorPickViewActivity.selectedColor see the new value.
        EventBus.getDefault().post(new ActionEvent(800));

    }

    /* 状态更新 */
    private void updateColorView(int selected) {
        // Splits the packed color into its 0–255 components; "#7091b6" sets the bars to 112, 145
        // and 182.
        redSeekBar.setProgress(Color.red(selected));
        greenSeekBar.setProgress(Color.green(selected));
        blueSeekBar.setProgress(Color.blue(selected));

    }

    public class ColorAdapter extends BaseAdapter {
        public List<String> items = new ArrayList<>();
        public String selectedColor;

        /**
         * The inflater takes getContext() when the adapter is constructed, so the adapter must be
         * created while the fragment is attached, as init does.
         */
        public LayoutInflater inflater = LayoutInflater.from(getContext());

        public class ColorViewHolder{
            public View colorBg;
            public ImageView selectedMark;
        }

        public int getCount() {
            if(items == null)
                return 0;
            return items.size();
        }

        public Object getItem(int index) {
            if(items == null)
                return null;
            return items.get(index);
        }

        public long getItemId(int index) {
            return index;
        }

        public View getView(int index, View convertView, ViewGroup parent) {
            ColorViewHolder holder;
            if(convertView == null){   //无可用convertView创建返回新View
                // A new cell is inflated without a parent and keeps its holder in the view tag;
                // recycled cells reuse that holder in update.
                convertView = inflater.inflate(R.layout.color_item,null);

                holder = new ColorViewHolder();
                holder.colorBg = convertView.findViewById(R.id.color_bg);
                holder.selectedMark = (ImageView)convertView.findViewById(R.id.color_selected);

                convertView.setTag(holder);
            }

            //update stat
            update(index, convertView);

            return convertView;
        }

        private void update(int index, View view) {
            ColorViewHolder holder = (ColorViewHolder)view.getTag();
            String color = items.get(index);

            holder.colorBg.setBackgroundColor( Color.parseColor( color ) );

            // Selection is an exact string match, so "#FF0000" would not mark the "#ff0000" cell.
            // selectedColor must be set before the first getView, which setColors ensures.
            if(!selectedColor.equals(color)){
                holder.selectedMark.setVisibility(View.INVISIBLE);
            } else {
                holder.selectedMark.setVisibility(View.VISIBLE);

                //判断白色字体还是黑色字体
                if (Color.parseColor(color) == Color.WHITE) {
                    holder.selectedMark.setBackgroundResource(R.drawable.btn_edit_apply_b);
                } else {
                    holder.selectedMark.setBackgroundResource(R.drawable.btn_edit_apply_w);
                }
            }

        }

        public void setColors(List<String> lists){
            if(lists == null)
                return;
            // Copies the list so later changes to the caller's list do not affect the grid. The
            // list must be non-empty because its first entry becomes the selection.
            items = new ArrayList<>(lists);
            setSelected(items.get(0));
        }

        public void setSelected(String item) {
            // A null or empty string keeps the previous selection. Otherwise notifyDataSetChanged
            // redraws every cell so only the matching one shows the mark.
            if (StringUtils.isEmpty(item)) {
                return;
            }
            selectedColor = item;
            notifyDataSetChanged();
        }
    }


}
