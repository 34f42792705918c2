/*
 * A dialog that lets the user pick a color, either by dragging red, green and blue seek bars or by
 * tapping a swatch in a grid of fixed hex colors, and enter text shown in that color. onCreate
 * must run before any callback, since it finds the views, makes this class the listener for the
 * bars, grid and OK button, and fills the inner adapter. Tapping a swatch moves the bars, and
 * their change callback recomputes the shared red, green, blue and selected fields and recolors
 * the preview and text. The OK button passes selected and the text to the registered listener and
 * closes the dialog.
 */
package com.welremex.takethatfun.cn.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fm.commons.util.StringUtils;
import com.welremex.takethatfun.cn.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 点击颜色选择器
 */
public class ColorPicker extends Dialog implements SeekBar.OnSeekBarChangeListener, AdapterView.OnItemClickListener, View.OnClickListener {
    public EditText textInput;
    public View textInputBackground;
    public interface OnColorPickListener {
        void onPick(int color, String text);
    }
    public Context context;
    public View colorView;
    public SeekBar redSeekBar, greenSeekBar, blueSeekBar;
    public TextView okBtn;
    public OnColorPickListener onColorPickListener;
    /**
     * Swatch list in grid order; the first entry becomes the initially checked swatch when
     * onCreate passes the list to the adapter.
     */
    public List<String> colorsArray = Arrays.asList("#ff0000", "#ffffff", "#ca00ff", "#3a00ff", "#00ddff", "#00ff59", "#e6ff00",
            "#000000", "#7091b6", "#c65493", "#868396", "#2a957e", "#532a95", "#ad6217", "#e59d72");
    public GridView colorGridView;
    public ColorAdapter adapter;
    /**
     * Color reported on OK; it starts as the first swatch and is overwritten whenever a bar moves.
     */
    public int selected = Color.parseColor("#ff0000");
    /**
     * Current components; onProgressChanged keeps them equal to the bar positions.
     */
    public int red;
    public int green;
    public int blue;

    public ColorPicker(Context context) {
        super(context);
        this.context = context;
        red = 0;
        green = 0;
        blue = 0;
    }

    public ColorPicker(Context context, int red, int green, int blue) {
        super(context);
        // Each out-of-range component falls back to 0, so ColorPicker(ctx, 300, 128, -5) starts at
        // red 0, green 128, blue 0.
        if (red >= 0 && red <= 255) {
            this.red = red;
        } else {
            this.red = 0;
        }

        if (green >= 0 && green <= 255) {
            this.green = green;
        } else {
            this.green = 0;
        }

        if (blue >= 0 && blue <= 255) {
            this.blue = blue;
        } else {
            this.blue = 0;
        }
    }

    /**
     * Only moves the bars; each change fires onProgressChanged, which rewrites the component
     * fields, selected and the preview. A bar already at the target value does not fire.
     */
    private void updateColorView(int color) {
        redSeekBar.setProgress(Color.red(color));
        greenSeekBar.setProgress(Color.green(color));
        blueSeekBar.setProgress(Color.blue(color));
    }

    public int getBlue() {
        return this.blue;
    }

    /**
     * Built from the component fields, not from selected, though both match once the bars have
     * moved.
     */
    public int getColor() {
        return Color.rgb(this.red, green, blue);
    }

    public int getGreen() {
        return this.green;
    }

    public int getRed() {
        return this.red;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) { }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) { }

    @Override
    public void onClick(View v) {
        // Without a listener the dialog still closes, and the choice is discarded.
        if(onColorPickListener != null){
            //判断输入文字是否为空
            String text = textInput.getText().toString();
            // Text that StringUtils treats as empty is replaced by the same placeholder used as
            // the field's hint, so the listener does not receive empty text.
            if(StringUtils.isEmpty(text)){
                text = "请输入文字";
            }
            onColorPickListener.onPick(selected, text);
        }
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.materialcolorpicker__layout_color_picker);
        textInput = (EditText) findViewById(R.id.text_input);
        // Must be found before adapter.setColors below, because setSelected recolors this
        // background and the text field.
        textInputBackground = findViewById(R.id.text_input_bg);
        colorView = findViewById(R.id.colorView);
        redSeekBar = (SeekBar) findViewById(R.id.redSeekBar);
        greenSeekBar = (SeekBar) findViewById(R.id.greenSeekBar);
        blueSeekBar = (SeekBar) findViewById(R.id.blueSeekBar);
        // Listeners are attached before the initial progress is set, so a nonzero starting
        // component updates the fields and preview through onProgressChanged.
        redSeekBar.setOnSeekBarChangeListener(this);
        greenSeekBar.setOnSeekBarChangeListener(this);
        blueSeekBar.setOnSeekBarChangeListener(this);
        redSeekBar.setProgress(this.red);
        greenSeekBar.setProgress(this.green);
        blueSeekBar.setProgress(this.blue);
        //ok颜色选择按钮
        okBtn = (TextView) findViewById(R.id.okColorBtn);
        okBtn.setOnClickListener(this);
        //颜色选择视图
        colorView.setBackgroundColor(Color.rgb(this.red, this.green, this.blue));
        //网格模式颜色显示
        colorGridView = (GridView) findViewById(R.id.color_grid_view);
        adapter = new ColorAdapter();
        colorGridView.setAdapter(adapter);
        colorGridView.setOnItemClickListener(this);
        // Checks the first swatch and sets the text color to it.
        adapter.setColors(colorsArray);
        //文字输入提示
        textInput.setHint("请输入文字");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Example: tapping "#ca00ff" checks that swatch, paints the preview, then moves the bars
        // to 202, 0 and 255.
        String colorString = adapter.getItem(position).toString();
        adapter.setSelected(colorString);
        //设置颜色选择点
        selected = Color.parseColor(colorString);
        //将颜色设置到颜色选择视图背景
        colorView.setBackgroundColor(selected);
        updateColorView(selected);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Bars are told apart by view id; the progress value is stored unscaled as the component.
        if (seekBar.getId() == R.id.redSeekBar) {
            this.red = progress;
        } else if (seekBar.getId() == R.id.greenSeekBar) {
            this.green = progress;
        } else if (seekBar.getId() == R.id.blueSeekBar) {
            this.blue = progress;
        }
        colorView.setBackgroundColor(Color.rgb(this.red, this.green, this.blue));
        // Selected follows the bars, so after a swatch tap it ends as the swatch color rebuilt
        // from its three components.
        selected = Color.rgb(this.red, this.green, this.blue);
        textInput.setTextColor(selected);
    }

    public void setOnColorPickListener(OnColorPickListener onColorPickListener) {
        // A null listener is ignored, so once a listener is set, this method cannot clear it.
        if (onColorPickListener == null) {
            return;
        }
        this.onColorPickListener = onColorPickListener;
    }
    /**
     * Grid adapter holding its own copy of the hex strings and the checked one; setSelected also
     * restyles the dialog's text field, so it needs the views found in onCreate.
     */
    public class ColorAdapter extends BaseAdapter{
        public class ViewHolder {
            public View colorBackground;
            public ImageView checkIcon;
        }

        public String selectedColor;
        public List<String> items = new ArrayList<>();
        public LayoutInflater inflater = LayoutInflater.from(ColorPicker.this.getContext());

        @Override
        public int getCount() {
            if(items == null) return 0;
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            if(items == null) return null;
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows reuse the holder stored in their tag; only new rows are inflated and
            // looked up.
            if(convertView == null){
                convertView = inflater.inflate(R.layout.color_item, null);
                ViewHolder viewHolder = new ViewHolder();
                viewHolder.colorBackground = convertView.findViewById(R.id.color_bg);
                viewHolder.checkIcon = (ImageView) convertView.findViewById(R.id.color_selected);
                convertView.setTag(viewHolder);
            }
            update(position, convertView);
            return convertView;
        }

        private void update(int position, View view) {
            ViewHolder holder = (ViewHolder) view.getTag();
            String colorItem = items.get(position);
            holder.colorBackground.setBackgroundColor(Color.parseColor(colorItem));
            // selectedColor must already be set, which setColors does through setSelected; the
            // comparison is by exact string, so "#FFFFFF" would not match "#ffffff".
            if (!selectedColor.equals(colorItem)) {
                holder.checkIcon.setVisibility(View.INVISIBLE);
            } else {
                holder.checkIcon.setVisibility(View.VISIBLE);
                //如果是白色则显示黑色对勾
                if (Color.parseColor(colorItem) == -1) {
                    holder.checkIcon.setBackgroundResource(R.drawable.btn_edit_apply_b);
                } else {
                    holder.checkIcon.setBackgroundResource(R.drawable.btn_edit_apply_w);
                }
            }
        }

        public void setColors(List<String> list) {
            if(list == null) return;
            // Copies the list, so later changes to the caller's list do not reach the grid; the
            // list must not be empty, because get(0) would throw.
            items = new ArrayList<>(list);
            setSelected(items.get(0));
        }

        public void setSelected(String s) {
            selectedColor = s;
            //如果颜色为白色，则输入背景设置灰度
            if (s.equals("#ffffff")) {
                textInputBackground.setBackgroundColor(Color.parseColor("#e2e2e2"));
            } else {
                textInputBackground.setBackgroundColor(Color.parseColor("#ffffff"));
            }
            //设置文本框颜色
            textInput.setTextColor(Color.parseColor(s));
            //更新数据
            notifyDataSetChanged();
        }
    }
}
