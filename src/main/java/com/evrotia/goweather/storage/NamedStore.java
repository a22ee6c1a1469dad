package com.evrotia.goweather.storage;

/**
 * A named cache, but disables compression and encryption
 */
public class NamedStore extends DefaultStore {

	/**
	 * create a named cache
	 * @param name cache name
	 */
	public NamedStore(String name) {
		super(name);
		// forbid compression and encryption
		compressor = null;
		encryptor = null;
	}

}
