/*
 * Non-cancelable dialog that lists device models which may fail during video editing. The
 * constructor reads the "devices_support_log.txt" asset and parses it into a list of DeviceType.
 * onCreate then calls initWidget, which formats that list into the text view. The confirm button
 * dismisses the dialog.
 */
package com.welremex.takethatfun.cn.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.fm.commons.logic.BeanFactory;
import com.fm.commons.logic.LocalStorage;
import com.fm.commons.util.ApkResources;
import com.fm.commons.util.ResultUtil;
import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.domain.DeviceType;

import app.common.net.callback.DataCallback;

import java.io.InputStream;
import java.util.List;

public class DeviceSupportDialog extends BaseDialog{

    public final String DEVICES_SUPPORT_LOG = "devices_support_log";
    public final String DEVICES_SUPPORT_FILE = "devices_support_log.txt";
    public List<DeviceType> deviceTypes;
    public LocalStorage localStorage;

    @BindView(R.id.devices_support_content)
    public TextView devicesSupportContent;

    public DeviceSupportDialog(@NonNull Context context) {
        super(context);
        localStorage = BeanFactory.getBean(LocalStorage.class);
        // Parsing happens at construction, on the creating thread, before the dialog is shown.
        initData();
    }

    private void initData() {
        InputStream inputstream = null;
        try {
            // ApkResources supplies the asset stream. The buffer size comes from available(), and
            // one read() call fills it.
            inputstream = ApkResources.getInputStream(DEVICES_SUPPORT_FILE);
            byte[] buffer = new byte[inputstream.available()];
            inputstream.read(buffer);
            inputstream.close();
            // The anonymous DataCallback subclass supplies the List<DeviceType> type that
            // getDomain parses the UTF-8 text into.
            deviceTypes = ResultUtil.getDomain(new String(buffer, "utf-8"),new DataCallback<List<DeviceType>>() {}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (inputstream != null){
                try {
                    inputstream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Each device yields " name:\n" followed by its types. For example, device "X" with types [a,
     * b, c] becomes " X:\na、b、c。\n\n" after the fixed header.
     */
    public void initWidget(){
        StringBuffer sb = new StringBuffer();
        sb.append("以下机型在编辑视频时可能会出现失败,我们会在后期对这些机型进行适配,请见谅!\n\n");
        for (DeviceType deviceType : deviceTypes){
            sb.append(" "+deviceType.getDevice()+":\n");
            for (int i = 0 ; i < deviceType.getTypes().size(); i++){
                // Every type except the last is followed by "、". The last is followed by "。". A
                // device with no types adds only its name line and the blank line.
                if (i < deviceType.getTypes().size()-1){
                    sb.append(deviceType.getTypes().get(i)+"、");
                }else {
                    sb.append(deviceType.getTypes().get(i)+"。");
                }
            }
            sb.append("\n\n");
        }
        devicesSupportContent.setText(sb.toString());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_devices_support);
        // With cancelable off, back and outside touches do not close it, so only btn_ds_confirm
        // dismisses it.
        setCancelable(false);
        initWidget();
    }

    @OnClick({R.id.btn_ds_confirm})
    public void onViewClick(){
        dismiss();
    }

    @Override
    public void show() {
        super.show();
    }
}
