/*
 * Lists the downloads held by the CacheManager bean in a vertical RecyclerView. onCreate wires the
 * list to a DLTaskAdapter and gives it the cache list. onDestroy removes the task listeners from
 * the adapter's downloader.
 */
package com.welremex.takethatfun.cn.activities;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fm.commons.logic.BeanFactory;
import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.adapter.DLTaskAdapter;
import com.welremex.takethatfun.cn.base.BaseViewActivity;

import app.guide.CacheManager;

/**
 * 下载管理: the downloads kept by CacheManager; DLTaskAdapter listens to their tasks and redraws
 * the rows.
 */
public class DownLoadViewActivity extends BaseViewActivity {

    public RecyclerView recyclerView;

    public DLTaskAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        recyclerView = findViewById(R.id.download_list);
        adapter = new DLTaskAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The list comes from a shared bean, so this screen shows the same records other screens
        // see.
        adapter.setNewData(BeanFactory.getBean(CacheManager.class).getCacheList());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so the downloader holds no task listeners for this closed
        // screen.
        adapter.downloader.clearTaskListener();
    }
}
