package com.evrotia.goweather.compression;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Gzip util
 */
public class GzipUtil {

	/**
	 * data compress
	 * 
	 * @param data
	 * @return compressed data
	 * @throws Exception
	 */
	public static byte[] gzip(byte[] data) throws Exception {
		// 1000 is only the starting capacity; the buffer grows for larger output.
		ByteArrayOutputStream bos = new ByteArrayOutputStream(
				1000);
		GZIPOutputStream gzip = null;
		try {
			gzip = new GZIPOutputStream(bos);
			gzip.write(data);
			gzip.flush();
		} catch (Exception e) {
			throw e;
		} finally {
			if (gzip != null) {
				try {
					// Closing writes the gzip trailer, so it must run before bos.toByteArray();
					// flush alone leaves the stream incomplete.
					gzip.close();
				} catch (Exception e) {
				}
			}
		}
		return bos.toByteArray();
	}

	/**
	 * data decompress
	 * 
	 * @param data
	 * @return decompressed data
	 * @throws Exception
	 */
	public static byte[] ungzip(byte[] data) throws Exception {
		ByteArrayInputStream bis = null;
		GZIPInputStream gzip = null;
		try {
			bis = new ByteArrayInputStream(data);
			// The constructor reads the gzip header at once, so input that is not gzip fails here,
			// before any data is read.
			gzip = new GZIPInputStream(bis);
			// The finally block closes the streams only after the whole stream has been read into
			// the array.
			return toByteArray(gzip);
		} catch (Exception e) {
			throw e;
		} finally {
			if (bis != null) {
				bis.close();
			}
			if (gzip != null) {
				gzip.close();
			}
		}
	}

	/**
	 * Convert inputStream to byte[]
	 * 
	 * @param inputStream
	 * @return byte[]
	 * @throws Exception
	 */
	public static byte[] toByteArray(InputStream inputStream) throws Exception {
		ByteArrayOutputStream output = null;
		try {
			output = new ByteArrayOutputStream();
			copy(inputStream, output);
			return output.toByteArray();
		} catch (Exception e) {
			throw e;
		} finally {
			if (output != null) {
				try {
					output.close();
				} catch (Exception e) {
					throw e;
				}
			}
		}
	}

	/**
	 * Copy stream
	 * 
	 * @param inputStream
	 * @param outputStream
	 * @return number of bytes copied
	 * @throws Exception
	 */
	public static int copy(InputStream inputStream, OutputStream outputStream)
			throws Exception {
		// Neither stream is closed here; the caller owns both.
		try {
			int bytesRead;
			int bytesWritten = 0;
			byte[] buffer = new byte[4 * 1024];
			// Reads until read() returns -1, 4 KiB at a time.
			while (-1 != (bytesRead = inputStream.read(buffer))) {
				outputStream.write(buffer, 0, bytesRead);
				bytesWritten += bytesRead;
			}
			return bytesWritten;

		} catch (Exception e) {
			throw e;
		}
	}
}
