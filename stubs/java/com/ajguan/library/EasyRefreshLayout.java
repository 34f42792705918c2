// Stand-in for EasyRefreshLayout (com.github.anzaizai:EasyRefreshLayout, JitPack only):
// com.ajguan.library.EasyRefreshLayout, with the members the app calls. It has the same gestures as the
// SmartRefreshLayout stand-in beside it (drag down from the top refreshes, drag up from the bottom loads
// more, busy until refreshComplete / loadMoreComplete), so it is that layout under this library's names;
// each EasyEvent is told once per pull.
package com.ajguan.library;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class EasyRefreshLayout extends SmartRefreshLayout {

    private final List<EasyEvent> easyEvents = new ArrayList<>();

    public EasyRefreshLayout(Context context) {
        this(context, null);
    }

    public EasyRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasyRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnRefreshListener(layout -> {
            for (EasyEvent event : new ArrayList<>(easyEvents)) {
                event.onRefreshing();
            }
        });
        setOnLoadmoreListener(layout -> {
            for (EasyEvent event : new ArrayList<>(easyEvents)) {
                event.onLoadMore();
            }
        });
    }

    public void setEnablePullToRefresh(boolean enable) {
        setEnableRefresh(enable);
    }

    public void setEnableLoadMore(boolean enable) {
        setEnableLoadmore(enable);
    }

    public void addEasyEvent(EasyEvent event) {
        if (event != null && !easyEvents.contains(event)) {
            easyEvents.add(event);
        }
    }

    public void refreshComplete() {
        finishRefresh();
    }

    public void loadMoreComplete() {
        finishLoadmore();
    }

    public interface EasyEvent {
        void onRefreshing();

        void onLoadMore();
    }
}
