/*
 * Lets the user enter a new name for a video file. show pre-fills the input with the file name
 * from oldPath. Confirm adds an .mp4 suffix if needed, checks the name, renames the file through
 * VideoFileUtils and passes the returned path to the listener. setPath should be called before
 * show so the input is filled and the rename has a source path.
 */
package com.welremex.takethatfun.cn.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fm.commons.util.FileUtils;
import com.fm.commons.util.StringUtils;
import com.fm.commons.widget.SimpleNotice;
import com.welremex.takethatfun.cn.R;

import app.auth.VideoFileUtils;

/**
 * 重命名
 */
public class RenameDialog extends Dialog {

    public interface RenameSaveListener {
        void save(String newName);
    }

    @BindView(R.id.name_input)
    public EditText renameInput;

    /**
     * oldPath is set through setPath; newPath holds the result of the latest rename.
     */
    public String oldPath;
    public String newPath;
    public RenameSaveListener renameSaveListener;

    public RenameDialog(@NonNull Context context, RenameSaveListener listener) {
        super(context, R.style.dialog_full);
        this.renameSaveListener = listener;
    }

    @OnClick({R.id.btn_confirm, R.id.btn_cancel})
    public void onViewOnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_confirm:
                saveNewName();
                break;
        }
    }

    /**
     * 触发保存事件
     */
    private void saveNewName() {
        String newName = renameInput.getText().toString();
        // Appends ".mp4" unless the suffix already equals it, so the check below sees the name
        // with the suffix included.
        newName = FileUtils.getSuffix(newName).equals(".mp4") ? newName : newName + ".mp4";
        if (VideoFileUtils.isTooShort(newName)) {
            // A name rejected by isTooShort shows a notice and keeps the dialog open for another
            // try.
            SimpleNotice.show(getContext(), "新视频名称不能为空");
        } else {
            // The listener gets the full path returned here, not the typed name.
            newPath = VideoFileUtils.renameVideoFile(newName, oldPath);
            if (this.renameSaveListener != null) {
                this.renameSaveListener.save(newPath);
            }
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rename);
        ButterKnife.bind(this);
    }

    public void setPath(String path) {
        this.oldPath = path;
    }

    @Override
    public void show() {
        super.show();
        // A null or empty oldPath leaves the input untouched.
        if (!StringUtils.isEmpty(this.oldPath)) {
            String name = VideoFileUtils.getFileName(oldPath);
            // Runs after super.show, which creates the dialog the first time, so by then onCreate
            // has bound renameInput.
            renameInput.setText(name);
        }
    }
}
