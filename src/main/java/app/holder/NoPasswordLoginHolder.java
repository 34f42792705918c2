/*
 * A Gson type token whose getType yields LoginDom, which also keeps the LoginNoPasswordFragment
 * given at construction so both travel as one object.
 */
package app.holder;

import com.welremex.takethatfun.cn.dom.LoginDom;
import com.welremex.takethatfun.cn.fragment.LoginNoPasswordFragment;

import com.google.gson.reflect.TypeToken;

public class NoPasswordLoginHolder extends TypeToken<LoginDom> {
    public final LoginNoPasswordFragment fragment;

    public NoPasswordLoginHolder(LoginNoPasswordFragment fragment){
        this.fragment = fragment;
    }
}
