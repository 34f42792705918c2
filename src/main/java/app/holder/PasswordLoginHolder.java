/*
 * A Gson type token whose getType yields LoginDom, which also keeps the LoginPasswordFragment
 * given at construction so both travel as one object.
 */
package app.holder;

import com.welremex.takethatfun.cn.dom.LoginDom;
import com.welremex.takethatfun.cn.fragment.LoginPasswordFragment;

import com.google.gson.reflect.TypeToken;

public class PasswordLoginHolder extends TypeToken<LoginDom> {
    public final LoginPasswordFragment fragment;

    public PasswordLoginHolder(LoginPasswordFragment fragment){
        this.fragment = fragment;
    }
}
