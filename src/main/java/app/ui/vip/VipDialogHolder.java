/*
 * A DataCallback for VipDom results that keeps the KeyInfoDialog passed to its constructor in a
 * final field.
 */
package app.ui.vip;

import com.welremex.takethatfun.cn.dialog.KeyInfoDialog;
import com.welremex.takethatfun.cn.dom.VipDom;

import app.common.net.callback.DataCallback;

public class VipDialogHolder extends DataCallback<VipDom> {
    public final KeyInfoDialog dialog;

    public VipDialogHolder(KeyInfoDialog dialog) {
        this.dialog = dialog;
    }
}
