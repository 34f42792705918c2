/*
 * Hosts the picker's fragments in one container: BucketsFragment on first creation, then an
 * ImagesFragment for each folder passed to showBucket. ImagesFragment asks MediaStore for that
 * folder's images, newest first, and shows them in a grid. Tapping one calls imageSelected, which
 * sets the result and finishes the activity.
 */
package com.welremex.takethatfun.cn.activities;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.base.BaseViewActivity;
import com.welremex.takethatfun.cn.picchooser.BucketsFragment;
import com.welremex.takethatfun.cn.picchooser.GalleryAdapter;

import app.logging.BaseRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Picture picker: image folders first (BucketsFragment), then the images of the tapped folder.
 * The tapped image path is returned with RESULT_OK under the "imgPath" extra.
 */
public class SelectPictureViewActivity extends BaseViewActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_picture);
        // After recreation the fragment manager restores the fragments and back stack itself;
        // adding again would stack a second folder list on top.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.picture_container, new BucketsFragment()).commit();
        }
    }

    /**
     * Shows the images of one folder; back returns to the folder list.
     */
    public void showBucket(int bucketId) {
        Bundle args = new Bundle();
        // The bucket id travels as a fragment argument, so a recreated fragment can run its query
        // again.
        args.putInt("bucket", bucketId);
        Fragment fragment = new ImagesFragment();
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.picture_container, fragment).addToBackStack(null).commit();
    }

    public void imageSelected(String imgPath) {
        Intent intent = new Intent();
        intent.putExtra("imgPath", imgPath);
        // The caller reads the path from this result intent; finish hands control back at once.
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * A public static nested class, so the framework can recreate it through its no-argument
     * constructor.
     */
    public static class ImagesFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Inflated with a null parent, so layout params on the gallery layout's root are
            // ignored.
            View root = inflater.inflate(R.layout.gallery, null);
            List<BaseRecord> images = new ArrayList<>();
            Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME},
                    MediaStore.Images.ImageColumns.BUCKET_ID + " = ?",
                    new String[]{String.valueOf(getArguments().getInt("bucket"))}, "date_modified DESC");
            // A null cursor leaves the list, and so the grid, empty.
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Index 1 is DISPLAY_NAME and index 0 is DATA, the file path; the click
                    // handler hands on the record's value as the image path.
                    images.add(new BaseRecord(cursor.getString(1), cursor.getString(0)));
                }
                cursor.close();
            }
            GridView gridView = root.findViewById(R.id.grid);
            gridView.setAdapter(new GalleryAdapter(getActivity(), images));
            // getActivity is cast to SelectPictureViewActivity, so this fragment only works inside
            // that activity.
            gridView.setOnItemClickListener((parent, view, position, id) ->
                    ((SelectPictureViewActivity) getActivity()).imageSelected(images.get(position).value));
            return root;
        }
    }
}
