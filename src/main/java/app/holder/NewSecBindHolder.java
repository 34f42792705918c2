/*
 * A Gson type token whose getType yields SocDom, which also keeps the NewSecBindFragment given at
 * construction so both travel as one object.
 */
package app.holder;

import com.welremex.takethatfun.cn.dom.SocDom;
import com.welremex.takethatfun.cn.fragment.NewSecBindFragment;

import com.google.gson.reflect.TypeToken;

public class NewSecBindHolder extends TypeToken<SocDom> {

    public final NewSecBindFragment fragment;

    public NewSecBindHolder(NewSecBindFragment fragment){
        this.fragment = fragment;
    }
}
