/*
 * Runs a Runnable once after a delay, or repeatedly. Each call creates its own single-thread
 * scheduled pool, and a null callback makes every run do nothing.
 */
package com.mu.commons.logic;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ScheduleJobManager {


	/**
	 * Demo that prints every 3 s, starting after 2 s.
	 */
	public static void main(String[] args) {

		scheduleAtFixedRate(new Runnable() {
			public void run() {
				System.out.println("do it");
			}
		}, 2000, 3000, TimeUnit.MILLISECONDS);
	}

	public static void schedule(final Runnable callBack, long delay) {

		ScheduledExecutorService scheduledExecutorService = Executors
				.newScheduledThreadPool(1);

		scheduledExecutorService.schedule(new Runnable() {
			public void run() {
				if (callBack != null) {
					callBack.run();
				}
			}
		}, delay, TimeUnit.MILLISECONDS);
		// Shutdown stops new submissions, but under the executor's default policy the already
		// delayed task still runs, and the thread ends after that one run.
		scheduledExecutorService.shutdown();

	}

	/**
	 * Fixed rate measures each period from the start of the previous run. The pool is never shut
	 * down, so runs repeat until the process ends or the callback throws.
	 */
	public static void scheduleAtFixedRate(final Runnable callBack,long initialDelay,long period, TimeUnit timeUnit) {

		ScheduledExecutorService scheduledExecutorService = Executors
				.newScheduledThreadPool(1);

		scheduledExecutorService.scheduleAtFixedRate(new Runnable() {
			public void run() {
				if (callBack != null) {
					callBack.run();
				}
			}
		}, initialDelay, period, timeUnit);

	}

	/**
	 * Fixed delay counts the gap from the end of one run to the start of the next.
	 */
	public static void scheduleWithFixedDelay(final Runnable callBack,long initialDelay,long delay, TimeUnit timeUnit) {

		ScheduledExecutorService scheduledExecutorService = Executors
				.newScheduledThreadPool(1);

		scheduledExecutorService.scheduleWithFixedDelay(new Runnable() {
			public void run() {
				if (callBack != null) {
					callBack.run();
				}
			}
		}, initialDelay, delay, timeUnit);

	}
}
