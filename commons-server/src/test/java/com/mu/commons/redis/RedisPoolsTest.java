/*
 * Runs the Jedis-based and Redisson-based pools against a local Redis server. Setup configures
 * ExtRedisPool with the key prefix t: and database 9, and empties that database. It then starts a
 * Redisson client and clears keys under t:, which teardown removes again before closing both
 * clients. Most ExtRedisPool methods take bare keys and add the prefix themselves, while exists,
 * del and the two-argument getEntity take the full key. The Redisson helpers are always passed
 * full keys here.
 */
package com.mu.commons.redis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mu.commons.domain.BaseEntity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import redis.clients.jedis.Jedis;

/** ExtRedisPool (Jedis) and ExtRedissionPool (Redisson) against redis-server on 127.0.0.1:6379. */
public class RedisPoolsTest {
  static ExtRedisPool pool;
  static ExtRedissionPool redisson;

  /**
   * Serializable through BaseEntity and equal by entity id only, so the tests compare ids and
   * check name separately.
   */
  public static class Card extends BaseEntity {
    public String name;
  }

  static Card card(long id, String name) {
    Card c = new Card();
    c.setEntityId(id);
    c.name = name;
    return c;
  }

  @BeforeClass
  public static void start() throws Exception {
    pool = new ExtRedisPool();
    pool.setAddr("127.0.0.1");
    pool.setKeyPrefix("t:");
    pool.setDbIndex(9);
    pool.setMaxTotal(2); // small, so a connection that is not given back shows at once
    pool.setMaxWait(2000);
    pool.afterPropertiesSet();
    pool.start();
    // try-with-resources gives the connection back; with only two pooled connections, a kept one
    // would stall later calls for maxWait.
    try (Jedis j = pool.getResource()) {
      j.flushDB();
    }
    redisson = new ExtRedissionPool();
    redisson.setAddr("redis://127.0.0.1"); // Redisson 3.x wants the scheme; start() adds ":" + port
    redisson.start();
    redisson.redisson.getKeys().deleteByPattern("t:*"); // left by an earlier run that stopped half-way
  }

  @AfterClass
  public static void stop() {
    redisson.redisson.getKeys().deleteByPattern("t:*");
    redisson.closeRedisson(redisson.redisson);
    pool.jedisPool.close();
  }

  /**
   * Reads the remaining lifetime straight from Redis, adding the prefix with getGrabKey as the
   * pool methods do.
   */
  static long ttl(String key) {
    try (Jedis j = pool.getResource()) {
      return j.ttl(pool.getGrabKey(key));
    }
  }

  @Test
  public void stringsAndKeys() {
    pool.set("a", "1");
    assertEquals("1", pool.get("a"));
    // incr and decr return the new value: 1 becomes 2, then goes back to 1.
    assertEquals(2, pool.incr("a"));
    assertEquals(1, pool.decr("a"));
    assertEquals(1, pool.getInt("a"));
    // A missing key reads as Integer.MIN_VALUE, not as 0 or an exception.
    assertEquals(Integer.MIN_VALUE, pool.getInt("none"));
    pool.setex("e", 30, "x");
    assertTrue(ttl("e") > 0 && ttl("e") <= 30);
    // setNx gives 1 when it wrote and 0 when the key already existed, in which case the first
    // value stays.
    assertEquals(1, pool.setNx("n", "v"));
    assertEquals(0, pool.setNx("n", "w"));
    for (int i = 0; i < 3; i++) { // more than maxTotal: each call must give its connection back
      assertTrue(pool.setExNx("x" + i, 30, "v"));
    }
    assertFalse(pool.setExNx("x0", 30, "w"));
    assertEquals("v", pool.get("x0"));
    assertTrue(ttl("x2") > 0);
    // keys takes an unprefixed pattern but returns the full prefixed keys.
    assertEquals(new HashSet<>(Arrays.asList("t:x0", "t:x1", "t:x2")), pool.keys("x*"));
    assertTrue(pool.exists("t:a")); // exists and del take the full key
    pool.del("t:a");
    assertFalse(pool.exists("t:a"));
  }

  @Test
  public void hashListSetSortedSet() {
    pool.hset("h", "f", "v");
    pool.hsetInt("h", "n", 5);
    assertEquals("v", pool.hget("h", "f"));
    assertEquals(5, pool.hgetInt("h", "n"));
    Map<String, String> all = new HashMap<>();
    all.put("f", "v");
    all.put("n", "5");
    assertEquals(all, pool.hgetall("h"));
    assertEquals(1, pool.hdel("h", "f"));
    // This hgetall overload deletes the named fields and returns how many were removed: n exists
    // and gone does not, so 1.
    assertEquals(1, pool.hgetall("h", "n", "gone")); // deletes fields
    assertTrue(pool.hgetall("h").isEmpty());

    pool.rpush("l", "a", "b", "c");
    assertEquals(Arrays.asList("a", "b", "c"), pool.lrange("l", 0, -1));
    assertEquals("b", pool.lindex("l", 1));
    assertEquals("a", pool.lpop("l"));

    pool.sadd("s", "a", "b");
    assertTrue(pool.sismember("s", "a"));
    assertEquals(1, pool.srem("s", "a"));
    assertEquals(new HashSet<>(Arrays.asList("b")), pool.smembers("s"));

    Map<String, Double> scores = new LinkedHashMap<>();
    scores.put("c", 3.0);
    scores.put("a", 1.0);
    scores.put("b", 2.0);
    // Three new members give 3; the map's insertion order does not matter, because zrang orders by
    // score: a at 1, b at 2, c at 3.
    assertEquals(3, pool.zadd("z", scores));
    assertEquals(Arrays.asList("a", "b"), Arrays.asList(pool.zrang("z", 0, 1).toArray()));
    // The two-number zadd overload returns the members with scores from 2 to 3, here b and c.
    assertEquals(Arrays.asList("b", "c"), Arrays.asList(pool.zadd("z", 2, 3).toArray())); // by score
    assertEquals(1, pool.zrem("z", "a"));
  }

  @Test
  public void serialisedAndJsonEntities() {
    pool.setEntity("e1", card(1, "gold"));
    Card back = pool.getEntity("e1");
    // Equality is by id only, so a card with id 1 and a different name still matches.
    assertEquals(card(1, "x"), back);
    assertEquals("gold", back.name);
    pool.setExEntity("e2", 30, card(2, "silver"));
    // The two-argument getEntity takes the full key, prefix included.
    assertEquals("silver", ((Card) pool.getEntity("t:e2", false)).name);
    assertNull(pool.getEntity("none"));

    pool.setJsonEntity("j", card(3, "json"));
    // The JSON form is read into the given Card instance, filling both id and name.
    Card j = pool.getEntity("j", new Card());
    assertEquals(Long.valueOf(3), j.getEntityId());
    assertEquals("json", j.name);
    pool.hsetJsonEntity("hj", "k", card(4, "hash"));
    assertEquals("hash", pool.hgetJsonEntity("hj", "k", Card.class).name);
  }

  @Test
  public void redisLockRunsOnceAndIsReleased() {
    // The inner call runs while the outer call holds lk, so it returns its fallback -1 without
    // running its task; the outer call then returns that -1, and its own -2 goes unused.
    Object inner = pool.executeInRedisLock("lk", 30,
        () -> pool.executeInRedisLock("lk", 30, () -> "inner", -1), -2);
    assertEquals(-1, inner); // the outer call held the lock
    // The lock key is deleted once the task ends, so the next call on lk runs.
    assertFalse(pool.exists("t:lk"));
    assertEquals("again", pool.executeInRedisLock("lk", 30, () -> "again", -2));
  }

  @Test
  public void redissonObjectsAndLock() throws Exception {
    redisson.<String>getRBucket("t:b").set("v");
    assertEquals("v", redisson.<String>getRBucket("t:b").get());
    assertFalse(redisson.put("t:m", "f", "v")); // written
    assertTrue(redisson.put("t:m", "f", "w")); // already there
    // The second put left the first value in place.
    assertEquals("v", redisson.getKey("t:m", "f"));
    redisson.<String>getRList("t:l").add("x");
    assertEquals(1, redisson.getRList("t:l").size());
    // A new atomic long starts from 0, so adding 5 gives 5.
    assertEquals(5, redisson.getRAtomicLong("t:n").addAndGet(5));

    CountDownLatch heard = new CountDownLatch(1);
    // The listener is added before publish, and the latch waits up to five seconds for the
    // asynchronous delivery.
    redisson.getRTopic("t:topic").addListener(String.class, (channel, msg) -> heard.countDown());
    redisson.getRTopic("t:topic").publish("hi");
    assertTrue(heard.await(5, TimeUnit.SECONDS));

    AtomicInteger runs = new AtomicInteger();
    // join runs inside the locked section, so the other thread always tries the lock while it is
    // held.
    redisson.executeInRedissionLock("t:lock", () -> {
      Thread other = new Thread(() -> redisson.executeInRedissionLock("t:lock", runs::incrementAndGet));
      other.start();
      try {
        other.join();
      } catch (InterruptedException e) {
        throw new RuntimeException(e);
      }
      return runs.incrementAndGet();
    });
    assertEquals(1, runs.get()); // the other thread found the lock busy
    // The lock was released when the outer task ended, so this task runs and raises the count to
    // 2.
    redisson.executeDefaultInRedisLock("t:lock", runs::incrementAndGet);
    assertEquals(2, runs.get());
  }
}
