/*
 * Lets the user pick a text colour and a font and type a line of text, then returns all three to
 * the caller. Starting values come from the intent extras "color", "fontPath" and "input" and are
 * held in static fields; updateInput changes them, and onConfirmClick sends them back with
 * RESULT_OK. The pager and the radio group are kept in step through each other's listeners, and a
 * layout listener scrolls the root so that the bottom view stays above the soft keyboard. An
 * ActionEvent of type 800 reapplies the current colour to the input box.
 */
package com.welremex.takethatfun.cn.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.fm.commons.event.ActionEvent;
import com.fm.commons.util.StringUtils;
import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.adapter.FontSetTabPagerAdapter;
import com.welremex.takethatfun.cn.base.BaseViewActivity;
import com.welremex.takethatfun.cn.view.NoSwipeViewPager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ColorPickViewActivity extends BaseViewActivity {

    /**
     * Static: these values outlive the activity instance and are overwritten from the intent every
     * time initWidget runs.
     */
    public static String selectedColor = null;

    public static String selectedFont = null;

    public static String selectInput = null;

    public FontSetTabPagerAdapter fontSetTabPagerAdapter;


    @BindView(R.id.font_view)
    public NoSwipeViewPager fontViewPager;

    @BindView(R.id.font_radio_group)
    public RadioGroup fontRadioGroup;

    @BindView(R.id.root_view)
    public View rootView;

    @BindView(R.id.bottom_view)
    public View bottomView;

    @BindView(R.id.text_input_bg)
    public LinearLayout textInputBg;

    @BindView(R.id.text_input)
    public EditText textInput;



    private void initWidget() {
        fontSetTabPagerAdapter = new FontSetTabPagerAdapter(getSupportFragmentManager(), this);
        fontViewPager.setAdapter(fontSetTabPagerAdapter);
        fontViewPager.setCurrentItem(0);
        // An offscreen limit of 2 keeps the neighbouring pages alive, so switching between the
        // colour and style pages does not recreate them.
        fontViewPager.setOffscreenPageLimit(2);
        fontViewPager.setScrollFlag(true);

        fontViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Page index maps to a radio button, 0 to the colour button and 1 to the style
                // button; any other index leaves the group unchanged.
                switch (i) {
                    case 0:
                        fontRadioGroup.check(R.id.font_color_button);
                        break;
                    case 1:
                        fontRadioGroup.check(R.id.font_style_button);
                        break;
                    default:
                        break;

                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        setRadioGroupListener();
        // The extras are read after the pager is set up but before initInput, which relies on
        // them; a missing extra gives null.
        selectedColor = getIntent().getStringExtra("color");
        selectedFont = getIntent().getStringExtra("fontPath");
        selectInput = getIntent().getStringExtra("input");
        initInput();
    }

    private void setRadioGroupListener() {
        // The colour button is checked before the listener is attached, so this first check does
        // not move the pager.
        fontRadioGroup.check(R.id.font_color_button);
        // Checking a button sets the page, and the page callback checks the same button again;
        // RadioGroup ignores a check of the id that is already checked, so the two listeners do
        // not loop.
        fontRadioGroup.setOnCheckedChangeListener((radioGroup, i) -> {
            switch (i) {
                case R.id.font_color_button:
                    fontViewPager.setCurrentItem(0);
                    fontRadioGroup.check(R.id.font_color_button);

                    break;
                case R.id.font_style_button:
                    fontViewPager.setCurrentItem(1);
                    fontRadioGroup.check(R.id.font_style_button);
                    break;
                default:
                    break;
            }
        });
    }

    private void updateInput(String color, String font){
        if (!StringUtils.isEmpty(color)) {
            // Only the exact lowercase "#ffffff" gets the grey #e2e2e2 background that keeps white
            // text visible; "#FFFFFF" parses to the same colour but gets a white background.
            if(color.equals("#ffffff")){
                textInputBg.setBackgroundColor(Color.parseColor("#e2e2e2"));
            }else{
                textInputBg.setBackgroundColor(Color.parseColor("#ffffff"));
            }
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such
            // as "red1", and the exception propagates from here.
            textInput.setTextColor(Color.parseColor(color));
            selectedColor = color;
        }
        // A null or empty font keeps the previous selectedFont, which onFontSetChanged relies on
        // when it passes null.
        if(!StringUtils.isEmpty(font)){
            selectedFont = font;
        }
    }

    private void initInput(){
        textInput.setHint("请输入文字");
        if(!StringUtils.isEmpty("input")){
            textInput.setText(selectInput);
        }

        updateInput(selectedColor, selectedFont);
    }


    @OnClick(R.id.okColorBtn)
    public void onConfirmClick(View view){
        Intent intent = new Intent();
        intent.putExtra("color", selectedColor);
        intent.putExtra("fontPath", selectedFont);
        // The text is read from the box at confirm time, so edits made on this screen are returned
        // rather than the original "input" extra.
        intent.putExtra("input", textInput.getText().toString());
        setResult(RESULT_OK, intent);
        finish();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_pick);
        initWidget();
        // Keyboard handling is attached after initWidget: rootView is the view that gets scrolled,
        // and bottomView is the view kept visible.
        controlKeyboardLayout(rootView, bottomView);
    }


    private void controlKeyboardLayout(final View root, final View scrollToView) {
        // 监听根布局的视图变化
        root.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            // 获取root在窗体的可视区域
            Rect rect = new Rect();
            root.getWindowVisibleDisplayFrame(rect);
            // 获取root在窗体的不可视区域高度(被其他View遮挡的区域高度)
            int rootInvisibleHeight = root.getRootView().getHeight() - rect.bottom;
            logger.info("tag", "最外层的高度" + root.getRootView().getHeight());
            // 若不可视区域高度大于100，则键盘显示
            if (rootInvisibleHeight > 100) {
                // 获取scrollToView在窗体的坐标
                int[] location = new int[2];
                scrollToView.getLocationInWindow(location);

                // 计算root滚动高度，使scrollToView在可见区域的底部
                int scolly = (location[1] + scrollToView.getHeight()) - rect.bottom;

                root.scrollTo(0, scolly);
            } else {
                // 键盘隐藏
                root.scrollTo(0, 0);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFontSetChanged(ActionEvent event){
        // Only type 800 is handled; the colour is reapplied, and null is passed as the font so
        // that selectedFont stays unchanged.
        if(event.getType()== 800){
            updateInput(selectedColor, null);
        }
    }

}
