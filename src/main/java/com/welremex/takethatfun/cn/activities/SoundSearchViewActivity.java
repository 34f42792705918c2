/*
 * Searches the scanned music as the user types and returns the tapped MusicInfo to the caller.
 * Each edit with non-empty input calls MusicScanner.searchMusic and replaces the adapter's items;
 * a tap finishes with the track in a "musicInfo" extra.
 */
package com.welremex.takethatfun.cn.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.fm.commons.logic.BeanFactory;
import com.fm.commons.util.StringUtils;
import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.adapter.SearchResultAdapter;
import com.welremex.takethatfun.cn.base.BaseViewActivity;
import com.welremex.takethatfun.cn.domain.MusicInfo;

import app.guide.MusicScanner;

import java.util.List;

public class SoundSearchViewActivity extends BaseViewActivity {

    @BindView(R.id.search_result_list_view)
    public ListView searchResultListView;
    @BindView(R.id.search_input)
    public EditText editTextInput;

    public MusicScanner soundManager;

    public SearchResultAdapter searchResultAdapter;


    private void initWidget() {
        searchResultAdapter = new SearchResultAdapter(this);
        searchResultListView.setAdapter(searchResultAdapter);

        editTextInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String input = editTextInput.getText().toString();
                // Clearing the field returns early, so the previous results stay on screen.
                if (StringUtils.isEmpty(input)) return;

                // A search runs on every edit, on the UI thread, with the whole current text.
                List<MusicInfo> result = soundManager.searchMusic(input);
                searchResultAdapter.setItems(result);
            }
        });

        searchResultListView.setOnItemClickListener((adapterView, view, i, l) -> {
            // A null item from the adapter is ignored and the screen stays open.
            MusicInfo musicInfo = (MusicInfo) searchResultAdapter.getItem(i);
            if (musicInfo == null) return;

            Intent intent = new Intent();
            intent.putExtra("musicInfo", musicInfo);
            // RESULT_CANCELED is the code SoundListViewActivity.onActivityResult accepts for a
            // pick; the extra, not the code, tells a pick apart from a back press.
            setResult(RESULT_CANCELED, intent);
            finish();
        });
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sound_search);

        // The scanner is fetched before initWidget, whose text watcher uses it.
        soundManager = BeanFactory.getBean(MusicScanner.class);
        initWidget();
    }


}
