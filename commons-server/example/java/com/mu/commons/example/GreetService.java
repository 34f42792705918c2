package com.mu.commons.example;

/**
 * The service JsonRpcServlet serves at /greetService (bean id in bean/demo.xml).
 */
public interface GreetService {

	String hello(String name);

	int add(int a, int b);
}
