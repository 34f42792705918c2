package com.welremex.takethatfun.cn;

import org.junit.rules.ExternalResource;

import crmapi.stub.CrmApiServer;

/**
 * The stand-in API server for one test class, with the app's client pointed at it.
 */
public class ApiServerRule extends ExternalResource {
    public CrmApiServer server;

    @Override
    protected void before() throws Exception {
        server = CrmApiServer.start(0);
        System.setProperty("crmapi.baseUrl", server.baseUrl());
    }

    @Override
    protected void after() {
        server.stop();
    }
}
