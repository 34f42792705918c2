/*
 * Request body pairing a method name with arbitrary params.
 */
package com.fm.commons.service;

public class ParamsBody {
    public Integer id;

    public String method;

    public Object  params;

    public ParamsBody(String method, Object  params) {
        this.id = 1;
        this.method = method;
        this.params = params;
    }

    /**
     * Leaves id null and method empty, unlike the two-argument constructor.
     */
    public ParamsBody(Object  params) {
        this.method = "";
        this.params = params ;
    }

}
