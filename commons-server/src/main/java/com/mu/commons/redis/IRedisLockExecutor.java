/*
 * Work that ExtRedissionPool runs while holding a Redis lock.
 */
package com.mu.commons.redis;

public interface  IRedisLockExecutor {

	public Object execute();
}
