/*
 * Runs background tasks on a shared pool of six worker threads, optionally after a delay, and logs
 * any exception a task throws so that it never reaches the worker.
 */
package com.fm.commons.thread;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.slf4j.LoggerFactory;

import org.slf4j.Logger;

public class DeamonThread {
    public static Logger logger = LoggerFactory.getLogger(DeamonThread.class);
    public static Executor executor = Executors.newFixedThreadPool(6, new SimpleThreadFactory(DeamonThread.class));

    public static Executor getExecutor() {
        return executor;
    }

    public static void post(final Runnable runnable) {
        post(runnable, 0);
    }

    public static void post(final Runnable runnable, final long delay) {
        executor.execute(new Runnable() {
            public void run() {
                try {
                    if (delay > 0) {
                        // The delay sleeps inside a pool thread, so a delayed task holds one of
                        // the six workers for the whole wait.
                        Thread.sleep(delay);
                    }
                    runnable.run();
                } catch (Exception e) {
                    logger.error("execute deamon runnable error", e);
                }
            }
        });
    }
}
