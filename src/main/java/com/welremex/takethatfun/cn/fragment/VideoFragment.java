/*
 * Shows the device's videos in a three-column grid and lets the user play one or select several
 * for deletion. initRootView configures the adapter and its click listeners once. onResume, a
 * finished delete request and a sort-change event each reload the list through loadVideos, which
 * runs the loader through RxTasks and passes the result to the adapter. The adapter's mode is
 * shared state: a long press switches it to 101 and posts an ActionEvent, and the delete and
 * cancel events set it back to 102. Events whose viewType attribute is not 0 are ignored.
 */
package com.welremex.takethatfun.cn.fragment;

import android.app.AlertDialog;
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
import com.welremex.takethatfun.cn.activities.ExoPlayerViewActivity;
import com.welremex.takethatfun.cn.adapter.VideoGridAdapter;
import com.welremex.takethatfun.cn.domain.VideoGridItem;
import com.welremex.takethatfun.cn.widget.VideoItemDecoration;

import app.config.AppConstants;
import app.auth.RxTasks;
import app.guide.VideoLoader;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

/**
 * 说明: 视频
 */

public class VideoFragment extends BaseFragment {

    public VideoLoader videoLoader;
    public VideoGridAdapter gridAdapter;
    /**
     * Passed unchanged to the loader on every reload and replaced by the "sort_type" attribute of
     * event 203.
     */
    public int sortType = 120;// 排序方式

    @BindView(R.id.video_grid)
    public RecyclerView videoRecyclerView;
    @BindView(R.id.tv_no_media)
    public TextView tvNoMedia;

    @Override
    public int getLayout() {
        return R.layout.fragment_video_grid;
    }

    @Override
    public View initRootView(View rootView) {
        View ret = super.initRootView(rootView);

        // initViews dereferences videoRecyclerView, so it runs only after the base class has
        // finished its root view setup.
        initViews();

        return ret;
    }

    /**
     * 读取设备中的视频资源文件
     */
    private void loadVideos() {
        showProgress("正在读取相册视频");
        // The loader call runs inside the Observable supplier, and its list reaches the Action1
        // below; any failure goes to the third callback, which dismisses the progress dialog and
        // shows a notice.
        Subscription sub = RxTasks.subscribeWithErrorHandler(() -> {
            return Observable.just(videoLoader.getSortedVideos(getContext(), sortType));
        }, new Action1<List<VideoGridItem>>() {
            @Override
            public void call(List<VideoGridItem> items) {
                // The grid always takes the new list; null or empty also shows the "no media" label.
                gridAdapter.setNewData(items);
                if (items != null && items.size() > 0) {
                    // INVISIBLE hides the label while keeping its layout space.
                    tvNoMedia.setVisibility(View.INVISIBLE);
                } else {
                    tvNoMedia.setVisibility(View.VISIBLE);
                }
                logger.info("refresh video grid data success");
                dismissProgress();
            }
        }, e -> {
            dismissProgress();
            showNotice("读取失败");
        });
        // Tracked with the fragment's other subscriptions in compositeSubscription.
        compositeSubscription.add(sub);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("视频列表");
        boolean checkStoragePermission = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkStoragePermission = checkPermissionGranted(AppConstants.STORAGE_PERMISSIONS);
        }
        builder.setMessage("权限是否获取: " + (checkStoragePermission ? "已获取" : "未获取"));
        builder.setPositiveButton("确定", null);
    }

    private void initViews() {
        videoLoader = BeanFactory.getBean(VideoLoader.class);
        gridAdapter = new VideoGridAdapter(getContext());

        // Three cells per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);


        videoRecyclerView.setLayoutManager(gridLayoutManager);
        videoRecyclerView.addItemDecoration(new VideoItemDecoration(getContext()));
        videoRecyclerView.setAdapter(gridAdapter);

        gridAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                VideoGridItem item = gridAdapter.getItem(position);
                // In mode 102 a tap plays the video; in any other mode it toggles the item's
                // selection, which is keyed by file path rather than by position.
                if (gridAdapter.isMode(102)) {
                    // 查看视频
                    Intent intent = new Intent();
                    // The extra carries only the file path string, not the item itself.
                    intent.putExtra("videoGridItem", item.getFilePath());
                    intent.setClass(getContext(), ExoPlayerViewActivity.class);
                    startActivity(intent);
                } else {
                    gridAdapter.toggleSelected(item.getFilePath());
                    // A full refresh redraws every cell so all selection marks match the adapter's
                    // state.
                    gridAdapter.notifyDataSetChanged();
                }
            }
        });

        gridAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                VideoGridItem item = gridAdapter.getItem(position);
                // A long press always forces mode 101 and toggles the item, so a second long press
                // on the same cell deselects it while staying in mode 101.
                gridAdapter.setMode(101);
                gridAdapter.toggleSelected(item.getFilePath());
                gridAdapter.notifyDataSetChanged();
                // Posts event 200 on the default bus so that other components can react to
                // selection starting.
                EventBus.getDefault().post(new ActionEvent(200));
                // Returning true reports the long press as handled.
                return true;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // MediaOperation reports whether the media changed; the selection is cleared only on true,
        // but the list is reloaded in both cases.
        MediaOperation.onActivityResult(requestCode, resultCode, new Action1<Boolean>() {
            @Override
            public void call(Boolean modified) {
                if (modified) {
                    showNotice("删除成功");
                    gridAdapter.clearSelected();
                }
                loadVideos();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        loadVideos();
    }

    /**
     * Delivered on the main thread because the handler touches the adapter and views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoGridEvent(ActionEvent event) {
        switch (event.getType()) {
            case 201: {
                // A return here skips the mode reset at the end of the case.
                if (event.getAttrInt("viewType") != 0) return;
                MediaOperation.deleteMediaFile(getActivity(), gridAdapter.getSelectedPaths(), 2);
                // Below Android R the delete is treated as finished at once and the list reloaded
                // here; from R on this branch is skipped and the reload is left to
                // onActivityResult.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    showNotice("删除成功");
                    gridAdapter.clearSelected();
                    loadVideos();
                }
                // The grid returns to mode 102 on every SDK level.
                gridAdapter.setMode(102);
                break;
            }
            case 202: {
                if (event.getAttrInt("viewType") != 0) return;
                gridAdapter.clearSelected();
                gridAdapter.setMode(102);
                break;
            }
            case 203: {
                if (event.getAttrInt("viewType") != 0) return;
                // The new sort value takes effect on the reload that follows right away.
                sortType = event.getAttrInt("sort_type");
                loadVideos();
                break;
            }
        }
    }
}
