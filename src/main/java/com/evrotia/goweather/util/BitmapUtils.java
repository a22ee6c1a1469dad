/*
 * Checks whether a path names an existing file holding a decodable image, and loads bitmaps: with
 * the config's decode Options it decodes the file directly, retrying once at a coarser sample size
 * after an OutOfMemoryError; without them it passes the config's width and height to
 * BitmapDecoder.decodeScaled.
 */
package com.evrotia.goweather.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.evrotia.goweather.DebugFlags;

import java.io.File;

public class BitmapUtils {
	public final static String photoDirPath = DebugFlags.StoragePaths.appRootPath + "/download/photoes/";
	public final static String backgroundPath = DebugFlags.StoragePaths.appRootPath + "/background/background.jpg";

	public static boolean isValidImage(String filepath) {
		if (!isFileExist(filepath)) {
			return false;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Bounds-only decoding reads the image header without allocating pixels; when the file
		// cannot be decoded, outWidth and outHeight come back as -1.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filepath, options);
		int width = options.outWidth;
		int height = options.outHeight;
		if (width == -1 || height == -1)
			return false;
		return true;
	}

	public static boolean isFileExist(String filepath) {
		if (TextUtils.isEmpty(filepath)) {
			return false;
		}

		File file = new File(filepath);
		if (!file.exists()) {
			return false;
		}
		return true;
	}

	public static Bitmap loadBitmap(Context context, String filepath, BitmapConfig config) {
		// A null config is replaced by one built from the context.
		if (config == null) {
			config = new BitmapConfig(context);
		}

		// Non-null Options take precedence over the configured width and height.
		if (config.getOptions() != null) {
			return decodeWithSampling(filepath, config.getOptions());
		} else {
			return BitmapDecoder.decodeScaled(filepath, config.getWidth(), config.getHeight());
		}
	}

	// On OutOfMemoryError, retries once with a larger sample size
	private static Bitmap decodeWithSampling(String filePath, BitmapFactory.Options options) {
		// Allows exactly two decode attempts; after the second OutOfMemoryError the loop breaks
		// and null is returned.
		boolean bRetriedSmallerSize = false;
		Bitmap bitmap = null;
		// This aliases the caller's Options, so a retry changes the caller's inSampleSize in
		// place.
		BitmapFactory.Options options2 = options;
		while (true) {
			try {
				return BitmapFactory.decodeFile(filePath, options2);
			} catch (OutOfMemoryError e) {
				bitmap = null;
			}

			if (bRetriedSmallerSize) {
				break;
			}
			bRetriedSmallerSize = true;
			try {
				if (options2 == null) {
					options2 = new BitmapFactory.Options();
					options2.inSampleSize = 2;
				} else {
					// The default inSampleSize of 0 (treated as 1) becomes 2, halving each
					// dimension and quartering the pixel count.
					options2.inSampleSize = Math.max(options2.inSampleSize, 1) + 1;
				}
			} catch (OutOfMemoryError e) {
				return bitmap;
			}
		}

		return bitmap;
	}
}
