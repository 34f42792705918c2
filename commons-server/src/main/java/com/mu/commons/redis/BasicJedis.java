package com.mu.commons.redis;

/**
 * Connection and pool settings shared by ExtRedisPool (Jedis) and ExtRedissionPool (Redisson),
 * set by Spring through the setters.
 */
public class BasicJedis {

	public String addr = "localhost";

	public int port = 6379;

	/**
	 * Password; empty or null for none.
	 */
	public String auth;

	public int timeout = 2000;

	public int maxIdle = 8;

	public int maxTotal = 8;

	/**
	 * Milliseconds to wait for a free pooled connection; -1 waits forever.
	 */
	public long maxWait = -1;

	public boolean testOnBorrow = false;

	public boolean testOnReturn = false;

	/**
	 * Put before every key by ExtRedisPool.getGrabKey.
	 */
	public String keyPrefix = "";

	public int dbIndex = 0;

	public String getKeyPrefix() {
		return keyPrefix;
	}

	public int getDbIndex() {
		return dbIndex;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setAuth(String auth) {
		this.auth = auth;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void setMaxIdle(int maxIdle) {
		this.maxIdle = maxIdle;
	}

	public void setMaxTotal(int maxTotal) {
		this.maxTotal = maxTotal;
	}

	public void setMaxWait(long maxWait) {
		this.maxWait = maxWait;
	}

	public void setTestOnBorrow(boolean testOnBorrow) {
		this.testOnBorrow = testOnBorrow;
	}

	public void setTestOnReturn(boolean testOnReturn) {
		this.testOnReturn = testOnReturn;
	}

	public void setKeyPrefix(String keyPrefix) {
		this.keyPrefix = keyPrefix;
	}

	public void setDbIndex(int dbIndex) {
		this.dbIndex = dbIndex;
	}
}
