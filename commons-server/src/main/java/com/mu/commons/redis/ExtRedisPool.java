/*
 * Wraps a Jedis connection pool with one method per Redis command, so callers work with plain
 * strings, numbers, JSON text or Java-serialized objects instead of connections. start must run
 * first to build the pool; every command method then borrows a connection through getResource,
 * which also selects the configured database, and hands it back in finally via close. Most methods
 * put the configured prefix on the key through getGrabKey. Failures are logged and printed, then
 * turned into a fixed fallback return value such as null, false, 0, -1 or Long.MIN_VALUE. Two
 * methods build a single-holder lock on setnx plus an expiry.
 */
package com.mu.commons.redis;

import com.mu.commons.util.JsonUtils;
import com.mu.commons.util.LogUtils;
import com.mu.commons.util.StringUtils;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.apache.log4j.Logger;
import org.springframework.util.SerializationUtils;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;

/**
 * Pool settings, address, port, timeout, auth, key prefix and database index come from BasicJedis
 * fields and getters, and this class reads them only in start, getGrabKey and getResource.
 */
public class ExtRedisPool extends BasicJedis {
	/**
	 * Every method's catch block sends its error here through LogUtils before printing the stack
	 * trace.
	 */
	public Logger LOGGER = Logger.getLogger(ExtRedisPool.class);

	/**
	 * Stays null until start runs; if a command method is called first, getResource throws a
	 * NullPointerException, which that method's catch turns into its fallback value.
	 */
	public JedisPool jedisPool = null;

	/**
	 * Calling start again once the pool exists returns at once, so the pool settings are read only
	 * by the first call.
	 */
	public void start() throws Exception {
		if(this.jedisPool != null) {
			return;
		}
		JedisPoolConfig config = new JedisPoolConfig();
		config.setMaxIdle(this.maxIdle);
		config.setMaxTotal(this.maxTotal);
		config.setMaxWaitMillis(this.maxWait);
		config.setTestOnBorrow(this.testOnBorrow);
		config.setTestOnReturn(this.testOnReturn);

		// With an empty auth value the pool is built without a password argument; otherwise auth
		// is passed as the Redis password.
		if (StringUtils.isEmpty(this.auth)) {
			this.jedisPool = new JedisPool(config, this.addr, this.port,
					this.timeout);
		} else {
			this.jedisPool = new JedisPool(config, this.addr, this.port,
					this.timeout, this.auth);
		}
	}

	/**
	 * Rejects a zero or negative port with a RuntimeException. It does not check the address or
	 * the pool sizes.
	 */
	public void afterPropertiesSet() throws Exception {
		if (this.port <= 0) {
			String msg = "acceptPort[" + this.port
					+ "] need to be greater than 0.";
			throw new RuntimeException(msg);
		}
	}

	/**
	 * Null is accepted so that finally blocks can call this even when getResource threw before a
	 * connection was assigned.
	 */
	public void close(Jedis jedis) {
		if (jedis != null) {
			jedis.close();
		}
	}

	/**
	 * Redis treats a missing key as 0, so the first decr on a new key returns -1, the same number
	 * this method returns after an error.
	 */
	public long decr(String key) {
		Jedis jedis = null;
		try {
			jedis = this.getResource();
			return jedis.decr(this.getGrabKey(key));
		} catch (Exception ex) {
			LogUtils.error(LOGGER,
					String.format("method decr,key:%s ,msg:%s", key, ex.getMessage()));
			ex.printStackTrace();
		} finally {
			close(jedis);
		}
		return -1;
	}

	/**
	 * The keys go to DEL exactly as given, without the getGrabKey prefix, so callers must pass
	 * full stored names.
	 */
	public void del(String... keys) {
		Jedis jedis = null;
		try {
			jedis = this.getResource();
			jedis.del(keys);
		} catch (Exception ex) {
			LogUtils.error(LOGGER,
					String.format("method del ,msg:%s", ex.getMessage()));
			ex.printStackTrace();
		} finally {
			close(jedis);
		}
	}

	/**
	 * Runs the executor straight away without contacting Redis, and returns whatever it returns;
	 * key and defaultValue are not read.
	 */
	public Object executeDefaultInRedisLock(final String key,
			IRedisLockExecutor executor, int defaultValue) {
		return executor.execute();
	}

	/**
	 * Returns the executor's result only when this call creates the key; a held key or any Redis
	 * or executor exception yields defaultValue instead. The key is deleted in finally only when
	 * this call created it and still holds it.
	 */
	public Object executeInRedisLock(final String key, int timeoutSec,
			IRedisLockExecutor executor, int defaultValue) {
		// Lock name and value are kept apart: the prefixed name is shared by every caller, while
		// the random token is unique to this call and proves ownership during release.
		String grabKey = this.getGrabKey(key);
		String token = UUID.randomUUID().toString();
		boolean canInvoke = false;
		Jedis jedis = null;
		try {
			jedis = this.getResource();

			// SETNX returns 1 only for the caller that created the key, so two concurrent calls
			// cannot both reach the executor.
			Long gained = jedis.setnx(grabKey, token);

			canInvoke = gained == 1l;
			if (canInvoke) {
				// Gives the held lock a timeoutSec expiry so it disappears even if this process
				// never reaches the release in finally.
				jedis.setex(grabKey, timeoutSec, token);
				return executor.execute();
			} else {
				return defaultValue;
			}
		} catch (Exception e) {
			LogUtils.error(LOGGER,
					String.format(
							"executeInRedisLock occur exception :,key:%s ,msg:%s",
							key, e.getMessage()));
			e.printStackTrace();
		} finally {
			if (jedis != null) {
				// only release a lock that this call acquired
				if (canInvoke) {
					// The Lua script reads and deletes in one atomic step and deletes only when
					// the stored value still equals this call's token. If the lock expired during
					// a long execute and another caller took it with its own token, that caller's
					// lock is left alone.
					jedis.eval("if redis.call('get', KEYS[1]) == ARGV[1] then return redis.call('del', KEYS[1]) else return 0 end",
							1, grabKey, token);
				}
				this.close(jedis);
			}
		}
		// Reached only after an exception, because both branches of the try return.
		return defaultValue;
	}

	/**
	 * Checks the key as given, without the getGrabKey prefix; a Redis error gives false, the same
	 * as an absent key.
	 */
	public boolean exists(String key) {
		Jedis jedis = null;
		try {
			jedis = this.getResource();
			return jedis.exists(key);
		} catch (Exception ex) {
			LogUtils.error(LOGGER,
					String.format("method exists,key:%s ,msg:%s", key, ex.getMessage()));
			ex.printStackTrace();
		} finally {
			close(jedis);
		}
		return false;
	}

	/**
	 * Returns null both for a missing key and after an error, so callers cannot tell the two
	 * apart.
	 */
	public String get(String key) {
		Jedis jedis = null;
		try {
			jedis = this.getResource();
			return jedis.get(this.getGrabKey(key));
		} catch (Exception ex) {
			LogUtils.error(LOGGER,
					String.format("method get ,key:%s,msg:%s", key, ex.getMessage()));
			ex.printStackTrace();
		} finally {
			close(jedis);
		}
		return null;
	}

	/**
	 * Missing or empty text gives ZERO. Text such as "42" becomes 42, but text like "4.2" makes
	 * Long.valueOf throw NumberFormatException, which reaches the caller because the parse runs
	 * outside any try.
	 */
	public BigDecimal getBigDecimal(String key) {
		String data = this.get(key);
		if (StringUtils.isEmpty(data)) {
			return BigDecimal.ZERO;
		} else {
			return BigDecimal.valueOf(Long.valueOf(data));
		}
	}

	/**
	 * Missing or empty text gives 0; non-numeric text throws NumberFormatException to the caller,
	 * as the parse runs outside any try.
	 */
	public double getDoulbe(String key) {
		String data = this.get(key);
		if (StringUtils.isEmpty(data)) {
			return 0;
		} else {
			return Double.valueOf(data);
		}
	}

	/**
	 * The argument r is used only for its runtime class as the JSON target type, so it must be
	 * non-null whenever the stored text is non-empty.
	 */
	public <T> T getEntity(String key, T r) {
		String data = this.get(key);
		if (StringUtils.isEmpty(data)) {
			return null;
		} else {
			return (T) JsonUtils.fromJson(data, r.getClass());
		}
	}

	/**
	 * Puts the configured prefix in front of the key, e.g. prefix "app:" and key "user:7" give
	 * "app:user:7".
	 */
	public String getGrabKey(String key) {
		return new StringBuilder(String.valueOf(this.getKeyPrefix())).append(key).toString();
	}

	/**
	 * A missing or empty value gives Integer.MIN_VALUE. Any error, including text like "abc" that
	 * Integer.valueOf cannot parse inside the try, gives 0 instead.
	 */
	public int getInt(String key) {
		int defaultValue = Integer.MIN_VALUE;
		Jedis jedis = null;
		try {
			jedis = this.getResource();
			String value = jedis.get(this.getGrabKey(key));
			return StringUtils.isEmpty(value) ? defaultValue : Integer
					.valueOf(value);
		} catch (Exception ex) {
			LogUtils.error(LOGGER,
					String.format("method getInt ,key:%s,msg:%s", key, ex.getMessage()));
			ex.printStackTrace();
		} finally {
			close(jedis);
		}
		return 0;
	}

	/**
	 * The pool hands out connections that may have been left on another database, so SELECT runs
	 * on every borrow. If SELECT fails, the connection is closed right away, because the caller
	 * never receives it and could not return it to the pool.
	 */
	public Jedis getResource() {
		Jedis jedis = jedisPool.getResource();
		try {
			jedis.select(this.getDbIndex());
		} catch (RuntimeException e) {
			jedis.close();
			throw e;
		}
		return jedis;
	}

	/**
	 * Both a missing value and any error give 0. The text is parsed as stored, with no sign check,
	 * so "-5" is returned as -5.
	 */
	public int getUnsignedInt(String key) {
		int defaultValue = 0;
		Jedis jedis = null;
		try {
			jedis = this.getResource();

			String value = jedis.get(this.getGrabKey(key));
			return StringUtils.isEmpty(value) ? defaultValue : Integer
					.valueOf(value);
		} catch (Exception ex) {
			LogUtils.error(LOGGER,
					String.format("method getUnsignedInt ,key:%s,msg:%s", key,
							ex.getMessage()));
			ex.printStackTrace();
		} finally {
			close(jedis);
		}
		return 0;
	}

	/**
	 * Returns the number of fields removed, 0 or 1, or Long.MIN_VALUE after an error.
	 */
	public long hdel(String key, String field) {
		Jedis jedis = null;
		try {
			jedis = this.getResource();
			return jedis.hdel(this.getGrabKey(key), field);
		} catch (Exception ex) {
			LogUtils.error(LOGGER,
					String.format("method hdel,key:%s ,msg:%s", key, ex.getMessage()));
			ex.printStackTrace();
		} finally {
			close(jedis);
		}
		return Long.MIN_VALUE;
	}

	/**
	 * The first argument is the hash key and receives the prefix; the second is the field name and
	 * is used as given.
	 */
	public String hget(String ticker, String key) {
		Jedis jedis = null;
		try {
			jedis = this.getResource();
			String grabKey = this.getGrabKey(ticker);

			String value = jedis.hget(grabKey, key);
			return value;
		} catch (Exception e) {
			LogUtils.error(LOGGER,
					String.format("method hget,key:%s ,msg:%s", ticker, e.getMessage()));
			e.printStackTrace();
		} finally {
			close(jedis);
		}
		return null;
	}

	/**
	 * Same fallbacks as getInt: Integer.MIN_VALUE for a missing field, 0 when Redis fails or the
	 * text does not parse.
	 */
	public int hgetInt(String ticker, String field) {
		Jedis jedis = null;
		try {
			jedis = this.getResource();
			String grabKey = this.getGrabKey(ticker);

			String value = jedis.hget(grabKey, field);
			return StringUtils.isEmpty(value) ? Integer.MIN_VALUE : Integer
					.valueOf(value);
		} catch (Exception e) {
			LogUtils.error(LOGGER,
					String.format("method hset,key:%s ,msg:%s", ticker, e.getMessage()));
			e.printStackTrace();
		} finally {
			close(jedis);
		}
		return 0;
	}

	/**
	 * Missing field, empty text or a Redis error inside hget all give null; otherwise the JSON is
	 * read into classType.
	 */
	public <T> T hgetJsonEntity(String key, String field, Class<T> classType) {
		String data = this.hget(key, field);
		if (StringUtils.isEmpty(data)) {
			return null;
		} else {
			return JsonUtils.fromJson(data, classType);
		}
	}

	/**
	 * Returns the full field-to-value map, which is empty for a missing key and null after an
	 * error.
	 */
	public Map<String, String> hgetall(String key) {
		Jedis jedis = null;
		try {
			jedis = this.getResource();
			return jedis.hgetAll(this.getGrabKey(key));
		} catch (Exception ex) {
			LogUtils.error(LOGGER, String.format("method hgetall,key:%s ,msg:%s",
					key, ex.getMessage()));
			ex.printStackTrace();
		} finally {
			close(jedis);
		}
		return null;
	}

	/**
	 * Passes on HSET's result, which is 1 when the field is new and 0 when an existing value is
	 * overwritten; -1 marks an error.
	 */
	public long hset(String key, String field, String value) {
		Jedis jedis = null;
		try {
			jedis = this.getResource();
			String grabKey = this.getGrabKey(key);

			return jedis.hset(grabKey, field, value);
		} catch (Exception e) {
			LogUtils.error(LOGGER,
					String.format("method hset,key:%s ,msg:%s", key, e.getMessage()));
			e.printStackTrace();
		} finally {
			close(jedis);
		}
		return -1;
	}

	/**
	 * The int is stored as decimal text, e.g. 15 becomes "15", so hgetInt can read it back.
	 */
	public long hsetInt(String ticker, String field, int value) {
		Jedis jedis = null;
		try {
			jedis = this.getResource();
			String grabKey = this.getGrabKey(ticker);
			return jedis.hset(grabKey, field, String.valueOf(value));
		} catch (Exception e) {
			LogUtils.error(LOGGER,
					String.format("method hsetInt,key:%s ,msg:%s", ticker, e.getMessage()));
			e.printStackTrace();
		} finally {
			close(jedis);
		}
		return -1;
	}

	/**
	 * Pairs with hgetJsonEntity, which reads the same JSON text back into a class.
	 */
	public long hsetJsonEntity(String key, String field, Object entity) {
		return this.hset(key, field, JsonUtils.toJson(entity));
	}

	/**
	 * A missing key starts at 0, so the first call returns 1; -1 is returned only after an error.
	 */
	public long incr(String key) {
		Jedis jedis = null;
		try {
			jedis = this.getResource();
			return jedis.incr(this.getGrabKey(key));
		} catch (Exception ex) {
			LogUtils.error(LOGGER,
					String.format("method incr,key:%s ,msg:%s", key, ex.getMessage()));
			ex.printStackTrace();
		} finally {
			close(jedis);
		}
		return -1;
	}

	/**
	 * Runs KEYS with the prefixed pattern and returns one match, whichever the returned set yields
	 * first. The name comes back as stored, prefix included.
	 */
	public String key(String key) {
		Jedis jedis = null;
		try {
			jedis = this.getResource();
			Set<String> keys = jedis.keys(this.getGrabKey(key));
			if (keys != null && !keys.isEmpty()) {
				return keys.toArray()[0].toString();
			} else {
				return null;
			}
		} catch (Exception ex) {
			LogUtils.error(LOGGER,
					String.format("method key,key:%s ,msg:%s", key, ex.getMessage()));
			ex.printStackTrace();
		} finally {
			close(jedis);
		}
		return null;
	}

	/**
	 * Patterns use Redis glob syntax after the prefix is added, e.g. "order:*" matches every
	 * stored key starting with the prefix plus "order:". Returned names include the prefix.
	 */
	public Set<String> keys(String pattern) {
		Jedis jedis = null;
		try {
			jedis = this.getResource();
			return jedis.keys(this.getGrabKey(pattern));
		} catch (Exception ex) {
			LogUtils.error(LOGGER,
					String.format("method keys,key:%s ,msg:%s", pattern, ex.getMessage()));
			ex.printStackTrace();
		} finally {
			close(jedis);
		}
		return null;
	}

	/**
	 * Negative indexes count from the tail, so -1 is the last element; null means out of range,
	 * missing key or an error.
	 */
	public String lindex(String key, long index) {
		Jedis jedis = null;
		try {
			jedis = this.getResource();
			return jedis.lindex(this.getGrabKey(key), index);
		} catch (Exception ex) {
			LogUtils.error(LOGGER, String.format("method lindex,key:%s ,msg:%s",
					key, ex.getMessage()));
			ex.printStackTrace();
		} finally {
			close(jedis);
		}
		return null;
	}

	public String lpop(String key) {
		Jedis jedis = null;
		try {
			jedis = this.getResource();
			return jedis.lpop(this.getGrabKey(key));
		} catch (Exception ex) {
			LogUtils.error(LOGGER,
					String.format("method lpop,key:%s ,msg:%s", key, ex.getMessage()));
			ex.printStackTrace();
		} finally {
			close(jedis);
		}
		return null;
	}

	/**
	 * Both bounds are inclusive and may be negative, so 0 and -1 return the whole list.
	 */
	public List<String> lrange(String key, long start, long end) {
		Jedis jedis = null;
		try {
			jedis = this.getResource();
			return jedis.lrange(this.getGrabKey(key), start, end);
		} catch (Exception ex) {
			LogUtils.error(LOGGER,
					String.format("method lrange ,msg:%s", ex.getMessage()));
			ex.printStackTrace();
		} finally {
			close(jedis);
		}
		return null;
	}

	/**
	 * Appends the values in the order given; errors are only logged, so callers get no signal of
	 * failure.
	 */
	public void rpush(String key, String... values) {
		Jedis jedis = null;
		try {
			jedis = this.getResource();
			jedis.rpush(this.getGrabKey(key), values);
		} catch (Exception ex) {
			LogUtils.error(LOGGER,
					String.format("method rpush ,msg:%s", ex.getMessage()));
			ex.printStackTrace();
		} finally {
			close(jedis);
		}
	}

	public void sadd(String key, String... members) {
		Jedis jedis = null;
		try {
			jedis = this.getResource();
			jedis.sadd(this.getGrabKey(key), members);
		} catch (Exception ex) {
			LogUtils.error(LOGGER,
					String.format("method sadd,key:%s ,msg:%s", key, ex.getMessage()));
			ex.printStackTrace();
		} finally {
			close(jedis);
		}
	}

	/**
	 * The error log includes the value as well as the key.
	 */
	public void set(String key, String value) {
		Jedis jedis = null;
		try {
			jedis = this.getResource();
			jedis.set(this.getGrabKey(key), value);
		} catch (Exception ex) {
			LogUtils.error(LOGGER,
					String.format("method set ,key:%s,value:%s,msg:%s", key, value,
							ex.getMessage()));
			ex.printStackTrace();
		} finally {
			close(jedis);
		}
	}

	/**
	 * Stores Java-serialized bytes, not text, so only getEntity(key) or getEntity(key, true) can
	 * read it back, and the object must be Serializable. The key bytes use the platform default
	 * charset.
	 */
	public void setEntity(String key, Object object) {
		Jedis jedis = null;
		try {
			jedis = this.getResource();
			jedis.set(this.getGrabKey(key).getBytes(), SerializationUtils.serialize(object));
		} catch (Exception ex) {
			LogUtils.error(LOGGER,
					String.format("method setEntity ,key:%s,msg:%s", key, ex.getMessage()));
			ex.printStackTrace();
		} finally {
			close(jedis);
		}
	}

	/**
	 * Same byte format as setEntity, with an expiry of expire seconds set in the same SETEX
	 * command.
	 */
	public void setExEntity(String key, int expire, Object value) {
		Jedis jedis = null;
		try {
			jedis = this.getResource();
			jedis.setex(this.getGrabKey(key).getBytes(), expire,
					SerializationUtils.serialize(value));
		} catch (Exception ex) {
			LogUtils.error(LOGGER,
					String.format("method setExEntity ,key:%s,msg:%s", key,
							ex.getMessage()));
			ex.printStackTrace();
		} finally {
			close(jedis);
		}
	}

	/**
	 * 使用setnx命令创建分布式锁。 先拿setnx来争抢锁，抢到之后，再用expire给锁加一个过期时间防止锁忘记了释放 。
	 */
	public boolean setExNx(String key, int expireSeconds, String value) {
		// Returns true only when this call created the key; a key that already exists, or a Redis
		// error before SETNX succeeds, gives false.
		String grabKey = this.getGrabKey(key);

		boolean suc = false;
		Jedis jedis = null;
		try {
			jedis = this.getResource();
			Long gained = jedis.setnx(grabKey, value);

			suc = gained == 1l;
			if (suc) {
				// SETEX writes the same value again and adds the expiry, so the key ends up
				// holding value for expireSeconds.
				jedis.setex(grabKey, expireSeconds, value);
			}
		} catch (Exception e) {
			LogUtils.error(LOGGER, String.format(
					"method setExNx ,key:%s,value:%s,msg:%s", key, value,
					e.getMessage()));
			e.printStackTrace();
		} finally {
			this.close(jedis);
		}
		return suc;
	}

	/**
	 * Stores JSON text under the prefixed key, readable with get, getEntity(key, r) or getDoulbe
	 * for plain numbers.
	 */
	public void setJsonEntity(String key, Object entity) {
		String json = JsonUtils.toJson(entity);
		this.set(key, json);
	}

	/**
	 * 设置key,并且客户端断开连接了、超时了、key仍然有效
	 */
	public long setNx(String key, String value) {
		// Returns 1 when the key was created and 0 when it already existed or Redis failed. No
		// expiry is set, so the key stays until deleted.
		Jedis jedis = null;
		try {
			jedis = this.getResource();

			return jedis.setnx(this.getGrabKey(key), value);
		} catch (Exception ex) {
			LogUtils.error(LOGGER, String.format(
					"method setNx ,key:%s,value:%s,msg:%s", key, value,
					ex.getMessage()));
			ex.printStackTrace();
		} finally {
			close(jedis);
		}
		return 0;
	}

	/**
	 * second is the lifetime in seconds, applied together with the value in one command.
	 */
	public void setex(String key, int second, String value) {
		Jedis jedis = null;
		try {
			jedis = this.getResource();
			jedis.setex(this.getGrabKey(key), second, value);
		} catch (Exception ex) {
			LogUtils.error(LOGGER, String.format(
					"method setex ,key:%s,seconds:%d,value:%s,msg:%s", key,
					second, value, ex.getMessage()));
			ex.printStackTrace();
		} finally {
			close(jedis);
		}
	}

	/**
	 * An error gives false, the same as a missing member.
	 */
	public boolean sismember(String key, String member) {
		Jedis jedis = null;
		try {
			jedis = this.getResource();
			return jedis.sismember(this.getGrabKey(key), member);
		} catch (Exception ex) {
			LogUtils.error(LOGGER, String.format(
					"method sismember,key:%s ,msg:%s", key, ex.getMessage()));
			ex.printStackTrace();
		} finally {
			close(jedis);
		}
		return false;
	}

	/**
	 * Returns an empty set for a missing key and null after an error.
	 */
	public Set<String> smembers(String key) {
		Jedis jedis = null;
		try {
			jedis = this.getResource();
			return jedis.smembers(this.getGrabKey(key));
		} catch (Exception ex) {
			LogUtils.error(LOGGER, String.format(
					"method smembers,key:%s ,msg:%s", key, ex.getMessage()));
			ex.printStackTrace();
		} finally {
			close(jedis);
		}
		return null;
	}

	/**
	 * Returns how many of the members were actually in the set, or -1 after an error.
	 */
	public long srem(String key, String... members) {
		Jedis jedis = null;
		try {
			jedis = this.getResource();
			return jedis.srem(this.getGrabKey(key), members);
		} catch (Exception ex) {
			LogUtils.error(LOGGER,
					String.format("method srem,key:%s ,msg:%s", key, ex.getMessage()));
			ex.printStackTrace();
		} finally {
			close(jedis);
		}
		return -1;
	}

	/**
	 * The map goes from member to score; the result counts only newly added members, not ones
	 * whose score changed.
	 */
	public long zadd(String key, Map<String, Double> scoreMembers) {
		Jedis jedis = null;
		try {
			jedis = this.getResource();
			return jedis.zadd(this.getGrabKey(key), scoreMembers);
		} catch (Exception ex) {
			LogUtils.error(LOGGER,
					String.format("method zadd,key:%s ,msg:%s", key, ex.getMessage()));
			ex.printStackTrace();
		} finally {
			close(jedis);
		}
		return -1;
	}

	/**
	 * start and stop are inclusive ranks in ascending score order, and negative ranks count from
	 * the highest score.
	 */
	public Set<String> zrang(String key, long start, long stop) {
		Jedis jedis = null;
		try {
			jedis = this.getResource();
			return jedis.zrange(this.getGrabKey(key), start, stop);
		} catch (Exception ex) {
			LogUtils.error(LOGGER,
					String.format("method zrang,key:%s ,msg:%s", key, ex.getMessage()));
			ex.printStackTrace();
		} finally {
			close(jedis);
		}
		return null;
	}

	/**
	 * Returns how many members were removed, or -1 after an error.
	 */
	public long zrem(String key, String... members) {
		Jedis jedis = null;
		try {
			jedis = this.getResource();
			return jedis.zrem(this.getGrabKey(key), members);
		} catch (Exception ex) {
			LogUtils.error(LOGGER,
					String.format("method zrem,key:%s ,msg:%s", key, ex.getMessage()));
			ex.printStackTrace();
		} finally {
			close(jedis);
		}
		return -1;
	}

	/**
	 * Reads a value written by setEntity or setExEntity, always adding the prefix.
	 */
	public <T> T getEntity(String key) {
		return getEntity(key, true);
	}

	/**
	 * Passing false uses the key as given, e.g. a prefixed name returned by keys. For a missing
	 * key Redis returns null bytes, which SerializationUtils.deserialize turns into null.
	 */
	public <T> T getEntity(String key, boolean addKeyPrefix) {
		Jedis jedis = null;
		try {
			jedis = this.getResource();
			return (T) SerializationUtils.deserialize(jedis
					.get((addKeyPrefix ? this.getGrabKey(key) : key).getBytes()));
		} catch (Exception ex) {
			LogUtils.error(LOGGER, String.format(
					"method getEntity ,key:%s,msg:%s", key, ex.getMessage()));
			ex.printStackTrace();
		} finally {
			close(jedis);
		}
		return null;
	}

	/**
	 * Runs HDEL on the prefixed key, removing the listed fields, and returns how many were
	 * removed, or -1 after an error.
	 */
	public long hgetall(String key, String... fields) {
		Jedis jedis = null;
		try {
			jedis = this.getResource();
			return jedis.hdel(this.getGrabKey(key), fields);
		} catch (Exception ex) {
			LogUtils.error(LOGGER,
					String.format("method hgetall2,key:%s ,msg:%s", key, ex.getMessage()));
			ex.printStackTrace();
		} finally {
			close(jedis);
		}
		return -1;
	}

	/**
	 * Runs ZRANGEBYSCORE with inclusive bounds, e.g. min 10 and max 20 return members scored from
	 * 10 to 20 in ascending order; null after an error.
	 */
	public Set<String> zadd(String key, double min, double max) {
		Jedis jedis = null;
		try {
			jedis = this.getResource();
			return jedis.zrangeByScore(this.getGrabKey(key), min, max);
		} catch (Exception ex) {
			LogUtils.error(LOGGER, String.format("method zadd2,key:%s ,msg:%s",
					key, ex.getMessage()));
			ex.printStackTrace();
		} finally {
			close(jedis);
		}
		return null;
	}

}
