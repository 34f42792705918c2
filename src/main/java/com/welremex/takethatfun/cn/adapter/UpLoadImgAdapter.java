/*
 * Manages an ordered list of image paths for a RecyclerView of thumbnails that can be tapped,
 * removed and reordered by dragging. addImage, replaceImage, onItemDismiss and onItemMove edit
 * that list and then notify, and onBindViewHolder reads it by position. The string "empty" marks a
 * slot that cannot be dragged or dismissed, and while one exists addImage adds nothing. Click
 * listeners capture the position at bind time, which is why removals and moves schedule a full
 * rebind afterwards.
 */
package com.welremex.takethatfun.cn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.fm.commons.thread.UIThread;
import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.adapter.drag.ItemClickListener;
import com.welremex.takethatfun.cn.adapter.drag.ItemTouchHelperAdapter;
import com.welremex.takethatfun.cn.adapter.drag.ItemTouchHelperViewHolder;

import com.bumptech.glide.Glide;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UpLoadImgAdapter extends RecyclerView.Adapter<UpLoadImgAdapter.ItemViewHolder> implements ItemTouchHelperAdapter {

    public Logger logger = LoggerFactory.getLogger(UpLoadImgAdapter.class);

    public Context context;
    public List<String> imagePaths;
    public LayoutInflater inflater;
    public ItemClickListener<String> itemClickListener;

    public UpLoadImgAdapter(Context context, ItemClickListener<String> itemClickListener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.itemClickListener = itemClickListener;
        this.imagePaths= new LinkedList<>();
    }

    private boolean hasEmptyItem(){
        for(String path : imagePaths){
            if("empty".equals(path)){
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        Glide.with(context)
                .load(imagePaths.get(position))
                .placeholder(R.drawable.edit_add)
                .dontAnimate()
                .into(holder.image);
        "empty".equals(imagePaths.get(position));
        // the delete button stays hidden
        holder.deleteButton.setVisibility(View.INVISIBLE);
        // The listener receives the whole live list and the position captured at bind time.
        holder.image.setOnClickListener(v -> {
            itemClickListener.onItemClick(imagePaths, position);
        });
        holder.deleteButton.setOnClickListener(v -> {
            onItemDismiss(position);
        });
    }

    @Override
    public int getItemCount() {
        return imagePaths.size();
    }

    @Override
    public void onItemDismiss(int position) {
        if (position < 0 || position >= imagePaths.size()) {
            return;
        }
        if ("empty".equals(imagePaths.get(position))){
            return;
        }
        // notifyItemRemoved animates the removal. The full refresh half a second later rebinds
        // every row, so the positions captured by click listeners match the shifted list. For
        // example, after index 1 of 3 is removed, the old third row would otherwise still report
        // position 2.
        imagePaths.remove(position);
        notifyItemRemoved(position);
        UIThread.postDelayed(() -> notifyDataSetChanged(), 500L);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // 不能选中
        if(imagePaths.get(fromPosition).equals("empty")){
            return false;
        }
        // Only the two positions trade places, so one call from 0 to 2 swaps the first and third
        // paths and leaves the second in place. The method returns false in every case.
        Collections.swap(imagePaths, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        // refresh all items once the move animation has finished
        UIThread.postDelayed(() -> notifyItemRangeChanged(
                0, imagePaths.size()
        ), 500L);
        return false;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.mix_item, parent, false);
        ItemViewHolder holder = new ItemViewHolder(itemView);
        return holder;
    }

    /**
     * Holds the thumbnail, the selection overlay and the delete button of one mix_item row.
     * onItemSelected shows the overlay and onItemClear hides it again.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        public ImageView image;
        public View selectArea;
        public ImageView deleteButton;
        public ItemViewHolder(View item) {
            super(item);
            image = (ImageView) item.findViewById(R.id.mix_img);
            selectArea = item.findViewById(R.id.select_area);
            deleteButton = (ImageView) item.findViewById(R.id.btn_minus);
        }

        @Override
        public void onItemSelected() {
            selectArea.setVisibility(View.VISIBLE);
        }

        @Override
        public void onItemClear() {
            selectArea.setVisibility(View.INVISIBLE);
        }
    }

    private boolean containsImage(String path){
        for(String item : imagePaths){
            if(path.equals(item)){
                return true;
            }
        }
        return false;
    }

    /**
     * Nothing is added when the path is already present or when any "empty" slot exists. Otherwise
     * the path goes to the end and the whole list refreshes.
     */
    public void addImage(String path){
        if(containsImage(path)){
            return;
        }
        if(hasEmptyItem()){
            return;
        }
        imagePaths.add(path);
        notifyDataSetChanged();
    }

    /**
     * Overwrites in place, including an "empty" slot, and ignores indexes outside the current
     * list.
     */
    public void replaceImage(String path, int index){
        if(index < 0 || index >= imagePaths.size()){
            return;
        }
        imagePaths.set(index, path);
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, so edits made through it change what is shown without any
     * notification.
     */
    public List<String> getImagePaths() {
        return imagePaths;
    }
}
