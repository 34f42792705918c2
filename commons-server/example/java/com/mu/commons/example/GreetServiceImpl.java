/*
 * Implements the greeting service: hello joins a settable prefix to the name, and add sums two
 * ints.
 */
package com.mu.commons.example;

public class GreetServiceImpl implements GreetService {

	public String prefix = "Hello, ";

	@Override
	public String hello(String name) {
		return prefix + name;
	}

	@Override
	public int add(int a, int b) {
		return a + b;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}
}
