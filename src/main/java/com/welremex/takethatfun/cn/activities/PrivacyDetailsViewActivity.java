/*
 * Renders a terms or privacy document, stored as JSON in the app's resources, as a column of text
 * views. onCreate finds the container, and initFile picks the file name from the fileName extra.
 * initWidget then loads the text with loadContent, parses it into PrivacyData with the inherited
 * gson, and passes it to initViews. An empty file, a parse failure or an empty item list shows a
 * notice and finishes the activity.
 */
package com.welremex.takethatfun.cn.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fm.commons.util.ApkResources;
import com.fm.commons.util.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.base.BaseViewActivity;
import com.welremex.takethatfun.cn.domain.PrivacyData;

import app.guide.CrashHandler2;

import java.io.InputStream;
import java.util.List;

/**
 * Description: 协议和隐私的JSON文件显示
 */
public class PrivacyDetailsViewActivity extends BaseViewActivity {
    //通过布局显示Json
    public final String SERVICE_JSON = "service.json";
    /**
     * These file names are opened through ApkResources in loadContent.
     */
    public final String PRIVACY_JSON = "privacy.json";

    public LinearLayout contentGroup;
    public String file;

    /**
     * Every view uses the same dark grey text and 5 of extra line spacing at multiplier 1.0. Bold
     * is faked through the paint rather than set through a typeface.
     */
    private TextView createTextView(String text, final int gravity, int textSize, boolean bold) {
        final TextView view = new TextView(this);
        view.setText(text);
        view.setTextColor(Color.parseColor("#333333"));
        view.setTextSize(textSize);
        view.setGravity(gravity);
        view.getPaint().setFakeBoldText(bold);
        view.setLineSpacing(5f, 1.0f);//设置行间距
        return view;
    }

    private void initFile() {
        // A null or empty extra selects privacy, "service" selects service, and "privacy" selects
        // privacy. Any other value leaves the field as it was.
        String file = this.getIntent().getStringExtra("fileName");
        if (StringUtils.isEmpty(file)) {
            this.file = PRIVACY_JSON;
        } else if (file.equals("service")) {
            this.file = SERVICE_JSON;
        } else if (file.equals("privacy")) {
            this.file = PRIVACY_JSON;
        }
    }

    private void initViews(PrivacyData protocolData) {
        contentGroup.addView(createTextView(protocolData.getTitle(), Gravity.CENTER, 17, true));
        List<PrivacyData.PrivacyDataItem> contents = protocolData.getContentList();
        // A null or empty item list counts as a load failure even though the title was already
        // added.
        if (contents == null || contents.size() == 0) {
            showNotice("加载文件异常");
            this.finish();
            return;
        }
        for (PrivacyData.PrivacyDataItem item :
                contents) {
            // Null entries are skipped. Each item adds a bold label and then its body text, both
            // at size 12 and aligned top-left.
            if (item != null) {
                contentGroup.addView(createTextView(item.getLabel(), Gravity.TOP | Gravity.LEFT, 12, true));
                contentGroup.addView(createTextView(item.getContent(), Gravity.TOP | Gravity.LEFT, 12, false));
            }
        }
        // The closing text is right-aligned at size 13 and comes after all items.
        contentGroup.addView(createTextView(protocolData.getEnd(), Gravity.RIGHT, 13, false));
    }

    private void initWidget() {
        String content = this.loadContent();
        if (StringUtils.isEmpty(content)) {
            showNotice("加载文件异常");
            this.finish();
            return;
        }
        PrivacyData privacyData = null;
        try {
            // The TypeToken supplies the target type to gson. A parse exception is passed to
            // CrashHandler2 and leaves privacyData null.
            privacyData = gson.fromJson(content, new TypeToken<PrivacyData>() {
            }.getType());
        } catch (Exception e) {
            CrashHandler2.getInstance().handleException(e);
            e.printStackTrace();
        } finally {
            // Covers both cases, a thrown exception and a parse that returns null.
            if (privacyData == null) {
                showNotice("加载文件异常");
                this.finish();
            }
        }
        // finish() does not end this method, so the null check is what keeps initViews from
        // running after a failure.
        if (privacyData != null) {
            initViews(privacyData);
        }
    }

    /**
     * Reads the whole resource into a byte array sized by available() and decodes it as UTF-8. Any
     * exception returns an empty string, which initWidget treats as a load failure.
     */
    private String loadContent() {
        InputStream is = null;
        try {
            is = ApkResources.getInputStream(file);
            //获得文件输入流的长度
            int lenght = is.available();
            //创建一个byte字节数组，长度为输入流的长度
            byte[] buffer = new byte[lenght];
            //将文件内容写入到字节数组中
            is.read(buffer);
            is.close();
            //将字节数组转化成字符串
            String content = new String(buffer, "utf-8");
            return content;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_details);
        contentGroup = findViewById(R.id.content_group);
        this.initFile();
        this.initWidget();
    }

}
