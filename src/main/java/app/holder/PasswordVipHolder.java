package app.holder;

import com.welremex.takethatfun.cn.dom.VipDom;
import com.welremex.takethatfun.cn.fragment.LoginPasswordFragment;

import f.r.b.o.a;

public class PasswordVipHolder extends a<VipDom> {

    public final LoginPasswordFragment fragment;

    public PasswordVipHolder(LoginPasswordFragment fragment){
        this.fragment = fragment;
    }
}
