/*
 * Compresses a batch of image files. load, ignoreBy, setTargetDir and setCompressListener only
 * store settings, and launch does the work. launch posts onStart to the main looper, then starts
 * one background thread that handles the paths in order. Because each callback is posted to the
 * same Handler from one thread, onStart comes first and the results arrive in path order.
 */
package com.pelreren.lib.view.compressimage;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.pelreren.lib.http.rsa.CompressImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 图片压缩：不大于 ignoreBy KB 的图片原样返回，其余按 CompressImage 缩小后以 JPEG 存入目标目录。
 * 压缩在后台线程进行，回调在主线程，每张图片回调一次 onSuccess 或 onError。
 */
public class Luban {
	private static final int QUALITY = 60;
	/**
	 * Accumulates across load calls, and nothing removes entries, so calling load twice compresses
	 * both lists.
	 */
	private final List<String> paths = new ArrayList<>();
	private int ignoreSizeKB = 100;
	private String targetDir;
	private OnCompressListener listener;

	public static Luban getInstance() {
		return new Luban();
	}

	public Luban load(List<String> paths) {
		this.paths.addAll(paths);
		return this;
	}

	public Luban ignoreBy(int sizeKB) {
		this.ignoreSizeKB = sizeKB;
		return this;
	}

	public Luban setTargetDir(String targetDir) {
		this.targetDir = targetDir;
		return this;
	}

	public Luban setCompressListener(OnCompressListener listener) {
		this.listener = listener;
		return this;
	}

	public void launch() {
		final Handler handler = new Handler(Looper.getMainLooper());
		handler.post(listener::onStart);
		new Thread(() -> {
			for (final String path : paths) {
				try {
					final FileBean result = new FileBean(path, compress(path));
					handler.post(() -> listener.onSuccess(result));
				} catch (final Exception e) {
					handler.post(() -> listener.onError(e));
				}
			}
		}).start();
	}

	/**
	 * Returns the source File unchanged when it is small enough; otherwise writes a new randomly
	 * named JPEG into targetDir. Any failure is thrown, and launch turns it into onError for that
	 * path.
	 */
	private File compress(String path) throws IOException {
		File source = new File(path);
		if (!source.isFile()) {
			throw new IOException("图片不存在：" + path);
		}
		// The long multiply keeps large KB limits from overflowing int; with the default 100 the
		// cutoff is 102400 bytes.
		if (source.length() <= ignoreSizeKB * 1024L) {
			return source;
		}
		Bitmap bitmap = new CompressImage(path).getBitmap(null);
		if (bitmap == null) {
			throw new IOException("无法解码图片：" + path);
		}
		File target = new File(targetDir, UUID.randomUUID().toString() + ".jpg");
		FileOutputStream out = new FileOutputStream(target);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
		} finally {
			// Runs in finally, so the stream is closed and the bitmap's pixels are released even
			// when compress throws.
			out.close();
			bitmap.recycle();
		}
		return target;
	}
}
