// Stand-in for EasyRefreshLayout (com.github.anzaizai:EasyRefreshLayout, JitPack only):
// com.ajguan.library.EasyRefreshLayout, with the members the app calls. Wraps one content view:
// dragging it down from its top past the trigger distance refreshes, dragging it up from its bottom
// loads more; each EasyEvent is told once and the layout stays busy until refreshComplete /
// loadMoreComplete. No header or footer is drawn.
package com.ajguan.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class EasyRefreshLayout extends FrameLayout {

    private static final float DRAG_RATE = 0.5f;

    private final int touchSlop;
    private final float triggerDistance;
    private final List<EasyEvent> easyEvents = new ArrayList<>();
    private boolean enablePullToRefresh = true;
    private boolean enableLoadMore = true;
    private boolean refreshing;
    private boolean loading;
    private float downY;
    private float offset;
    private boolean dragging;

    public EasyRefreshLayout(Context context) {
        this(context, null);
    }

    public EasyRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasyRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = 60 * context.getResources().getDisplayMetrics().density;
    }

    public void setEnablePullToRefresh(boolean enable) {
        enablePullToRefresh = enable;
    }

    public void setEnableLoadMore(boolean enable) {
        enableLoadMore = enable;
    }

    public void addEasyEvent(EasyEvent event) {
        if (event != null && !easyEvents.contains(event)) {
            easyEvents.add(event);
        }
    }

    public void refreshComplete() {
        refreshing = false;
    }

    public void loadMoreComplete() {
        loading = false;
    }

    private boolean canPull(float dy) {
        View content = getChildAt(0);
        if (content == null || refreshing || loading) {
            return false;
        }
        return dy > 0 ? enablePullToRefresh && !content.canScrollVertically(-1)
                : enableLoadMore && !content.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (!dragging && Math.abs(dy) > touchSlop && canPull(dy)) {
                    dragging = true;
                    downY = ev.getY();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getChildAt(0);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && canPull(ev.getY() - downY)
                        && Math.abs(ev.getY() - downY) > touchSlop) {
                    dragging = true;
                    downY = ev.getY();
                }
                if (dragging && content != null) {
                    offset = (ev.getY() - downY) * DRAG_RATE;
                    content.setTranslationY(offset);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    release(ev.getActionMasked() == MotionEvent.ACTION_UP);
                }
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void release(boolean fire) {
        View content = getChildAt(0);
        if (fire && offset >= triggerDistance && enablePullToRefresh) {
            refreshing = true;
            for (EasyEvent event : new ArrayList<>(easyEvents)) {
                event.onRefreshing();
            }
        } else if (fire && offset <= -triggerDistance && enableLoadMore) {
            loading = true;
            for (EasyEvent event : new ArrayList<>(easyEvents)) {
                event.onLoadMore();
            }
        }
        offset = 0;
        if (content != null) {
            content.animate().translationY(0).setDuration(250).start();
        }
    }

    public interface EasyEvent {
        void onRefreshing();

        void onLoadMore();
    }
}
