/*
 * A Gson type token whose getType yields VipDom, which also keeps the LoginPasswordFragment given
 * at construction so both travel as one object.
 */
package app.holder;

import com.welremex.takethatfun.cn.dom.VipDom;
import com.welremex.takethatfun.cn.fragment.LoginPasswordFragment;

import com.google.gson.reflect.TypeToken;

public class PasswordVipHolder extends TypeToken<VipDom> {

    public final LoginPasswordFragment fragment;

    public PasswordVipHolder(LoginPasswordFragment fragment){
        this.fragment = fragment;
    }
}
