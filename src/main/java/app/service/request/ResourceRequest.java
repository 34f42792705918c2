/*
 * A Gson TypeToken subclass that fixes ResourceDom as the type to parse and holds the download
 * service it is made for.
 */
package app.service.request;

import com.welremex.takethatfun.cn.dom.ResourceDom;
import com.welremex.takethatfun.cn.service.ResourceDLService;

import com.google.gson.reflect.TypeToken;

public class ResourceRequest extends TypeToken<ResourceDom> {
    public final ResourceDLService service;

    public ResourceRequest(ResourceDLService service){
        this.service = service;
    }
}
