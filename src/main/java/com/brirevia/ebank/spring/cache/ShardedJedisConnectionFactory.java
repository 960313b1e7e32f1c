/*
 * Builds Redis connections over a pool of sharded Jedis clients. Each getConnection borrows one
 * ShardedJedis and returns a proxy that sends each call to the shard owning the call's first key.
 * Calling close on the proxy closes that borrowed client, and keys is answered from all shards.
 */
package com.brirevia.ebank.spring.cache;

import java.lang.reflect.Proxy;
import java.util.HashSet;
import java.util.List;
import org.apache.commons.pool2.impl.GenericObjectPoolConfig;
import org.springframework.data.redis.connection.RedisConnection;
import org.springframework.data.redis.connection.jedis.JedisConnection;
import org.springframework.data.redis.connection.jedis.JedisConnectionFactory;
import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisShardInfo;
import redis.clients.jedis.ShardedJedis;
import redis.clients.jedis.ShardedJedisPool;

/**
 * 分片连接工厂
 *
 */
public class ShardedJedisConnectionFactory extends JedisConnectionFactory {
	private final ShardedJedisPool shardedJedisPool;
	public ShardedJedisConnectionFactory(List<JedisShardInfo> shards){
		shardedJedisPool=new ShardedJedisPool(new GenericObjectPoolConfig<>(), shards);
	}
	public RedisConnection getConnection(){
		ShardedJedis shardedJedis=shardedJedisPool.getResource();
		return (RedisConnection) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{RedisConnection.class}, (proxy, method, args)->{
			if(method.getName().equals("close")){
				shardedJedis.close();
				return null;
			}
			if(method.getName().equals("keys")){
				HashSet<byte[]> keys=new HashSet<>();
				// A key pattern can match keys on any shard, so every shard is queried and the
				// results are merged.
				for(Jedis jedis:shardedJedis.getAllShards()){
					keys.addAll(jedis.keys((byte[]) args[0]));
				}
				return keys;
			}
			// The routing key is a byte-array first argument, or else the first element of a
			// byte-array array, so a multi-key delete goes wholly to its first key's shard; calls
			// with no arguments use an empty key.
			byte[] key=args==null ? new byte[0] : args[0] instanceof byte[] ? (byte[]) args[0] : args[0] instanceof byte[][] ? ((byte[][]) args[0])[0] : new byte[0];
			return method.invoke(new JedisConnection(shardedJedis.getShard(key)), args);
		});
	}
}
