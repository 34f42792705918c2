/*
 * VIP upsell dialog whose appearance is decided in show() from two flags kept in LocalStorage: a
 * "never alert" choice and a first-time marker. A forced dialog skips both the never-alert check
 * and the random gate and hides the never-alert option. The "activate now" button runs the
 * caller's ActiveListener and closes; "experience" only closes; the checkbox stores its state as
 * the never-alert flag.
 */
package com.welremex.takethatfun.cn.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fm.commons.logic.BeanFactory;
import com.fm.commons.logic.LocalStorage;
import com.fm.commons.util.StringUtils;
import com.welremex.takethatfun.cn.R;

import java.util.Random;

import org.slf4j.LoggerFactory;

import org.slf4j.Logger;

public class VipAlertDialog extends Dialog {
    /**
     * Storage key for the user's never-alert choice; it defaults to false when absent.
     */
    public static final String VIP_ALERT_CONFIG = "takefun_vip_alert";
    /**
     * Storage key for the first-show marker; it defaults to true, so the first call to show() is
     * not subject to the random gate.
     */
    public static final String VIP_ALERT_FIRST_CONFIG = "takefun_vip_first_alert";
    public Logger logger = LoggerFactory.getLogger(VipAlertDialog.class);
    @BindView(R.id.contentMsg_view)
    public TextView contentMsgText;
    @BindView(R.id.btn_never_alert)
    public AppCompatCheckBox checkBox;
    @BindView(R.id.group_never_alert)
    public LinearLayout neverAlertLayout;

    public LocalStorage localStorage;
    public boolean neverAlert;
    public boolean isForce;
    public String contentMsg;
    public boolean isFirst;

    public interface ActiveListener {
        void action();
    }

    public ActiveListener activeListener;

    public VipAlertDialog(@NonNull Context context, ActiveListener activeListener) {
        this(context, false, activeListener);
    }

    public VipAlertDialog(Context context, boolean isForce, ActiveListener activeListener) {
        super(context, R.style.dialog_full);
        localStorage = BeanFactory.getBean(LocalStorage.class);
        // Both flags are read once here, so storage changes made after construction do not affect
        // this instance's show().
        neverAlert = localStorage.get(VIP_ALERT_CONFIG, false);
        isFirst = localStorage.get(VIP_ALERT_FIRST_CONFIG, true);
        this.isForce = isForce;
        this.activeListener = activeListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_vip_alert);
        // Views are bound here, so contentMsgText and checkBox stay null until the dialog has been
        // created.
        ButterKnife.bind(this);
        // INVISIBLE rather than GONE keeps the hidden row's space in the layout.
        neverAlertLayout.setVisibility(isForce ? View.INVISIBLE : View.VISIBLE);
    }

    @OnClick({R.id.btn_never_alert, R.id.btn_experience, R.id.btn_active_now})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.btn_active_now:
                // With a null listener this button does nothing and the dialog stays open.
                if (activeListener != null) {
                    activeListener.action();
                    dismiss();
                }
                break;
            case R.id.btn_experience:
                dismiss();
                break;
            case R.id.btn_never_alert:
                // Reads the checkbox's current checked state when it is clicked and saves it
                // straight away.
                neverAlert = checkBox.isChecked();
                localStorage.put(VIP_ALERT_CONFIG, neverAlert);
                break;
        }
    }

    public void setContentMsg(String contentMsg) {
        this.contentMsg = contentMsg;
    }


    @Override
    public void show() {
        // An unforced dialog that the user opted out of never shows.
        if (!isForce && neverAlert) {
            return;
        }
        // After the first time, an unforced alert only shows with a 2 in 10 chance
        if (!isFirst && !isForce) {
            Random random = new Random();
            // nextInt(10) yields 0 to 9: a 1 lets the dialog show, while a 2 returns without
            // showing.
            int number = random.nextInt(10);
            logger.info("number : " + number);
            if (number > 1) {
                return;
            }
        }
        super.show();
        // Set after super.show(), because that call runs onCreate the first time and binds
        // contentMsgText; an empty or null message keeps the layout's text.
        if (!StringUtils.isEmpty(contentMsg)) {
            contentMsgText.setText(contentMsg);
        }
        // mark has visted.
        if (isFirst) {
            isFirst = false;
            localStorage.put(VIP_ALERT_FIRST_CONFIG, isFirst);
        }
    }
}
