/*
 * Shows the batch editing screen. onCreate sets the title and edit type, then init inflates the
 * batch bar into the shared edit group. It seeds items with one prompt string and renders a label
 * for each entry.
 */
package com.welremex.takethatfun.cn.activities.vedit;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.welremex.takethatfun.cn.R;

import java.util.LinkedList;
import java.util.List;

public class BatchViewActivity extends BaseEditViewActivity{


    public ViewGroup editBar;
    public LinearLayout batchView;
    public List<String> items;


    private void init(){
        editBar = (ViewGroup) inflater.inflate(R.layout.edit_batch_bar,editGroup);
        batchView = (LinearLayout) editBar.findViewById(R.id.batch_view);
        items = new LinkedList<String>();
        items.add("点击旁边编辑按钮，设置视频批处理选项");
        setBatchViewContent();
    }

    /**
     * Clears the row first, so a repeated call replaces the labels instead of appending to them.
     * It then adds one 16sp label per entry, in list order. All labels share one LayoutParams, so
     * each gets the same 30px side margins and vertical centering.
     */
    private void setBatchViewContent(){
        batchView.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        params.leftMargin = 30;
        params.rightMargin = 30;

        for (int i = 0; i < items.size(); i++) {
            TextView curTextView = new TextView(this);
            curTextView.setTextSize(16);
            curTextView.setText(items.get(i));
            batchView.addView(curTextView, params);
            curTextView.setTag(Integer.valueOf(i));
            // This tag replaces the index set on the line above, so each label ends up tagged with
            // its own text.
            curTextView.setTag(items.get(i));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_batch_editor);
        setEditType(1012);
        init();
    }
}
