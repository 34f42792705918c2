/*
 * Binds VipOldPayViewActivity to its layout, starting from a root view. Six typed views are found
 * and stored straight into the activity's fields. Four more views get click listeners that call
 * the activity's onViewClick. This class keeps those four views itself, so unbind can detach their
 * listeners. unbind clears every binding and may run only once per instance.
 */
package com.welremex.takethatfun.cn.activities;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.welremex.takethatfun.cn.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class VipOldPayViewActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    public VipOldPayViewActivity target;

    public View alipayView;

    public View wechatPayView;

    public View payButtonView;

    public View vipNoteTextView;

    @UiThread
    public VipOldPayViewActivity_ViewBinding(VipOldPayViewActivity target) {
        // With no explicit root, views are looked up under the activity window's decor view, so
        // the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VipOldPayViewActivity_ViewBinding(final VipOldPayViewActivity target, View source) {
        this.target = target;

        View view;
        // Utils.findRequiredViewAsType throws when the id is missing or the view has another type;
        // the quoted text names the field in that error.
        target.vipListView = Utils.findRequiredViewAsType(source, R.id.vip_power_list, "field 'vipListView'", LinearLayout.class);
        target.alipayCheckBox = Utils.findRequiredViewAsType(source, R.id.alipay_checkbox, "field 'alipayCheckBox'", CheckBox.class);
        target.wechatCheckBox = Utils.findRequiredViewAsType(source, R.id.wechat_pay_checkbox, "field 'wechatCheckBox'", CheckBox.class);
        target.textPriceView = Utils.findRequiredViewAsType(source, R.id.text_price, "field 'textPriceView'", TextView.class);
        target.textFinalPriceView = Utils.findRequiredViewAsType(source, R.id.text_final_price, "field 'textFinalPriceView'", TextView.class);
        target.textDiscountPriceView = Utils.findRequiredViewAsType(source, R.id.text_discount_price, "field 'textDiscountPriceView'", TextView.class);
        // The same local view is reused for each clickable view; its field keeps the reference
        // that unbind needs.
        view = Utils.findRequiredView(source, R.id.alipay_view, "method 'onViewClick'");
        alipayView = view;
        // A DebouncingOnClickListener drops a click that comes right after another, so one quick
        // double tap triggers onViewClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.wechat_pay_view, "method 'onViewClick'");
        wechatPayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_pay, "method 'onViewClick'");
        payButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.vip_note_text, "method 'onViewClick'");
        vipNoteTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The note text calls the no-argument onViewClick overload, while the other three
                // views pass the clicked view.
                target.onViewClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        VipOldPayViewActivity target = this.target;
        // A second unbind fails loudly here instead of running again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.vipListView = null;
        target.alipayCheckBox = null;
        target.wechatCheckBox = null;
        target.textPriceView = null;
        target.textFinalPriceView = null;
        target.textDiscountPriceView = null;

        // Each anonymous listener holds the activity, so it is detached before the view reference
        // is dropped.
        alipayView.setOnClickListener(null);
        alipayView = null;
        wechatPayView.setOnClickListener(null);
        wechatPayView = null;
        payButtonView.setOnClickListener(null);
        payButtonView = null;
        vipNoteTextView.setOnClickListener(null);
        vipNoteTextView = null;
    }
}
