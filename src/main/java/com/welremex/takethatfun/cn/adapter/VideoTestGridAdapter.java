/*
 * Binds each video entry into a text row for diagnostics, listing its id, name, original and new
 * paths, raw duration, size, and whether the original path exists on disk.
 */
package com.welremex.takethatfun.cn.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fm.commons.util.FileUtils;
import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.domain.VideoGridItem;

/**
 * 网格 Adapter
 */

public class VideoTestGridAdapter extends BaseQuickAdapter<VideoGridItem, BaseViewHolder> {


    public VideoTestGridAdapter(Context context) {
        super(R.layout.video_test_grid_item, null);
    }

    @Override
    public void convert(BaseViewHolder helper, VideoGridItem item) {
        helper.setText(R.id.tv_id, "视频ID: " + item.getMediaId());
        helper.setText(R.id.tv_name, "视频名称 : " + item.getFileName());
        helper.setText(R.id.tv_path, "视频地址 : " + item.getFilePath());
        helper.setText(R.id.tv_path_r, "视频新地址 : " + item.getFilePathR());
        helper.setText(R.id.tv_duration, "视频时长 : " + item.getDuration());
        helper.setText(R.id.tv_size, "视频大小: " + item.getSize());
        // This existence check runs on every bind and looks only at getFilePath, not at the new
        // path.
        helper.setText(R.id.tv_file_check, "视频文件是否存在: " + (FileUtils.exists(item.getFilePath()) ? "存在" : "不存在"));

    }
}
