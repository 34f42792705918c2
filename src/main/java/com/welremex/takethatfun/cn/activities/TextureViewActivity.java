/*
 * Lets the user pick a texture from a three-column grid and returns its local image path to the
 * caller. Items come from TextureManager, sorted by descending id, and each carries a state: a
 * child click starts a download only in state 100; progress callbacks move the item to 101,
 * completion moves it to 102. A plain item click is accepted only in state 102, builds a path from
 * AppConstants.RUNTIME_VALUE_O, a theme folder and the URL's file name, then finishes with
 * RESULT_OK. The items list is shared by initData, the callbacks and getItem.
 */
package com.welremex.takethatfun.cn.activities;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.fm.commons.logic.BeanFactory;
import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.adapter.TextureResourceAdapter;
import com.welremex.takethatfun.cn.base.BaseViewActivity;
import com.welremex.takethatfun.cn.domain.TextureItem;
import com.welremex.takethatfun.cn.domain.asserts.TextureAsserts;
import com.welremex.takethatfun.cn.impl.CompeteListener;

import app.guide.TextureManager;
import app.config.AppConstants;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class TextureViewActivity extends BaseViewActivity implements CompeteListener {
    @BindView(R.id.texture_list)
    public RecyclerView textureListView;
    public TextureManager textureManager;
    public TextureResourceAdapter textureResourceAdapter;
    public List<TextureItem> items;


    /**
     * Each cell is a quarter of the screen width, e.g. 1080 pixels wide gives 270.
     */
    private float getBgWidth() {
        return getWidthHeight()[0] * 0.25f;
    }

    private int[] getWidthHeight() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        return new int[]{width, height};
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_texture);
        textureManager = BeanFactory.getBean(TextureManager.class);
        GridLayoutManager linearLayoutManager = new GridLayoutManager(getContext(), 3);
        //设置RecyclerView 布局
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Cells are square, with width and height both taken from getBgWidth().
        textureResourceAdapter = new TextureResourceAdapter(getContext(), getBgWidth(), getBgWidth());
        textureListView.setAdapter(textureResourceAdapter);
        textureListView.setLayoutManager(linearLayoutManager);
        textureListView.addItemDecoration(new SpacingItemDecoration());
        // Passing this activity to downloadTexture makes it the receiver of progress and complete
        // for that texture.
        textureResourceAdapter.setOnItemChildClickListener((baseQuickAdapter, view, position) -> {
            TextureItem item = textureResourceAdapter.getItem(position);
            if (item == null)
                return;
            if (item.getTextureState() != 100)
                return;
            TextureAsserts textureById = textureManager.getTextureById(item.getTextureId());
            if (textureById == null)
                return;
            textureManager.downloadTexture(textureById, this);
        });
        textureResourceAdapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            TextureItem item = textureResourceAdapter.getItem(position);
            if (item == null)
                return;
            // Anything not in state 102 shows a notice and keeps the activity open.
            if (item.getTextureState() != 102) {
                showNotice("请先点击右下角按钮下载该贴纸");
                return;
            }
            // Keeps the text after the last slash, e.g. a URL ending in "/c.png" gives "c.png";
            // with no slash, lastIndexOf returns -1, so the whole URL is kept.
            String substring = item.getTextureUrl().substring(item.getTextureUrl().lastIndexOf("/")
                    + 1, item.getTextureUrl().length());
            String imgPath = AppConstants.RUNTIME_VALUE_O;
            // Theme ids 200, 201 and 202 each add their own folder; any other id leaves only the
            // base path plus nothing, with no file name appended.
            switch (item.getThemeId()) {
                case 200:
                    imgPath += "/animal/" + substring;
                    break;
                case 201:
                    imgPath += "/christmas/" + substring;
                    break;
                case 202:
                    imgPath += "/emoji/" + substring;
            }
            // The chosen path goes back under the "imgPath" extra, and finish() returns control to
            // the caller.
            Intent intent = new Intent();
            intent.putExtra("imgPath", imgPath);
            setResult(RESULT_OK, intent);
            finish();
        });
        initData();

    }

    /**
     * Copies the manager's map values into a fresh list; when the map is empty the list stays
     * empty and the adapter is left with whatever data it had.
     */
    private void initData() {
        items = new LinkedList<>();
        Map<Integer, TextureItem> textureItems = textureManager.getTextureItems();
        Iterator<Map.Entry<Integer, TextureItem>> iterator = textureItems.entrySet().iterator();
        while (iterator.hasNext()) {
            items.add(iterator.next().getValue());
        }
        if (items.size() == 0)
            return;
        Collections.sort(items, new TextureIdComparator());
        textureResourceAdapter.setNewData(items);
    }

    @Override
    public void complete(int id) {
        // Completion sets state 102 whatever the previous state was, then tells the adapter to
        // refresh that one item.
        TextureItem item = getItem(id);
        if (item == null)
            return;
        item.setTextureState(102);
        textureResourceAdapter.updateTextureState(item);
    }

    /**
     * Linear scan returning the first item with that id, or null when none matches, in which case
     * the callbacks do nothing.
     */
    private TextureItem getItem(int i) {
        for (TextureItem item : items) {
            if (item.getTextureId() == i) {
                return item;
            }
        }
        return null;
    }

    @Override
    public void progress(int id) {
        TextureItem item = getItem(id);
        if (item == null)
            return;
        // Repeated progress callbacks are ignored once the item is in 101 or 102, so the adapter
        // is refreshed once and a finished item is never moved back.
        if (item.getTextureState() == 102)
            return;
        if (item.getTextureState() == 101)
            return;
        item.setTextureState(101);
        textureResourceAdapter.updateTextureState(item);
    }

    /**
     * Spacing is computed once, from the screen width at construction time.
     */
    public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        public int spacing;

        public SpacingItemDecoration() {
            calculateSpacing();
        }

        // Spreads the width left over by three columns evenly around the items
        private void calculateSpacing() {
            float v = getWidthHeight()[0] - (getBgWidth() * 3);
            // For a 1080-pixel screen: 1080 minus 3 × 270 leaves 270, divided by 6 gives 45, one
            // left and one right gap per column.
            spacing = (int) (v / 6f);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.left = spacing;
            outRect.right = spacing;
            // Only left, right and top offsets are set; the bottom offset keeps the value from the
            // superclass call.
            outRect.top = spacing;
        }
    }

    // Orders items by texture id, highest first
    public class TextureIdComparator implements Comparator<TextureItem> {
        @Override
        public int compare(TextureItem o1, TextureItem o2) {
            // Equal ids compare as 0, so items with the same id keep no defined relative order
            // beyond what the sort preserves.
            if (o2.getTextureId() > o1.getTextureId())
                return 1;
            else if (o2.getTextureId() < o1.getTextureId())
                return -1;
            else
                return 0;
        }
    }
}
