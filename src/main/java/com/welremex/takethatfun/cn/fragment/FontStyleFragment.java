/*
 * Lets the user pick a text font from FontManager's catalogue, shown as a single-column list of
 * previews. Item child clicks start a download with this fragment as the CompeteListener, which
 * moves each FontItem through states 101 and 102 as progress and completion arrive. A plain item
 * click accepts only fonts in state 102 and marks the item selected. It then stores the font's
 * file path in the static ColorPickViewActivity.selectedFont. That stored path is used to restore
 * the highlight when the list is loaded again.
 */
package com.welremex.takethatfun.cn.fragment;

import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.fm.commons.logic.BeanFactory;
import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.activities.ColorPickViewActivity;
import com.welremex.takethatfun.cn.adapter.FontResourcePreAdapter;
import com.welremex.takethatfun.cn.domain.FontItem;
import com.welremex.takethatfun.cn.domain.asserts.FontAsserts;
import com.welremex.takethatfun.cn.impl.CompeteListener;

import app.config.AppConstants;
import app.guide.FontManager;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class FontStyleFragment extends BaseFragment implements CompeteListener {
    @BindView(R.id.font_list)
    public RecyclerView fontList;

    public FontResourcePreAdapter adapter;
    public FontManager fontRepository;

    public List<FontItem> fontItems;

    @Override
    public int getLayout() {
        return R.layout.fragment_font_style;
    }

    @Override
    public void initWidget(View container) {
        super.initWidget(container);

        fontRepository = BeanFactory.getBean(FontManager.class);
        // One column; each item is 60% of the screen width and a third of that tall, which is 648
        // by 216 px on a 1080 px screen.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        adapter = new FontResourcePreAdapter(getContext(), getItemWidth(), getItemWidth() / 3);
        fontList.setAdapter(adapter);
        fontList.setLayoutManager(layoutManager);
        fontList.addItemDecoration(new FontStyleSpacingDecoration());

        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            FontItem fontItem = adapter.getItem(position);
            if (fontItem == null) return;
            // As in the catalogue grid, a download starts only from state 100.
            if (fontItem.getFontState() != 100) return;

            FontAsserts fontAsserts = fontRepository.findAssertsById(fontItem.getFontId());
            if (fontAsserts == null) return;

            fontRepository.downloadFont(fontAsserts, this);

        });
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            FontItem item = adapter.getItem(position);
            if (item == null) return;

            // Items not in state 102 cannot be chosen and only trigger a notice.
            if (item.getFontState() != 102) {
                showNotice("该字体还未下载或者正在下载");
                return;
            }
            adapter.setSelectedItem(item);

            String ttfStr = item.getTtfUrl();
            // The file name is everything after the last "/". "fonts/abc.ttf" gives "abc.ttf", and
            // a URL with no slash gives lastIndexOf −1, so the whole string is kept.
            int index = ttfStr.lastIndexOf("/");
            int length = ttfStr.length();
            String fileName = item.getTtfUrl().substring(index + 1, length);
            // The chosen file name is joined to AppConstants.RUNTIME_VALUE_N to form the path kept
            // globally for the editor.
            ColorPickViewActivity.selectedFont = AppConstants.RUNTIME_VALUE_N + "/" + fileName;
        });

        loadFonts();
    }

    @Override
    public void progress(int fontId) {
        FontItem item = findItem(fontId);
        if (item == null) return;

        if (item.getFontState() == 102) return;

        // Only the first progress report refreshes the row, and an item already at 102 is never
        // moved back.
        if (item.getFontState() == 101) return;

        item.setFontState(101);
        adapter.updateFontState(item);
    }

    @Override
    public void complete(int fontId) {
        FontItem item = findItem(fontId);
        if (item == null) return;

        item.setFontState(102);
        adapter.updateFontState(item);
    }

    private FontItem findItem(int fontId) {
        // Linear scan by id over the list built in loadFonts, which initWidget runs before any
        // download can start.
        for (FontItem item : fontItems) {
            if (item.getFontId() == fontId) return item;
        }
        return null;
    }

    private void loadFonts() {
        fontItems = new LinkedList<>();
        Map<Integer, FontItem> fontItemMap = fontRepository.getFontItemMap();

        for (Map.Entry<Integer, FontItem> e : fontItemMap.entrySet()) {
            fontItems.add(e.getValue());
        }
        // An empty catalogue leaves the adapter untouched. Unlike FontFragment, nothing here loads
        // again later.
        if (fontItems.size() == 0) return;

        adapter.setNewData(fontItems);
        // Re-highlights the font chosen earlier, matched against the path stored in
        // ColorPickViewActivity.selectedFont.
        adapter.selectByUrl(ColorPickViewActivity.selectedFont);
    }

    private float getItemWidth() {
        int[] screenSize = getScreenSize();
        return screenSize[0] * 0.6f;
    }

    private int[] getScreenSize() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public class FontStyleSpacingDecoration extends RecyclerView.ItemDecoration {
        public int spacing;

        public FontStyleSpacingDecoration() {
            computeSpacing();
        }

        private void computeSpacing() {
            int[] screenSize = getScreenSize();

            float itemWidth = getItemWidth();
            // The spare width beside one item is split four ways. At 1080 px: (1080 − 648) / 4 =
            // 108 on each side.
            spacing = (int) ((screenSize[0] - itemWidth) / 4);

        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.left = spacing;
            outRect.right = spacing;

            // The gap above each item is half the side spacing, 54 px in the 1080 px example.
            outRect.top = spacing / 2;
        }
    }
}
