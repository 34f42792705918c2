/*
 * Wraps a Redisson client built from the address, port and optional password held in BasicJedis,
 * and hands out Redisson objects by name. start must run first, because every getter and lock
 * helper dereferences the redisson field that it sets. executeInRedissionLock runs caller work
 * under a lock named by the given string. getKey and put guard a map with a separate lock stored
 * under the map's key plus ":lock".
 */
package com.mu.commons.redis;

import com.mu.commons.util.LogUtils;
import com.mu.commons.util.StringUtils;

import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;
import org.redisson.Redisson;
import org.redisson.api.RAtomicLong;
import org.redisson.api.RBucket;
import org.redisson.api.RCountDownLatch;
import org.redisson.api.RDeque;
import org.redisson.api.RList;
import org.redisson.api.RLock;
import org.redisson.api.RMap;
import org.redisson.api.RQueue;
import org.redisson.api.RSet;
import org.redisson.api.RSortedSet;
import org.redisson.api.RTopic;
import org.redisson.api.RedissonClient;
import org.redisson.config.Config;
import org.redisson.config.SingleServerConfig;

public class ExtRedissionPool  extends BasicJedis{

	/**
	 * Null until start assigns it.
	 */
	public RedissonClient redisson;
	public  Logger logger =  Logger.getLogger(ExtRedissionPool.class);
	public static void main(String[] args) throws Exception {

		ExtRedissionPool  extRedissionPool = new  ExtRedissionPool();
		extRedissionPool.start();
		
	}
	
	public  void closeRedisson(RedissonClient redisson){
		
		redisson.shutdown();
		logger.info("成功关闭Redis Client连接");
	}
	
	public Object executeDefaultInRedisLock(String key,IRedisLockExecutor redisLockExecutor){
		return executeInRedissionLock(key, redisLockExecutor);
	}
	
	/**
	 * Tries the lock without waiting and with a 500 ms lease, after which Redis frees it even if
	 * the work is still running. When the lock is busy, the executor is skipped. The method
	 * returns -1 on every path, so the executor's result never reaches the caller, and exceptions
	 * are only logged.
	 */
	public Object executeInRedissionLock(String field,IRedisLockExecutor redisLockExecutor){
		
		RLock  lock = getRLock(field);
		try {
			
			if(lock.tryLock(0, 500, TimeUnit.MILLISECONDS)){
				redisLockExecutor.execute();
			}
			
			return  -1;
		} catch (Exception e) {
			LogUtils.error(logger,String.format("fail to try lock,key : %s,msg:%s",field,e.getMessage()));
		}finally{
			// Unlocks only when this thread still holds the lock, which is not the case when
			// tryLock failed or the lease has already expired.
			if(lock.isHeldByCurrentThread()){
					lock.unlock();
			}
		}
		
		return -1;
		
	}
	
	public String getKey(String key,String field){
		String result = null;
		// The lock has its own key: on the map's key, unlock would delete the map with it.
		RLock lock = redisson.getLock(key + ":lock");
		try {
			lock.tryLock(0, 500, TimeUnit.MILLISECONDS);
			RMap<String, String>  redisRMap = getRMap(key);
			// A missing field leaves result null; an interrupt while waiting also returns null.
			Object obj = redisRMap.get(field);
			if(obj != null)
				result = obj.toString();
		} catch (InterruptedException e) {
			e.printStackTrace();
			return null;
		}finally {
			if(lock.isHeldByCurrentThread())
				lock.unlock();
		}
			
		return result;
	}

	public RAtomicLong getRAtomicLong(String name) {
		return redisson.getAtomicLong(name);
	}

	public <T> RBucket<T> getRBucket(String name) {
		return redisson.getBucket(name);
	}

	public RCountDownLatch getRCountDownLatch(String name) {
		return redisson.getCountDownLatch(name);
	}

	public <V> RDeque<V> getRDeque(String name) {
		return redisson.getDeque(name);
	}

	public <V> RList<V> getRList(String name) {
		return redisson.getList(name);
	}

	public RLock getRLock(String key) {
		return redisson.getLock(key);
	}

	public <K, V> RMap<K, V> getRMap(String name) {
		return redisson.getMap(name);
	}

	/**
	 * Returns queue instance of Redis List
	 *
	 * @param <V>
	 *            value type
	 * @param name
	 * @return
	 */
	public <V> RQueue<V> getRQueue(String name) {
		return redisson.getQueue(name);
	}

	public <V> RSet<V> getRSet(String name) {
		return redisson.getSet(name);
	}

	/**
 * 可排序集合
 */
	public <V> RSortedSet<V> getRSortedSet(String name) {
		return redisson.getSortedSet(name);
	}

	public RTopic getRTopic(String topic) {
		return redisson.getTopic(topic);
	}

	public  RedissonClient getRedisson(Config config) {

		RedissonClient redisson = Redisson.create(config);
		
		logger.info("成功连接Redis Server");
		return redisson;
	}

	/**
	 * Joins host and port as host:port and builds the client without a password.
	 */
	public  RedissonClient getRedisson(String host,String port){
		
	    Config config = new Config();
	    config.useSingleServer().setAddress(host+":"+port);
		RedissonClient redisson = Redisson.create(config);
		
		logger.info("成功连接Redis Server"+"\t连接"+host+":"+port+"服务器");
		return redisson;
	}

	/**
	 * Returns true only when the field already had a value, which is left unchanged. Returns false
	 * when the value was newly stored, when the lock was busy, or when the write threw.
	 */
	public  boolean put(String key,String field,String  value){

		RLock rLock = getRLock(key + ":lock");

		// The no-argument tryLock does not wait, so the finally block's unlock runs only after the
		// lock was acquired.
		if (rLock.tryLock()) {
			try {
				final RMap<String, String> rmap = getRMap(key);
				String result =rmap.putIfAbsent(field, value);
				if (result == null){
					return false;
				}else {
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				rLock.unlock();
			}
		}
		return false;

	}

	/**
	 * The password is set only when auth is non-empty. The client is created through
	 * getRedisson(Config), which logs the connection.
	 */
	public void start() throws Exception {
		
		Config config = new Config();
		SingleServerConfig sscfig =   config.useSingleServer();
		sscfig.setAddress(super.addr+":"+super.port);
		if(!StringUtils.isEmpty(super.auth)){
				sscfig.setPassword(super.auth);
		}
		redisson = getRedisson(config);
	}
	
}
