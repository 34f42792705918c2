package com.mu.commons.example;

import com.mu.commons.jetty.Booter;

/**
 * Example caller: boots classpath:jetty.xml (or the location given), which starts JettyWebServer
 * with the webapp in example/webapp, whose web.xml maps JsonRpcServlet. Try:
 * curl -d '{"id":"1","method":"hello","params":["Ann"]}' http://127.0.0.1:8080/demo/greetService
 */
public class DemoMain {

	public static void main(String[] args) throws Exception {
		new Booter(args.length > 0 ? args[0] : null).startup();
	}
}
