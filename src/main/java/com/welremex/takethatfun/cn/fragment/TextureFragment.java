/*
 * Lists texture materials from TextureManager in a three-column grid, highest id first, and starts
 * a download when an item is tapped. Loading happens in initWidget. If the manager had nothing
 * yet, it happens again on a later event of type 701. Download progress comes back through the
 * CompeteListener callbacks, which move matching items from state 100 through 101 to 102 and
 * refresh them in the adapter. Item spacing is derived from the screen width.
 */
package com.welremex.takethatfun.cn.fragment;

import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.fm.commons.event.ActionEvent;
import com.fm.commons.logic.BeanFactory;
import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.adapter.TextureResourceAdapter;
import com.welremex.takethatfun.cn.domain.TextureItem;
import com.welremex.takethatfun.cn.domain.asserts.TextureAsserts;
import com.welremex.takethatfun.cn.impl.CompeteListener;

import app.guide.TextureManager;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 底纹材质列表
 */
public class TextureFragment extends BaseFragment implements CompeteListener {

    @BindView(R.id.details_list)
    public RecyclerView detailsListView;

    /**
     * This list is rebuilt on every load and searched by findItem. It is null until the first
     * load.
     */
    public List<TextureItem> textures;
    public TextureResourceAdapter adapter;
    public TextureManager textureRepository;

    /**
     * Only a non-empty load sets this. Once it is true, further 701 events are ignored.
     */
    public boolean dataLoaded = false;
    /**
     *  加载底纹材质列表
     */
    private void loadTextures() {
        textures = new LinkedList<>();
         for (Map.Entry<Integer,TextureItem> entry: textureRepository.getTextureItems().entrySet()) {
             textures.add(entry.getValue());
         }

        // An empty result leaves dataLoaded false and the adapter untouched, so a later 701 event
        // can try the load again.
        if (textures.size() == 0) {
            return ;
        }

        Collections.sort(textures, new TextureIdComparator());
        adapter.setNewData(textures);

        // 标记数据已加载
        this.dataLoaded = true;

    }

    @Override
    public void initWidget(View root) {
        super.initWidget(root);
        this.textureRepository = BeanFactory.getBean(TextureManager.class);

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(),3);
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        // The adapter receives the same quarter-of-screen-width value for both of its size
        // arguments.
        this.adapter = new TextureResourceAdapter(
                getContext(),getSpacing(),getSpacing());
        detailsListView.setAdapter(adapter);
        detailsListView.setLayoutManager(layoutManager);
        detailsListView.addItemDecoration(new GridSpacingDecoration());

        this.adapter.setOnItemChildClickListener(((adapter, view, i) -> {

            TextureItem textureItem = TextureFragment.this.adapter.getItem(i);
            if (textureItem == null) return;

            // Only state 100 starts a download. Items already moved to 101 or 102 by the callbacks
            // below ignore taps.
            if (textureItem.getTextureState() != 100) return;

            TextureAsserts asserts = textureRepository.getTextureById(textureItem.getTextureId());
            if (asserts == null) return;

            // The fragment passes itself as the listener, so progress and complete below receive
            // the callbacks for this download.
            this.textureRepository.downloadTexture(asserts, this);
        }));

        loadTextures();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResourceDataUpdate(ActionEvent actionEvent) {

        if (this.dataLoaded) return;

        if (actionEvent.getType() == 701) {
            loadTextures();
        }
    }

    @Override
    public void progress(int textureId) {

        TextureItem item = findItem(textureId);
        if (item == null) {
            return ;
        }
        // Progress marks an item 101 only once and never moves a 102 item back. Repeated progress
        // calls therefore refresh the adapter at most once per item.
        if (item.getTextureState() == 102) {
            return;
        }
        if (item.getTextureState() == 101) {
            return;
        }

        item.setTextureState(101);
        adapter.updateTextureState(item);
    }

    @Override
    public void complete(int pos) {

        // The argument is matched against texture ids, not list positions. The state becomes 102
        // whatever it was before.
        TextureItem item = findItem(pos);
        if (item == null) {
            return ;
        }

        item.setTextureState(102);
        adapter.updateTextureState(item);
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_texture;
    }

    private int[] getScreenSize() {
        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();

        return new int[]{displayMetrics.widthPixels, displayMetrics.heightPixels};
    }

    private TextureItem findItem(int textureId) {

        for (TextureItem item : this.textures) {
            if (item.getTextureId() == textureId) {
                return item;
            }
        }
        return null;
    }


    /**
     * Orders items by descending texture id. For ids 3, 7 and 5, the list becomes 7, 5, 3.
     */
    public class TextureIdComparator implements Comparator<TextureItem> {

        @Override
        public int compare(TextureItem o1, TextureItem o2) {
            if (o2.getTextureId() > o1.getTextureId()) {
                return 1;
            } else if (o2.getTextureId() < o1.getTextureId()) {
                return -1;
            }
            return 0;
        }
    }

    public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

        public int spacing;

        public GridSpacingDecoration() {
            computeSpacing();
        }

        /**
         * Spacing is (width − 3 × width/4) / 6, which is width/24. On a 1080-pixel screen that
         * gives (1080 − 810) / 6 = 45. Each 360-pixel column then leaves 270 pixels, the quarter
         * width given to the adapter, between its 45-pixel left and right offsets.
         */
        private void computeSpacing() {
            int[] sizes = screenSizeOf(TextureFragment.this);
            this.spacing = (int) (
                    ( (float)sizes[0] - spacingOf(TextureFragment.this) * 3.0f) /
                            6.0f
            );
        }

        @Override
        public void getItemOffsets(
                Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            // The base call zeroes outRect, so bottom stays zero and the next row's top offset
            // supplies the vertical gap.
            outRect.left = this.spacing;
            outRect.right = this.spacing;
            outRect.top = this.spacing;
        }
    }

    /**
     * These static helpers let the inner decoration reach the outer fragment's private size
     * methods.
     */
    private static int[] screenSizeOf(TextureFragment textureFragment) {
        return textureFragment.getScreenSize();
    }

    /**
     * The value is returned as a float, and both the adapter and the decoration use it.
     */
    private float getSpacing() {
        return getScreenSize()[0]*0.25F;
    }
    private static float spacingOf(TextureFragment textureFragment) {
        return textureFragment.getSpacing();
    }
}
