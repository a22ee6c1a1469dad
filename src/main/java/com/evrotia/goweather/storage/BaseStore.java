package com.evrotia.goweather.storage;

import com.sytadex.go.gostaticsdk.encrypt.IEncrypt;
import com.evrotia.goweather.cache.Cache;
import com.evrotia.goweather.cache.CacheCallback;
import com.evrotia.goweather.compression.Compressor;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Basic implement of {@link Cache}.
 * 
 *
 */
public abstract class BaseStore implements Cache {
	
	/**
	 * Cache state, -1 until set.
	 */
	protected int state = -1;
	
	/**
	 * The cache entries, by key.
	 */
	protected ConcurrentHashMap<String, CacheCallback> entries = new ConcurrentHashMap<String, CacheCallback>();
	
	/**
	 * Whether the cache is enabled
	 */
	protected boolean enabled = true;

	/**
	 * The compressor used in this cache
	 */
	protected Compressor compressor;
	
	/**
	 * The encryptor used in this cache
	 */
	protected IEncrypt encryptor;

	/**
	 * State stays -1 until this is called.
	 */
	protected void setState(int state) {
		this.state = state;
	}
	
	/**
	 * A second put with the same key replaces the earlier callback. ConcurrentHashMap rejects a
	 * null key or callback with NullPointerException.
	 */
	public void put(String key, CacheCallback callback) {
		entries.put(key, callback);
	}

	public void remove(String key) {
		entries.remove(key);
	}

	/**
	 * Returns null when no entry exists for the key.
	 */
	public CacheCallback get(String key) {
		return entries.get(key);
	}
}
