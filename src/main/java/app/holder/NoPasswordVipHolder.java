/*
 * A Gson type token whose getType yields VipDom, which also keeps the LoginNoPasswordFragment
 * given at construction so both travel as one object.
 */
package app.holder;

import com.welremex.takethatfun.cn.dom.VipDom;
import com.welremex.takethatfun.cn.fragment.LoginNoPasswordFragment;

import com.google.gson.reflect.TypeToken;

public class NoPasswordVipHolder extends TypeToken<VipDom> {

    public final LoginNoPasswordFragment fragment;

    public NoPasswordVipHolder(LoginNoPasswordFragment fragment){
        this.fragment = fragment;
    }
}
