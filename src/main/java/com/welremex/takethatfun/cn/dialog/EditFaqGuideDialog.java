/*
 * Asks the user to pick one of four editing problems, then passes the outcome to caller-supplied
 * callbacks. onCreate sets the layout, then initView underlines the no-solve link and labels each
 * item. Checking an item records its label in select. The solve and no-solve paths call the chosen
 * callback, report select under the event name EditReport, and then dismiss.
 */
package com.welremex.takethatfun.cn.dialog;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.fm.commons.util.StringUtils;
import com.welremex.takethatfun.cn.R;

import app.config.EventReporter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditFaqGuideDialog extends BaseDialog {

    /**
     * Supplied by the caller; either may be null, and onViewClick checks for null before calling.
     */
    public View.OnClickListener solveClick;
    public View.OnClickListener noSolveClick;

    @BindView(R.id.tv_no_solve)
    public TextView tvNoSolve;

    /**
     * The no-solve listener comes before the solve listener in the parameter list.
     */
    public EditFaqGuideDialog(@NonNull Context context, View.OnClickListener noSolveClick, View.OnClickListener solveClick) {
        super(context, R.style.dialog_full);
        this.noSolveClick = noSolveClick;
        this.solveClick = solveClick;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_faq_guide);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        // initView needs tvNoSolve and itemFaqViews already bound, so it must follow
        // setContentView.
        initView();
    }

    private void initView(){
        tvNoSolve.getPaint().setAntiAlias(true);
        // Adds the underline flag to the existing paint flags, keeping the anti-alias flag set on
        // the line above.
        tvNoSolve.getPaint().setFlags(tvNoSolve.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        for (View v : itemFaqViews){
            setItemViewContent(v);
        }
    }

    @BindViews({R.id.item_faq_black, R.id.item_faq_hua, R.id.item_faq_quiet, R.id.item_faq_other})
    public List<View> itemFaqViews;

    /**
     * Label of the last checked item, or null until one is checked; unchecking an item does not
     * clear it.
     */
    public String select;

    private void setItemViewContent(View v){
        TextView tv = v.findViewById(R.id.item_name);
        // Items are told apart by view id; an id outside these four cases leaves the label as the
        // layout set it.
        switch (v.getId()){
            case R.id.item_faq_black:
                tv.setText("剪辑视频出现黑屏");
                break;
            case R.id.item_faq_hua:
                tv.setText("剪辑视频出现花屏");
                break;
            case R.id.item_faq_quiet:
                tv.setText("剪辑视频出现无声");
                break;
            case R.id.item_faq_other:
                tv.setText("其他问题");
                break;
        }
        AppCompatCheckBox cb = v.findViewById(R.id.item_checkbox);
        // Only one item can be checked at a time
        cb.setOnCheckedChangeListener((v1,b)->{
            // Clears every checkbox, this one included, then restores this one to the new state b.
            for (View itemView : itemFaqViews){
                ((AppCompatCheckBox) itemView.findViewById(R.id.item_checkbox)).setChecked(false);
            }
            cb.setChecked(b);
            if (b){
                select = tv.getText().toString();
            }
        });
    }

    @OnClick({R.id.btn_close,R.id.btn_solve,R.id.tv_no_solve})
    public void onViewClick(View v){
        switch (v.getId()){
            case R.id.btn_close:
                dismiss();
                break;
            case R.id.btn_solve:
                // Picking the other-problems item and pressing solve counts as unsolved and calls
                // noSolveClick; any other selection, or none, calls solveClick.
                if (!StringUtils.isEmpty(select) && select.equals("其他问题")){
                    if (null != noSolveClick) {
                        noSolveClick.onClick(v);
                    }
                }else {
                    if (null != solveClick){
                        solveClick.onClick(v);
                    }
                }

                // Runs after the callback and before dismiss, so the callback runs while the
                // dialog is still showing.
                uploadReport();
                dismiss();
                break;
            case R.id.tv_no_solve:
                if (null != noSolveClick) {
                    noSolveClick.onClick(v);
                }
                uploadReport();
                dismiss();
                break;
        }
    }

    private void uploadReport(){
        // With a selection, sends it as the single entry under key params; with none, reports the
        // event with a null map.
        if (!StringUtils.isEmpty(select)){
            Map<String,String> params = new HashMap<>();
            params.put("params",select);
            EventReporter.report(getContext(),"EditReport",params);
        }else {
            EventReporter.report(getContext(),"EditReport",null);
        }
    }
}
