/*
 * Writes values to Redis as Gson JSON in UTF-8, but reads do not parse it back: they return the
 * raw text, so a stored list [1] comes back as the String [1].
 */
package com.brirevia.ebank.spring.cache.convert;

import java.nio.charset.StandardCharsets;
import org.springframework.data.redis.serializer.RedisSerializer;
import com.google.gson.Gson;

/**
 * JSON值序列化器
 *
 */
public class JsonsmartSerializationRedisSerializer implements RedisSerializer<Object> {
	public static final Gson gson=new Gson();
	public byte[] serialize(Object value){
		return gson.toJson(value).getBytes(StandardCharsets.UTF_8);
	}
	public Object deserialize(byte[] bytes){
		return bytes==null ? null : new String(bytes, StandardCharsets.UTF_8);
	}
}
