/*
 * Rotation editor screen. It fills a row of four angle options from a shared static list and keeps
 * one selected option highlighted. Tapping an option restyles the old and new text views, turns
 * the preview player to that angle and stores the item in selected. apply refuses a missing or 0°
 * choice, stops the player, runs an FFmpeg rotate command from the source to the destination path,
 * and passes the command result to showResult.
 */
package com.welremex.takethatfun.cn.activities.vedit;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fm.commons.util.PixelUtils;
import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.domain.RotateItem;
import com.welremex.takethatfun.cn.impl.EditorCallBack3;

import app.video.command.FfmpegCommands;

import java.util.ArrayList;
import java.util.List;

public class RotateViewActivity extends BaseEditViewActivity {

    public LinearLayout rotateList;

    /**
     * The list is static, so all instances share these four items, and setRotateList rewrites each
     * item's index every time it builds the row.
     */
    public static List<RotateItem> dataList = new ArrayList<>();
    static {
        dataList.add(new RotateItem("0°", 0));
        dataList.add(new RotateItem("90°", 90));
        dataList.add(new RotateItem("180°", 180));
        dataList.add(new RotateItem("270°", 270));
    }

    public ViewGroup editRotateBar;

    public RotateItem selected;
    public TextView selectedTextView;
    public RotateItemClickListener rotateItemClick = new RotateItemClickListener();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_rotate_editor);
        setEditType(1006);
        setTrackEventName("Rotate");
        initEditBar();
    }

    private void initEditBar() {
        // Inflating into editGroup attaches the bar; its row is filled right after, with the 0°
        // item preselected.
        editRotateBar =  (ViewGroup)inflater.inflate(R.layout.edit_rotate_bar, editGroup);
        rotateList  = editRotateBar.findViewById(R.id.rotate_list);
        selected = dataList.get(0);
        setRotateList();
    }

    public boolean isInit = false;

    private void setRotateList() {
        rotateList.removeAllViews();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.leftMargin = PixelUtils.getWidthPixels(this, 30);
        layoutParams.rightMargin = PixelUtils.getWidthPixels(this, 30);
        for(int i = 0, count = dataList.size(); i < count; i++) {
            final LinearLayout cropOption = (LinearLayout)inflater.inflate(R.layout.item_crop_option, null);
            final TextView textView = (TextView)cropOption.findViewById(R.id.option_text);
            textView.setTextColor(Color.GRAY);
            textView.setBackgroundResource(R.drawable.bg_white);
            textView.setTextSize(14f);
            textView.setWidth(PixelUtils.getWidthPixels(this, 160));
            textView.setHeight(PixelUtils.getWidthPixels(this, 160));
            textView.setGravity(Gravity.CENTER);
            textView.setText(dataList.get(i).getTitle());
            rotateList.addView(cropOption, layoutParams);
            // This integer tag is replaced a few lines below by the RotateItem itself, which is
            // what the click listener reads.
            textView.setTag(i);
            // The first option starts highlighted, matching selected = dataList.get(0) set in
            // initEditBar.
            if(i == 0) selectedTextView = textView;
            dataList.get(i).setIndex(i);
            textView.setTag(dataList.get(i));
            textView.setOnClickListener(rotateItemClick);
        }
        selectedTextView.setTextColor(Color.WHITE);
        selectedTextView.setBackgroundResource(R.drawable.bg_gray);
    }

    @Override
    public boolean apply() {
        if (!super.apply()) return false;

        if (selected == null) {
            showNotice(getString(R.string.rotate_alert));
            return false;
        }

        // While 0° is still preselected, pressing apply before any tap stops here with the
        // default-angle notice.
        if(selected.getRotate() == 0) {
            showNotice(getString(R.string.rotate_default_alert));
            return false;
        }

        logger.info("select Rotate : " + selected.getRotate());
        videoPlayer.stop();
        // The command reads the source path and writes the destination path at the bitrate from
        // bitrateOption; the callback hands the error code and message to showResult.
        videoEditorHandler.execute(FfmpegCommands.rotateVideo(editInfo.getSrcPath(), editInfo.getDstPath(),
                selected.getRotate(), bitrateOption.getBitrate()),
                new EditorCallBack3() {
                    @Override
                    public void onFinished(int errCode, String message) {
                        showResult(errCode, message);
                    }
                });
        return true;
    }

    public final class RotateItemClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // The listener is attached to the text view itself, so this lookup finds that same
            // view by its own id.
            final TextView textView = (TextView)view.findViewById(R.id.option_text);
            // The old highlight is reset before selectedTextView moves, so only the tapped option
            // keeps the selected styling.
            selectedTextView.setTextColor(Color.GRAY);
            selectedTextView.setBackgroundResource(R.drawable.bg_white);
            RotateItem item = (RotateItem)textView.getTag();
            selectedTextView = textView;
            selectedTextView.setTextColor(Color.WHITE);
            selectedTextView.setBackgroundResource(R.drawable.bg_gray);
            // The preview applies the tapped angle itself as the player's rotation, so it matches
            // the angle kept in selected for export.
            videoPlayer.applyRotation(item.getRotate());
            selected = item;
        }
    }
}
