package app.holder;

import com.welremex.takethatfun.cn.dom.LoginDom;
import com.welremex.takethatfun.cn.fragment.LoginPasswordFragment;

import f.r.b.o.a;

public class PasswordLoginHolder extends a<LoginDom> {
    public final LoginPasswordFragment fragment;

    public PasswordLoginHolder(LoginPasswordFragment fragment){
        this.fragment = fragment;
    }
}
