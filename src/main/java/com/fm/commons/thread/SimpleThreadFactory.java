/*
 * Creates daemon threads named after an owner class plus a running number, e.g. "Loader-1",
 * "Loader-2".
 */
package com.fm.commons.thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Daemon threads named after their owner class.
 */
public class SimpleThreadFactory implements ThreadFactory {
    public final String prefix;
    public final AtomicInteger count = new AtomicInteger();

    public SimpleThreadFactory(Class<?> owner) {
        prefix = owner.getSimpleName() + "-";
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, prefix + count.incrementAndGet());
        // Daemon threads do not keep the process alive.
        thread.setDaemon(true);
        return thread;
    }
}
