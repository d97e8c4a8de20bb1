/*
 * Persists Serializable values as files in a subfolder of the app's cache directory, one file per
 * key, named by the MD5 hex of the key so that any key string gives a valid flat file name.
 * Callers share one instance, and its public methods synchronize on it, so operations on the same
 * instance do not interleave. The system may clear the cache directory, so a read can return null
 * even after a put.
 */
package com.pelreren.lib.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 按 key 把可序列化对象存成应用缓存目录下的文件，进程重启后仍可读回
 */
public class CacheUtil {
	private static final String DIR_NAME = "CacheUtil";
	private static CacheUtil instance;

	private final File cacheDir;

	private CacheUtil(File cacheDir) {
		this.cacheDir = cacheDir;
	}

	public static synchronized CacheUtil get(Context context) {
		File dir = new File(context.getApplicationContext().getCacheDir(), DIR_NAME);
		// The instance is rebuilt whenever the cache path differs from the stored one, so it
		// always uses the directory of the context passed in.
		if (instance == null || !instance.cacheDir.equals(dir)) {
			instance = new CacheUtil(dir);
		}
		return instance;
	}

	private File fileOf(String key) {
		return new File(cacheDir, MD5Util.getMD5Str(key));
	}

	/** 保存对象；value 为 null 时等同 remove */
	public synchronized void put(String key, Serializable value) {
		if (value == null) {
			remove(key);
			return;
		}
		// The folder is created on demand because it may have been cleared since the last write.
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		ObjectOutputStream out = null;
		try {
			out = new ObjectOutputStream(new FileOutputStream(fileOf(key)));
			out.writeObject(value);
		} catch (Exception e) {
			LogUtil.e(e);
			// A failed write deletes any partial file, so a later getAsObject finds nothing
			// instead of a truncated stream.
			fileOf(key).delete();
		} finally {
			close(out);
		}
	}

	/** 读回对象；没有或读取失败（如类已改变）时返回 null */
	public synchronized Object getAsObject(String key) {
		File file = fileOf(key);
		if (!file.exists()) {
			return null;
		}
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new FileInputStream(file));
			// Returns a plain Object; the caller casts it to the type it stored.
			return in.readObject();
		} catch (Exception e) {
			LogUtil.e(e);
			return null;
		} finally {
			close(in);
		}
	}

	/**
	 * Returns false when no file existed for the key.
	 */
	public synchronized boolean remove(String key) {
		return fileOf(key).delete();
	}

	private static void close(java.io.Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Exception ignored) {
			}
		}
	}
}
