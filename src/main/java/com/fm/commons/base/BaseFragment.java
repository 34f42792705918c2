/*
 * Abstract fragment base that supplies shared lifecycle plumbing for subclass screens. onAttach
 * keeps the context, onCreate creates the Gson and the CompositeSubscription, and onCreateView
 * inflates getLayout(), binds ButterKnife, then runs the initWidget and initRootView hooks.
 * onDestroy cancels every collected subscription and releases the view bindings. Helpers cover
 * UI-thread notices, a countdown button, EventBus posting, small key/value strings kept in private
 * app files, debug-only logging and permission checks.
 */
package com.fm.commons.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fm.commons.event.ActionEvent;
import com.fm.commons.util.ApkResources;
import com.fm.commons.util.SubscribeUtils;
import com.fm.commons.widget.SimpleNotice;

import com.google.gson.Gson;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.slf4j.LoggerFactory;

import org.greenrobot.eventbus.EventBus;
import org.slf4j.Logger;

import rx.Subscription;

import rx.subscriptions.CompositeSubscription;

public abstract class BaseFragment extends AbstractFragment {
    /**
     * Set in onCreateView and released in onDestroy; the null check there covers a fragment
     * destroyed before any view was created.
     */
    public Unbinder unbinder;

    public Gson gson;
    /**
     * Created in onCreate and unsubscribed in onDestroy, so addSubscription and counterButton must
     * only be called between those two callbacks.
     */
    public CompositeSubscription compositeSubscription;
    /**
     * Uses the runtime class, so each subclass logs under its own name.
     */
    public Logger logger = LoggerFactory.getLogger(this.getClass());
    public Context mContext;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gson = new Gson();
        compositeSubscription = new CompositeSubscription();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(getLayout(), container, false);
        // Binding runs before initWidget, so subclasses can already use their injected views
        // inside that hook.
        unbinder = ButterKnife.bind(this, view);
        initWidget(view);
        // Subclasses may return a wrapper around root; whatever is returned becomes the fragment's
        // view.
        return initRootView(view);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending counters and other added work so callbacks stop touching this fragment
        // once it is destroyed.
        compositeSubscription.unsubscribe();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Layout resource id inflated in onCreateView.
     */
    public abstract int getLayout();

    public void initWidget(View root) {
    }

    public View initRootView(View root) {
        return root;
    }

    public void addSubscription(Subscription subscription) {
        compositeSubscription.add(subscription);
    }

    public void showNotice(String info) {
        // Wraps the call in SubscribeUtils.doOnUIThread, so this can be called from background
        // threads.
        SubscribeUtils.doOnUIThread(() -> SimpleNotice.show(info));
    }

    public void showLongNotice(String info) {
        SubscribeUtils.doOnUIThread(() -> SimpleNotice.showLong(getContext(), info));
    }

    /**
     * 调整RadioButton中图片的大小
     */
    public void adjustImageBounds(RadioButton radioButton, int width, int height) {
        DisplayMetrics dm = new DisplayMetrics();
        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        float logicalDensity = dm.densityDpi;
        Drawable[] drawables = radioButton.getCompoundDrawables();
        // Converts the dp sizes to pixels with densityDpi / 160; for example, 24 dp at 480 dpi
        // gives 24 * 3 = 72 px.
        drawables[3].setBounds(0, 0, (int) (width * (logicalDensity / DisplayMetrics.DENSITY_DEFAULT)), (int) (height * (logicalDensity / DisplayMetrics.DENSITY_DEFAULT)));
        // Only the bottom drawable (index 3) is set back, so any left, top or right drawables are
        // removed.
        radioButton.setCompoundDrawables(null, null, null, drawables[3]);
    }

    public void counterButton(Button button, String text, int degreeSecond) {
        // The button stays disabled until the counter reaches degreeSecond.
        button.setEnabled(false);
        // With degreeSecond 60, a value of 0 shows "60" and 59 shows "1"; at 60 the button is
        // enabled again and shows text.
        Subscription subscription = SubscribeUtils.counter(degreeSecond, integer -> {
            if (integer < degreeSecond)
                button.setText((degreeSecond - integer) + "");
            else {
                button.setEnabled(true);
                button.setText(text);
            }
        });
        // Tracking the counter here lets onDestroy cancel it before it updates a dead view.
        compositeSubscription.add(subscription);
    }

    public void fire(ActionEvent event) {
        EventBus.getDefault().post(event);

    }


    /**
     * 写入属性
     */

    public void setProperty(String key, String property) {
        FileOutputStream fos = null;
        try {
            // MODE_PRIVATE replaces any earlier content, so each key holds only the latest string,
            // encoded with the default charset.
            fos = getActivity().openFileOutput(
                    key, Context.MODE_PRIVATE);
            fos.write(property.getBytes());
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * 读属性
     */

    public String getProperty(String key) {
        FileInputStream fis = null;
        String result = "";
        byte b[] = null;
        try {
            fis = getActivity().openFileInput(key);
            // Reads everything available() reports in one read call; a missing file leaves b null,
            // so the method returns "".
            b = new byte[fis.available()];
            fis.read(b);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fis != null)
                    fis.close();
            } catch (IOException e) {
                e.printStackTrace();
                // This return is inside finally, so a failed close yields "" even when the bytes
                // were read.
                return "";
            }
            if (b != null) {
                result = new String(b);
            }
            return result;
        }
    }

    /**
     * 判断是否有属性
     */
    public boolean isProperty(String key) {
        FileInputStream fis = null;
        byte b[] = null;
        try {
            fis = requireActivity().openFileInput(key);
            b = new byte[fis.available()];
            fis.read(b);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fis != null)
                    fis.close();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            if (b != null) {
                // True whenever the file opened and the buffer was allocated, even for an empty
                // file or a failed read.
                return true;
            }
            return false;
        }
    }


    /**
     * 调试模式下打印日志
     */
    public void logInfo(String info) {
        // Logging is skipped outside debug builds; requireContext throws if the fragment is not
        // attached.
        if (!ApkResources.isDebug(requireContext()))
            return;
        logger.info(info);
    }


    /**
     * 是否获取指定权限
     */
    public boolean isPermissionGranted(String[] permission) {
        // Below Android M permissions are granted at install, so this reports true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return true;
        return checkPermissionGranted(permission);
    }
}
