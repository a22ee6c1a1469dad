package com.evrotia.goweather.compression;

/**
 * The interface for data decompression and compression
 * 
 *
 */
public interface Compressor {

	/**
	 * Compress data to bytes
	 * 
	 * @param data
	 * @return compressed data
	 */
	byte[] compress(byte[] data);

	/**
	 * decompress data to bytes
	 * 
	 * @param data
	 * @return decompressed data
	 */
	byte[] decompress(byte[] data);
}
