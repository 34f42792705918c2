/*
 * Shared base for the app's fragments. It inflates the layout a subclass names in getLayout, binds
 * views with ButterKnife, and lets the subclass wire widgets in initWidget before the root view is
 * returned. onCreate builds the CompositeSubscription and fetches the shared CountdownTimer bean,
 * so addSubscription and counterButton work only after onCreate. onDestroy unsubscribes everything
 * and unbinds the views. Around this it offers a replaceable progress dialog, notices run through
 * RxTasks, a button countdown, small private-file flags and EventBus posting.
 */
package com.welremex.takethatfun.cn.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fm.commons.base.AbstractFragment;
import com.fm.commons.event.ActionEvent;
import com.fm.commons.logic.BeanFactory;
import com.fm.commons.util.ApkResources;
import com.fm.commons.widget.SimpleNotice;
import com.welremex.takethatfun.cn.dialog.RequestDialog;

import app.auth.RxTasks;
import app.guide.CountdownTimer;
import org.slf4j.LoggerFactory;
import rx.subscriptions.CompositeSubscription;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.slf4j.Logger;

import rx.Subscription;

public abstract class BaseFragment extends AbstractFragment {
    public Logger logger;
    public Unbinder unbinder;
    public CompositeSubscription compositeSubscription;
    public Dialog progressDialog;
    public CountdownTimer qCodeCounter;

    public BaseFragment() {
        // The logger is keyed by the runtime class, so each subclass logs under its own name
        // rather than BaseFragment.
        logger = LoggerFactory.getLogger(getClass());
    }

    public abstract int getLayout();

    public void initWidget(View root) {

    }

    public void addSubscription(Subscription s) {
        // compositeSubscription is null until onCreate runs, so calling this earlier throws
        // NullPointerException.
        compositeSubscription.add(s);
    }

    public View initRootView(View rootView) {
        return rootView;
    }

    public void logInfo(String text) {
        // Messages are dropped unless ApkResources.isDebug reports a debug build.
        if (!ApkResources.isDebug(getContext())) {
            return;
        }
        logger.info(text);
    }

    public void adjustImageBounds(RadioButton  rb, int w, int h) {
        // The width and height are scaled from dp to pixels by densityDpi / 160; for example, w =
        // 24 at densityDpi 480 gives a 72 px bound.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int densityDpi = dm.densityDpi;

        // Compound drawables come in left, top, right, bottom order, so index 3 is the bottom one.
        // The call below also clears the other three.
        Drawable[] btnImg = rb.getCompoundDrawables();
        btnImg[3].setBounds(0, 0, (int) (w * (densityDpi / 160f)), (int) (h * (densityDpi / 160f)));//第一个0是距左边距离，第二个0是距上边距离
        rb.setCompoundDrawables(null, null, null, btnImg[3]);//只放下边
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated with attachToRoot false. Binding happens before initWidget so
        // subclasses can use @BindView fields there.
        View view = inflater.inflate(getLayout(), container, false);
        unbinder = ButterKnife.bind(this, view);

        initWidget(view);
        return initRootView(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onCreate runs before onCreateView, so the subscription container exists by the time
        // initWidget or counterButton can add to it.
        compositeSubscription = new CompositeSubscription();
        qCodeCounter = BeanFactory.getBean(CountdownTimer.class);
    }

    public void showProgress(String message) {
        // Any earlier dialog is dismissed before being replaced.
        dismissProgress();
        progressDialog = new RequestDialog(getActivity(), message);
        progressDialog.show();
    }

    public void dismissProgress() {
        if (progressDialog == null) {
            return;
        }
        progressDialog.dismiss();
        progressDialog = null;
    }

    public void showLongNotice(String text) {
        RxTasks.runAsync(() -> {
            SimpleNotice.showLong(getContext(), text);
        });
    }

    public void showNotice(String text) {
        RxTasks.runAsync(() -> SimpleNotice.show(text));
    }

    public void counterButton(final Button button, String txt) {
        // Uses the remaining seconds of the shared CountdownTimer bean, so every fragment counts
        // down from the same timer state.
        counterButton(button, txt, qCodeCounter.getRemainingSeconds());
    }

    public void counterButton(final Button button, String txt, final int remainingSeconds) {
        // The button stays disabled while each tick with seconds below remainingSeconds shows the
        // difference; with remainingSeconds 60, a tick of 15 shows "45". The tick that reaches
        // remainingSeconds restores txt and re-enables the button.
        button.setEnabled(false);

        Subscription ss = RxTasks.scheduleTicks(remainingSeconds, seconds -> {
            if (seconds < remainingSeconds) {
                button.setText(String.valueOf((remainingSeconds - seconds)));
            } else {
                button.setEnabled(true);
                button.setText(txt);
            }
        });
        // Registering the ticker here lets onDestroy stop it, so it no longer updates the button
        // after the fragment is destroyed.
        compositeSubscription.add(ss);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        compositeSubscription.unsubscribe();
        // unbinder is set only in onCreateView, so it can still be null if no view was ever
        // created.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * @description 判断本地是否存在该记录
     * @param string 文件名
     * @return boolean 是否存在
     */
    public boolean isProperty(String string) {
        FileInputStream is = null;
        boolean flag = true;

        byte[] buffer = null;
        try {
            is = getActivity().openFileInput(string);
            buffer = new byte[is.available()];
            is.read(buffer);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    // Returning from finally replaces the normal result, so a failing close
                    // reports false even though the file opened.
                    return false;
                }
            }
        }

        // flag is never changed, so the result depends only on whether the buffer was allocated.
        // An existing empty file still gives a zero-length buffer and returns true.
        return buffer == null ? false : flag;
    }

    /**
     * @description 设置property
     * @param string 文件名
     * @param value  值
     */
    public void setProperty(String string, String value) {
        FileOutputStream os = null;
        try {
            // MODE_PRIVATE replaces any earlier content of the file. The value is encoded with the
            // platform default charset, and any error is only printed.
            os = getActivity().openFileOutput(string, Context.MODE_PRIVATE);
            os.write(value.getBytes());
            os.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    public void fire(ActionEvent event) {
        // Posts the event to the process-wide default EventBus, so any subscriber registered there
        // receives it.
        EventBus.getDefault().post(event);
    }
}
