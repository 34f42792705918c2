/*
 * A Gson TypeToken subclass that fixes ResourceDomThree as the type to parse and holds the
 * download service it is made for.
 */
package app.service.request;

import com.welremex.takethatfun.cn.dom.ResourceDomThree;
import com.welremex.takethatfun.cn.service.ResourceDLService;

import com.google.gson.reflect.TypeToken;

public class ResourceThreeRequest extends TypeToken<ResourceDomThree> {
    public final ResourceDLService service;

    public ResourceThreeRequest(ResourceDLService service){
        this.service = service;
    }
}
