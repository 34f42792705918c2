/*
 * Shows an ordered list of image strings that the user can drag to reorder and tap to remove, with
 * the literal string "empty" treated as a fixed entry. onItemMove and onItemDismiss are the
 * drag-helper callbacks: each updates items, sends a narrow notification for the animation, then
 * schedules a broader refresh 500 ms later so rows rebind with their new positions. Taps on a row
 * image pass the whole list and the current index to the ItemClickListener. An "empty" entry
 * cannot be moved or dismissed, and while any is present addItem adds nothing.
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

import org.slf4j.LoggerFactory;

import org.slf4j.Logger;

public class MixDragAdapter extends RecyclerView.Adapter<MixDragAdapter.ItemViewHolder> implements ItemTouchHelperAdapter {
    public Logger logger = LoggerFactory.getLogger(MixDragAdapter.class);

    /**
     * A LinkedList, so every get(position) walks the list from one end.
     */
    public List<String> items;

    public Context context;

    public LayoutInflater inflater;

    public ItemClickListener<String> listener;

    public MixDragAdapter(Context context, ItemClickListener<String> listener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.listener = listener;
        items = new LinkedList<>();
    }

    /**
     * Linear scan for the literal "empty" string.
     */
    private boolean containsEmpty() {
        for (String item : items) {
            if ("empty".equals(item))
                return true;
        }
        return false;
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        // Each string is handed to Glide as the load model, and edit_add shows until the load
        // completes.
        Glide.with(context)
                .load(items.get(position))
                .placeholder(R.drawable.edit_add)
                .dontAnimate()
                .into(holder.image);
        boolean isEmpty = "empty".equals(items.get(position));
        boolean is_first = position == 0;
        // The remove button is hidden on row 0 and on "empty" rows. Which row is 0 changes after a
        // move, which is why onItemMove refreshes all rows later.
        holder.minusButton.setVisibility(isEmpty || is_first ? View.INVISIBLE : View.VISIBLE);
        // Reads the holder's current adapter position at click time, so moves and removals
        // before the delayed full refresh do not leave it stale.
        holder.image.setOnClickListener(view -> {
            int current = holder.getAdapterPosition();
            if (current == RecyclerView.NO_POSITION) return;
            listener.onItemClick(items, current);
        });
        holder.minusButton.setOnClickListener(view -> {
            // getAdapterPosition can be NO_POSITION (-1) here; the range check in onItemDismiss
            // drops it.
            onItemDismiss(holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onItemDismiss(int position) {
        // Out-of-range positions, including -1, do nothing.
        if (position < 0 || position >= items.size()) return;
        // "empty" entries are never removed.
        if ("empty".equals(items.get(position))) return;
        items.remove(position);
        notifyItemRemoved(position);
        // The delayed full refresh lets the remove animation run, then rebinds the rows.
        UIThread.postDelayed(() -> {
            notifyDataSetChanged();
        }, 500);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // An "empty" row cannot be dragged; the same check does not apply to toPosition.
        if (items.get(fromPosition).equals("empty")) return false;
        // Swaps the two entries, so moving from 2 to 1 exchanges rows 2 and 1.
        Collections.swap(items, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        UIThread.postDelayed(() -> {
            // Rebinding every row after the move animation updates which row hides its remove
            // button.
            notifyItemRangeChanged(0, items.size());
        }, 500);
        return false;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.mix_item, parent, false);
        ItemViewHolder holder = new ItemViewHolder(v);
        return holder;
    }


    /**
     * Calls equals on item, so a null item throws NullPointerException.
     */
    private boolean contains(String item) {
        for (String tmp : items)
            if (item.equals(tmp))
                return true;
        return false;
    }


    public void addItem(String item) {
        // Duplicate strings are ignored.
        if (contains(item)) return;
        // No item is added while any "empty" entry exists.
        if (containsEmpty()) return;
        items.add(item);
        notifyDataSetChanged();
    }

    public void setItem(String item, int position) {
        // Out-of-range positions are ignored; otherwise the entry is replaced and all rows are
        // rebound.
        if (position < 0 || position >= items.size()) return;
        items.set(position, item);
        notifyDataSetChanged();
    }


    /**
     * Returns the live list, so changes made through it bypass the adapter's notifications.
     */
    public List<String> getItems() {
        return items;
    }

    /**
     * Holds the image, the remove button and the highlight area of one row.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {

        public ImageView image;

        public ImageView minusButton;

        public View selectArea;

        public ItemViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.mix_img);
            selectArea = itemView.findViewById(R.id.select_area);
            minusButton = itemView.findViewById(R.id.btn_minus);
        }

        @Override
        public void onItemSelected() {
            // The highlight shows while the row is being dragged and hides again in onItemClear.
            selectArea.setVisibility(View.VISIBLE);
        }

        @Override
        public void onItemClear() {
            selectArea.setVisibility(View.INVISIBLE);
        }
    }

}
