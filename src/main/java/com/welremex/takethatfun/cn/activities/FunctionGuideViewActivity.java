/*
 * Builds a padded, scrollable TextView in code and fills it with an assets text file chosen by
 * edit type. getGuideFile turns the type from the intent into a file name, and readAsset reads
 * that file whole as UTF-8. A read failure is logged and leaves the page empty rather than closing
 * it.
 */
package com.welremex.takethatfun.cn.activities;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.welremex.takethatfun.cn.activities.vedit.BaseEditViewActivity;
import com.welremex.takethatfun.cn.base.BaseViewActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Help page of one edit function: extra "functionType" is the editor's edit type; the page shows
 * that function's help text from assets.
 */
public class FunctionGuideViewActivity extends BaseViewActivity {

    public TextView contentText;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScrollView scrollView = new ScrollView(this);
        contentText = new TextView(this);
        // 16 dp in pixels: at density 2.0 this is 32 px; the int cast drops any fraction.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        contentText.setPadding(padding, padding, padding, padding);
        scrollView.addView(contentText);
        setContentView(scrollView);
        // A missing extra yields EDIT_TYPE_NONE; any type without its own case falls through to
        // help.txt.
        int functionType = getIntent().getIntExtra("functionType", BaseEditViewActivity.EDIT_TYPE_NONE);
        contentText.setText(readAsset(getGuideFile(functionType)));
    }

    /**
     * Text and image watermarks share one file; every type not listed gets the general help.txt.
     */
    public static String getGuideFile(int functionType) {
        switch (functionType) {
            case BaseEditViewActivity.EDIT_TYPE_FRAME_CROP:
                return "faq_crop.txt";
            case BaseEditViewActivity.EDIT_TYPE_TEXT_MARK:
            case BaseEditViewActivity.EDIT_TYPE_IMAGE_MARK:
                return "faq_watermark.txt";
            case BaseEditViewActivity.EDIT_TYPE_SOUND:
                return "faq_addSound.txt";
            case BaseEditViewActivity.EDIT_TYPE_ROTATE:
                return "faq_rotate.txt";
            case BaseEditViewActivity.EDIT_TYPE_CUT:
                return "faq_cut.txt";
            case BaseEditViewActivity.EDIT_TYPE_MIX:
                return "faq_mix.txt";
            case BaseEditViewActivity.EDIT_TYPE_SPEED:
                return "faq_speed.txt";
            case BaseEditViewActivity.EDIT_TYPE_COMPRESS:
                return "faq_compress.txt";
            case BaseEditViewActivity.EDIT_TYPE_GIF:
                return "faq_gif.txt";
            case BaseEditViewActivity.EDIT_TYPE_DELOGO:
                return "faq_delogo.txt";
            default:
                return "help.txt";
        }
    }

    private String readAsset(String name) {
        try (InputStream in = getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read gives -1 at end of stream, which ends the loop; each chunk's n bytes are
            // appended in order.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // Decoding once after all bytes are in keeps a multi-byte character intact when it
            // straddles a 4096-byte chunk boundary.
            return out.toString("UTF-8");
        } catch (IOException e) {
            logger.error("no guide " + name, e);
            return "";
        }
    }
}
