/*
 * Exercises RedisShardedCache through CacheClient against two local Redis shards, covering writes,
 * spread across shards, typed reads, expiry, eviction and clearing.
 */
package com.brirevia.ebank.spring.cache;

import static org.junit.Assert.*;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.springframework.cache.support.SimpleCacheManager;
import com.google.gson.reflect.TypeToken;
import redis.clients.jedis.JedisShardInfo;

/**
 * CacheClient测试
 *
 */
public class CacheClientTest {
	@Test
	public void cacheJobs() throws Exception{
		List<JedisShardInfo> shards=Arrays.asList(new JedisShardInfo("127.0.0.1", 7001), new JedisShardInfo("127.0.0.1", 7002));
		SimpleCacheManager cacheManager=new SimpleCacheManager();
		cacheManager.setCaches(Arrays.asList(new RedisShardedCache("users", new ShardedJedisConnectionFactory(shards))));
		cacheManager.afterPropertiesSet();
		CacheClient.getCacheManager(cacheManager);
		for(int i=0;i<9;i++){
			CacheClient.put("users", i, Arrays.asList(i));
		}
		for(JedisShardInfo shard:shards){
			// The nine keys users:0 to users:8 are expected to land on both shards.
			assertTrue(shard.createResource().dbSize()>0);
		}
		assertEquals("[1]", CacheClient.getJsonString("users", 1));
		assertEquals(Arrays.asList(2), CacheClient.get("users", 2, new TypeToken<List<Integer>>(){}));
		assertArrayEquals(new int[]{4}, CacheClient.get("users", 4, int[].class));
		// Stores key 9 with a one-second expiry. The 1500 ms sleep below outlasts it, so exists
		// must then be false.
		CacheClient.put("users", 9, 9, 1);
		assertTrue(CacheClient.exists("users", 9));
		Thread.sleep(1500);
		assertFalse(CacheClient.exists("users", 9));
		CacheClient.evit("users", 3);
		assertNull(CacheClient.getJsonString("users", 3));
		// Once clear has removed every users:* key, none of the earlier entries may remain.
		CacheClient.clear("users");
		for(int i=0;i<9;i++){
			assertNull(CacheClient.getJsonString("users", i));
		}
	}
}
