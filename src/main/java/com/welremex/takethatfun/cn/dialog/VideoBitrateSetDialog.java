/*
 * Shows a cancelable list of bitrate options that the user picks one from. Tapping a row hands
 * that row's item to the registered BitrateOptionListener, reports an analytics event with the
 * item's title and closes the dialog. Before showing, callers can pass a video's width and height
 * so the adapter receives a value derived from that resolution, and each show() also reports a
 * display event.
 */
package com.welremex.takethatfun.cn.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.adapter.BitrateOptionAdapter;
import com.welremex.takethatfun.cn.domain.BitrateOptionItem;
import com.welremex.takethatfun.cn.impl.BitrateOptionListener;

import app.config.EventReporter;
import app.auth.MemoryBudget;

import java.util.HashMap;
import java.util.Map;

public class VideoBitrateSetDialog extends BaseDialog {

    /**
     * Built in a field initializer, which runs after super(context) returns, so getContext()
     * already has the dialog's context here.
     */
    public BitrateOptionAdapter adapter = new BitrateOptionAdapter(getContext());

    @BindView(R.id.bitrate_set_list)
    public ListView bitrateListView;

    public BitrateOptionListener bitrateOptionListener;

    public VideoBitrateSetDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_video_bitrate_set);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        // bitrateListView must already be bound to the layout's list by this point, or this call
        // fails on a null view.
        bitrateListView.setAdapter(adapter);
        bitrateListView.setOnItemClickListener((parent, view, position, id) -> {
            BitrateOptionItem item = (BitrateOptionItem) adapter.getItem(position);
            // With no listener set, a tap still reports the event and dismisses, but the choice
            // reaches no one.
            if (bitrateOptionListener != null) {
                bitrateOptionListener.onSelected(item);
            }
            // The tapped item's title goes into the event parameters under the key "parmas".
            Map<String, String> params = new HashMap<>();
            params.put("parmas", item.getTitle());
            EventReporter.report(getContext(), "VideoExportBitrateItemClick", params);
            dismiss();
        });
    }

    /**
     * Passes the value computed by MemoryBudget.bufferForResolution from the given size to the
     * adapter; the null check keeps the call from failing on a missing adapter.
     */
    public void setBitrateCommend(int width, int height) {
        if (adapter != null) {
            adapter.setCommend(MemoryBudget.bufferForResolution(width, height));
        }
    }

    public void setBitrateOptionListener(BitrateOptionListener bitrateOptionListener) {
        // A null argument is ignored, so a listener once set can be replaced but not cleared
        // through this method.
        if (bitrateOptionListener == null) return;
        this.bitrateOptionListener = bitrateOptionListener;
    }

    @Override
    public void show() {
        super.show();
        EventReporter.report(getContext(), "VideoExportBitrateDialogShow", null);
    }
}
