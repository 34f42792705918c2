/*
 * Loads a Spring application context from an XML location (jetty.xml on the classpath by default)
 * and publishes it through the static factory. startup loads on a new thread and joins it, so
 * factory is set once startup returns, and a failed load ends the JVM.
 */
package com.mu.commons.jetty;

import com.mu.commons.util.StringUtils;

import org.slf4j.LoggerFactory;

import org.slf4j.Logger;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.context.support.AbstractApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class Booter implements Runnable{
	/**
	 * Static and written without locking; the join in startup makes the value visible to the
	 * thread that called startup.
	 */
	public static BeanFactory factory = null;

	public final Logger logger = LoggerFactory.getLogger(Booter.class);

	public String configLocation = "classpath:jetty.xml";

	public Booter() {
	}
	
	public Booter(String configLocation){
		if(!StringUtils.isEmpty(configLocation)){
			this.configLocation = configLocation;
		}
	}
	public static BeanFactory getFactory(){
		return factory;
	}

	@Override
	public void run() {
		try {
			ClassPathXmlApplicationContext loader = new ClassPathXmlApplicationContext(configLocation);
			((AbstractApplicationContext) loader).registerShutdownHook();
			
			factory = loader;
		} catch (Exception e) {
			logger.error("Server Start Error: ", e);
			System.exit(-1);
		}
	}
	
	public void shutdown(){
		if(logger.isInfoEnabled()){
			logger.info("Server shutting down...");
		}
		// Exits with status -1, and the shutdown hook registered in run closes the context.
		System.exit(-1);
	}
	
	/**
	 * 启动server的主方法
	 *
	 * @throws InterruptedException
	 */
	public void startup() throws InterruptedException {
		logger.info("Server start...");
		Thread startThread = new Thread(this); 
		startThread.start();
		startThread.join();
	}

}
