package app.holder;

import com.welremex.takethatfun.cn.dom.SocDom;
import com.welremex.takethatfun.cn.fragment.NewSecBindFragment;

import f.r.b.o.a;

public class NewSecBindHolder extends a<SocDom> {

    public final NewSecBindFragment fragment;

    public NewSecBindHolder(NewSecBindFragment fragment){
        this.fragment = fragment;
    }
}
