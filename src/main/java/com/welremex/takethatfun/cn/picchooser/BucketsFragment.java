package com.welremex.takethatfun.cn.picchooser;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.fm.commons.util.StringUtils;
import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.activities.SelectPictureViewActivity;

import app.logging.BaseRecord;
import app.logging.Record;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists image folders; each row holds the folder name, the path of its first image and the number
 * of images in it.
 */
public class BucketsFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle onSaveInstanceState) {
        Record lastBucket = null;
        View root = inflater.inflate(R.layout.gallery, null);
        String[] projection = { MediaStore.Images.Media.DATA, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, MediaStore.Images.ImageColumns.BUCKET_ID };
        String select = null;
        // Sorting by folder name and id makes all rows of one folder adjacent, so a single pass can group
        // them; newest-first puts the most recent image first in each folder.
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, select, null, "bucket_display_name ASC, bucket_id ASC, date_modified DESC");
        List<BaseRecord> buckets = new ArrayList<BaseRecord>();
        if(cursor != null) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    // A new folder starts whenever the name or id differs from the previous row; an
                    // empty or null name always starts a new entry, so such rows are never merged.
                    if (lastBucket == null || StringUtils.isEmpty(lastBucket.key) || !lastBucket.key.equals(cursor.getString(1)) || lastBucket.size != cursor.getInt(2)) {
                        lastBucket = new Record(cursor.getString(1), cursor.getString(0), "", cursor.getInt(2));
                        buckets.add(lastBucket);
                    } else {
                        // Counts extra images in the current folder, e.g. three rows for one
                        // folder give a revision of 3.
                        lastBucket.revision++;
                    }
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
        // With no images there is nothing to show, so the hosting activity is closed.
        if (buckets.isEmpty()) {
            Toast.makeText(getActivity(), R.string.no_images, Toast.LENGTH_SHORT).show();
            getActivity().finish();
        } else {
            GridView gridView = root.findViewById(R.id.grid);
            gridView.setAdapter(new GalleryAdapter(getActivity(), buckets));
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ((SelectPictureViewActivity)getActivity()).showBucket(((Record) buckets.get(position)).size);
                }
            });
        }
        return root;
    }
}
