/*
 * RedisTemplate that takes its connections from a separately injected
 * ShardedJedisConnectionFactory.
 */
package com.brirevia.ebank.spring.cache;

import org.springframework.data.redis.core.RedisTemplate;

/**
 * 基于ShardedJedisConnectionFactory的RedisTemplate
 *
 */
public class RedisShardedTemplate<K, V> extends RedisTemplate<K, V> {
	private ShardedJedisConnectionFactory shardedJedisConnectionFactory;
	public ShardedJedisConnectionFactory getShardedJedisConnectionFactory() {
		return shardedJedisConnectionFactory;
	}
	public void setShardedJedisConnectionFactory(
			ShardedJedisConnectionFactory shardedJedisConnectionFactory) {
		this.shardedJedisConnectionFactory = shardedJedisConnectionFactory;
	}
	@Override
	public void afterPropertiesSet() {
		// The sharded factory must be set before super.afterPropertiesSet(), because the base
		// class requires a connection factory when it initializes.
		setConnectionFactory(shardedJedisConnectionFactory);
		super.afterPropertiesSet();
	}
}
