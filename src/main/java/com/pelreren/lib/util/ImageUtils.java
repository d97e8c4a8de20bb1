/*
 * Image helpers with no shared state: fetch a network image as a Drawable, turn a Drawable into a
 * Bitmap, write a Bitmap as JPEG into DCIM, and decode a local file shrunk by a power-of-two
 * sample. The download and the local decode report a failed decode as IOException rather than
 * returning null.
 */
package com.pelreren.lib.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络图片下载、缩放、保存
 */
public class ImageUtils {
	/** 下载网络图片（阻塞，须在子线程调用） */
	public static Drawable convertUrlToDrawable(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Connecting waits up to 10 seconds and each read up to 20 seconds; a timeout surfaces as
		// an IOException.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(20000);
		// Throws IOException for HTTP error statuses, before the try block is entered.
		InputStream in = conn.getInputStream();
		try {
			Drawable drawable = Drawable.createFromStream(in, url);
			// createFromStream returns null for data it cannot decode; that case becomes an
			// exception, so callers never receive null.
			if (drawable == null) {
				throw new IOException("not an image: " + url);
			}
			return drawable;
		} finally {
			// Runs on success and on failure, releasing both the stream and the connection.
			in.close();
			conn.disconnect();
		}
	}

	public static Bitmap drawableToBitamp(Drawable drawable) {
		// A BitmapDrawable that holds a bitmap returns that same bitmap, so recycling the result
		// also affects the drawable.
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables with no intrinsic size, such as a ColorDrawable, report -1; clamping to 1
		// keeps createBitmap from rejecting a zero or negative size.
		int w = Math.max(drawable.getIntrinsicWidth(), 1);
		int h = Math.max(drawable.getIntrinsicHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * 以 JPEG（质量 quality）存到相册目录(DCIM)下，文件名为 name
	 *
	 * @return 保存的路径
	 */
	public static String saveImage(Bitmap bitmap, String name, int quality) throws IOException {
		File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/DCIM/");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// name is used exactly as given, so it must include its own extension; an existing file is
		// overwritten.
		File file = new File(dir, name);
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			out.flush();
		} finally {
			// Closed in finally so the stream is released even if compress or flush throws.
			out.close();
		}
		return file.getPath();
	}

	/**
	 * 读本地图片并缩小到不超过 maxWidth × maxHeight（按 2 的倍数采样，保持比例）
	 */
	public static Bitmap revitionImageSize(String path, int maxWidth, int maxHeight) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			throw new IOException("cannot decode " + path);
		}
		int sample = 1;
		// Both sides must fit. Example: 3000×2000 with a 1080×1920 limit tries 1 (3000 too wide),
		// then 2 (1500 too wide), then 4 (750×500 fits), so sample is 4.
		while (options.outWidth / sample > maxWidth || options.outHeight / sample > maxHeight) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		// The full decode can still return null after a successful bounds pass, so the result is
		// checked again.
		if (bitmap == null) {
			throw new IOException("cannot decode " + path);
		}
		return bitmap;
	}
}
