/*
 * Wraps the static gzip helpers as a Compressor; null input, or any exception they throw, yields
 * null after the stack trace is printed.
 */
package com.evrotia.goweather.compression;

/**
 * The implement class of {@link Compressor} by using Gzip 
 */
public class GzipCompressor implements Compressor {

	@Override
	public byte[] compress(byte[] data) {
		byte[] result = null;
		if (data != null) {
			try {
				result = GzipUtil.gzip(data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	@Override
	public byte[] decompress(byte[] data) {
		byte[] result = null;
		if (data != null) {
			try {
				// Malformed gzip input throws inside the helper, so callers must check for null.
				result = GzipUtil.ungzip(data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

}
