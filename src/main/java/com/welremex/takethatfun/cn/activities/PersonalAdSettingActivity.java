/*
 * Shows two rows: a switchable setting for personalised ads and a read-only explanation. The
 * checkbox starts from the value stored in SettingsStore. Each toggle passes the new value to
 * AppSdk.setTrackingEnabled and also saves it, so the SDK state and the stored flag change
 * together.
 */
package com.welremex.takethatfun.cn.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.BindView;

import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.base.BaseViewActivity;

import app.sdk.init.AppSdk;
import app.guide.SettingsStore;

public class PersonalAdSettingActivity extends BaseViewActivity {

    @BindView(R.id.personal_ad_setting)
    public View personalAdSetting;
    @BindView(R.id.personal_ad_info)
    public View personalAdInfo;

    private void initWidget() {
        // The first row shows its checkbox and the second hides it; both rows stay visible.
        setLabelItem(personalAdSetting, "程序化广告设置", "程序化广告是第三方广告平台使用的通用广告技术，APP本身并无该功能，第三方广告会根据您在应用内的广告偏好进行智能推荐，您可以打开或关闭该广告展示设置。如果关闭，您看到的广告数量不会减少，但是广告精准程度将降低。关闭和打开按钮都不影响您的正常使用本APP。", true, true);
        setLabelItem(personalAdInfo, "个性化内容推荐说明", "本APP内只有广告内容是通过网络进行传输，其它都只是功能。用户在本APP时使用的任何功能模块，我们都不会收集用户行为、偏好进行智能分析和推荐。请您放心使用。", false, true);
        AppCompatCheckBox checkBox = personalAdSetting.findViewById(R.id.item_checkbox);
        // The stored value is applied before the listener is attached, so setting the initial
        // state does not trigger an SDK call or a save.
        checkBox.setChecked(SettingsStore.isPersonalAdSetting());
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            AppSdk.setTrackingEnabled(isChecked);
            SettingsStore.setPersonalAdSetting(isChecked);
        });
    }

    /**
     * enableCheckbox hides only the checkbox, while visible hides the whole row. The row layout
     * must contain item_name, item_checkbox and item_info.
     */
    private void setLabelItem(View view, String name, String info, boolean enableCheckbox, boolean visible) {
        TextView textName = view.findViewById(R.id.item_name);
        AppCompatCheckBox checkBox = view.findViewById(R.id.item_checkbox);
        TextView textInfo = view.findViewById(R.id.item_info);
        textName.setText(name);
        checkBox.setVisibility(enableCheckbox ? View.VISIBLE : View.GONE);
        textInfo.setText(info);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_ad_settting);
        initWidget();
    }
}
