/*
 * Static facade over one shared CacheManager, used to store, check, read, evict and clear entries
 * by cache name. getCacheManager stores the manager in a static field, so it must run before any
 * other method. Reads expect the cached value to be a JSON string, which is parsed with the shared
 * Gson instance from JsonsmartSerializationRedisSerializer. Expiry and existence checks work only
 * on RedisShardedCache instances.
 */
package com.brirevia.ebank.spring.cache;

import com.google.gson.reflect.TypeToken;
import com.brirevia.ebank.spring.cache.convert.JsonsmartSerializationRedisSerializer;

import org.springframework.cache.Cache;
import org.springframework.cache.CacheManager;

/**
 * 缓存客户端
 *
 */
public class CacheClient {
	private static CacheManager cacheManager;
	/**
	 * Acts as a setter: it replaces any earlier manager and returns the new one.
	 */
	public static CacheManager getCacheManager(CacheManager newCacheManager){
		cacheManager=newCacheManager;
		return cacheManager;
	}
	public static void put(String cacheName,Object key,Object value){
		cacheManager.getCache(cacheName).put(key, value);
	}
	/**
	 * Any cache that is not a RedisShardedCache throws UnsupportedOperationException rather than
	 * storing without expiry.
	 */
	public static void put(String cacheName,Object key,Object value,long expireSeconds){
		Cache cache=cacheManager.getCache(cacheName);
		if(cache instanceof RedisShardedCache){
			((RedisShardedCache)cache).put(key, value, expireSeconds);
		}else{
			throw new UnsupportedOperationException();
		}
	}
	public static boolean exists(String cacheName,Object key){
		Cache cache=cacheManager.getCache(cacheName);
		if(cache instanceof RedisShardedCache){
			return ((RedisShardedCache)cache).exists(key);
		}else{
			throw new UnsupportedOperationException();
		}
	}
	public static String getJsonString(String cacheName,Object key){
		Cache.ValueWrapper valueWrapper=cacheManager.getCache(cacheName).get(key);
		// A missing entry gives null; a present value is cast to String.
		return valueWrapper==null ? null : (String) valueWrapper.get();
	}
	public static <V> V get(String cacheName,Object key,Class<V> valueClass){
		String jsonString=getJsonString(cacheName, key);
		return jsonString==null ? null : JsonsmartSerializationRedisSerializer.gson.fromJson(jsonString, valueClass);
	}
	/**
	 * A TypeToken keeps generic arguments, so new TypeToken<List<String>>(){} yields a
	 * List<String>.
	 */
	public static <V> V get(String cacheName,Object key,TypeToken<V> valueClass){
		String jsonString=getJsonString(cacheName, key);
		return jsonString==null ? null : JsonsmartSerializationRedisSerializer.gson.<V>fromJson(jsonString, valueClass.getType());
	}
	public static void evit(String cacheName,Object key){
		cacheManager.getCache(cacheName).evict(key);
	}
	public static void clear(String cacheName){
		cacheManager.getCache(cacheName).clear();
	}
}
