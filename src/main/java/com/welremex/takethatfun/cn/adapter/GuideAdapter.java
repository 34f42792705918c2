/*
 * Pages through a guide made of GuideItem entries, where each page shows either an animated image
 * with a title and body text, or a still image with rounded corners. setData inflates and binds
 * every page at once into pageViews. After that the pager only attaches and detaches those
 * prepared views, so getCount, instantiateItem and destroyItem all read pageViews rather than
 * items. Image loads use a cache signature built from the app version code and the URL, so cached
 * images are reused within one version and loaded again once the version code changes.
 */
package com.welremex.takethatfun.cn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fm.commons.util.ApkResources;
import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.domain.GuideItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;

import java.util.LinkedList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class GuideAdapter extends PagerAdapter {
    public List<View> pageViews;
    public List<GuideItem> items;
    public Context context;
    public LayoutInflater inflater;
    /**
     * 圆角
     */
    public RoundedCornersTransformation cornerTransform;

    public GuideAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // Corner radius 20 and margin 0 on all four corners, applied to still-image pages only.
        cornerTransform = new RoundedCornersTransformation(this.context, 20, 0, RoundedCornersTransformation.CornerType.ALL);
        pageViews = new LinkedList<>();
    }

    private View createPage(GuideItem item) {
        View layout = inflater.inflate(R.layout.guide_item, null);
        View group_gif = layout.findViewById(R.id.group_gif);
        View group_jpeg = layout.findViewById(R.id.group_jpeg);
        // imgType 1 shows the GIF group and 2 shows the still-image group. Any other value binds
        // neither group and leaves both with the visibility the layout gives them.
        if (item.getImgType() == 1) {
            group_gif.setVisibility(View.VISIBLE);
            group_jpeg.setVisibility(View.INVISIBLE);
            bindGifPage(item, group_gif);
        } else if (item.getImgType() == 2) {
            group_jpeg.setVisibility(View.VISIBLE);
            group_gif.setVisibility(View.INVISIBLE);
            bindJpegPage(item, group_jpeg);
        }
        return layout;
    }

    private void bindJpegPage(GuideItem item, View layout) {
        ImageView imageView = layout.findViewById(R.id.guide_jpeg);
        Glide.with(context)
                .load(item.getImgUrl())
                .bitmapTransform(new Transformation[]{cornerTransform})
                .crossFade()
                .signature(new StringSignature("version_" + ApkResources.getVersionCode() + "_" + item.getImgUrl()))
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(imageView);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; it stays in pageViews and is attached again by instantiateItem.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is its view, so identity comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view can have only one parent, so this depends on destroyItem having removed the same
        // view before it is instantiated again.
        container.addView(pageViews.get(position));
        return pageViews.get(position);
    }

    public void setData(List<GuideItem> items) {
        // A null list is ignored and the current pages stay.
        if (items == null) return;
        this.items = items;
        // A fresh list is built, so the pages made for the previous items are discarded.
        pageViews = new LinkedList<>();
        for (int index = 0; index < this.items.size(); index++) {
            pageViews.add(createPage(this.items.get(index)));
        }
        notifyDataSetChanged();
    }


    private void bindGifPage(GuideItem item, View layout) {
        TextView title = layout.findViewById(R.id.guide_text_title);
        TextView content = layout.findViewById(R.id.guide_text_content);
        ImageView gifImage = layout.findViewById(R.id.guide_gif);
        title.setText(item.getTitle());
        content.setText(item.getContent());
        Glide.with(context)
                .load(item.getImgUrl())
                .asGif()
                .crossFade()
                .signature(new StringSignature("version_" + ApkResources.getVersionCode() + "_" + item.getImgUrl()))
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(gifImage);
    }
}
