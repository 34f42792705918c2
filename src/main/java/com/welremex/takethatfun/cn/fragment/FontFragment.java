/*
 * Shows the font catalogue from the shared FontManager as a two-column grid and starts downloads
 * on item child clicks. The fragment passes itself as the CompeteListener, so FontManager reports
 * download progress and completion back to it. It then updates the matching FontItem's state and
 * the adapter row. If the catalogue is empty at first, an ActionEvent of type 701 retries loading
 * until one load succeeds.
 */
package com.welremex.takethatfun.cn.fragment;

import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.fm.commons.event.ActionEvent;
import com.fm.commons.logic.BeanFactory;
import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.adapter.FontResourceAdapter;
import com.welremex.takethatfun.cn.domain.FontItem;
import com.welremex.takethatfun.cn.domain.asserts.FontAsserts;
import com.welremex.takethatfun.cn.impl.CompeteListener;

import app.guide.FontManager;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FontFragment extends BaseFragment implements CompeteListener {
    @BindView(R.id.font_list)
    public RecyclerView fontList;

    public FontResourceAdapter adapter;
    public FontManager fontRepository;
    /**
     * Set once loadFonts has put a non-empty list into the adapter; after that, 701 events no
     * longer reload.
     */
    public boolean dataLoaded = false;

    public List<FontItem> fontItems;


    @Override
    public int getLayout() {
        return R.layout.fragment_font;
    }

    @Override
    public void initWidget(View container) {
        super.initWidget(container);

        fontRepository = BeanFactory.getBean(FontManager.class);
        // Two columns; item size and spacing below are derived from the screen width to fit them.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // Items are 35% of the screen width and two-thirds as tall; on a 1080 px wide screen that
        // is 378 by 252 px.
        adapter = new FontResourceAdapter(getContext(), getItemWidth(), 2.0f * getItemWidth() / 3);
        fontList.setAdapter(adapter);
        fontList.setLayoutManager(layoutManager);
        fontList.addItemDecoration(new FontSpacingDecoration());


        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            FontItem fontItem = adapter.getItem(position);
            if (fontItem == null) return;
            // A download starts only from state 100, so clicks on items in any other state are
            // ignored.
            if (fontItem.getFontState() != 100) return;

            FontAsserts fontAsserts = fontRepository.findAssertsById(fontItem.getFontId());
            if (fontAsserts == null) return;

            fontRepository.downloadFont(fontAsserts, this);
        });

        loadFonts();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResourceDataUpdate(ActionEvent action) {
        // Keeps a later 701 event from replacing a list that is already shown.
        if (dataLoaded) return;

        if (action.getType() == 701) {
            loadFonts();
        }
    }

    @Override
    public void progress(int fontId) {
        FontItem item = findItem(fontId);
        if (item == null) return;

        // Only the first progress report moves an item to 101 and refreshes its row. Later reports
        // and items already at 102 are left alone, so a completed font never goes back.
        if (item.getFontState() == 102) return;

        if (item.getFontState() == 101) return;

        item.setFontState(101);
        adapter.updateFontState(item);
    }

    @Override
    public void complete(int fontId) {
        FontItem item = findItem(fontId);
        if (item == null) return;

        // Completion sets 102 from any state, even if no progress report came first.
        item.setFontState(102);
        adapter.updateFontState(item);
    }

    private FontItem findItem(int fontId) {
        // Linear scan by id; fontItems is assigned by loadFonts, which initWidget always calls
        // before any download can start.
        for (FontItem item : fontItems) {
            if (item.getFontId() == fontId) return item;
        }
        return null;
    }

    private void loadFonts() {
        fontItems = new LinkedList<>();
        Map<Integer, FontItem> fontItemMap = fontRepository.getFontItemMap();

        // Items follow the iteration order of the map FontManager returns.
        for (Map.Entry<Integer, FontItem> e : fontItemMap.entrySet()) {
            fontItems.add(e.getValue());
        }
        // With no fonts, the adapter is left untouched and dataLoaded stays false, so a later 701
        // event can try again.
        if (fontItems.size() == 0) return;

        adapter.setNewData(fontItems);
        dataLoaded = true;
    }

    private float getItemWidth() {
        int[] screenSize = getScreenSize();
        return screenSize[0] * 0.35f;
    }

    private int[] getScreenSize() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public class FontSpacingDecoration extends RecyclerView.ItemDecoration {
        public int spacing;

        public FontSpacingDecoration() {
            computeSpacing();
        }

        private void computeSpacing() {
            int[] screenSize = getScreenSize();

            float itemWidth = getItemWidth();
            // The space left beside two items is split four ways. At 1080 px: (1080 − 756) / 4 =
            // 81. Each item takes 81 on both sides, using all 324 px.
            spacing = (int) ((screenSize[0] - 2 * itemWidth) / 4);

        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.left = spacing;
            outRect.right = spacing;

            // Every item also gets the same gap above it, with no bottom offset.
            outRect.top = spacing;
        }
    }
}
