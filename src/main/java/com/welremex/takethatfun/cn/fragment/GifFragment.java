/*
 * Grid of GIFs in three columns. loadGifs asks GifRepository for a list sorted by sortType on an
 * Rx subscription, hands it to GifGridAdapter, and shows tvNoMedia when nothing comes back. Loads
 * happen on every onResume, after a delete result in onActivityResult, and on some event-bus
 * ActionEvents. The adapter's mode decides what a tap does: in mode 102 it opens
 * GifPlayViewActivity, while a long press switches to mode 101, toggles that item and posts event
 * 200. Events 201, 202 and 203 with viewType 1 delete the selected files, drop the selection, or
 * change the sort and reload.
 */
package com.welremex.takethatfun.cn.fragment;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fm.commons.event.ActionEvent;
import com.fm.commons.logic.BeanFactory;
import com.fm.commons.logic.MediaOperation;
import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.activities.GifPlayViewActivity;
import com.welremex.takethatfun.cn.adapter.GifGridAdapter;
import com.welremex.takethatfun.cn.domain.GifGridItem;
import com.welremex.takethatfun.cn.widget.VideoItemDecoration;

import app.guide.GifRepository;
import app.auth.RxTasks;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class GifFragment extends BaseFragment {
    @BindView(R.id.gif_grid)
    public RecyclerView gifRecycleView;

    @BindView(R.id.tv_no_media)
    public TextView tvNoMedia;

    // replaced by the "sort_type" attribute of sort events
    public int sortType = 120;
    /**
     * The adapter holds the data and also the mode and selection state that the click handlers and
     * events read and change.
     */
    public GifGridAdapter gridAdapter;
    public GifRepository gifRepository;

    private void loadGifs() {
        // The repository call runs inside the supplier, so it reads sortType when the load runs
        // and a sort change takes effect on the next load.
        Subscription subscribe = RxTasks.subscribeWithLogging(
            () -> Observable.just(
                gifRepository.loadSorted(getContext(), sortType)
            ),
            new Action1<List<GifGridItem>>() {
                @Override
                public void call(List<GifGridItem> gifGridItems) {
                    // The grid always takes the new list; null and empty both count as no media.
                    gridAdapter.setNewData(gifGridItems);
                    if(gifGridItems != null && gifGridItems.size() > 0) {
                        tvNoMedia.setVisibility(View.INVISIBLE);
                    } else {
                        tvNoMedia.setVisibility(View.VISIBLE);
                    }

                    logger.info("refresh gif grid data success");
                }
            }
        );

        compositeSubscription.add(subscribe);
    }

    @Override
    public View initRootView(final View rootView) {
        View view = super.initRootView(rootView);
        initRecyclerView();
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // MediaOperation reports whether the request was accepted; the selection is cleared only
        // on acceptance, but the grid is reloaded either way.
        MediaOperation.onActivityResult(requestCode, resultCode, new Action1<Boolean>() {
            @Override
            public void call(Boolean accepted) {
                if(accepted) {
                    showNotice("删除成功");
                    gridAdapter.clearSelected();
                }

                loadGifs();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(ActionEvent event) {
        switch(event.getType()) {
            case 201:
                // Each case ignores events whose viewType attribute is not 1, so events meant for
                // another view type leave this grid unchanged.
                if(event.getAttrInt("viewType") != 1) {
                    break;
                }
                MediaOperation.deleteMediaFile(getActivity(), gridAdapter.getSelectedPaths(), 3);
                // Below API level 30 the notice, clearing and reload happen right here; on level
                // 30 and above, this is left to the onActivityResult path.
                if (Build.VERSION.SDK_INT < 30) {
                    this.showNotice("删除成功");
                    this.gridAdapter.clearSelected();
                    this.loadGifs();
                }
                // The grid goes back to mode 102 straight away, on every API level.
                gridAdapter.setMode(102);
                break;
            case 202:
                if(event.getAttrInt("viewType") != 1) {
                    break;
                }
                // Event 202 drops the selection without deleting anything.
                gridAdapter.clearSelected();
                gridAdapter.setMode(102);
                break;
            case 203:
                if(event.getAttrInt("viewType") != 1) {
                    break;
                }
                // Event 203 takes the new sort from the event's sort_type attribute and reloads
                // with it.
                sortType = event.getAttrInt("sort_type");
                loadGifs();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The grid reloads on every resume, so it is refreshed after coming back from the player
        // activity.
        loadGifs();
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_gif_grid;
    }

    private void initRecyclerView() {
        // loadGifs uses gifRepository and gridAdapter, so both must be set here before any load
        // runs.
        gifRepository = BeanFactory.getBean(GifRepository.class);

        gridAdapter = new GifGridAdapter(getContext());
        // Three columns per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);

        gifRecycleView.setLayoutManager(layoutManager);
        gifRecycleView.addItemDecoration(new VideoItemDecoration(getContext()));
        gifRecycleView.setAdapter(gridAdapter);

        // 点击事件
        gridAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                GifGridItem item = gridAdapter.getItem(position);
                // mode 102 opens the player, otherwise the click toggles the selection
                if(gridAdapter.isMode(102)) {
                    Intent intent = new Intent();
                    // The item's file path string, not the item itself, is passed under the
                    // "gifGridItem" key.
                    intent.putExtra("gifGridItem", item.getFilePath());
                    intent.setClass(getContext(), GifPlayViewActivity.class);
                    startActivity(intent);
                } else {
                    gridAdapter.toggleSelected(item.getFilePath());
                    // The whole grid is redrawn after a selection toggle, not just the tapped
                    // cell.
                    gridAdapter.notifyDataSetChanged();
                }
            }
        });

        // 长按事件
        gridAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                GifGridItem item = gridAdapter.getItem(position);
                // A long press always enters mode 101 and toggles the item, so long-pressing an
                // item that is already selected deselects it.
                gridAdapter.setMode(101);
                gridAdapter.toggleSelected(item.getFilePath());
                gridAdapter.notifyDataSetChanged();
                // Event 200 goes to the default EventBus; returning true marks the long press as
                // handled.
                EventBus.getDefault().post(new ActionEvent(200));
                return true;
            }
        });
    }
}
