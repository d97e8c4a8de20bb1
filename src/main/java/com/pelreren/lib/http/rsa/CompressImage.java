/*
 * Decodes an image file at reduced resolution so that its longer side is at most MAX_SIDE pixels.
 * getBitmap first reads only the size, then picks a power-of-two sample size from it, then decodes
 * the pixels with that sample size and the optional config.
 */
package com.pelreren.lib.http.rsa;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 按采样率解码图片，长边不超过 MAX_SIDE
 */
public class CompressImage {
	public static final int MAX_SIDE = 1280;
	private final String path;

	public CompressImage(String path) {
		this.path = path;
	}

	/**
	 * @param config 解码格式，null 时用默认格式
	 * @return 解码失败（不是图片）时为 null
	 */
	public Bitmap getBitmap(Bitmap.Config config) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A bounds-only decode fills outWidth and outHeight without allocating pixels. A file that
		// cannot be decoded leaves them non-positive, which is what the null return below checks.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int sampleSize = 1;
		// Integer division on the longer side. Example: for 4000×3000 the loop sees 4000, then
		// 2000, then 1000 ≤ 1280, so sampleSize is 4 and the bitmap comes out about 1000×750.
		while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		if (config != null) {
			options.inPreferredConfig = config;
		}
		return BitmapFactory.decodeFile(path, options);
	}
}
