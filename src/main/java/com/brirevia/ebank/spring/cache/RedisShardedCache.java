/*
 * Stores Spring cache entries in sharded Redis through a template that the constructor sets up
 * once. Each key is prefixed with the cache name and a colon, so several caches can share the same
 * shards. Values are written as JSON, and reads return that JSON text as a String.
 */
package com.brirevia.ebank.spring.cache;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import org.springframework.cache.support.AbstractValueAdaptingCache;
import org.springframework.data.redis.serializer.StringRedisSerializer;
import com.brirevia.ebank.spring.cache.convert.JsonsmartSerializationRedisSerializer;

/**
 * 分片Redis缓存
 *
 */
public class RedisShardedCache extends AbstractValueAdaptingCache {
	private final String name;
	private final RedisShardedTemplate<String, Object> redisTemplate=new RedisShardedTemplate<>();
	public RedisShardedCache(String name,ShardedJedisConnectionFactory shardedJedisConnectionFactory){
		super(false);
		this.name=name;
		redisTemplate.setShardedJedisConnectionFactory(shardedJedisConnectionFactory);
		redisTemplate.setKeySerializer(new StringRedisSerializer());
		redisTemplate.setValueSerializer(new JsonsmartSerializationRedisSerializer());
		// Runs after the factory and both serializers are set, so the template starts with them.
		redisTemplate.afterPropertiesSet();
	}
	private String redisKey(Object key){
		// For example, cache users and key 1 give users:1.
		return name+":"+key;
	}
	public String getName(){
		return name;
	}
	public Object getNativeCache(){
		return redisTemplate;
	}
	protected Object lookup(Object key){
		return redisTemplate.opsForValue().get(redisKey(key));
	}
	public <T> T get(Object key,Callable<T> valueLoader){
		throw new UnsupportedOperationException();
	}
	public void put(Object key,Object value){
		redisTemplate.opsForValue().set(redisKey(key), value);
	}
	public void put(Object key,Object value,long expireSeconds){
		redisTemplate.opsForValue().set(redisKey(key), value, expireSeconds, TimeUnit.SECONDS);
	}
	public boolean exists(Object key){
		return redisTemplate.hasKey(redisKey(key));
	}
	public void evict(Object key){
		redisTemplate.delete(redisKey(key));
	}
	public void clear(){
		// Matches only name:* keys, so clearing one cache leaves other caches on the same shards
		// untouched.
		for(String key:redisTemplate.keys(name+":*")){
			redisTemplate.delete(key);
		}
	}
}
